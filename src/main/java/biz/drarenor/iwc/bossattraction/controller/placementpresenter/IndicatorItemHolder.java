/*
 * Recycler view holder that shows a period item's title and subtitle in an indicator row.
 */
package biz.drarenor.iwc.bossattraction.controller.placementpresenter;

import android.view.View;

import biz.drarenor.iwc.core.adapter.BaseViewHolder;

public class IndicatorItemHolder
    extends BaseViewHolder<biz.drarenor.iwc.bossattraction.controller.compare.model.PeriodItem> {

    private biz.drarenor.iwc.bossattraction.controller.indicator.item.view.IndicatorItemViews views;

    public IndicatorItemHolder(View itemView) {
        super(itemView);
        // Views are resolved once per holder rather than on each bind, because one holder is
        // reused for many items.
        views = new biz.drarenor.iwc.bossattraction.controller.indicator.item.view.IndicatorItemViews(itemView);
    }

    @Override
    public void bind(biz.drarenor.iwc.bossattraction.controller.compare.model.PeriodItem item) {
        // bind sets only these two texts, so any other state in the row stays as the previous item
        // left it.
        views.titleText.setText(item.getTitle());
        views.subtitleText.setText(item.getSubtitle());
    }
}
