/*
 * Lookup table that gives each PanelType ordinal a case number, sized to the number of panel
 * types.
 */
package biz.drarenor.iwc.bossattraction.v3.panel.adapter;

import biz.drarenor.iwc.bossattraction.v3.duties.state.PanelType;

// Maps panel type ordinals to switch case indices.
public final class PanelSwitchMap {
    public static final int[] $SwitchMap$biz$drarenor$iwc$bossattraction$v3$monitor$model$PanelType = new int[PanelType.values().length];

    static {
        // OperatingPanel, DutiesPanel and ManagementTree get 1, 2 and 3, and any further constant
        // stays 0. The table is filled by ordinal when the class loads, so it follows any
        // reordering of the enum constants.
        $SwitchMap$biz$drarenor$iwc$bossattraction$v3$monitor$model$PanelType[PanelType.OperatingPanel.ordinal()] = 1;
        $SwitchMap$biz$drarenor$iwc$bossattraction$v3$monitor$model$PanelType[PanelType.DutiesPanel.ordinal()] = 2;
        $SwitchMap$biz$drarenor$iwc$bossattraction$v3$monitor$model$PanelType[PanelType.ManagementTree.ordinal()] = 3;
    }
}
