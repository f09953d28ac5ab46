/*
 * Builds the row views for an indicator placement list. The RecyclerView asks onCreateViewHolder
 * for a holder, which hands off to createItemHolder, and that method picks a layout and holder
 * class from the integer view type. The listener given to the constructor is kept and passed only
 * to industry item rows.
 */
package biz.drarenor.iwc.bossattraction.controller.indicatorplacement;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.controller.placementpresenter.IndicatorItemHolder;
import biz.drarenor.iwc.bossattraction.controller.placementpresenter.IndustryItemHolder;
import biz.drarenor.iwc.bossattraction.controller.placementpresenter.IndustryPlacementHolder;
import biz.drarenor.iwc.bossattraction.v3.compare_to.viewholder.PeriodRowViewHolder;
import biz.drarenor.iwc.bossattraction.v3.holder.PerformanceDataBaseViewHolder;
import biz.drarenor.iwc.bossattraction.v3.indicator.holder.ButtonHolder;
import biz.drarenor.iwc.core.adapter.BaseInfoAdapter;
import biz.drarenor.iwc.core.adapter.BaseViewHolder;

public class IndicatorPlacementAdapter extends BaseInfoAdapter {

    /**
     * Given only to IndustryItemHolder rows (view type 9); every other row type is built without
     * it.
     */
    private IndustryItemHolder.PlacementListener placementType;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public IndicatorPlacementAdapter(IndustryItemHolder.PlacementListener placementType) {
        this.placementType = placementType;
    }

    /**
     * Maps a view type to a newly inflated holder, using an inflater taken from the parent's
     * context on every call. Each layout is inflated with attachToRoot false because the
     * RecyclerView attaches the row itself. For example, type 12 yields a ButtonHolder over the
     * trending add-button layout.
     */
    public BaseViewHolder createItemHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType){
            case 9:
                return new IndustryItemHolder(
                        inflater.inflate(R.layout.indicator_placement_industry_item, parent, false), placementType);
            case 0:
                return new PeriodRowViewHolder
                        (inflater.inflate(R.layout.page_data_time_item, parent, false));
            case 10:
                return new IndicatorItemHolder(inflater.inflate(R.layout.mgmt_score_title_layout, parent, false));
            case 11:
                return new IndustryPlacementHolder(inflater.inflate(R.layout.indicator_data_item_view, parent, false));
            case 16:
                return new PerformanceDataBaseViewHolder
                        (inflater.inflate(R.layout.financial_report_meta_item, parent, false));
            case 12:
                return new ButtonHolder(inflater.inflate(R.layout.indicator_trending_add_button_item, parent, false));
            // Any unlisted view type, such as 1, yields null, which onCreateViewHolder passes
            // straight back to the RecyclerView.
            default:
                return null;
        }
    }
}
