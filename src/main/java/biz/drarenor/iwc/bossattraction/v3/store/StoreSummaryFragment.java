/*
 * Shows a month's store operation figures as a chart, a list of dimension rows and a trailing
 * summary row, loading them through the shared holder and redrawing when results arrive.
 * onActivityCreated builds the adapter and views, then loadData posts a MonthlyStoreRequest and
 * asks for currency rates. The matching result reaches isEditAllowed through onValueReceived,
 * which stores the snapshot and calls onDataUpdated. Rendering waits until both a snapshot and
 * currency rates exist. In agent mode a ProductSelection lets the user pick Date, Store or Product
 * as the dimension, and each pick or date change sends the request again, while row clicks open a
 * SubCategoryFragment for the tapped item.
 */
package biz.drarenor.iwc.bossattraction.v3.store;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.appmanager.AppManager;
import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;
import biz.drarenor.iwc.bossattraction.appmanager.request.store.MonthlyStoreRequest;
import biz.drarenor.iwc.bossattraction.appmanager.request.store.MonthlyStoreResult;
import biz.drarenor.iwc.bossattraction.bus.HolderRegistry;
import biz.drarenor.iwc.bossattraction.bus.ValueHolder;
import biz.drarenor.iwc.bossattraction.currencyhandler.CurrencyHandler;
import biz.drarenor.iwc.bossattraction.v3.guide.tip.invite.InviteMemberTip;
import biz.drarenor.iwc.bossattraction.v3.example.ExampleType;
import biz.drarenor.iwc.bossattraction.v3.internaloperation.BaseTabFragment;
import biz.drarenor.iwc.bossattraction.v3.internaloperation.DetailSection;
import biz.drarenor.iwc.bossattraction.v3.internaloperation.OverviewSection;
import biz.drarenor.iwc.bossattraction.v3.internaloperation.operation.operationviewholder.InternalOperationOverviewViewHolder;
import biz.drarenor.iwc.bossattraction.v3.card.RatioCardItem;
import biz.drarenor.iwc.bossattraction.v3.internaloperation.compare.model.UpdateTimeData;
import biz.drarenor.iwc.bossattraction.v3.combinedoperation.fragment.CurrencySettingFragment;
import biz.drarenor.iwc.bossattraction.v3.subcategory.SubCategoryFragment;
import biz.drarenor.iwc.bossattraction.v3.event2.EventType;
import biz.drarenor.iwc.bossattraction.v3.event2.OperationDataClickEvent;
import biz.drarenor.iwc.bossattraction.v3.event2.ValueSourceEvent;
import biz.drarenor.iwc.bossattraction.v3.compare.FieldType;
import biz.drarenor.iwc.bossattraction.v3.internaloperation.viewholder.MonthNavigationViewHolder;
import biz.drarenor.iwc.bossattraction.v3.signed.adapter.OperationOverviewAdapter;
import biz.drarenor.iwc.bossattraction.v3.adapter.PeriodItem;
import biz.drarenor.iwc.bossattraction.v3.adapter.ProductSelection;
import biz.drarenor.iwc.bossattraction.v3.signed.holder.SignedOverviewHolder;
import biz.drarenor.iwc.bossattraction.v3.storecompare.fragment.StoreCompareFragment;
import biz.drarenor.iwc.bossattraction.v3.viewholder4.OperationEmptyHolder;
import biz.drarenor.iwc.core.adapter.ItemInfo;
import biz.drarenor.iwc.core.restful.RestErrorType;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.BaseSnapshotEntry;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.DayDimension;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.DayEntry;
import biz.drarenor.iwc.core.restful.financial.snapshot.entry.DimensionEntry;
import biz.drarenor.iwc.core.restful.financial.snapshot.entry.EntryHolder;
import biz.drarenor.iwc.core.util.DecimalParser;
import biz.drarenor.iwc.core.util.StringUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * contentView, activity, swipeRefreshLayout and currencyRates are not declared here, so they are
 * inherited, and the show and hide helpers called below come from BaseTabFragment.
 */
