/*
 * Holds a plain text string for a row of view type 4.
 */
package biz.drarenor.iwc.bossattraction.v3.items;

import biz.drarenor.iwc.core.adapter.ItemInfo;

public class TextItem implements ItemInfo {
    private String text;

    public TextItem(final String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    @Override
    public int getItemViewType() {
        return 4;
    }
}
