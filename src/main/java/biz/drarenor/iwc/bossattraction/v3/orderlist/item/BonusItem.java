/*
 * Wraps one bonus OrderProduct as a list row of view type 2. It formats the title, date and amount
 * strings that BonusItemViewHolder puts into the shared order row views.
 */
package biz.drarenor.iwc.bossattraction.v3.orderlist.item;

import android.content.Context;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.core.adapter.ItemInfo;
import biz.drarenor.iwc.core.restful.security.orders.orderdata.OrderProduct;
import biz.drarenor.iwc.core.util.DisplayFormat;

import java.util.Date;

public class BonusItem implements ItemInfo {

    private OrderProduct bonus;

    public BonusItem(OrderProduct bonus) {
        this.bonus = bonus;
    }

    public OrderProduct getBonus() {
        return bonus;
    }

    public String getTitleText(Context context) {
        StringBuilder builder = new StringBuilder();
        // Title is the localized bonus label in parentheses, followed directly by the product name
        // with no space, e.g. "(Bonus)Gift Pack".
        builder.append("(").append(context.getString(R.string.bonus)).append(")");
        builder.append(bonus.getProductName());
        return builder.toString();
    }

    public String getDateText() {
        // The product's end date is read as epoch milliseconds.
        return DisplayFormat.formatSlashDate(new Date(bonus.getEndDate()));
    }

    public String getAmountText() {
        // Uses the plain amount format, not the decimal one that order rows use.
        return DisplayFormat.concatWithAmount("NT$ ", bonus.getOrderAmount());
    }

    public boolean isActive() {
        // Active means not disabled; the holder bolds active rows.
        return bonus.isDisabled() == false;
    }

    @Override
    public int getItemViewType() {
        return 2;
    }
}
