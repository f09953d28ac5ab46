/*
 * Creates row holders for an indicator comparison list, choosing layout and holder by integer view
 * type in createItemHolder, to which onCreateViewHolder delegates. One LayoutInflater is built
 * from the constructor's context and reused for every row. Rows are therefore inflated with that
 * context rather than the parent's.
 */
package biz.drarenor.iwc.bossattraction.controller.k.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.controller.compare.viewholder.IndicatorItemViewHolder;
import biz.drarenor.iwc.bossattraction.controller.compare.viewholder.SpacerViewHolder;
import biz.drarenor.iwc.bossattraction.v3.compare_to.indicator.holder.AddButtonViewHolder;
import biz.drarenor.iwc.bossattraction.v3.compare_to.indicator.holder.TitleViewHolder;
import biz.drarenor.iwc.bossattraction.v3.compare_to.viewholder.PeriodRowViewHolder;
import biz.drarenor.iwc.bossattraction.v3.holder.PerformanceDataBaseViewHolder;
import biz.drarenor.iwc.core.adapter.BaseInfoAdapter;
import biz.drarenor.iwc.core.adapter.BaseViewHolder;

public class CompareRecyclerAdapter extends BaseInfoAdapter{
    private Context context;
    private LayoutInflater inflater;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public CompareRecyclerAdapter(Context context) {
        this.context = context;
        // Built once here so that each createItemHolder call reuses it instead of creating one per
        // row.
        inflater = LayoutInflater.from(context);
    }

    public BaseViewHolder createItemHolder(ViewGroup parent, int viewType) {
        switch (viewType){
            case 0:
                return new PeriodRowViewHolder
                        (inflater.inflate(R.layout.page_data_time_item, parent, false));
            case 1:
                // TitleViewHolder receives the inflater and parent rather than an inflated view,
                // so it inflates its own layout.
                return new TitleViewHolder(inflater, parent);
            case 2:
                return new IndicatorItemViewHolder(inflater.inflate(
                        R.layout.compare_indicator_bar_cahrt_item, parent, false));
            case 3:
                return new SpacerViewHolder
                        (inflater.inflate(R.layout.compare_indicator_chart_bottom_line_item, parent, false));
            case 13:
                return new AddButtonViewHolder(inflater.inflate(
                R.layout.indicator_two_add_button_item, parent, false));
            case 16:
                return new PerformanceDataBaseViewHolder
                        (inflater.inflate(R.layout.financial_report_meta_item, parent, false));
            // Unlisted view types return null; only types 0, 1, 2, 3, 13 and 16 produce a holder.
            default:
                return null;
        }
    }
}
