/*
 * Shows a status, label and date in an edit task row. Only highlighted items can be tapped: a tap
 * opens EditTaskFragment with the item's detail and timestamp. One click listener per holder reads
 * the item stored by the latest bindInfo.
 */
package biz.drarenor.iwc.bossattraction.v3.project.viewholder;

import android.view.View;

import biz.drarenor.iwc.bossattraction.bus.HolderRegistry;
import biz.drarenor.iwc.bossattraction.common.action.StartFragmentAction;
import biz.drarenor.iwc.bossattraction.v3.project.EditTaskFragment;
import biz.drarenor.iwc.bossattraction.v3.projectitem.StatusItem;
import biz.drarenor.iwc.bossattraction.v3.project.holder.ProjectEditTaskHolder;
import biz.drarenor.iwc.core.adapter.BaseViewHolder;

public class ProjectTaskTagViewHolder extends BaseViewHolder<StatusItem> {

    private ProjectEditTaskHolder views;
    private StatusItem item;
    /**
     * Created once and reused on every bind. It reads the item field when it is clicked, so it
     * always uses the current item.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            HolderRegistry.getSharedHolder().post(new StartFragmentAction(
                    EditTaskFragment.newInstance(item.getDetail(), item.getTimestamp())
            ));
        }
    };

    public ProjectTaskTagViewHolder(View itemView) {
        super(itemView);
        views = new ProjectEditTaskHolder(itemView);
    }

    @Override
    public void bindInfo(StatusItem item) {
        this.item = item;

        itemView.setBackgroundResource(item.getBackground());
        views.taskNameTextView.setText(item.getStatus());
        views.ownerTextView.setText(item.getLabel());
        views.dueDateTextView.setText(item.getDateText());

        // Setting a null listener on rows that are not highlighted stops a recycled row from
        // keeping the tap behaviour of an earlier highlighted item.
        if(item.isHighlighted()){
            views.arrowImage.setVisibility(View.VISIBLE);
            itemView.setOnClickListener( clickListener );
        } else{
            views.arrowImage.setVisibility(View.GONE);
            itemView.setOnClickListener(null);
        }
    }
}
