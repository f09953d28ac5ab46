/*
 * Creates the view holders for the subject detail list by view type: 0 is the chart, 1 the data
 * title row, 2 a list data row and 3 the currency name. One inflater, made from the context passed
 * to the constructor, is reused for every row. Any other type gives null.
 */
package biz.drarenor.iwc.bossattraction.v3.subject.detail.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.controller.list.holder.EmptyViewHolder;
import biz.drarenor.iwc.bossattraction.v3.subject.adapter.CurrencyNameViewHolder;
import biz.drarenor.iwc.bossattraction.v3.subject.adapter.SubjectChartViewHolder;
import biz.drarenor.iwc.bossattraction.v3.subject.adapter.SubjectListViewHolder;
import biz.drarenor.iwc.core.adapter.BaseInfoAdapter;

public class SubjectDetailAdapter extends BaseInfoAdapter {

    /**
     * Built once in the constructor and used by inflateItem and the currency holder.
     */
    private LayoutInflater inflater;

    public SubjectDetailAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0:
                // Each layout is inflated into its matching holder through inflateItem.
                return new SubjectChartViewHolder(inflateItem(R.layout.subject_detail_chart_layout, parent));

            case 1:
                return new EmptyViewHolder(inflateItem(R.layout.subject_detail_data_title_item, parent));

            case 2:
                return new SubjectListViewHolder(inflateItem(R.layout.subject_detail_list_data_item, parent));

            case 3:
                return new CurrencyNameViewHolder(inflater, parent);
        }

        // Reached only by a type outside 0 to 3.
        return null;
    }

    /**
     * Inflates with attachToRoot false, so the RecyclerView attaches the view itself.
     */
    private View inflateItem(int resId, ViewGroup parent) {
        return inflater.inflate(resId, parent, false);
    }
}
