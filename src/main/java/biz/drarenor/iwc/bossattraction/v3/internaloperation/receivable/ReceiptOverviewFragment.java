/*
 * Shows one month of receipt figures for the current app: a ratio card against the target, daily
 * and cumulative charts, and a sorted detail list, optionally split by a category in agent mode.
 * onCreateView builds the view wrappers, then onActivityCreated wires them up and calls loadData,
 * which posts a CollectionQueryRequest on the shared HolderRegistry bus and also asks for currency
 * rates. Replies arrive through onValueReceived, are matched against a key built from app id,
 * year, month and field type, and are stored in summary. onDataUpdated draws only once both
 * summary and the currency rates are present. It scales the summary once, fills the overview card,
 * and posts DetailChartEvent and DetailDataListEvent on the same bus rather than drawing charts
 * itself.
 */
package biz.drarenor.iwc.bossattraction.v3.internaloperation.receivable;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import biz.drarenor.iwc.bossattraction.AppApplication;
import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.appmanager.AppManager;
import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;
import biz.drarenor.iwc.bossattraction.appmanager.request.receivable.CollectionQueryRequest;
import biz.drarenor.iwc.bossattraction.appmanager.request.receivable.CollectionQueryResult;
import biz.drarenor.iwc.bossattraction.bus.HolderRegistry;
import biz.drarenor.iwc.bossattraction.bus.ValueHolder;
import biz.drarenor.iwc.bossattraction.chart.common.entry.CommonBarEntry;
import biz.drarenor.iwc.bossattraction.chart.common.entry.CommonEntry;
import biz.drarenor.iwc.bossattraction.currencyhandler.CurrencyHandler;
import biz.drarenor.iwc.bossattraction.v3.example.ExampleType;
import biz.drarenor.iwc.bossattraction.v3.guide.tip.invite.InviteMemberTip;
import biz.drarenor.iwc.bossattraction.v3.internaloperation.BaseTabFragment;
import biz.drarenor.iwc.bossattraction.v3.internaloperation.DetailSection;
import biz.drarenor.iwc.bossattraction.v3.internaloperation.adapter.DataCategoryAdapter;
import biz.drarenor.iwc.bossattraction.v3.internaloperation.adapter.TabPagerAdapter;
import biz.drarenor.iwc.bossattraction.v3.card.RatioCardItem;
import biz.drarenor.iwc.bossattraction.v3.card.ValueCardItem;
import biz.drarenor.iwc.bossattraction.v3.internaloperation.operation.operationviewholder.InternalOperationOverviewViewHolder;
import biz.drarenor.iwc.bossattraction.v3.internaloperation.operation.operationholder.InternalOperationDetailTitleHolder;
import biz.drarenor.iwc.bossattraction.v3.items2.StatusItem;
import biz.drarenor.iwc.bossattraction.v3.internaloperation.compare.model.UpdateTimeData;
import biz.drarenor.iwc.bossattraction.v3.combinedoperation.fragment.CurrencySettingFragment;
import biz.drarenor.iwc.bossattraction.v3.internaloperation.viewholder.MonthNavigationViewHolder;
import biz.drarenor.iwc.bossattraction.v3.adapter.PeriodItem;
import biz.drarenor.iwc.bossattraction.v3.viewholder4.OperationEmptyHolder;
import biz.drarenor.iwc.bossattraction.v3.event2.DetailChartEvent;
import biz.drarenor.iwc.bossattraction.v3.event2.DetailDataListEvent;
import biz.drarenor.iwc.bossattraction.v3.event2.EventType;
import biz.drarenor.iwc.bossattraction.v3.event2.ValueSourceEvent;
import biz.drarenor.iwc.bossattraction.v3.compare.FieldType;
import biz.drarenor.iwc.bossattraction.v3.shipment.overview.views.OverviewViews;
import biz.drarenor.iwc.core.adapter.ItemInfo;
import biz.drarenor.iwc.core.restful.RestErrorType;
import biz.drarenor.iwc.core.restful.financial.snapshot.contract.model.DimensionSummary;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.SnapshotSummary;
import biz.drarenor.iwc.core.util.ColorUtils;
import biz.drarenor.iwc.core.util.DecimalParser;
import biz.drarenor.iwc.core.util.FinancialAmounts;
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

