/*
 * Two parallel lookup tables from Resource.State ordinals to case numbers. Both are sized to the
 * number of states and filled identically in one static block.
 */
package biz.drarenor.iwc.bossattraction.v3.modifycellphone;

import biz.drarenor.iwc.bossattraction.appmanager.request.Resource;

// Maps load state ordinals to switch case indices, for two separate switches.
public final class AppStatusSwitchMapWithStatic {
    public static final int[] $SwitchMap$biz$drarenor$iwc$bossattraction$appmanager$loader$DataLoader$State = new int[Resource.State.values().length];
    /**
     * Declared without an initializer, so the static block must assign it. It is set once class
     * initialization finishes.
     */
    public static final int[] $SwitchMap$biz$drarenor$iwc$bossattraction$appmanager$loader$DataLoader$State$;

    static {
        $SwitchMap$biz$drarenor$iwc$bossattraction$appmanager$loader$DataLoader$State[Resource.State.HasData.ordinal()] = 1;
        $SwitchMap$biz$drarenor$iwc$bossattraction$appmanager$loader$DataLoader$State[Resource.State.Error.ordinal()] = 2;
        // Same contents as the first table: HasData is 1, Error is 2 and every other state is 0.
        // Each array is a separate instance, so writing to one does not change the other.
        $SwitchMap$biz$drarenor$iwc$bossattraction$appmanager$loader$DataLoader$State$ = new int[Resource.State.values().length];
        $SwitchMap$biz$drarenor$iwc$bossattraction$appmanager$loader$DataLoader$State$[Resource.State.HasData.ordinal()] = 1;
        $SwitchMap$biz$drarenor$iwc$bossattraction$appmanager$loader$DataLoader$State$[Resource.State.Error.ordinal()] = 2;
    }
}
