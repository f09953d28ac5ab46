/*
 * Fills one row of a trending list. The period label and the value text, both formatted by
 * RatioTrendingDataItem, go into the two TextViews that RatioTrendingDataViews looks up once at
 * construction.
 */
package biz.drarenor.iwc.bossattraction.v3.ratio.holder;

import android.view.View;

import biz.drarenor.iwc.bossattraction.v3.ratio.item.RatioTrendingDataItem;
import biz.drarenor.iwc.bossattraction.v3.ratio.view.RatioTrendingDataViews;
import biz.drarenor.iwc.core.factory_recyclerview.FactoryViewHolder;

public class RatioTrendingDataHolder extends FactoryViewHolder<RatioTrendingDataItem> {

    private RatioTrendingDataViews views;

    public RatioTrendingDataHolder(View itemView) {
        super(itemView);
        views = new RatioTrendingDataViews(itemView);
    }

    @Override
    public void bind(RatioTrendingDataItem item) {
        views.dateTextView.setText(item.getPeriodText(getContext()));
        views.valueTextView.setText(item.getDisplayName());
    }
}