public class ReceiptOverviewFragment extends BaseTabFragment {
    private OverviewViews views;
    private InternalOperationOverviewViewHolder overviewHolder;
    private InternalOperationDetailTitleHolder detailTitleHolder;
    private MonthNavigationViewHolder monthNavigation;
    private TabPagerAdapter pagerAdapter;
    private DataCategoryAdapter categoryAdapter;
    /**
     * True only until the first overview bind after onActivityCreated; updateOverview passes it to
     * the card and then clears it.
     */
    private boolean firstLoad;
    /**
     * Selected breakdown; it feeds the request index, the request key, the pager's page count, the
     * layout switch and the sort order of the detail list.
     */
    private FieldType fieldType = FieldType.Date;
    /**
     * Latest reply for the current key; requestCollection nulls it so a currency update arriving
     * before the new reply cannot redraw the old month.
     */
    private SnapshotSummary summary;

    @Override
    protected DetailSection[] getSections() {
        return new DetailSection[]{DetailSection.Receipt};
    }

    @Override
    protected ExampleType getExampleType() {
        return ExampleType.ReceiptInternalOperation;
    }

    @Override
    protected OperationEmptyHolder getEmptyHolder() {
        // Null until onCreateView has built views.
        return views.header;
    }

    public static ReceiptOverviewFragment newInstance() {

        Bundle args = new Bundle();

        ReceiptOverviewFragment fragment = new ReceiptOverviewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before onCreateView, so both adapters exist by the time setupViews attaches them
        // and they survive a view rebuild.
        initAdapters();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Also assigns the inherited contentView, which the empty, error and state helpers below
        // receive.
        contentView = inflater.inflate(R.layout.shipment_overview_fragment, container, false);
        views = new OverviewViews(contentView);
        detailTitleHolder = new InternalOperationDetailTitleHolder(contentView);
        initDateSelector(contentView);
        overviewHolder = new InternalOperationOverviewViewHolder(contentView.findViewById(R.id.internalOperationOverview_rootLayout));

        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        firstLoad = true;
        // Outside agent mode the category strip is hidden, so the breakdown is forced back to
        // Date; in agent mode the current choice is kept.
        if (!isAgentMode()) {
            fieldType = FieldType.Date;
        }
        setupViews();
        updateLayoutForType();
        // The full-page loader covers the first load; category switches use the smaller
        // views.loadingLayout instead.
        showLoadingView(views.pageLoadingLayout);
        loadData(false);
    }

    @Override
    protected void onValueReceived(ValueHolder holder) {
        Object value = holder.getValue();
        // RequestType and EventType values are compared by reference, and each branch casts the
        // holder to the type that matches its value.
        if (value == RequestType.GetCollectionQueryResult) {
            handleCollectionResult((CollectionQueryResult)holder);
        } else if (value == EventType.DataTimeChanged) {
            onDataTimeChanged();
        } else if (value == EventType.DataCategoryClick) {
            handleCategorySelected((ValueSourceEvent)holder);
        }
    }

    private void handleCategorySelected(ValueSourceEvent holder) {
        // Assigned before the calls below, since page count, layout, request index and request key
        // all read fieldType.
        fieldType = holder.getSource();
        updatePageCount(fieldType);
        updateLayoutForType();
        showLoadingView(views.loadingLayout);
        loadData(false);
    }

    private void handleCollectionResult(CollectionQueryResult holder) {
        // Replies for another app, month or category (for example a slow reply from before a month
        // switch) carry a different tag and are dropped.
        if (!getRequestKey().equals(holder.getTag())) {
            return;
        }
        switch (holder.getState()) {
            case HasData:
                handleSummary(holder.getData());
                break;
            case Empty:
                showEmptyData();
                break;
            case Error:
                showError(holder.getError());
                break;
            case ErrorWithCache:
                showSummaryAndError(holder.getData(), holder.getError());
                break;
            // Cached data is drawn while a fresh load still runs, so the refresh spinner is
            // switched back on after handleSummary turned it off.
            case CacheWithLoading:
                handleSummary(holder.getData());
                swipeRefreshLayout.setRefreshing(true);
            default:
        }
    }

