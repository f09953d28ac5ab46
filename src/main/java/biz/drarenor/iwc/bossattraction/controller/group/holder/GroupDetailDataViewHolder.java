/*
 * Shows one title/value row of the group detail list. A row is clickable only when its item is
 * selected. Each bind stores the item's target event, and the shared click listener posts that
 * stored event on the shared holder. In the same pass, bind shows or hides the arrow and picks the
 * value colour for selected or unselected rows.
 */
package biz.drarenor.iwc.bossattraction.controller.group.holder;

import android.view.View;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.bus.HolderRegistry;
import biz.drarenor.iwc.bossattraction.bus.ValueHolder;
import biz.drarenor.iwc.bossattraction.controller.listitem.SelectableItem;
import biz.drarenor.iwc.bossattraction.controller.group.view.GroupDetailDataHolder;
import biz.drarenor.iwc.core.adapter.BaseViewHolder;

public class GroupDetailDataViewHolder extends BaseViewHolder<SelectableItem> {

    private GroupDetailDataHolder holder;
    /**
     * Replaced on every bind from the item's target. When it is null, a click posts nothing.
     */
    private ValueHolder pendingAction;

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (pendingAction != null) {
                HolderRegistry.getSharedHolder().post(pendingAction);
            }
        }
    };

    public GroupDetailDataViewHolder(View itemView) {
        super(itemView);
        holder = new GroupDetailDataHolder(itemView);
    }

    @Override
    public void bind(SelectableItem item) {

        // Stored before the listener is set, so a click always posts the event of the item bound
        // last.
        pendingAction = item.getTarget();

        holder.titleView.setText(item.getTitle());
        holder.valueView.setText(item.getValue());

        // Unselected rows clear the listener rather than keep it. Otherwise a recycled row would
        // still post the event of the item it showed before. They also hide the arrow with GONE,
        // so it takes no space.
        if (item.isSelected()) {
            holder.rootLayout.setOnClickListener(clickListener);
            holder.arrowIcon.setVisibility(View.VISIBLE);
            holder.valueView.setTextColor(getContext().getResources().getColor(R.color.mainColor_grey44));
        } else {
            holder.rootLayout.setOnClickListener(null);
            holder.arrowIcon.setVisibility(View.GONE);
            holder.valueView.setTextColor(getContext().getResources().getColor(R.color.mainColor_greyB1));
        }
    }
}
