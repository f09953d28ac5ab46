/*
 * Creates the rows of an industry pick list: industry entries and company rows that show a toggle.
 * BaseInfoAdapter holds the items and does the binding.
 */
package biz.drarenor.iwc.bossattraction.v3.search.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.v3.search.viewholder.CompanyCollectionDataViewHolder;
import biz.drarenor.iwc.bossattraction.v3.search.viewholder.SelectIndustryViewHolder;
import biz.drarenor.iwc.core.adapter.BaseInfoAdapter;

public class IndustryListAdapter extends BaseInfoAdapter {
    private LayoutInflater inflater;

    public IndustryListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 inflates the industry row and type 1 the company data row, which uses the same
        // layout as the collection list. Any other type returns null.
        switch (viewType) {
            case 0:
                return new SelectIndustryViewHolder(inflater.inflate(R.layout.select_company_by_industry_list_item, parent, false));
            case 1:
                return new CompanyCollectionDataViewHolder(inflater.inflate(R.layout.company_collection_list_data_item, parent, false));
            default:
                return null;
        }
    }
}
