/*
 * Renders a region header row: the holder caches the row's context and text widget once, and each
 * bind resolves the region's name resource and appends its company count.
 */
package biz.drarenor.iwc.bossattraction.controller.companies.holder;

import android.content.Context;
import android.view.View;

import biz.drarenor.iwc.bossattraction.controller.companies.item.CountryItem;
import biz.drarenor.iwc.bossattraction.controller.companies.view.CountryViews;
import biz.drarenor.iwc.core.adapter.BaseViewHolder;

public class CountryViewHolder extends BaseViewHolder<CountryItem> {
    private Context context;
    private CountryViews views;

    public CountryViewHolder(View itemView) {
        super(itemView);
        this.context = itemView.getContext();
        this.views = new CountryViews(itemView);
    }

    @Override
    public void bindInfo(CountryItem item) {
        String title = context.getString(item.getCountry().getTitleRes());

        // A resolved title T with a count of 3 becomes the label "T (3)".
        StringBuffer sb = new StringBuffer(title).append(" (").append(item.getCount()).append(")");
        views.countryText.setText(sb.toString());
    }
}
