/*
 * Draws a TwoTextItemModel into an IndicatorItemHolder. The title and subtitle go into the
 * indicator name and value views, and the model's highlight flag decides whether the indent view
 * is shown.
 */
package biz.drarenor.iwc.bossattraction.v3.financewarning.viewholder;

import android.view.View;

import biz.drarenor.iwc.bossattraction.v3.financewarning.views.IndicatorItemHolder;
import biz.drarenor.iwc.bossattraction.v3.financewarning.item.TwoTextItemModel;
import biz.drarenor.iwc.core.factory_recyclerview.FactoryViewHolder;

public class HighlightedTextViewHolder extends FactoryViewHolder<TwoTextItemModel>
{
    private IndicatorItemHolder warningBinding;

    public HighlightedTextViewHolder(View itemView)
    {
        super(itemView);
        this.warningBinding = new IndicatorItemHolder(itemView);
    }

    @Override
    public void bind(TwoTextItemModel item)
    {
        // Both branches set the visibility because a recycled view keeps the previous row's state.
        // GONE removes the indent's space entirely for rows that are not highlighted.
        if (item.isHighlighted())
            this.warningBinding.indentView.setVisibility(View.VISIBLE);
        else
            this.warningBinding.indentView.setVisibility(View.GONE);

        this.warningBinding.indicatorNameView.setText(item.getTitle());
        this.warningBinding.indicatorValueView.setText(item.getSubtitle());
    }
}
