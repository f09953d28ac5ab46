/*
 * Creates row holders for an indicator trending list. onCreateViewHolder forwards to
 * createItemHolder, which maps view type 1 to a period title row, 4 to a line chart row and 12 to
 * an add-button row. Each row is inflated by one inflater built from the constructor's context.
 */
package biz.drarenor.iwc.bossattraction.controller.k.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.controller.compare.viewholder.PeriodTitleViewHolder;
import biz.drarenor.iwc.bossattraction.controller.compare.viewholder.TrendingChartViewHolder;
import biz.drarenor.iwc.bossattraction.v3.indicator.holder.ButtonHolder;
import biz.drarenor.iwc.core.adapter.BaseInfoAdapter;
import biz.drarenor.iwc.core.adapter.BaseViewHolder;

public class TrendingRecyclerAdapter extends BaseInfoAdapter{
    private Context context;
    private LayoutInflater inflater;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public TrendingRecyclerAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Rows are inflated with attachToRoot false because the RecyclerView adds them to the parent
     * itself.
     */
    public BaseViewHolder createItemHolder(ViewGroup parent, int viewType) {
        switch (viewType){
            case 1:
                return new PeriodTitleViewHolder
                        (inflater.inflate(R.layout.compare_indicator_title_item, parent, false));
            case 4:
                return new TrendingChartViewHolder(inflater.inflate(
                        R.layout.compare_trending_line_chart_item, parent, false));
            case 12:
                return new ButtonHolder(inflater.inflate(R.layout.indicator_trending_add_button_item, parent, false));
            // Any other type, including 0 and 2, which the compare adapter does handle, returns
            // null here.
            default:
                return null;
        }
    }
}
