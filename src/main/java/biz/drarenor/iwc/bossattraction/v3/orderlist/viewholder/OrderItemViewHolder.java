/*
 * Binds an OrderItem into the three text views of an order row layout. Active orders are drawn
 * bold and inactive ones normal. Date, amount and plan name come from OrderItem, with the plan
 * name resolved through the holder's context.
 */
package biz.drarenor.iwc.bossattraction.v3.orderlist.viewholder;

import android.graphics.Typeface;
import android.view.View;

import biz.drarenor.iwc.bossattraction.v3.orderlist.item.OrderItem;
import biz.drarenor.iwc.bossattraction.v3.orderlist.views.OrderItemViews;
import biz.drarenor.iwc.core.adapter.BaseViewHolder;
import biz.drarenor.iwc.core.restful.security.orders.orderdata.OrderDetail;

public class OrderItemViewHolder extends BaseViewHolder<OrderItem> {

    private OrderItemViews views;

    private OrderDetail order;

    public OrderItemViewHolder(View itemView) {
        super(itemView);
        views = new OrderItemViews(itemView);
    }

    @Override
    public void bindInfo(OrderItem orderItem) {
        order = orderItem.getOrder();

        // The typeface is reset in both branches because recycled holders keep the style of the
        // previous row bound to them.
        if (orderItem.isActive()) {
            views.expiryDateTextView.setTypeface(null, Typeface.BOLD);
            views.moneyTextView.setTypeface(null, Typeface.BOLD);
            views.nameTextView.setTypeface(null, Typeface.BOLD);
        } else {
            views.expiryDateTextView.setTypeface(null, Typeface.NORMAL);
            views.moneyTextView.setTypeface(null, Typeface.NORMAL);
            views.nameTextView.setTypeface(null, Typeface.NORMAL);
        }

        views.expiryDateTextView.setText(orderItem.getDateText());
        // Free orders give an empty string here, which clears any amount left from a recycled row.
        views.moneyTextView.setText(orderItem.getAmountText());
        views.nameTextView.setText(orderItem.getDisplayName(getContext()));
    }
}
