/*
 * Lookup table from Resource.State ordinals to small case numbers, sized to the number of states.
 */
package biz.drarenor.iwc.bossattraction.v3.modifycellphone;

import biz.drarenor.iwc.bossattraction.appmanager.request.Resource;

// Maps load state ordinals to switch case indices.
public final class AppStatusSwitchMap {
    public static final int[] $SwitchMap$biz$drarenor$iwc$bossattraction$appmanager$loader$DataLoader$State = new int[Resource.State.values().length];

    static {
        // HasData maps to 1 and Error to 2. Every other state keeps Java's default of 0, so a
        // switch on this table sends those states to its default branch.
        $SwitchMap$biz$drarenor$iwc$bossattraction$appmanager$loader$DataLoader$State[Resource.State.HasData.ordinal()] = 1;
        $SwitchMap$biz$drarenor$iwc$bossattraction$appmanager$loader$DataLoader$State[Resource.State.Error.ordinal()] = 2;
    }
}
