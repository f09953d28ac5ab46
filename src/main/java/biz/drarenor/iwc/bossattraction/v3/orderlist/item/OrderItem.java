/*
 * Wraps one OrderDetail as a list row of view type 1. It formats the expiry date, amount and plan
 * name that OrderItemViewHolder shows.
 */
package biz.drarenor.iwc.bossattraction.v3.orderlist.item;

import android.content.Context;

import biz.drarenor.iwc.bossattraction.settings.ContextUtils;
import biz.drarenor.iwc.core.adapter.ItemInfo;
import biz.drarenor.iwc.core.restful.security.orders.orderdata.OrderDetail;
import biz.drarenor.iwc.core.util.DisplayFormat;

import java.util.Date;

public class OrderItem implements ItemInfo {

    private OrderDetail order;

    public OrderItem(OrderDetail order) {
        this.order = order;
    }

    public OrderDetail getOrder() {
        return order;
    }

    public String getDateText() {
        // Expiry is read as epoch milliseconds and shown as a slash-separated date.
        return DisplayFormat.formatSlashDate(new Date(order.getExpiredDate()));
    }

    public String getAmountText() {
        // Free orders show an empty amount rather than "NT$ 0".
        if (order.isFree()) {
            return "";
        } else {
            // Paid orders use the decimal amount format, unlike bonus rows.
            return DisplayFormat.concatWithAmountDecimal("NT$ ", order.getOrderAmount());
        }
    }

    public String getDisplayName(Context context) {
        // The plan name needs a Context, so it is built at bind time from the holder's context.
        return ContextUtils.describePlan(context, order);
    }

    public boolean isActive() {
        return order.isDisabled() == false;
    }

    @Override
    public int getItemViewType() {
        return 1;
    }

}
