/*
 * Turns a click on the add button row into a CreateTask event posted on the shared HolderRegistry
 * bus. The row holds no item state of its own, and whoever subscribes to the bus decides what
 * creating a task means.
 */
package biz.drarenor.iwc.bossattraction.v3.project.viewholder;

import android.view.View;

import biz.drarenor.iwc.bossattraction.bus.HolderRegistry;
import biz.drarenor.iwc.bossattraction.bus.ValueHolder;
import biz.drarenor.iwc.bossattraction.controller.list.holder.AddButtonViewHolder;
import biz.drarenor.iwc.bossattraction.v3.project.event.EventType;
import biz.drarenor.iwc.bossattraction.v3.projectitem.LabelItem;

public class ProjectTaskCreateViewHolder extends AddButtonViewHolder<LabelItem> {

    public ProjectTaskCreateViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * The override takes no data from the row or from its item, so every click posts the same
     * event.
     */
    @Override
    protected void onItemClick(View v) {
        HolderRegistry.getSharedHolder().post(new ValueHolder(EventType.CreateTask ));
    }
}
