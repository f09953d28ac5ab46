/*
 * Adds a subtitle string to a TitledItem and binds the pair through ProjectTaskLinkViewHolder;
 * TitledItem handles the title itself.
 */
package biz.drarenor.iwc.bossattraction.v3.projectitem;

import biz.drarenor.iwc.bossattraction.v3.item.TitledItem;
import biz.drarenor.iwc.bossattraction.v3.project.viewholder.ProjectTaskLinkViewHolder;

public class SubtitleItem extends TitledItem {
    private String subtitle;

    public SubtitleItem(String title, String subtitle) {
        super(title);
        this.subtitle = subtitle;
    }

    public String getSubtitle() {
        return subtitle;
    }

    @Override
    public Class<?> getItemClass() {
        return ProjectTaskLinkViewHolder.class;
    }
}
