/*
 * Shows one history entry by writing the item's formatted detail into the date label and its note
 * into the note label. It uses ProjectTaskHistoryViews for the widget lookups and attaches no
 * listeners.
 */
package biz.drarenor.iwc.bossattraction.v3.project.viewholder;

import android.view.View;

import biz.drarenor.iwc.bossattraction.v3.projectitem.BaseItem;
import biz.drarenor.iwc.bossattraction.v3.project.holder.ProjectTaskHistoryViews;
import biz.drarenor.iwc.core.adapter.BaseViewHolder;

/**
 * Each bind overwrites both labels, so a recycled row keeps no text from its previous item.
 */
public class ProjectTaskHistoryViewHolder extends BaseViewHolder<BaseItem> {

    private ProjectTaskHistoryViews views;

    public ProjectTaskHistoryViewHolder(View itemView) {
        super(itemView);
        views = new ProjectTaskHistoryViews(itemView);
    }

    @Override
    public void bindInfo(BaseItem item) {
        views.dateTextView.setText(item.getFormattedDetail());
        views.noteTextView.setText(item.getNote());
    }
}