public class StoreSummaryFragment extends BaseTabFragment {

    /**
     * The arguments bundle is empty; year, month and dimension are read from the header and the
     * filter each time a request is built.
     */
    public static StoreSummaryFragment newInstance() {

        Bundle args = new Bundle();

        StoreSummaryFragment fragment = new StoreSummaryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Holds the views of the inflated layout and is set in onCreateView, so every method that
     * touches it must run after that.
     */
    private SignedOverviewHolder viewHolder;

    /**
     * The last received snapshot, or null while a request is outstanding; requestSummary clears it
     * so onDataUpdated cannot redraw data for the previous period or dimension.
     */
    private BaseSnapshotEntry snapshot;
    private OperationOverviewAdapter adapter;

    private MonthNavigationViewHolder headerView;
    private InternalOperationOverviewViewHolder trendChart;
    private StoreCompareFragment operationPresenter;
    /**
     * Non-null only in agent mode; it keeps the selected dimension across reloads and is reused if
     * setupAdapter runs again on the same instance.
     */
    private ProductSelection dimensionFilter;
    /**
     * Hash of the latest posted request; results whose tag differs are dropped, so if the date is
     * changed twice quickly only the response to the second change is drawn.
     */
    private Integer requestId;
    /**
     * True from setupAdapter until the first successful render; createChartData passes it as the
     * chart item's visible flag, so only the first render after setup sets it to true.
     */
    private boolean needsReload;

    @Override
    protected DetailSection[] getSections() {
        return new DetailSection[]{DetailSection.Signed};
    }

    @Override
    protected ExampleType getExampleType() {
        return ExampleType.StoreInternalOperation;
    }

    @Override
    protected OperationEmptyHolder getEmptyHolder() {
        // Valid only after onCreateView has set viewHolder.
        return viewHolder.compareView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.signed_overview_fragment, container, false);

        // Builds headerView, which must exist before loadData because requestSummary and
        // handleOperationDataClick read its year and month.
        hideEmptyLayout(contentView);
        viewHolder = new SignedOverviewHolder(contentView);

        // The compare presenter and the chart holder wrap parts of the same view tree and are
        // rebuilt each time the view is created.
        operationPresenter = new StoreCompareFragment(viewHolder.categoryLayout);
        trendChart = new InternalOperationOverviewViewHolder(viewHolder.rootLayout);

        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // setupAdapter must come first: setupRecyclerView inside registerBus attaches the adapter,
        // and setupRefresh there assigns swipeRefreshLayout, which the result handlers later stop.
        setupAdapter();
        registerBus();
        showLoadingView(viewHolder.pageLoadingView);
        // Only pull-to-refresh passes true; the first load, date changes and dimension picks all
        // pass false.
        loadData(false);
    }

    @Override
    protected void onValueReceived(ValueHolder event) {
        Object value = event.getValue();

        if (value == EventType.DataTimeChanged) {                                   //選日期後
            showLoadingView(viewHolder.pageLoadingView);
            loadData(false);

        } else if (value == RequestType.GetMonthlyStoreResult) {
            // Values are compared by identity; results go to the state handler, which first checks
            // that they answer the latest request.
            isEditAllowed((MonthlyStoreResult) event);

        } else if (value == EventType.DataCategoryClick) {
            handleDataCategoryClick((ValueSourceEvent) event);

        } else if (value == EventType.OperationDataClick) {
            handleOperationDataClick((OperationDataClickEvent) event);
        }
    }

