/*
 * Shows a FinancialValueItem as a list row with a time label, a formatted amount and an optional
 * unit. The row background is picked from the item's position, and formatTitle builds the label
 * text.
 */
package biz.drarenor.iwc.bossattraction.v3.subject.adapter;

import android.view.View;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.v3.subject.holder.SubjectDetailListHolder;
import biz.drarenor.iwc.bossattraction.v3.items.financial.FinancialValueItem;
import biz.drarenor.iwc.core.adapter.BaseViewHolder;
import biz.drarenor.iwc.core.util.ColorUtils;

public class SubjectListViewHolder extends BaseViewHolder<FinancialValueItem> {

    private SubjectDetailListHolder holder;

    public SubjectListViewHolder(View itemView) {
        super(itemView);
        holder = new SubjectDetailListHolder(itemView);
    }

    @Override
    public void bindInfo(FinancialValueItem item) {
        holder.timeTextView.setText(formatTitle(item));
        holder.valueTextView.setText(item.formatAmount());

        boolean isEpsMetric = item.isEpsMetric();
        // The unit is visible only for EPS metrics. Its text is set either way, so it is already
        // correct whenever it is shown.
        holder.unitTextView.setVisibility(isEpsMetric ? View.VISIBLE : View.GONE);
        holder.unitTextView.setText(item.getUnit());

        itemView.setBackgroundResource(ColorUtils.getRowBackground(item.getPosition(), R.drawable.selector_bg_greyff, R.drawable.selector_bg_white_press_grey300));
    }

    /**
     * Highlighted items show the label followed by the month string resource. Other items get a
     * "Q" prefix, so label "3" becomes "Q3".
     */
    private String formatTitle(FinancialValueItem item) {
        if (item.isHighlighted()) {
            return item.getLabel() + getString(R.string.month);
        } else {
            return "Q" + item.getLabel();
        }
    }
}
