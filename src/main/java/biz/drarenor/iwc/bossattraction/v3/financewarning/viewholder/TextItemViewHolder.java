/*
 * Writes a TextItemModel's text into the currency text view of a CurrencyNameHolder built over the
 * item view.
 */
package biz.drarenor.iwc.bossattraction.v3.financewarning.viewholder;

import android.view.View;

import biz.drarenor.iwc.bossattraction.v3.financewarning.item.TextItemModel;
import biz.drarenor.iwc.bossattraction.v3.subject.holder.CurrencyNameHolder;
import biz.drarenor.iwc.core.factory_recyclerview.FactoryViewHolder;

public class TextItemViewHolder extends FactoryViewHolder<TextItemModel>
{
    private CurrencyNameHolder titleBinding;

    public TextItemViewHolder(View itemView)
    {
        super(itemView);
        // The binding holder is created once for each view holder, so bind only needs to set text.
        this.titleBinding = new CurrencyNameHolder(itemView);
    }

    @Override
    public void bind(TextItemModel item)
    {
        this.titleBinding.currencyTextView.setText(item.getText());
    }
}
