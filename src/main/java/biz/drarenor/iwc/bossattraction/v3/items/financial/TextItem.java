/*
 * Holds a single string, set once in the constructor, for a list row that reports view type 15.
 */
package biz.drarenor.iwc.bossattraction.v3.items.financial;

import biz.drarenor.iwc.core.adapter.ItemInfo;

public class TextItem implements ItemInfo {
    private String text;

    public String getText() {
        return text;
    }

    public TextItem(String text) {
        this.text = text;
    }

    @Override
    public int getItemViewType() {
        return 15;
    }
}
