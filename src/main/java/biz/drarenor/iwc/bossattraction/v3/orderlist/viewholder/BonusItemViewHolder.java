/*
 * Binds a BonusItem into the three text views of an order row layout. Active bonuses are drawn
 * bold and inactive ones normal. The text comes from BonusItem's formatting methods; the title
 * needs the holder's context for the localized bonus label.
 */
package biz.drarenor.iwc.bossattraction.v3.orderlist.viewholder;

import android.graphics.Typeface;
import android.view.View;

import biz.drarenor.iwc.bossattraction.v3.orderlist.item.BonusItem;
import biz.drarenor.iwc.bossattraction.v3.orderlist.views.OrderItemViews;
import biz.drarenor.iwc.core.adapter.BaseViewHolder;
import biz.drarenor.iwc.core.restful.security.orders.orderdata.OrderProduct;

public class BonusItemViewHolder extends BaseViewHolder<BonusItem> {

    private OrderItemViews views;

    private OrderProduct bonus;

    public BonusItemViewHolder(View itemView) {
        super(itemView);
        views = new OrderItemViews(itemView);
    }

    @Override
    public void bindInfo(BonusItem bonusItem) {
        bonus = bonusItem.getBonus();

        // Both branches set the typeface because holders are recycled. Without the NORMAL branch,
        // a row that once showed an active bonus would stay bold for an inactive one.
        if (bonusItem.isActive()) {
            views.expiryDateTextView.setTypeface(null, Typeface.BOLD);
            views.moneyTextView.setTypeface(null, Typeface.BOLD);
            views.nameTextView.setTypeface(null, Typeface.BOLD);
        } else {
            views.expiryDateTextView.setTypeface(null, Typeface.NORMAL);
            views.moneyTextView.setTypeface(null, Typeface.NORMAL);
            views.nameTextView.setTypeface(null, Typeface.NORMAL);
        }

        views.expiryDateTextView.setText(bonusItem.getDateText());
        views.moneyTextView.setText(bonusItem.getAmountText());
        // The title takes the holder's context so the bonus label string can be resolved.
        views.nameTextView.setText(bonusItem.getTitleText(getContext()));
    }
}
