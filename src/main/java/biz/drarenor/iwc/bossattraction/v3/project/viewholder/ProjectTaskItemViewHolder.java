/*
 * Shows one summary row and opens a fragment when the row is tapped. bind stores the item and
 * writes its start date, end date and coloured amount into the row. The click listener, set once
 * in the constructor, reads that stored item, so bind must run before any click. An empty item
 * opens ProjectPreparingFragment; any other item opens ProjectDetailFragment. Both are requested
 * by posting a StartFragmentAction on the shared bus.
 */
package biz.drarenor.iwc.bossattraction.v3.project.viewholder;

import android.view.View;

import biz.drarenor.iwc.bossattraction.bus.HolderRegistry;
import biz.drarenor.iwc.bossattraction.common.action.StartFragmentAction;
import biz.drarenor.iwc.bossattraction.v3.project.ProjectDetailFragment;
import biz.drarenor.iwc.bossattraction.v3.project.ProjectPreparingFragment;
import biz.drarenor.iwc.bossattraction.v3.projectitem.AmountItem;
import biz.drarenor.iwc.bossattraction.v3.project.holder.ProjectListDataHolder;
import biz.drarenor.iwc.core.factory_recyclerview.FactoryViewHolder;

public class ProjectTaskItemViewHolder extends FactoryViewHolder<AmountItem> {

    private ProjectListDataHolder views;
    /**
     * Holds the item from the latest bind; the click listener reads it when the row is tapped.
     */
    private AmountItem item;

    public ProjectTaskItemViewHolder(View itemView) {
        super(itemView);
        views = new ProjectListDataHolder(itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item's empty flag picks the target. When it is empty, the subtitle, start
                // date and true go to ProjectPreparingFragment, with no tag. When it is not empty,
                // the title, subtitle, start date and closed flag go to ProjectDetailFragment,
                // posted with the tag "ProjectDetailFragment".
                if( item.isEmpty()){
                    HolderRegistry.getSharedHolder().post(
                            new StartFragmentAction( ProjectPreparingFragment.newInstance(
                                    item.getSubtitle(),
                                    item.getStartDate(),
                                    true
                            )));
                }else
                    HolderRegistry.getSharedHolder().post(
                        new StartFragmentAction("ProjectDetailFragment",
                                ProjectDetailFragment.newInstance(
                                item.getTitle(),
                                item.getSubtitle(),
                                item.getStartDate(),
                                item.isClosed()
                        )));
            }
        });
    }

    /**
     * The text fields are filled as they stand: the start date goes into nameTextView, the end
     * date into ownerTextView, and the amount into dateTextView. The amount's colour comes from
     * the item and needs the holder's context.
     */
    @Override
    public void bind(AmountItem item) {
        this.item = item;
        views.nameTextView.setText(item.getStartDate());
        views.ownerTextView.setText(item.getEndDate());
        views.dateTextView.setText(item.getAmountText());
        views.dateTextView.setTextColor(item.getColor(getContext()));
    }
}
