/*
 * Builds the row views for a list that mixes industry entries and collected companies.
 * BaseInfoAdapter holds the items and does the binding, and this class only maps each view type to
 * an inflated layout and its holder.
 */
package biz.drarenor.iwc.bossattraction.v3.search.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.v3.search.viewholder.CompanyCollectionItemViewHolder;
import biz.drarenor.iwc.bossattraction.v3.search.viewholder.SelectIndustryViewHolder;
import biz.drarenor.iwc.core.adapter.BaseInfoAdapter;

public class CollectionListAdapter extends BaseInfoAdapter {
    private LayoutInflater inflater;

    public CollectionListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 inflates the industry row and type 1 the collected company row, and any other
        // type returns null. Inflating with attach set to false lets the RecyclerView add the row
        // to the list itself.
        switch (viewType) {
            case 0:
                return new SelectIndustryViewHolder(inflater.inflate(R.layout.select_company_by_industry_list_item, parent, false));
            case 1:
                return new CompanyCollectionItemViewHolder(inflater.inflate(R.layout.company_collection_list_data_item, parent, false));
            default:
                return null;
        }
    }
}
