/*
 * Category row that works as a toggle. A tap posts a NewsCategoryEvent on the shared holder for
 * the bound category id. The event type is unselected if the view is selected and selected
 * otherwise. The holder never changes its own selected state. The state only changes when the item
 * is rebound with a new isChecked value.
 */
package biz.drarenor.iwc.bossattraction.controller.news.holders;

import android.view.View;

import biz.drarenor.iwc.bossattraction.bus.HolderRegistry;
import biz.drarenor.iwc.bossattraction.controller.news.events.NewsCategoryEvent;
import biz.drarenor.iwc.bossattraction.controller.news.events.NewsEventType;
import biz.drarenor.iwc.bossattraction.controller.items.SummaryItem;
import biz.drarenor.iwc.bossattraction.controller.news.widgets.NewsCategoryItemHolder;
import biz.drarenor.iwc.core.adapter.BaseViewHolder;

public class NewsCategoryViewHolder extends BaseViewHolder<SummaryItem> {

    private NewsCategoryItemHolder holder;
    /**
     * Holds the id of the last bound item so the click listener, attached once in the constructor,
     * posts for the current row.
     */
    private int categoryId;

    public NewsCategoryViewHolder(View view) {
        super(view);
        holder = new NewsCategoryItemHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.isSelected()) {
                    unselectCategory();
                } else {
                    selectCategory();
                }
            }
        });
    }

    @Override
    public void bindInfo(SummaryItem item) {
        // The id, name and icon are read from getReadCount, getUnreadCount and getTotalCount.
        categoryId = item.getReadCount();

        holder.nameTextView.setText(item.getUnreadCount());
        holder.iconImageView.setImageResource(item.getTotalCount());
        // The click handler branches on this state, so it must match the item's checked flag.
        itemView.setSelected(item.isChecked());
    }

    private void selectCategory() {
        HolderRegistry.getSharedHolder().post(new NewsCategoryEvent(NewsEventType.NewsCategorySelectedEvent, categoryId));
    }

    private void unselectCategory() {
        HolderRegistry.getSharedHolder().post(new NewsCategoryEvent(NewsEventType.NewsCategoryUnselectedEvent, categoryId));
    }
}
