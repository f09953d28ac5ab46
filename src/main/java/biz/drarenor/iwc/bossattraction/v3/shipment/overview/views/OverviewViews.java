/*
 * Holds the widgets of the shipment overview screen, looked up once from the root view passed in.
 * The layout must contain every id used here, including the internalOperationDetailChart ones, or
 * the matching field is null.
 */
package biz.drarenor.iwc.bossattraction.v3.shipment.overview.views;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.v3.internaloperation.operation.operationholder.InternalOperationDetailTitleHolder;
import biz.drarenor.iwc.bossattraction.v3.viewholder4.CurrencySelectHolder;
import biz.drarenor.iwc.bossattraction.v3.viewholder4.OperationEmptyHolder;

public class OverviewViews {
    public AppBarLayout appLayout;
    public ViewPager viewPager;
    public TabLayout tabLayout;
    public SwipeRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public OperationEmptyHolder header;
    public View loadingLayout;
    public View pageLoadingLayout;
    public View detailTitleLayout;
    public InternalOperationDetailTitleHolder detailTitleHolder;
    public CurrencySelectHolder summary;
    public ChartTitleViews chart;

    public OverviewViews(View view) {
        // The header, detail-title, summary and chart holders are each built from the same root
        // view and find their own child views.
        header = new OperationEmptyHolder(view);
        appLayout = (AppBarLayout) view.findViewById(R.id.shipmentOverviewFragment_appLayout);
        // The pager, loading and page-loading views use internalOperationDetailChart ids rather
        // than shipmentOverviewFragment ones.
        viewPager = (ViewPager) view.findViewById(R.id.internalOperationDetailChart_viewPager);
        tabLayout = (TabLayout) view.findViewById(R.id.shipmentOverviewFragment_tabLayout);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.shipmentOverviewFragment_refreshLayout);
        recyclerView = (RecyclerView) view.findViewById(R.id.shipmentOverviewFragment_categoryRecyclerView);
        loadingLayout = view.findViewById(R.id.internalOperationDetailChart_loadingLayout);
        pageLoadingLayout = view.findViewById(R.id.internalOperationDetailChart_pageLoadingLayout);
        detailTitleHolder = new InternalOperationDetailTitleHolder(view);
        detailTitleLayout = view.findViewById(R.id.shipmentOverviewFragment_detailTitleLayout);
        summary = new CurrencySelectHolder(view);
        chart = new ChartTitleViews(view);
    }
}
