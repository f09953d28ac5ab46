/*
 * Shows or hides a close project row, depending on whether the bound item is permitted. A tap on
 * its close label posts a ProjectDetailEvent with the stored item's entity on the shared bus. The
 * label's listener is set once in the constructor and reads the item from the latest bind.
 */
package biz.drarenor.iwc.bossattraction.v3.project.viewholder;

import android.view.View;

import biz.drarenor.iwc.bossattraction.bus.HolderRegistry;
import biz.drarenor.iwc.bossattraction.v3.project.event.ProjectDetailEvent;
import biz.drarenor.iwc.bossattraction.v3.projectitem.ProjectDetailItem;
import biz.drarenor.iwc.bossattraction.v3.project.holder.CloseProjectHolder;
import biz.drarenor.iwc.core.factory_recyclerview.FactoryViewHolder;

public class ProjectTaskVisibilityViewHolder extends FactoryViewHolder<ProjectDetailItem> {

    private CloseProjectHolder views;
    private ProjectDetailItem item;

    public ProjectTaskVisibilityViewHolder(View itemView) {
        super(itemView);
        views = new CloseProjectHolder(itemView);
        views.closeTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event carries the entity of the item bound most recently, not of the item
                // that was bound when the listener was created.
                HolderRegistry.getSharedHolder().post(new ProjectDetailEvent(item.getEntity() ));
            }
        });
    }

    @Override
    public void bind(ProjectDetailItem item) {
        this.item = item;
        // GONE rather than INVISIBLE, so a row that is not permitted takes up no space in the
        // list.
        if(item.isPermitted())
            views.rootLayout.setVisibility(View.VISIBLE);
        else
            views.rootLayout.setVisibility(View.GONE);
    }
}
