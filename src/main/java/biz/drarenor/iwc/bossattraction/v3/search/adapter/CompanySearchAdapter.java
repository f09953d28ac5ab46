/*
 * Creates the rows of the company search screen from four view types and leaves item storage and
 * binding to BaseInfoAdapter. A row can open a company and post a search record, show grouped or
 * favorite company tags, or open industry selection.
 */
package biz.drarenor.iwc.bossattraction.v3.search.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.v3.search.viewholder.GoSelectCompanyViewHolder;
import biz.drarenor.iwc.bossattraction.v3.search.viewholder.SearchCompanyFavoriteRecordViewHolder;
import biz.drarenor.iwc.bossattraction.v3.search.viewholder.CompanyCollectionRecordViewHolder;
import biz.drarenor.iwc.bossattraction.v3.search.viewholder.SearchCompanyRecordViewHolder;
import biz.drarenor.iwc.core.adapter.BaseInfoAdapter;

public class CompanySearchAdapter extends BaseInfoAdapter {
    private LayoutInflater inflater;

    public CompanySearchAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 is a collected company row, 1 a group of company tags, 2 the link to industry
        // selection and 3 the favorite tags row. Any type outside 0 to 3 returns null.
        switch (viewType) {
            case 0:
                return new CompanyCollectionRecordViewHolder(inflater.inflate(R.layout.company_collection_list_data_item, parent, false));
            case 1:
                return new SearchCompanyRecordViewHolder(inflater.inflate(R.layout.search_company_record_item, parent, false));
            case 2:
                return new GoSelectCompanyViewHolder(inflater.inflate(R.layout.go_select_company_item, parent, false));
            case 3:
                return new SearchCompanyFavoriteRecordViewHolder(inflater.inflate(R.layout.search_company_favorite_record_item, parent, false));
            default:
                return null;
        }
    }
}
