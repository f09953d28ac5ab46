/*
 * Shows one line of text from a TextItem in the currency_name_textview row layout.
 * CurrencyNameHolder finds the TextView once, and each bind only sets its text.
 */
package biz.drarenor.iwc.bossattraction.v3.subject.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.v3.subject.holder.CurrencyNameHolder;
import biz.drarenor.iwc.bossattraction.v3.items.financial.TextItem;
import biz.drarenor.iwc.core.adapter.BaseViewHolder;

public class CurrencyNameViewHolder extends BaseViewHolder<TextItem> {
    /**
     * Field initializers run after the super constructor, so itemView already holds the inflated
     * row when this lookup runs.
     */
    private CurrencyNameHolder currencyNameHolder = new CurrencyNameHolder(itemView);

    public CurrencyNameViewHolder(LayoutInflater inflater, ViewGroup parent) {
        super(inflater.inflate(R.layout.currency_name_textview, parent, false));
    }

    @Override
    public void bindInfo(TextItem item) {
        currencyNameHolder.currencyTextView.setText(item.getText());

    }

}