    private void onDataTimeChanged() {
        showLoadingView(views.pageLoadingLayout);
        loadData(false);
    }

    private void initDateSelector(View rootView) {
        View dateLayout = rootView.findViewById(R.id.internalOperationSelectDate_rootLayout);
        // The wrapped layout supplies the year and month used by both the request and its key.
        monthNavigation = new MonthNavigationViewHolder(dateLayout, true);
    }

    private void initAdapters() {
        pagerAdapter = new TabPagerAdapter(activity, getChildFragmentManager());
        categoryAdapter = new DataCategoryAdapter(activity, R.drawable.selector_oval_stroke_greyb3_bg_white_preess_purplef0,
                R.color.text_selector_grey88_white);
    }

    private void updatePageCount(FieldType type) {
        if (type == FieldType.Date) {
            // Date mode has two tabs (the chart page and its detail page); other breakdowns show a
            // single list page.
            pagerAdapter.setPageCount(2);
        } else {
            pagerAdapter.setPageCount(1);
        }
        // Setting the adapter again makes the ViewPager rebuild its pages for the new count.
        views.viewPager.setAdapter(pagerAdapter);
    }

    private void setupViews() {
        setupRefreshLayout();
        setupAppBarListener();
        setupCurrencyButton();
        setupViewPager();
        setupTabLayout();
        setupRecyclerView();
        // One string pair labels both the chart headings and the detail title row.
        setTitles(R.string.one_day_recipt, R.string.accumulation_receipt);
    }

