/*
 * Binds a PeriodItem to a row, showing its title and a label whose form depends on whether the
 * item is monthly.
 */
package biz.drarenor.iwc.bossattraction.v3.compare_to.viewholder;

import android.view.View;

import biz.drarenor.iwc.bossattraction.v3.compare_to.model.PeriodItem;
import biz.drarenor.iwc.bossattraction.v3.compare_to.views.PageDataTimeViews;
import biz.drarenor.iwc.core.adapter.BaseViewHolder;

public class PeriodRowViewHolder extends BaseViewHolder<PeriodItem> {

    private PageDataTimeViews views;

    public PeriodRowViewHolder(View itemView) {
        super(itemView);
        views = new PageDataTimeViews(itemView);
    }

    @Override
    public void bindInfo(PeriodItem info) {
        views.titleTextView.setText(info.getTitle());
        // The holder's context is passed in because monthly labels need string resources.
        views.timeTextView.setText(info.formatLabel(getContext()));
    }

}
