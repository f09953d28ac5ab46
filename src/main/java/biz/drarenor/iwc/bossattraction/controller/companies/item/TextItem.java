/*
 * Row model holding free text in a public field, read through getText, with view type 2.
 */
package biz.drarenor.iwc.bossattraction.controller.companies.item;

import biz.drarenor.iwc.core.adapter.ItemInfo;

public class TextItem implements ItemInfo {
    public String text;

    public String getText() {
        return text;
    }

    @Override
    public int getItemViewType() {
        return 2;
    }
}
