/*
 * Renders a company suggestion row on the shared single-choice layout with its radio button
 * hidden, showing the company's description and reporting a tap on the row to the selection
 * listener.
 */
package biz.drarenor.iwc.bossattraction.controller.companies.holder;

import android.view.View;

import biz.drarenor.iwc.bossattraction.controller.search.SelectionListener;
import biz.drarenor.iwc.bossattraction.controller.companies.item.MoreItem;
import biz.drarenor.iwc.bossattraction.controller.companies.view.SingleChoiceViews;
import biz.drarenor.iwc.bossattraction.network.model.company.CompanyInfo;
import biz.drarenor.iwc.core.adapter.BaseViewHolder;

public class MoreViewHolder extends BaseViewHolder<MoreItem> {
    private SingleChoiceViews views;
    private SelectionListener listener;

    public MoreViewHolder(View itemView, SelectionListener listener) {
        super(itemView);
        this.views = new SingleChoiceViews(itemView);
        this.listener = listener;
    }

    @Override
    public void bindInfo(final MoreItem item) {
        views.radioButton.setVisibility(View.GONE);
        views.textView.setText(item.getDescription());
        // Each bind replaces the click handler, so a recycled holder reports the company it is
        // bound to now rather than an earlier one.
        views.contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onCompanyClicked(item.getCompany());
            }
        });
    }

    private void onCompanyClicked(CompanyInfo company) {
        // With no listener, taps are ignored.
        if (listener != null) {
            listener.onCompanySelected(company);
        }
    }
}