    private void setupAppBarListener() {
        views.appLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Pull-to-refresh works only while the app bar is fully expanded (offset 0), so a
                // downward swipe first expands the bar instead of starting a reload.
                swipeRefreshLayout.setEnabled(verticalOffset == 0);
            }
        });
    }

    private void setupCurrencyButton() {
        views.summary.currencyTextView.setText(getAmountLabel());
        views.summary.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the currency picker via a fragment event, passing it every currency code
                // the handler knows.
                postFragmentEvent(CurrencySettingFragment.newInstance(CurrencyHandler.Companion.getCurrencyCodes()));
            }
        });
    }

    private void setupRefreshLayout() {
        // Assigns the inherited field that every result handler later calls setRefreshing on, so
        // this must run before the first reply arrives.
        swipeRefreshLayout = views.refreshLayout;

        swipeRefreshLayout.setColorSchemeResources(
                android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull is passed on as user-triggered, unlike the lifecycle, month and category
                // loads, which pass false.
                loadData(true);
            }
        });
    }

    private void setupViewPager() {
        updatePageCount(fieldType);
        views.viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The day/accumulation title row belongs to the first page only and is hidden on
                // the second.
                if (position == 0) {
                    detailTitleHolder.rootLayout.setVisibility(View.VISIBLE);
                } else {
                    detailTitleHolder.rootLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void setupTabLayout() {
        views.tabLayout.setSelectedTabIndicatorColor(
                activity.getResources().getColor(R.color.receipt_main_color));
        views.tabLayout.setupWithViewPager(views.viewPager); }

    private void setupRecyclerView() {
        // The category strip exists only in agent mode, matching the reset of fieldType in
        // onActivityCreated.
        views.recyclerView.setVisibility(isAgentMode() ? View.VISIBLE: View.GONE);
        // Lets up to 50 recycled views of view type 0 wait in the pool for the horizontal strip.
        views.recyclerView.getRecycledViewPool().setMaxRecycledViews(0, 50);
        views.recyclerView.setLayoutManager(new LinearLayoutManager(
                activity, LinearLayoutManager.HORIZONTAL, false));
        views.recyclerView.setAdapter(categoryAdapter);
    }

    private void updateLayoutForType() {
        if (FieldType.Date == fieldType) {
            views.tabLayout.setVisibility(View.VISIBLE);
            views.chart.rootLayout.setVisibility(View.VISIBLE);
            views.detailTitleLayout.setVisibility(View.GONE);
        } else {
            views.tabLayout.setVisibility(View.GONE);
            views.chart.rootLayout.setVisibility(View.GONE);
            views.detailTitleLayout.setVisibility(View.VISIBLE);
        }

        List<ItemInfo> items = new ArrayList<>();
        // One chip per key of COLLECTION_MAP, and only the chip equal to the current fieldType is
        // marked selected.
        for (FieldType type: FieldType.COLLECTION_MAP.keySet()) {
            items.add(new StatusItem(type, type == this.fieldType));
        }
        // The strip is emptied and refilled on every switch, so the selection mark always follows
        // fieldType.
        categoryAdapter.clear();
        categoryAdapter.addAll(items);
    }

    private void setTitles(int line, int bar) {
        views.chart.lineTitle.setText(line);
        views.chart.barTitle.setText(bar);
        // The layout is the shipment overview's, so its day rows' heading is set to receipts here.
        detailTitleHolder.onDayTitleTextView.setText(line);
        detailTitleHolder.accumulationTitleTextView.setText(bar);
    }

    private void loadData(boolean isFromUserTrigger) {
        // Collection data and currency rates load in parallel; whichever arrives second lets
        // onDataUpdated pass its gate and draw.
        requestCollection(isFromUserTrigger);
        updateCurrencyRates(isFromUserTrigger);
    }

    private void requestCollection(boolean isFromUserTrigger) {
        summary = null;
        CollectionQueryRequest request = new CollectionQueryRequest(isFromUserTrigger, getCurrentAppId(),
                monthNavigation.getYear(),
                monthNavigation.getMonth(),
                FieldType.getCollectionIndex(fieldType));
        request.setSnapshotKey(getRequestKey());
        HolderRegistry.getSharedHolder().post(request);
    }

    private String getRequestKey() {
        // App id, year, month and field name are joined with no separator; the same key tags the
        // request and filters replies in handleCollectionResult.
        return getCurrentAppId() + String.valueOf(monthNavigation.getYear()) +
                String.valueOf(monthNavigation.getMonth()) + fieldType.name();
    }

    /**
     * Last summary already passed to scaleSnapshotSummary, compared by reference rather than by
     * value.
     */
    private SnapshotSummary scaledSummary;

    private SnapshotSummary scaleSummary(SnapshotSummary summary) {
        // Scaled once per summary; a later currency map for the same summary leaves it as it is.
        if (summary != scaledSummary) {
            // The same object is passed in and returned, so whatever scaleSnapshotSummary changes
            // is made on the stored summary itself.
            FinancialAmounts.scaleSnapshotSummary(summary, getRate());
            scaledSummary = summary;
        }
        return summary;
    }

    @Override
    protected void onDataUpdated() {
        // Called both after a reply and, through the base class, when rates change; nothing is
        // drawn until both are present.
        if (currencyRates.isEmpty() || summary == null) {
            return;
        }
        summary = scaleSummary(summary);
        updateOverview(summary);
        updateCharts(summary);

        // Drawing fresh data clears every empty, error and loading indicator that an earlier state
        // may have left on screen.
        hideEmptyState(contentView);
        hideEmptyView(contentView);
        hideLoadingView(views.pageLoadingLayout);
        hideLoadingView(views.loadingLayout);
        swipeRefreshLayout.setRefreshing(false);
    }

    private void handleSummary(SnapshotSummary data) {
        summary = data;
        onDataUpdated();
        InviteMemberTip.INSTANCE.showTipIfNeeded(false);
    }

    private void showEmptyData() {
        // An empty string is passed as the empty-state text, and the error view is hidden,
        // mirroring showError.
        showEmptyState(contentView, "");
        hideEmptyView(contentView);
        hideLoadingView(views.pageLoadingLayout);
        hideLoadingView(views.loadingLayout);
        swipeRefreshLayout.setRefreshing(false);
    }

    private void showError(RestErrorType error) {
        showErrorState(contentView, error);
        hideEmptyState(contentView);
        hideLoadingView(views.pageLoadingLayout);
        hideLoadingView(views.loadingLayout);
        swipeRefreshLayout.setRefreshing(false);
    }

    private void showSummaryAndError(SnapshotSummary summary, RestErrorType error) {
        // The cached summary is drawn first, and the error is then reported as a message over it
        // rather than as a full error page.
        handleSummary(summary);
        showErrorMessage(error);
    }

    private void updateOverview(SnapshotSummary data) {
        RatioCardItem item = new RatioCardItem(data.getValue(), data.getTarget());
        item.setColorRes(R.color.receipt_main_color);
        item.setDimmed(data.isValid());
        // Only the first bind after onActivityCreated gets true; later reloads, refreshes and
        // category switches bind with false.
        item.setVisible(firstLoad);

        overviewHolder.bindInfo(item);
        firstLoad = false;
    }

    private void updateCharts(SnapshotSummary data) {
        // Detail items are built and posted before the charts; they sort a copy, so the summary's
        // detail list stays in the positional order the chart builders index by.
        HolderRegistry.getSharedHolder().post(new DetailDataListEvent(buildDetailItems(data)));

        DetailChartEvent chartEvent = new DetailChartEvent(
                buildBarData(data),
                buildLineData(data),
                new UpdateTimeData(getCurrencyCode2(), data.getUpdateTime()));
        chartEvent.setLabel(activity.getString(R.string.one_day_recipt));
        chartEvent.setUnit(activity.getString(R.string.accumulation_receipt));
        HolderRegistry.getSharedHolder().post(chartEvent);
    }

    private LineData buildLineData(SnapshotSummary data) {
        List<DimensionSummary> detailList = data.getDetailList();
        List<Entry> actual = new ArrayList<>();
        // Year and month arrive as strings and are parsed with Integer.valueOf, which throws on
        // non-numeric text.
        int y = Integer.valueOf(data.getYear());
        int m = Integer.valueOf(data.getMonth());

        Calendar cal = Calendar.getInstance();
        cal.set(y, m - 1, 1);

        // getMaximum ignores the date set above and returns the largest DATE value of any month,
        // 31 in the Gregorian calendar, so labels and the target line always span that many days.
        String[] dates = new String[cal.getMaximum(Calendar.DATE)];
        for (int i = 0; i < dates.length; i++) {
            dates[i] = m + "/" + (i + 1);
            CommonEntry entry;
            // Each day still gets a label, but days beyond the reply's detail list get no point,
            // so the actual line simply stops there.
            if (i >= detailList.size()) {
                continue;
            }

            DimensionSummary summary = detailList.get(i);
            // A "-" value becomes a flagged zero point instead of going to the parser.
            if (summary.getAccumulateValue().equals("-")) {
                entry = new CommonEntry(i, BigDecimal.ZERO, dates[i]);
                entry.setFlagged(true);
            } else {
                BigDecimal value = DecimalParser.parseDecimal(summary.getAccumulateValue());
                // With the divisor of 1000, a scale of 4 and BigDecimal mode 5 (ROUND_HALF_DOWN),
                // "12345.65" gives 12.34565, which rounds to 12.3456.
                if (value.compareTo(BigDecimal.ZERO) != 0) {
                    // chart values are shown in thousands
                    entry = new CommonEntry(i, value.divide(new BigDecimal("1000"), 4, 5), dates[i]);
                } else {
                    entry = new CommonEntry(i, BigDecimal.ZERO, dates[i]);
                }
            }
            actual.add(entry);
        }

        LineDataSet dataSet = buildActualLineSet(actual);
        LineDataSet dataSet2 = buildTargetLineSet(data.getTarget(), dates);
        LineData lineData = new LineData();
        lineData.addDataSet(dataSet);
        // The target set is null when the target string does not parse, in which case only the
        // actual line is drawn.
        if (dataSet2 != null) {
            lineData.addDataSet(dataSet2);
        }
        return lineData;
    }

    private LineDataSet buildActualLineSet(List<Entry> actual) {
        LineDataSet set = new LineDataSet(actual, activity.getString(R.string.accumulation_amount));
        set.setColor(ColorUtils.getColor(AppApplication.getAppContext(), R.color.receipt_main_color));
        set.setDrawHorizontalHighlightIndicator(false);
        set.setDrawCircles(false);
        set.setHighLightColor(ColorUtils.getColor(AppApplication.getAppContext(), R.color.mainColor_grey66));
        set.setDrawValues(false);
        set.setAxisDependency(YAxis.AxisDependency.LEFT);
        return set;
    }

    private LineDataSet buildTargetLineSet(String target, String[] dates) {
        try {
            // Same thousand scaling as the actual line; for a target of "50000" every point sits
            // at 50.0000.
            BigDecimal targetValue = new BigDecimal(target).divide(new BigDecimal("1000"), 4, 5);
            List<Entry> list = new ArrayList<>();
            // One point per label, which gives a flat line across the whole month at the target
            // value.
            for (int i = 0; i < dates.length; i++) {
                list.add(new CommonEntry(i, targetValue, dates[i]));
            }
            LineDataSet set2 = new LineDataSet(list, activity.getString(R.string.target_amount));
            set2.setColor(ColorUtils.getColor(AppApplication.getAppContext(), R.color.mainColor_orange000));
            // Highlighting is off for the target line, so touches only highlight points of the
            // actual line.
            set2.setHighlightEnabled(false);
            set2.setDrawHorizontalHighlightIndicator(false);
            set2.setDrawCircles(false);
            set2.setHighLightColor(ColorUtils.getColor(AppApplication.getAppContext(), R.color.mainColor_grey66));
            set2.setDrawValues(false);
            set2.setLineWidth(2);
            return set2;
        } catch (NumberFormatException e) {
            // no target line when the target is not a number
        }
        return null;
    }

    private BarData buildBarData(SnapshotSummary summary) {
        // With no detail rows the bar data is null, and DetailChartEvent carries that null in
        // place of the bar data.
        if (summary != null && summary.getDetailList() != null && !summary.getDetailList().isEmpty()) {
            return buildBarDataFor(summary);
        } else {
            return null;
        }
    }

    private BarData buildBarDataFor(SnapshotSummary summary) {
        String prefix = summary.getMonth() + "/";
        int count = getDaysInMonth(summary);
        List<DimensionSummary> detailList = summary.getDetailList();
        ArrayList<String> dates = buildDayLabels(count, prefix);

        return buildBarSet(dates, detailList, count);
    }

    /**
     * The month string is matched exactly: "1" gives 31, "4" gives 30, and any text not listed
     * (including "02" or "01") also gives 30.
     */
    private int getDaysInMonth(SnapshotSummary summary) {
        int count;
        if (summary.getMonth().equals("2")) {
            count = 28;
            // February defaults to 28 bars but grows to the number of detail rows, so 29 rows give
            // 29 bars.
            if (summary.getDetailList().size() > 28) {
                count = summary.getDetailList().size();
            }
        } else if (summary.getMonth().equals("1") || summary.getMonth().equals("3")
                || summary.getMonth().equals("5") || summary.getMonth().equals("7")
                || summary.getMonth().equals("8") || summary.getMonth().equals("10")
                || summary.getMonth().equals("12")) {
            count = 31;
        } else {
            count = 30;
        }
        return count;
    }

    private ArrayList<String> buildDayLabels(int count, String prefix) {
        ArrayList<String> dates = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            dates.add(prefix + Integer.toString(i + 1));
        }
        return dates;
    }

    private BarData buildBarSet(ArrayList<String> dates, List<DimensionSummary> detailList,
                                int count) {
        ArrayList<BarEntry> barEntries = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            CommonBarEntry entry;
            // Every day up to count gets a bar; days past the detail list, or whose value sum does
            // not parse, get a flagged zero bar instead.
            if (i < detailList.size()) {
                try {
                    BigDecimal valueSum = new BigDecimal(detailList.get(i).getValueSum());
                    // For example a value sum of "2500" becomes a bar of 2.5000.
                    entry = new CommonBarEntry(i, valueSum.divide(new BigDecimal("1000"), 4, RoundingMode.HALF_DOWN), dates.get(i));
                } catch (NumberFormatException e) {
                    entry = new CommonBarEntry(i, BigDecimal.ZERO, dates.get(i));
                    entry.setFlagged(true);
                }
            } else {
                entry = new CommonBarEntry(i, BigDecimal.ZERO, dates.get(i));
                entry.setFlagged(true);
            }
            barEntries.add(entry);
        }
        BarDataSet bardataset = new BarDataSet(barEntries, "");
        bardataset.setColor(ColorUtils.getColor(activity, R.color.receipt_main_color));
        bardataset.setValueTextColor(ColorUtils.getColor(activity, R.color.receipt_main_color));
        bardataset.setAxisDependency(YAxis.AxisDependency.LEFT);
        bardataset.setDrawValues(false);
        BarData data = new BarData();
        data.addDataSet(bardataset);
        // Each bar takes 0.7 of the x-unit per day, leaving a gap between neighbouring bars.
        data.setBarWidth(0.7f);
        return data;
    }

    private List<ItemInfo> buildDetailItems(SnapshotSummary data) {
        List<ItemInfo> items = new ArrayList<>();
        // Copied so that sorting leaves the summary's own list in day order for the chart
        // builders.
        List<DimensionSummary> tmp = new ArrayList<>(data.getDetailList());
        sortDetailList(tmp);
        for (DimensionSummary detail: tmp) {
            items.add(createDetailItem(detail, data.getValue()));
        }
        // The update-time record always goes last, after every sorted detail row.
        items.add(new UpdateTimeData(getCurrencyCode2(), data.getUpdateTime()));
        return items;
    }

    private void sortDetailList(List<DimensionSummary> tmp) {
        if (fieldType == FieldType.Date) {
            Collections.sort(tmp, new Comparator<DimensionSummary>() {
                @Override
                public int compare(DimensionSummary o1, DimensionSummary o2) {
                    return compareByDay(o1, o2);
                }

                public int compareByDay(DimensionSummary o1, DimensionSummary o2) {
                    int day1 = o1.getDay();
                    int day2 = o2.getDay();
                    // Descending by day: days 3, 1, 2 sort as 3, 2, 1, so the latest day comes
                    // first.
                    return day2 - day1;
                }
            });
        } else {
            Collections.sort(tmp, new Comparator<DimensionSummary>() {
                @Override
                public int compare(DimensionSummary o1, DimensionSummary o2) {
                    return compareByAmount(o1, o2);
                }

                public int compareByAmount(DimensionSummary o1, DimensionSummary o2) {
                    BigDecimal decimal1 = DecimalParser.parseDecimal(o1.getValueSum());
                    BigDecimal decimal2 = DecimalParser.parseDecimal(o2.getValueSum());
                    // Descending by parsed value sum, so the largest category comes first.
                    return decimal2.compareTo(decimal1);
                }
            });
        }
    }

    private ItemInfo createDetailItem(DimensionSummary detail, String total) {
        ItemInfo info;
        if (fieldType == FieldType.Date) {
            // Date rows show the day number, that day's sum and the running total.
            info = new ValueCardItem(String.valueOf(detail.getDay()), detail.getValueSum(),
                detail.getAccumulateValue());
        } else {
            String name = detail.getDimensionName();
            // A row with an empty dimension id is labelled with the generic "other" string in
            // place of its own name.
            if (StringUtils.isEmpty(detail.getDimensionId())) {
                name = getString(R.string.other);
            }
            // Category rows get the month total so each row's share of it can be shown.
            PeriodItem periodItem = new PeriodItem(name, detail.getValueSum(), total);
            periodItem.setViewType(1);
            info = periodItem;
        }
        return info;
    }

    @Override
    protected void onFragmentShown() {
        final AppManager appManager = AppManager.getInstance();
        // Each time the fragment is shown, a screen view is sent to analytics under a fixed name.
        appManager.getAnalyticsModule().getPageModule().trackScreen("Receipt Summary");
    }

}
