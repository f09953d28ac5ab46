/*
 * Row holding one text string, bound by ProjectTaskTextViewHolder; the text is set at construction
 * and returned unchanged.
 */
package biz.drarenor.iwc.bossattraction.v3.projectitem;

import biz.drarenor.iwc.bossattraction.v3.project.viewholder.ProjectTaskTextViewHolder;
import biz.drarenor.iwc.core.factory_recyclerview.item.ItemInfo;

public class TextItem implements ItemInfo {
    private String text;

    public TextItem(String text) {
        this.text = text;
    }

    @Override
    public Class<?> getItemClass() {
        return ProjectTaskTextViewHolder.class;
    }

    public String getText() {
        return text;
    }
}
