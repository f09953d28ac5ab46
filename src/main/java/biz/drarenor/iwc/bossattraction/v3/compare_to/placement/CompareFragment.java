/*
 * Indicator placement page for one industry comparison. The placement travels in the arguments
 * bundle, and data loads in onActivityCreated and again whenever setPlacement is called after the
 * view exists. buildItems turns an IndicatorResponse into an ordered list: comparison header,
 * year-quarter grid, latest-data time, indicator rows, then an add-indicator footer. The error
 * path and the empty path both hide the list, stop the refresh spinner and remove the loading
 * view.
 */
package biz.drarenor.iwc.bossattraction.v3.compare_to.placement;

import android.os.Bundle;
import android.view.View;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.common.DataRegion;
import biz.drarenor.iwc.bossattraction.controller.industrycompare.IndustryCompareBase;
import biz.drarenor.iwc.bossattraction.controller.compare.model.CompareItem;
import biz.drarenor.iwc.bossattraction.v3.item.GridItem;
import biz.drarenor.iwc.bossattraction.v3.indicator.item.TabItem;
import biz.drarenor.iwc.core.adapter.ItemInfo;
import biz.drarenor.iwc.core.restful.RestErrorType;
import biz.drarenor.iwc.core.restful.financial.indicator.entity.IndicatorResponse;

import java.util.ArrayList;
import java.util.List;

public class CompareFragment extends IndicatorPlacementBaseFragment {


    public static CompareFragment newInstance(IndustryCompareBase placementItem) {

        Bundle bundle = new Bundle();
        // Stored as a Serializable under this key, so the placement is kept with the fragment's
        // arguments.
        bundle.putSerializable("INTENT_SERIALIZABLE_INDICATOR_PLACEMENT_ENTITY", placementItem);

        CompareFragment f = new CompareFragment();
        f.setArguments(bundle);
        return f;
    }

    @Override
    protected DataRegion getDefaultCompareType() {
        return DataRegion.fromCode(this.placement.getAreaName());
    }

    @Override
    public void setPlacement(IndustryCompareBase item) {
        super.setPlacement(item);
        // Before the view exists nothing is bound or loaded here; onActivityCreated performs the
        // first load.
        if(getView() == null) return;

        bindCompareTypeView();

        showLoadingState();
        loadData(false, item);
    }

    @Override
    protected List<ItemInfo> buildItems(IndicatorResponse response) {

        List<ItemInfo> items = new ArrayList<>();

        // Header
        items.add(new CompareItem(
                response.getStockIndustryName(),
                this.compareType,
                placement.isMainIndustry(),
                isDefaultIndustry()));

        // The grid captures the controller's year and quarter when the list is built, so it only
        // changes when the items are rebuilt.
        items.add(new GridItem(this.controller.getYear(), this.controller.getQuarter(), false));
        items.add(createLatestDataTimeItem(response));
        // With no indicators the list still holds the header, grid, time item and footer.
        items.addAll(createIndicatorItems(response, false));

        // Footer
        items.add(new TabItem(this.activity.getString(R.string.add_indicator)));
        return items;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        showLoadingState();
        loadData(false, this.placement);
    }

    @Override
    protected void onLoadError(RestErrorType type) {
        showErrorState(this.contentView, type);
        // Hiding the list leaves only the error state visible, and setRefreshing(false) ends any
        // pull-to-refresh that started the load.
        binding.recyclerView.setVisibility(View.GONE);
        binding.swipeRefreshLayout.setRefreshing(false);
        hideLoadingView(this.contentView);
    }

    @Override
    protected void showEmptyState() {
        showEmptyState(
                contentView,
                this.activity.getString(R.string.mgmt_no_have_public_subject_value_info, this.controller.getTitle()));
        binding.recyclerView.setVisibility(View.GONE);
        binding.swipeRefreshLayout.setRefreshing(false);
        hideLoadingView(this.contentView);
    }
}
