/*
 * Shows one month of shipment figures for the current app. The month comes from the month
 * navigation holder and the data category from the category strip. loadData posts an
 * AssignMonthlyTurnoverRequest on the shared holder bus and also refreshes currency rates. The
 * result comes back through onValueReceived and is kept only if its tag matches the current cache
 * key. onDataUpdated then converts the snapshot's currency, binds the header card and posts list
 * and chart events for the tab pages. Picking a category rebuilds the pager and category strip and
 * reloads. Swipe-to-refresh reloads with forceRefresh set.
 */
package biz.drarenor.iwc.bossattraction.v3.compare;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.design.widget.AppBarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import biz.drarenor.iwc.bossattraction.AppApplication;
import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.appmanager.AppManager;
import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;
import biz.drarenor.iwc.bossattraction.appmanager.snapshot.AssignMonthlyTurnoverRequest;
import biz.drarenor.iwc.bossattraction.appmanager.snapshot.AssignMonthlyTurnoverResult;
import biz.drarenor.iwc.bossattraction.bus.HolderRegistry;
import biz.drarenor.iwc.bossattraction.bus.ValueHolder;
import biz.drarenor.iwc.bossattraction.chart.common.entry.CommonBarEntry;
import biz.drarenor.iwc.bossattraction.chart.common.entry.CommonEntry;
import biz.drarenor.iwc.bossattraction.currencyhandler.CurrencyHandler;
import biz.drarenor.iwc.bossattraction.v3.example.ExampleType;
import biz.drarenor.iwc.bossattraction.v3.guide.tip.invite.InviteMemberTip;
import biz.drarenor.iwc.bossattraction.v3.internaloperation.BaseTabFragment;
import biz.drarenor.iwc.bossattraction.v3.internaloperation.DetailSection;
import biz.drarenor.iwc.bossattraction.v3.internaloperation.OverviewSection;
import biz.drarenor.iwc.bossattraction.v3.internaloperation.adapter.DataCategoryAdapter;
import biz.drarenor.iwc.bossattraction.v3.internaloperation.adapter.TabPagerAdapter;
import biz.drarenor.iwc.bossattraction.v3.items2.StatusItem;
import biz.drarenor.iwc.bossattraction.v3.shipment.overview.views.OverviewViews;
import biz.drarenor.iwc.bossattraction.v3.combinedoperation.fragment.CurrencySettingFragment;
import biz.drarenor.iwc.bossattraction.v3.internaloperation.compare.model.UpdateTimeData;
import biz.drarenor.iwc.bossattraction.v3.subcategory.SubCategoryFragment;
import biz.drarenor.iwc.bossattraction.v3.viewholder4.OperationEmptyHolder;
import biz.drarenor.iwc.bossattraction.v3.event2.DetailChartEvent;
import biz.drarenor.iwc.bossattraction.v3.event2.DetailDataListEvent;
import biz.drarenor.iwc.bossattraction.v3.event2.EventType;
import biz.drarenor.iwc.bossattraction.v3.event2.OperationDataClickEvent;
import biz.drarenor.iwc.bossattraction.v3.event2.ValueSourceEvent;
import biz.drarenor.iwc.bossattraction.v3.internaloperation.viewholder.MonthNavigationViewHolder;
import biz.drarenor.iwc.bossattraction.v3.internaloperation.operation.operationviewholder.InternalOperationOverviewViewHolder;
import biz.drarenor.iwc.bossattraction.v3.card.RatioCardItem;
import biz.drarenor.iwc.bossattraction.v3.card.ValueCardItem;
import biz.drarenor.iwc.bossattraction.v3.adapter.PeriodItem;
import biz.drarenor.iwc.core.adapter.ItemInfo;
import biz.drarenor.iwc.core.restful.RestErrorType;
import biz.drarenor.iwc.core.restful.financial.snapshot.entry.Entry2;
import biz.drarenor.iwc.core.restful.financial.snapshot.entry.EntryHolder;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.BaseSnapshotEntry;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.DayDimension2;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.DaySummary;
import biz.drarenor.iwc.core.util.ColorUtils;
import biz.drarenor.iwc.core.util.DecimalParser;
import biz.drarenor.iwc.core.util.StringUtils;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Fields here are filled in a fixed order: adapters in onCreate, view holders in onCreateView,
 * listeners and first load in onActivityCreated.
 */
