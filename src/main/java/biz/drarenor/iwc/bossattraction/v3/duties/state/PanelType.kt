package biz.drarenor.iwc.bossattraction.v3.duties.state

import biz.drarenor.iwc.bossattraction.R

/**
 * boardId is sent as the menu filter and compared with board ids in results.
 */
enum class PanelType(val textRes: Int, val boardId: String) {
    /**
     * NONE has an empty board id, which every menu id contains, so fromMenuId skips it and never
     * returns it.
     */
    NONE(0, ""),

    OperatingPanel(R.string.operating_panel, "B001"),
    DutiesPanel(R.string.duties_panel, "B002"),
    ManagementTree(R.string.management_tree, "B003");

    companion object {

        @JvmStatic
        fun fromMenuId(menuId: String): PanelType? {
            for (panel in values()) {
                if (panel != NONE && menuId.contains(panel.boardId)) {
                    return panel
                }
            }
            return null
        }
    }
}
