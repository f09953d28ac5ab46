/*
 * Text row of view type 4 holding a fixed message; visible starts true and nothing in this class
 * changes it.
 */
package biz.drarenor.iwc.bossattraction.controller.items;

import biz.drarenor.iwc.core.adapter.ItemInfo;

public class TextItem implements ItemInfo {
    private boolean visible = true;
    private String text;

    public TextItem(String dummyMessage) {
        this.text = dummyMessage;
    }

    public String getText() {
        return text;
    }

    public boolean isVisible() {
        return visible;
    }

    @Override
    public int getItemViewType() {
        return 4;
    }
}
