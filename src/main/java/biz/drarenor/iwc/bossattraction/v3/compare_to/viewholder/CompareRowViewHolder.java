/*
 * Binds a CompareItem to one row, looking up the row's views once in the constructor and filling
 * them on each bind.
 */
package biz.drarenor.iwc.bossattraction.v3.compare_to.viewholder;

import android.view.View;

import biz.drarenor.iwc.bossattraction.v3.compare_to.model.CompareItem;
import biz.drarenor.iwc.bossattraction.v3.compare_to.views.ComparePeriodDataViews;
import biz.drarenor.iwc.core.factory_recyclerview.FactoryViewHolder;

public class CompareRowViewHolder extends FactoryViewHolder<CompareItem> {

    private ComparePeriodDataViews views;

    public CompareRowViewHolder(View itemView) {
        super(itemView);
        views = new ComparePeriodDataViews(itemView);
    }

    @Override
    public void bind(CompareItem item) {
        // getColor returns a resource id, so it goes through setBackgroundResource.
        itemView.setBackgroundResource(item.getColor());

        views.nameTextView.setText(item.getCurrent());
        // Base and compare arrive already formatted, and the difference column gets the percent or
        // "-".
        views.currentValueTextView.setText(item.getBase());
        views.compareValueTextView.setText(item.getCompare());
        views.differenceTextView.setText(item.getChangePercent());
    }

}
