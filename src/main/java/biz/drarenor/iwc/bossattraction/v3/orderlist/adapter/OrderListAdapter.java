/*
 * Creates the RecyclerView row holders for the order list from a view type number. Each type maps
 * to one layout and one holder class. The number comes from an item's getItemViewType(): OrderItem
 * returns 1, BonusItem 2 and ShowHideItem 3, while 0 gives a header row. All inflation goes
 * through the single LayoutInflater built from the constructor's context.
 */
package biz.drarenor.iwc.bossattraction.v3.orderlist.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.controller.list.holder.EmptyViewHolder;
import biz.drarenor.iwc.bossattraction.v3.orderlist.viewholder.BonusItemViewHolder;
import biz.drarenor.iwc.bossattraction.v3.orderlist.viewholder.OrderItemViewHolder;
import biz.drarenor.iwc.bossattraction.v3.orderlist.viewholder.ShowHideItemViewHolder;
import biz.drarenor.iwc.core.adapter.BaseInfoAdapter;

public class OrderListAdapter extends BaseInfoAdapter {

    private LayoutInflater inflater;

    public OrderListAdapter(Context context) {
        // Built once from the context and reused for every row this adapter inflates.
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // view types as returned by getItemViewType() of the order list items
        switch (viewType) {
            // Type 0 is a header layout in an EmptyViewHolder, so no data is bound into it.
            case 0:
                return new EmptyViewHolder(inflater.inflate(R.layout.order_list_header_layout, parent, false));
            case 1:
                return new OrderItemViewHolder(inflater.inflate(R.layout.order_list_data_item, parent, false));
            case 2:
                // Bonus rows reuse the order row layout, so OrderItemViews finds the same three
                // text views for both holders.
                return new BonusItemViewHolder(inflater.inflate(R.layout.order_list_data_item, parent, false));
            case 3:
                return new ShowHideItemViewHolder(inflater.inflate(R.layout.order_list_show_hide_button_item, parent, false));
            default:
                // Any other type gives null; the item classes here return only 1, 2 or 3.
                return null;
        }
    }

}
