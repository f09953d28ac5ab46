/*
 * Shows a description and a date in an edit summary row. Only selected items can be tapped: a tap
 * opens EditProjectFragment with the item's detail. The single click listener, created once per
 * holder, reads the item stored by the latest bindInfo.
 */
package biz.drarenor.iwc.bossattraction.v3.project.viewholder;

import android.view.View;

import biz.drarenor.iwc.bossattraction.bus.HolderRegistry;
import biz.drarenor.iwc.bossattraction.common.action.StartFragmentAction;
import biz.drarenor.iwc.bossattraction.v3.project.EditProjectFragment;
import biz.drarenor.iwc.bossattraction.v3.projectitem.DateItem;
import biz.drarenor.iwc.bossattraction.v3.project.holder.ProjectEditSummaryHolder;
import biz.drarenor.iwc.core.adapter.BaseViewHolder;

public class ProjectTaskNoteViewHolder extends BaseViewHolder<DateItem>{

    private ProjectEditSummaryHolder views;
    private DateItem item;
    /**
     * One listener per holder is reused across binds. It always acts on the current item field,
     * not on the item that was bound when the listener was attached.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            HolderRegistry.getSharedHolder().post(new StartFragmentAction(
                    EditProjectFragment.newInstance(item.getDetail())
            ));
        }
    };

    public ProjectTaskNoteViewHolder(View itemView) {
        super(itemView);
        views = new ProjectEditSummaryHolder(itemView);
    }

    @Override
    public void bindInfo(DateItem item) {
        this.item = item;

        views.ownerTextView.setText(item.getDescription());
        views.dueDateTextView.setText(item.getDateText());

        // The selected flag controls both the arrow and the click handling. Clearing the listener
        // with null for unselected items matters because holders are recycled: without it, a row
        // that once held a selected item would stay tappable.
        if(item.isSelected()){
            views.arrowImage.setVisibility(View.VISIBLE);
            itemView.setOnClickListener( clickListener );
        } else{
            views.arrowImage.setVisibility(View.GONE);
            itemView.setOnClickListener(null);
        }
    }
}
