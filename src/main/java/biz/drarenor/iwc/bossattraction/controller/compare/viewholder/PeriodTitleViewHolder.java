/*
 * Fills an indicator title row from an IndicatorTitleItem, writing its title and its already
 * parenthesised unit into views found once by IndicatorTitleViews in the constructor.
 */
package biz.drarenor.iwc.bossattraction.controller.compare.viewholder;

import android.view.View;

import biz.drarenor.iwc.bossattraction.controller.compare.data.IndicatorTitleItem;
import biz.drarenor.iwc.bossattraction.controller.compare.view.IndicatorTitleViews;
import biz.drarenor.iwc.core.adapter.BaseViewHolder;

public class PeriodTitleViewHolder extends BaseViewHolder<IndicatorTitleItem> {
    private IndicatorTitleViews titleViews;

    public PeriodTitleViewHolder(View itemView) {
        super(itemView);
        titleViews = new IndicatorTitleViews(itemView);
    }

    @Override
    public void bindData(IndicatorTitleItem item) {
        titleViews.titleView.setText(item.getTitle());
        titleViews.unitView.setText(item.getUnit());
    }
}