public class ShipmentOverviewFragment extends BaseTabFragment {

    /**
     * Wraps the inflated layout; set in onCreateView, so getEmptyHolder and every view method
     * depend on that having run.
     */
    private OverviewViews views;

    /**
     * Created once in onCreate; updateViewPagerAdapter only changes its page count and re-attaches
     * it.
     */
    private TabPagerAdapter pagerAdapter;
    private MonthNavigationViewHolder monthHolder;
    private InternalOperationOverviewViewHolder operationHolder;

    private DataCategoryAdapter categoryAdapter;

    /**
     * Cleared at the start of every request and set again when the matching result arrives, so
     * onDataUpdated binds nothing from an earlier month or category.
     */
    private BaseSnapshotEntry snapshot;
    /**
     * Selected data category; it feeds both the request index and the cache key, so changing it
     * invalidates any result still in flight.
     */
    private FieldType fieldType = FieldType.Date;

    /**
     * Replaced by the month holder's calendar on each request; buildCacheKey reads this field, so
     * a result's tag is compared against the month that was last requested.
     */
    private Calendar calendar = Calendar.getInstance();
    /**
     * True only until the first header bind after onActivityCreated; bindHeader passes it to the
     * card's visible flag and then clears it.
     */
    private boolean firstLoad;

    /**
     * Arguments bundle is empty; the fragment reads its month and category from its own views and
     * state, not from arguments.
     */
    public static ShipmentOverviewFragment newInstance() {
        Bundle args = new Bundle();
        ShipmentOverviewFragment fragment = new ShipmentOverviewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected DetailSection[] getSections() {
        return new DetailSection[] {DetailSection.Shipment};
    }

    @Override
    protected ExampleType getExampleType() {
        return ExampleType.ShipmentInternalOperation;
    }

    @Override
    protected OperationEmptyHolder getEmptyHolder() {
        // Returns null if called before onCreateView has built views.
        return views.header;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Adapters are built before any view exists so that initViewPager and initRecyclerView can
        // attach them in onActivityCreated.
        initAdapters();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.contentView = inflater.inflate(R.layout.shipment_overview_fragment, container, false);

        views = new OverviewViews(contentView);

        initMonthNavigation(contentView);
        // The header card holder is bound later by bindHeader; it must exist before the first
        // snapshot arrives.
        operationHolder = new InternalOperationOverviewViewHolder(contentView.findViewById(R.id.internalOperationOverview_rootLayout));

        return contentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Every (re)creation of the activity-level state counts as a first load for the header
        // card.
        firstLoad = true;
        // Outside agent mode the category is forced back to Date; in agent mode the previously
        // chosen category is kept.
        if (!isAgentMode()) {
            fieldType = FieldType.Date;
        }

        // initViews must run before updateCategories, because updateCategories changes visibility
        // of the tab layout and chart and fills the category adapter.
        initViews();
        updateCategories();

        // The first load uses the full-page loading layout; a later category change uses the
        // smaller loadingLayout instead.
        showLoadingView(views.pageLoadingLayout);
        loadData(false);
    }

    @Override
    protected void onValueReceived(ValueHolder holder) {
        // The holder's value is compared by identity against the RequestType and EventType
        // constants; any other type is ignored.
        Object type = holder.getValue();

        if (type == RequestType.GetAssignMonthlyTurnoverResult) {
            handleTurnoverResult((AssignMonthlyTurnoverResult) holder);

        } else if (type == EventType.DataTimeChanged) {
            reloadData();

        } else if (type == EventType.DataCategoryClick) {
            handleCategoryClick((ValueSourceEvent) holder);

        } else if (type == EventType.OperationDataClick) {
            handleOperationDataClick((OperationDataClickEvent) holder);
        }
    }

    /**
     * The event's source becomes the new category. The pager is rebuilt with the new page count,
     * the strip is redrawn with the new selection, and data is reloaded without force refresh.
     */
    private void handleCategoryClick(ValueSourceEvent holder) {
        fieldType = holder.getSource();
        updateViewPagerAdapter(fieldType);
        updateCategories();

        showLoadingView(views.loadingLayout);
        loadData(false);
    }

    private void handleOperationDataClick(OperationDataClickEvent holder) {
        // The clicked item and its name are passed on so the sub-category screen can open on that
        // entry.
        final SubCategoryFragment fragmentToShow = SubCategoryFragment.newInstance(OverviewSection.Shipment, holder.getItem(), holder.getName());
        postFragmentEvent(fragmentToShow);
    }

    /**
     * Results for a request whose month or category has changed since it was sent carry an older
     * tag and are dropped here. For example, a request sent for month 3 in category Date is tagged
     * appId + year + "3" + "Date". If the user has since moved to month 4, the current key ends in
     * "4Date" and the result is ignored.
     */
    private void handleTurnoverResult(AssignMonthlyTurnoverResult result) {
        String cacheKey = buildCacheKey();
        if (!cacheKey.equals(result.getTag())) {
            return;
        }

        // ErrorWithCache still binds the cached data and only shows the error as a message, while
        // Error replaces the content with the error state.
        switch (result.getState()) {
            case HasData:
                onSnapshotLoaded(result.getData());
                break;
            case Empty:
                showEmpty();
                break;
            case Error:
                handleError(result.getError());
                break;
            case ErrorWithCache:
                onLoadedWithError(result.getData(), result.getError());
                break;
        }
    }

    /**
     * Triggered when the data time changes; it uses the full-page loading view and a non-forced
     * request.
     */
    private void reloadData() {
        showLoadingView(views.pageLoadingLayout);
        loadData(false);
    }

    private void initMonthNavigation(View parentView) {
        // The holder's calendar is read on each request, so its month selection drives what is
        // loaded.
        monthHolder = new MonthNavigationViewHolder(parentView.findViewById(R.id.internalOperationSelectDate_rootLayout), true);
    }

    private void initAdapters() {
        pagerAdapter = new TabPagerAdapter(activity, getChildFragmentManager());

        // The two resource ids are the chip background selector and text color selector used by
        // the category strip.
        categoryAdapter = new DataCategoryAdapter(activity,
                R.drawable.selector_oval_stroke_greyb3_bg_white_press_green05,
                R.color.text_selector_grey88_white);
    }

    private void initViews() {
        initSwipeRefresh();
        initAppBarListener();
        initSummaryButton();
        initViewPager();
        initTabLayout();
        initRecyclerView();

        // The line chart title is the one-day string and the bar chart title the accumulation
        // string; createChartEvent sets the same two strings as label and unit.
        showTitles(R.string.one_day_shimpment, R.string.accumulation_shipment);
    }

    /**
     * Pull-to-refresh is enabled only while the app bar is fully expanded (offset 0). Otherwise a
     * downward drag to expand the app bar would also start a refresh.
     */
    private void initAppBarListener() {
        views.appLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                swipeRefreshLayout.setEnabled(verticalOffset == 0);
            }
        });
    }

    private void initSwipeRefresh() {
        // swipeRefreshLayout is an inherited field; it is assigned here and stopped at the end of
        // every result path (data, empty or error).
        swipeRefreshLayout = views.refreshLayout;
        swipeRefreshLayout.setColorSchemeResources(
                android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A manual pull forces a refresh of both the snapshot request and the currency
                // rates.
                loadData(true);
            }
        });
    }

    private void initSummaryButton() {
        // The currency label is shown on the summary button; tapping it opens currency settings
        // with the available currency codes.
        views.summary.currencyTextView.setText(getAmountLabel());

        views.summary.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postFragmentEvent(CurrencySettingFragment.newInstance(CurrencyHandler.Companion.getCurrencyCodes()));
            }
        });
    }

    private void initViewPager() {
        updateViewPagerAdapter(fieldType);
        views.viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            // The chart area is shown only on the first page; any other page hides it.
            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    views.chart.rootLayout.setVisibility(View.VISIBLE);
                } else {
                    views.chart.rootLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Date shows two pages and every other category one. Re-setting the adapter makes the pager
     * and the linked tab layout pick up the new count.
     */
    private void updateViewPagerAdapter(FieldType fieldType) {
        if (FieldType.Date == fieldType) {
            pagerAdapter.setPageCount(2);

        } else {
            pagerAdapter.setPageCount(1);
        }
        views.viewPager.setAdapter(pagerAdapter);
    }

    private void initTabLayout() {
        views.tabLayout.setSelectedTabIndicatorColor(activity.getResources().getColor(R.color.profit_main_color));
        views.tabLayout.setupWithViewPager(views.viewPager);
    }

    private void initRecyclerView() {
        // The category strip is visible only in agent mode, but the adapter is still filled in
        // both modes.
        views.recyclerView.setVisibility(isAgentMode() ? View.VISIBLE : View.GONE);
        RecyclerView.RecycledViewPool viewPool = views.recyclerView.getRecycledViewPool();
        // Raises the recycled-view limit for view type 0 to 50 so the chips can be reused while
        // scrolling horizontally.
        viewPool.setMaxRecycledViews(0, 50);

        RecyclerView.LayoutManager manager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        views.recyclerView.setLayoutManager(manager);
        views.recyclerView.setAdapter(categoryAdapter);
    }

    private void updateCategories() {
        // Date shows the tabs and chart and hides the detail title; any other category shows only
        // the detail title.
        if (FieldType.Date == fieldType) {
            views.tabLayout.setVisibility(View.VISIBLE);
            views.chart.rootLayout.setVisibility(View.VISIBLE);
            views.detailTitleLayout.setVisibility(View.GONE);
        } else {
            views.tabLayout.setVisibility(View.GONE);
            views.chart.rootLayout.setVisibility(View.GONE);
            views.detailTitleLayout.setVisibility(View.VISIBLE);
        }

        List<StatusItem> categoryItems = new ArrayList<>();
        // One chip per key of REVENUE_MAP, with only the chip equal to the current category marked
        // selected; the adapter is cleared first so chips are not duplicated on each call.
        for (FieldType key : FieldType.REVENUE_MAP.keySet()) {
            categoryItems.add(new StatusItem(key, key == fieldType));
        }
        categoryAdapter.clear();
        categoryAdapter.addAll(categoryItems);
    }

    private void showTitles(@StringRes int titleRes, @StringRes int subtitleRes) {
        views.chart.lineTitle.setText(titleRes);
        views.chart.barTitle.setText(subtitleRes);

        // INVISIBLE keeps the hint's space in agent mode, while GONE removes it from the layout
        // otherwise.
        if (isAgentMode()) {
            views.chart.hintText.setVisibility(View.INVISIBLE);
        } else {
            views.chart.hintText.setVisibility(View.GONE);
        }
    }

    private void loadData(boolean forceRefresh) {
        // The request and the currency-rate update are started together; onDataUpdated binds only
        // once both a snapshot and non-empty rates are present.
        requestData(forceRefresh);
        updateCurrencyRates(forceRefresh);
    }

    private void requestData(boolean forceRefresh) {
        // Clearing the snapshot first means an earlier result cannot be bound while this request
        // is pending.
        snapshot = null;
        calendar = monthHolder.getCalendar();
        // Calendar.MONTH is zero-based, so March (2) is sent as "3"; the category is sent as its
        // revenue index.
        AssignMonthlyTurnoverRequest userRequest = new AssignMonthlyTurnoverRequest(getCurrentAppId(),
                String.valueOf(calendar.get(Calendar.YEAR)), String.valueOf(calendar.get(Calendar.MONTH) + 1),
                FieldType.getRevenueIndex(fieldType), forceRefresh);
        userRequest.setCached(true);
        // The same key is rebuilt in handleTurnoverResult to match the result's tag, so both must
        // use the same calendar and fieldType.
        userRequest.setCachedKey(buildCacheKey());
        HolderRegistry.getSharedHolder().post(userRequest);
    }

    private String buildCacheKey() {
        // The key is plain concatenation of app id, year, month (not zero-padded) and the
        // category's enum name.
        return getCurrentAppId() +
                String.valueOf(calendar.get(Calendar.YEAR)) +
                String.valueOf(calendar.get(Calendar.MONTH) + 1) +
                fieldType.name();
    }

    @Override
    protected void onDataUpdated() {
        // Returns without binding if rates are empty or no snapshot is held, leaving any loading
        // view visible.
        if (currencyRates.isEmpty() || snapshot == null) {
            return;
        }

        // The converted snapshot replaces the field; applyCurrency converts each snapshot once.
        snapshot = applyCurrency(snapshot);

        bindHeader(snapshot);
        bindCharts(snapshot);

        // Clears the empty, error and loading states from whichever earlier path was shown and
        // reveals the summary button.
        hideEmptyState(contentView);
        hideEmptyView(contentView);
        hideLoadingView(views.pageLoadingLayout);
        hideLoadingView(views.loadingLayout);

        views.summary.rootLayout.setVisibility(View.VISIBLE);
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * The snapshot is stored before onDataUpdated so the currency conversion and binding can read
     * it; the invite tip is checked after binding.
     */
    private void onSnapshotLoaded(BaseSnapshotEntry snapshot) {
        this.snapshot = snapshot;
        onDataUpdated();

        InviteMemberTip.INSTANCE.showTipIfNeeded(false);
    }

    private void showEmpty() {
        // The empty state is shown with an empty message, and the summary button is hidden since
        // there is no amount to convert.
        showEmptyState(contentView, "");
        hideEmptyView(contentView);
        hideLoadingView(views.pageLoadingLayout);
        hideLoadingView(views.loadingLayout);

        views.summary.rootLayout.setVisibility(View.GONE);
        swipeRefreshLayout.setRefreshing(false);
    }

    private void handleError(RestErrorType error) {
        // The error state replaces the content, so the empty state is hidden and any loading
        // indicator or refresh spinner is stopped.
        showErrorState(contentView, error);
        hideEmptyState(contentView);
        hideLoadingView(views.pageLoadingLayout);
        hideLoadingView(views.loadingLayout);

        views.summary.rootLayout.setVisibility(View.GONE);
        swipeRefreshLayout.setRefreshing(false);
    }

    private void onLoadedWithError(BaseSnapshotEntry snapshot, RestErrorType error) {
        // Cached data is bound first, as for a normal result, and the error is then shown as a
        // message over it.
        onSnapshotLoaded(snapshot);
        showErrorMessage(error);
    }

    private void bindHeader(BaseSnapshotEntry snapshot) {
        // The card takes the snapshot's value and target. The snapshot's isValid result is passed
        // as the dimmed flag, and the visible flag is true only on the first bind.
        RatioCardItem item = new RatioCardItem(snapshot.getValue(), snapshot.getTarget());
        item.setColorRes(R.color.profit_main_color);
        item.setDimmed(snapshot.isValid());
        item.setVisible(firstLoad);

        operationHolder.bindInfo(item);
        firstLoad = false;
    }

    private void bindCharts(BaseSnapshotEntry snapshot) {
        // The list event is posted before the chart event; both go out on the shared holder for
        // the tab pages to pick up.
        HolderRegistry.getSharedHolder().post(new DetailDataListEvent(buildChartItems(snapshot)));
        HolderRegistry.getSharedHolder().post(createChartEvent(snapshot));
    }

    @SuppressWarnings("unchecked")
    @NonNull
    private DetailChartEvent createChartEvent(BaseSnapshotEntry result) {
        DetailChartEvent event;

        // Non-day snapshots, and day snapshots without details, get null bar and line data but
        // still carry the currency code and update time.
        if (result == null || !(result instanceof DayDimension2) ||
                ((DayDimension2) result).getDetailList() == null ||
                ((DayDimension2) result).getDetailList().isEmpty()) {
            event = new DetailChartEvent(null, null, new UpdateTimeData(getCurrencyCode2(), result.getUpdateTime()));
        } else {
            DayDimension2 dimension = (DayDimension2) result;
            event = new DetailChartEvent(buildBarData(dimension), buildLineData(dimension), new UpdateTimeData(getCurrencyCode2(), result.getUpdateTime()));
        }
        // Label and unit reuse the same two strings as the chart titles set in initViews.
        event.setLabel(activity.getString(R.string.one_day_shimpment));
        event.setUnit(activity.getString(R.string.accumulation_shipment));
        return event;
    }

    @SuppressWarnings("unchecked")
    private LineData buildLineData(DayDimension2 result) {
        // Labels are made for every day of the month, but entries only for days that have a
        // detail. With 31 days and 10 details, the line stops at day 10 while the target line
        // spans all 31 labels.
        List<DaySummary> details = result.getDetailList();

        List<Entry> entriesAccumulated = new ArrayList<>();

        int year = Integer.valueOf(result.getYear());
        int month = Integer.valueOf(result.getMonth());
        Calendar calendar = Calendar.getInstance();
        // Day is set to 1 before taking the maximum so the month is not rolled over by the current
        // day; February in a leap year gives 29.
        calendar.set(year, month - 1, 1);
        int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        String[] preLabels = new String[days];
        for (int i = 0; i < days; i++) {
            String label = month + "/" + (i + 1);
            preLabels[i] = label;
            if (i < details.size()) {
                DaySummary day = details.get(i);
                CommonEntry entry;
                // A "-" accumulation is drawn as a flagged zero point; any other value is parsed
                // and scaled.
                if (day.getAccumulation().equals("-")) {
                    entry = new CommonEntry(i, BigDecimal.ZERO, label);
                    entry.setFlagged(true);
                } else {
                    BigDecimal accumulation = DecimalParser.parseDecimal(day.getAccumulation());
                    if (accumulation.compareTo(BigDecimal.ZERO) != 0) {
                        // Values are shown in thousands with four decimals, rounding half down.
                        // For example, "12345" becomes 12.3450; zero skips the division.
                        accumulation = accumulation.divide(new BigDecimal("1000"), 4, RoundingMode.HALF_DOWN);
                        entry = new CommonEntry(i, accumulation, label);
                    } else {
                        entry = new CommonEntry(i, BigDecimal.ZERO, label);
                    }
                }
                entriesAccumulated.add(entry);
            }
        }

        LineDataSet accumulatedSet = buildAccumulatedDataSet(entriesAccumulated);
        LineDataSet targetDataSet = buildTargetDataSet(result.getTarget(), preLabels);

        LineData lineData = new LineData();
        lineData.addDataSet(accumulatedSet);

        // The target line is left out when the target string is not a number.
        if (targetDataSet != null) {
            lineData.addDataSet(targetDataSet);
        }

        return lineData;
    }


    private LineDataSet buildAccumulatedDataSet(List<Entry> entriesAccumulated) {
        // Label comes from the accumulation amount string; styling below hides circles and values,
        // and the line is drawn on the left axis.
        LineDataSet accumulatedSet = new LineDataSet(entriesAccumulated, activity.getString(R.string.accumulation_amount));

        //accumulated Amount
        accumulatedSet.setColor(ColorUtils.getColor(AppApplication.getAppContext(), R.color.profit_main_color));
        //不顯示十字框出現時的直線
        accumulatedSet.setDrawHorizontalHighlightIndicator(false);
        //不顯示圓點
        accumulatedSet.setDrawCircles(false);
        //跳出透明框時，框線顏色
        accumulatedSet.setHighLightColor(ColorUtils.getColor(AppApplication.getAppContext(), R.color.mainColor_grey66));
        //不顯示數值
        accumulatedSet.setDrawValues(false);
        //圖表Y軸從左開始
        accumulatedSet.setAxisDependency(YAxis.AxisDependency.LEFT);

        return accumulatedSet;
    }

    /**
     * Builds a flat line at the target scaled to thousands, one point per day label. For example,
     * a target of "300000" in a 31-day month gives 31 points at 300.0000. A target that is not a
     * number returns null.
     */
    private LineDataSet buildTargetDataSet(String targetAmountStr, String[] preLabels) {
        LineDataSet targetSet;
        try {
            BigDecimal targetAmount = new BigDecimal(targetAmountStr);
            targetAmount = targetAmount.divide(new BigDecimal("1000"), 4, RoundingMode.HALF_DOWN);
            List<Entry> entriesTarget = new ArrayList<>();

            for (int i = 0; i < preLabels.length; i++) {
                entriesTarget.add(new CommonEntry(i, targetAmount, preLabels[i]));
            }
            targetSet = new LineDataSet(entriesTarget, activity.getString(R.string.target_amount));

            targetSet.setColor(ColorUtils.getColor(AppApplication.getAppContext(), R.color.mainColor_orange000));
            // Highlighting is turned off so touches select only the accumulated line, not the
            // target.
            targetSet.setHighlightEnabled(false);
            targetSet.setDrawHorizontalHighlightIndicator(false);
            targetSet.setDrawCircles(false);
            targetSet.setHighLightColor(ColorUtils.getColor(AppApplication.getAppContext(), R.color.mainColor_grey66));
            targetSet.setDrawValues(false);
            targetSet.setLineWidth(2f);

        } catch (NumberFormatException e) {
            targetSet = null;
        }

        return targetSet;
    }

    @SuppressWarnings("unchecked")
    private BarData buildBarData(DayDimension2 result) {
        // Labels take the form month + "/" + day, matching the line chart labels, so both charts
        // line up on the same x positions.
        String month = result.getMonth() + "/";
        int dayOfMonth = getDaysInMonth(result);
        final List<DaySummary> details = result.getDetailList();
        ArrayList<String> labels = buildLabels(dayOfMonth, month);
        return buildBarDataSet(labels, details, dayOfMonth);
    }

    private int getDaysInMonth(BaseSnapshotEntry result) {
        Calendar calendar = Calendar.getInstance();
        // Same first-of-month approach as buildLineData.
        calendar.set(result.getYear(), result.getMonth() - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * Produces one label per day starting at 1; with "3/" and 31 it yields "3/1" to "3/31".
     */
    private ArrayList<String> buildLabels(int dated, String month) {
        ArrayList<String> labels = new ArrayList<>();

        for (int i = 0; i < dated; i++) {
            labels.add(month + Integer.toString(i + 1));
        }

        return labels;
    }

    private BarData buildBarDataSet(ArrayList<String> labels, List<DaySummary> details, int dayOfMonth) {
        ArrayList<BarEntry> entries = new ArrayList<>();
        // Every day of the month gets a bar. Days past the end of details and codes that are not
        // numbers become flagged zero bars, so the bar count always equals the day count.
        for (int i = 0; i < dayOfMonth; i++) {
            CommonBarEntry entrie;
            if (i < details.size()) {
                try {
                    BigDecimal code = new BigDecimal(details.get(i).getCode());
                    // Same scaling as the line chart: the code divided by 1000 to four decimals,
                    // rounding half down.
                    entrie = new CommonBarEntry(i, code.divide(new BigDecimal("1000"), 4, RoundingMode.HALF_DOWN), labels.get(i));
                } catch (NumberFormatException e) {
                    entrie = new CommonBarEntry(i, BigDecimal.ZERO, labels.get(i));
                    entrie.setFlagged(true);
                }
            } else {
                entrie = new CommonBarEntry(i, BigDecimal.ZERO, labels.get(i));
                entrie.setFlagged(true);
            }

            entries.add(entrie);
        }

        BarDataSet dataSet = new BarDataSet(entries, "");
        dataSet.setColor(ColorUtils.getColor(activity, R.color.profit_main_color));
        dataSet.setValueTextColor(ColorUtils.getColor(activity, R.color.profit_main_color));
        dataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        dataSet.setDrawValues(false);

        BarData barData = new BarData();
        barData.addDataSet(dataSet);
        // Bars take 0.7 of each x slot, leaving gaps between days.
        barData.setBarWidth(0.7f);
        return barData;
    }


    @SuppressWarnings("unchecked")
    private List<ItemInfo> buildChartItems(BaseSnapshotEntry snapshot) {
        List<ItemInfo> items;

        // Date expects a DayDimension2 snapshot and every other category an EntryHolder; the casts
        // assume the request index for fieldType returned the matching type.
        switch (fieldType) {
            case Date:
                items = buildDayItems(((DayDimension2) snapshot).getDetailList());
                break;
            default:
                items = buildFinancialItems(((EntryHolder) snapshot).getEntries(), snapshot.getValue());
        }

        // The update-time row is always appended last, after the day or category rows.
        items.add(new UpdateTimeData(getCurrencyCode2(), snapshot.getUpdateTime()));

        return items;
    }

    private List<ItemInfo> buildDayItems(List<DaySummary> details) {
        List<ItemInfo> items = new ArrayList<>();

        // Walks the details from the last element back to the first, so the list shows them in
        // reverse order.
        for (int i = details.size() - 1; i >= 0; i--) {
            DaySummary item = details.get(i);
            ValueCardItem cardItem = new ValueCardItem(
                    String.valueOf(item.getDay()),
                    item.getCode(), item.getAccumulation());
            cardItem.setSnapshot(item);
            // Cards are highlighted only in agent mode.
            cardItem.setHighlighted(isAgentMode());
            items.add(cardItem);
        }

        return items;
    }

    private List<ItemInfo> buildFinancialItems(List<? extends Entry2> entries, String total) {
        List<ItemInfo> items = new ArrayList<>();

        // Sorts the list returned by getEntries in place before building rows, so rows appear by
        // descending amount.
        sortSnapshots((List<Entry2>) entries);

        for (Entry2 entry : entries) {
            String name = entry.getName();
            // Entries with an empty name are shown under the "other" string.
            if (StringUtils.isEmpty(name)) {
                name = getString(R.string.other);
            }

            // Each row carries its own code together with the snapshot total, and uses view type
            // 1.
            PeriodItem item = new PeriodItem(name, entry.getCode(), total);
            item.setExpanded(isAgentMode());
            item.setDetail(entry);
            item.setViewType(1);
            items.add(item);
        }

        return items;
    }


    /**
     * Compares parsed codes with the right side first, giving descending order; codes "5", "20",
     * "7" sort to 20, 7, 5.
     */
    private void sortSnapshots(List<Entry2> entries) {
        Collections.sort(entries, new Comparator<Entry2>() {
            @Override
            public int compare(Entry2 lhs, Entry2 rhs) {
                BigDecimal vl = DecimalParser.parseDecimal(lhs.getCode());
                BigDecimal vr = DecimalParser.parseDecimal(rhs.getCode());
                return vr.compareTo(vl);
            }
        });
    }

    /**
     * Records a screen view under the fixed name each time the fragment is shown.
     */
    @Override
    protected void onFragmentShown() {
        //tracking
        AppManager.getAnalyticsModule().getPageModule().trackScreen("Shipment Summary");
    }
}
