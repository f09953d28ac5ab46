/*
 * Writes the bound item's note into the name text view that ProjectNameItemHolder finds. The
 * holder keeps no item and attaches no listeners.
 */
package biz.drarenor.iwc.bossattraction.v3.project.viewholder;

import android.view.View;

import biz.drarenor.iwc.bossattraction.v3.projectitem.NoteItem;
import biz.drarenor.iwc.bossattraction.v3.project.holder.ProjectNameItemHolder;
import biz.drarenor.iwc.core.adapter.BaseViewHolder;

public class ProjectTaskTitleViewHolder extends BaseViewHolder<NoteItem> {

    private ProjectNameItemHolder views;

    public ProjectTaskTitleViewHolder(View itemView) {
        super(itemView);
        views = new ProjectNameItemHolder(itemView);
    }

    @Override
    public void bindInfo(NoteItem item) {
        views.nameTextView.setText(item.getNote());
    }
}