    private void handleOperationDataClick(OperationDataClickEvent event) {
        // Only day rows get a display name, built from the header year and month and the row's day
        // joined by slashes; other items keep the name they carry.
        if (event.getItem() instanceof DayEntry) {
            DayEntry overviewEntry = (DayEntry) event.getItem();
            overviewEntry.setDimensionName(
                    String.format("%s/%s/%d", headerView.getYear(), headerView.getMonth(), overviewEntry.getDay()));
        }

        postFragmentEvent(SubCategoryFragment
                .newInstance(OverviewSection.Stroe, event.getItem(), event.getName()));
    }

    private void handleDataCategoryClick(ValueSourceEvent event) {
        // Only agent mode has a filter; elsewhere the click still reloads, and currentDimension
        // stays Date.
        if (dimensionFilter != null) {
            dimensionFilter.setSelected(event.getSource());
        }

        // Shows the content-area loader instead of the page loader that the first load and date
        // changes use.
        showLoadingView(viewHolder.contentLoadingView);
        loadData(false);
    }

    private void isEditAllowed(MonthlyStoreResult event) {
        // Drops results of superseded requests and any result that arrives before a request has
        // been posted.
        if (requestId == null || !requestId.equals(event.getTag())) return;

        switch (event.getState()) {
            case HasData:
                showSnapshot(event.getData());
                break;

            case Empty:
                showEmpty();
                break;

            case Error:
                showError(event.getError());
                break;

            case ErrorWithCache:
                // The cached snapshot is drawn first and the error message is shown after it.
                showErrorWithCache(event.getError(), event.getData());
                break;
        }
    }

    private void hideEmptyLayout(View contentView) {
        headerView = new MonthNavigationViewHolder(contentView.findViewById(R.id.signedOverviewFragment_headerLayout), true);
    }

    private void setupAdapter() {
        adapter = new OperationOverviewAdapter(activity);
        // Outside agent mode the filter is cleared, so currentDimension falls back to Date and
        // updateFilterVisibility hides the selector; in agent mode an existing filter is kept so
        // its selection survives the view being recreated.
        if (!isAgentMode()) {
            dimensionFilter = null;

        } else if (isAgentMode() && dimensionFilter == null) {
            dimensionFilter = new ProductSelection(createDimensions());
        }
        needsReload = true;
    }

    private List<FieldType> createDimensions() {
        List<FieldType> fieldList = new ArrayList<>();
        // These three fields, in this order, are what ProductSelection offers; Date is listed
        // first.
        fieldList.add(FieldType.Date);
        fieldList.add(FieldType.Store);
        fieldList.add(FieldType.Product);
        return fieldList;
    }

    private void registerBus() {
        setupRefresh();
        setupRecyclerView();
        // Adds the app bar offset listener, which needs swipeRefreshLayout; setupRefresh assigned
        // it just before.
        unregisterBus();

        setupDateButton();
        // INVISIBLE keeps the arrow's space in agent mode, while GONE removes it from the layout
        // otherwise.
        if (isAgentMode()) {
            viewHolder.arrowImage.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.arrowImage.setVisibility(View.GONE);
        }
    }

