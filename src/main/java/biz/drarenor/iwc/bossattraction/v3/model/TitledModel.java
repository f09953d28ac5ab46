/*
 * Holds the two labels of a header row, under view type 3.
 */
package biz.drarenor.iwc.bossattraction.v3.model;

import biz.drarenor.iwc.core.adapter.ItemInfo;

public class TitledModel implements ItemInfo {

    private String title;
    private String subtitle;

    /**
     * The subtitle comes before the title here, unlike in ColoredValueModel, where the subtitle is
     * also first but follows the color.
     */
    public TitledModel(String subtitle, String title) {
        this.subtitle = subtitle;
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    @Override
    public int getItemViewType() {
        return 3;
    }
}
