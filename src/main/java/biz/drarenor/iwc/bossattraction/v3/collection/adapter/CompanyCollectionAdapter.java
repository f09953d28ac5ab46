/*
 * Builds row views for the company collection list, inflating company_collection_list_data_item
 * into a CompanyCollectionViewHolder.
 */
package biz.drarenor.iwc.bossattraction.v3.collection.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.v3.collection.holder.CompanyCollectionViewHolder;
import biz.drarenor.iwc.core.adapter.BaseInfoAdapter;

public class CompanyCollectionAdapter extends BaseInfoAdapter {

    private LayoutInflater inflater;

    public CompanyCollectionAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only view type 0 is handled, which is the value CompanyCollectionItem.getItemViewType
        // always returns. Any other type falls through to return null.
        switch (viewType) {
            case 0: {
                return new CompanyCollectionViewHolder(inflater.inflate(
                        R.layout.company_collection_list_data_item, parent, false));
            }
        }
        return null;
    }
}
