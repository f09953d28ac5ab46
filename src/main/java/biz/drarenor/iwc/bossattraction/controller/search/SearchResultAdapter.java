/*
 * Result adapter that builds one of three row kinds by view type and passes a company chosen in a
 * row on to its own listener. clear and addAll, which the search screen uses, come from the base
 * adapter.
 */
package biz.drarenor.iwc.bossattraction.controller.search;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.controller.companies.holder.CountryViewHolder;
import biz.drarenor.iwc.bossattraction.controller.companies.holder.MoreViewHolder;
import biz.drarenor.iwc.bossattraction.controller.companies.holder.TextViewHolder;
import biz.drarenor.iwc.bossattraction.network.model.company.CompanyInfo;
import biz.drarenor.iwc.core.adapter.BaseInfoAdapter;

public class SearchResultAdapter extends BaseInfoAdapter implements SelectionListener{

    private SelectionListener listener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than 0, 1 or 2 returns null.
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = null;
        switch (viewType) {
            case 0:
                view = inflater.inflate(R.layout.country_company_list_item_small, parent, false);
                viewHolder = new CountryViewHolder(view);
                break;
            case 1:
                // Type 1 rows reuse the single-choice row layout. Their holder gets this adapter
                // as its selection listener, which is how row taps reach onCompanySelected.
                view = inflater.inflate(R.layout.single_choice_layout, parent, false);
                viewHolder = new MoreViewHolder(view, this);
                break;
            case 2:
                view = inflater.inflate(R.layout.search_company_more_item, parent, false);
                viewHolder = new TextViewHolder(view);
                break;
        }

        return viewHolder;
    }

    @Override
    public void onCompanySelected(CompanyInfo companyInfo) {
        if (listener != null){
            listener.onCompanySelected(companyInfo);
        }
    }

    public void setListener(SelectionListener listener) {
        this.listener = listener;
    }
}