    /**
     * 設定畫面顯示的關閉與顯示時，讓下拉更新行為也一致
     */
    private void unregisterBus() {
        viewHolder.appLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Refresh is allowed only while the app bar is fully expanded at offset 0; any
                // collapse, for example an offset of -40, disables it so a pull inside the list
                // does not start a refresh.
                swipeRefreshLayout.setEnabled(verticalOffset == 0);
            }
        });
    }

    private void setupDateButton() {
        // Labels the header with the amount unit, and a tap opens currency settings with every
        // currency code offered by CurrencyHandler.
        viewHolder.header.currencyTextView.setText(getAmountLabel());
        viewHolder.header.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                postFragmentEvent(CurrencySettingFragment.newInstance(CurrencyHandler.Companion.getCurrencyCodes()));
            }
        });
    }

    private void setupRefresh() {
        swipeRefreshLayout = viewHolder.refreshLayout;
        swipeRefreshLayout.setColorSchemeResources(
                android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The only path that passes true into both the store request and the currency rate
                // load.
                loadData(true);
            }
        });
    }

    private void setupRecyclerView() {
        viewHolder.recyclerView.setPadding(0, 0, 0, activity.getResources().getDimensionPixelSize(R.dimen.padding_normal));
        viewHolder.recyclerView.setHasFixedSize(true);
        // Allows up to 50 recycled views of view type 2 to be kept in the pool.
        viewHolder.recyclerView.getRecycledViewPool().setMaxRecycledViews(2, 50);
        viewHolder.recyclerView.setBackgroundResource(R.color.white);

        viewHolder.recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        viewHolder.recyclerView.setAdapter(adapter);
    }

    private void loadData(boolean reload) {
        // Both loads are started without waiting on each other; onDataUpdated draws only once a
        // snapshot and rates are both present.
        requestSummary(reload);
        updateCurrencyRates(reload);
    }

    private void requestSummary(boolean reload) {
        snapshot = null;

        MonthlyStoreRequest storeRequest = new MonthlyStoreRequest(getCurrentAppId(),
                headerView.getYear(), headerView.getMonth(), currentDimension(), reload);

        // The hash is stored before the post so that any result, even one delivered during the
        // post, can be matched.
        requestId = storeRequest.computeHash();

        HolderRegistry.getSharedHolder().post(storeRequest);
    }

    private FieldType currentDimension() {
        // Sends the user's chosen dimension only in agent mode with a filter; every other case
        // asks for Date.
        return (isAgentMode() && dimensionFilter != null)
                ? dimensionFilter.getSelected()
                : FieldType.Date;
    }

    @Override
    protected void onDataUpdated() {
        // Returns without drawing while rates are empty or no snapshot is held, for example right
        // after requestSummary cleared it.
        if (currencyRates.isEmpty() || snapshot == null) {
            return;
        }

        // The converted snapshot replaces the stored one; applyCurrency converts each snapshot once.
        snapshot = applyCurrency(snapshot);
        renderChart(snapshot);
        updateFilterVisibility();

        // The list is rebuilt from scratch on each render, so no rows from the previous period
        // remain.
        adapter.clear();
        adapter.addAll(buildItems(snapshot));

        needsReload = false;

        // Clears the empty, error and loading overlays that the other paths may have shown, then
        // ends any pull-to-refresh spinner.
        hideEmptyState(contentView);
        hideEmptyView(contentView);
        hideLoadingView(viewHolder.pageLoadingView);
        hideLoadingView(viewHolder.contentLoadingView);

        swipeRefreshLayout.setRefreshing(false);

        InviteMemberTip.INSTANCE.showTipIfNeeded(false);
    }

    private void showSnapshot(BaseSnapshotEntry snapshot) {
        this.snapshot = snapshot;

        onDataUpdated();
    }

    private void showEmpty() {
        adapter.clear();
        // The empty state gets a blank message, and the manual maintenance hint inside the empty
        // holder is hidden.
        showEmptyState(contentView, "");
        viewHolder.compareView.manualMaintainTextView.setVisibility(View.GONE);

        hideEmptyView(contentView);
        hideLoadingView(viewHolder.pageLoadingView);
        hideLoadingView(viewHolder.contentLoadingView);
        swipeRefreshLayout.setRefreshing(false);
    }

    private void showError(RestErrorType restError) {
        adapter.clear();
        showErrorState(contentView, restError);

        hideEmptyState(contentView);
        hideLoadingView(viewHolder.pageLoadingView);
        hideLoadingView(viewHolder.contentLoadingView);
        swipeRefreshLayout.setRefreshing(false);
    }

    private void showErrorWithCache(RestErrorType restError, BaseSnapshotEntry snapshot) {
        // Old figures are drawn and then the error message is shown, so the user sees cached data
        // together with the failure notice.
        showSnapshot(snapshot);
        showErrorMessage(restError);
    }

    private void renderChart(BaseSnapshotEntry snapshot) {
        trendChart.bindInfo(createChartData(snapshot));
    }

    // The dimension selector is only shown when a filter exists (agent mode)
    private void updateFilterVisibility() {
        if (dimensionFilter == null) {
            viewHolder.categoryLayout.setVisibility(View.GONE);
        } else {
            viewHolder.categoryLayout.setVisibility(View.VISIBLE);
            operationPresenter.bind(dimensionFilter);
        }
    }

    private List<ItemInfo> buildItems(BaseSnapshotEntry monthlySnapshot) {

        List<ItemInfo> items = new ArrayList<>();

        // A snapshot without entries yields only the summary row.
        if (monthlySnapshot instanceof EntryHolder) {

            // Day snapshots keep their received order, then reversed, so days 1, 2, 3 show as 3,
            // 2, 1; other dimensions are sorted by amount, largest first.
            boolean isTrendChart = monthlySnapshot instanceof DayDimension;

            items = buildItemList(!isTrendChart
                    , ((EntryHolder) monthlySnapshot).getEntries()
                    , monthlySnapshot.getValue()
            );

            if (isTrendChart) Collections.reverse(items);
        }

        // The summary row is always appended last, also when there are no entry rows.
        items.add(createSummaryItem(monthlySnapshot));

        return items;
    }

    private List<ItemInfo> buildItemList(boolean isSort, List<? extends DimensionEntry> data, String currentValue) {
        // Sorts the list it is given in place before any row is built.
        if (isSort) sortByAmount(data);

        List<ItemInfo> resultList = new ArrayList<>();
        for (DimensionEntry entry : data) {
            String name = entry.getName();
            // Blank names are shown with the R.string.other text.
            if (StringUtils.isEmpty(name)) name = getString(R.string.other);

            PeriodItem item = new PeriodItem(name, entry.getCode(), currentValue);
            // Rows start expanded in agent mode and collapsed otherwise.
            item.setExpanded(isAgentMode());
            item.setDetail(entry);

            resultList.add(item);
        }

        return resultList;
    }

    private void sortByAmount(List<? extends DimensionEntry> data) {
        Collections.sort(data, new Comparator() {

            @Override
            public int compare(Object o1, Object o2) {
                return compareAmount((DimensionEntry) o1, (DimensionEntry) o2);
            }

            public int compareAmount(DimensionEntry target, DimensionEntry standard) {
                // Codes are parsed as decimals and compared standard-to-target, which gives
                // descending order: for codes 120 and 80 the result is 80.compareTo(120) = -1, so
                // 120 sorts first.
                BigDecimal targetBigDecimal = DecimalParser.parseDecimal(target.getCode()),
                        standardBigDecimal = DecimalParser.parseDecimal(standard.getCode());

                return standardBigDecimal.compareTo(targetBigDecimal);
            }
        });
    }

    private RatioCardItem createChartData(BaseSnapshotEntry monthlySnapshot) {
        // The chart is built from the snapshot's value and target, with view type 0 and the store
        // color.
        RatioCardItem data =
                new RatioCardItem(monthlySnapshot.getValue(), monthlySnapshot.getTarget());

        data.setViewType(0);
        data.setColorRes(R.color.store_main_color);
        data.setVisible(needsReload);
        return data;
    }


    private ItemInfo createSummaryItem(BaseSnapshotEntry monthlySnapshot) {

        // Combines the formatted currency label, the snapshot's currency and its update time into
        // a row with view type 3.
        UpdateTimeData timeData =
                new UpdateTimeData(getFormattedCurrency(), monthlySnapshot.getCurrency(), monthlySnapshot.getUpdateTime());

        timeData.setViewType(3);
        return timeData;
    }

    @Override
    protected void onFragmentShown() {
        // Records the screen view under the fixed name "Store Summary" each time the fragment is
        // shown.
        AppManager.getAnalyticsModule().getPageModule().trackScreen("Store Summary");
    }
}
