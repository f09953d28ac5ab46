/*
 * Binds a region title row to the title string resource of its item's region. It is not a
 * CompanyRowHolder, so it has no controls and company rows never accept a drop on it.
 */
package biz.drarenor.iwc.bossattraction.controller.companylist.holder;

import android.view.View;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.controller.companylist.item.TitleItem;
import biz.drarenor.iwc.core.adapter.BaseViewHolder;

/**
 * Region title row (country_company_list_item).
 */
public class TitleViewHolder extends BaseViewHolder<TitleItem> {
    private TextView titleTextView;

    public TitleViewHolder(View itemView) {
        super(itemView);
        titleTextView = (TextView) itemView.findViewById(R.id.countryCompanyListItem_titleTextView);
    }

    @Override
    protected void bindInfo(TitleItem info) {
        titleTextView.setText(info.getRegion().getTitleRes());
    }
}
