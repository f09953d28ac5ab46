/*
 * Shows one task summary row and opens the task detail screen when it is tapped. bind stores the
 * item and fills the row through ProjectTaskListViews. The constructor's click listener reads the
 * stored item and posts a StartFragmentAction tagged "ProjectTaskDetailFragment" on the shared
 * bus.
 */
package biz.drarenor.iwc.bossattraction.v3.project.viewholder;

import android.view.View;

import biz.drarenor.iwc.bossattraction.bus.HolderRegistry;
import biz.drarenor.iwc.bossattraction.common.action.StartFragmentAction;
import biz.drarenor.iwc.bossattraction.v3.project.TaskDetailFragment;
import biz.drarenor.iwc.bossattraction.v3.projectitem.DetailItem;
import biz.drarenor.iwc.bossattraction.v3.project.holder.ProjectTaskListViews;
import biz.drarenor.iwc.core.factory_recyclerview.FactoryViewHolder;

public class ProjectTaskSummaryViewHolder extends FactoryViewHolder<DetailItem> {

    private ProjectTaskListViews views;
    private DetailItem item;

    public ProjectTaskSummaryViewHolder(View itemView) {
        super(itemView);
        views = new ProjectTaskListViews(itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first line, second line, detail and expanded flag of the latest bound item
                // become the arguments of TaskDetailFragment.
                HolderRegistry.getSharedHolder().post(new StartFragmentAction("ProjectTaskDetailFragment",
                        TaskDetailFragment.newInstance(
                                item.getFirstLine(),
                                item.getSecondLine(),
                                item.getDetail(),
                                item.isExpanded()
                )));
            }
        });
    }

    /**
     * Each field is written from a getter whose name differs from the field's own name: code goes
     * to the name text, name to the owner text, and the amount to the date text, coloured by
     * status. The icon name goes to the status badge, whose background comes from the item's
     * colour resource.
     */
    @Override
    public void bind(DetailItem datum) {
        item = datum;
        itemView.setBackgroundResource(item.getBackground());
        // The item supplies the visibility value itself, so the attachment icon can be hidden or
        // shown per item without logic here.
        views.attachImageView.setVisibility(item.getVisibility());
        views.nameTextView.setText(item.getCode());
        views.ownerTextView.setText(item.getName());
        views.dateTextView.setText(item.getAmountText());
        views.dateTextView.setTextColor(item.getStatusColor(getContext()));
        views.statusTextView.setText(item.getIconName());
        views.statusTextView.setBackgroundResource(item.getColorRes());
    }
}
