/*
 * Shows trend charts for the indicators the user has chosen, for one entity held in the fragment's
 * arguments, over a span picked from three period tabs. Creation builds the adapter and calendar,
 * view creation registers the result listener and inflates the layout, and onActivityCreated loads
 * the indicator ids, wires the views and sends the first request. Requests go out through the
 * shared holder. Results return on trendingListener, where only the one tagged with the latest
 * requestKey is shown, by its state, as adapter items, an empty state or an error. Period tabs,
 * swipe refresh and setTrendingEntity each send a fresh request through loadData, which asks for a
 * monthly range in compare-by-company mode and a quarterly one otherwise.
 */
package biz.drarenor.iwc.bossattraction.v3.indicator;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.appmanager.RequestServiceFirstException;
import biz.drarenor.iwc.bossattraction.appmanager.AppManager;
import biz.drarenor.iwc.bossattraction.appmanager.indicator.AccountTrendingRequest;
import biz.drarenor.iwc.bossattraction.appmanager.indicator.AccountTrendingResult;
import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;
import biz.drarenor.iwc.bossattraction.bus.HolderRegistry;
import biz.drarenor.iwc.bossattraction.bus.ValueHolder;
import biz.drarenor.iwc.bossattraction.controller.compare.data.IndicatorTitleItem;
import biz.drarenor.iwc.bossattraction.controller.compare.data.TrendingChartItem;
import biz.drarenor.iwc.bossattraction.controller.compare.view.TimeIntervalViews;
import biz.drarenor.iwc.bossattraction.controller.k.adapter.TrendingRecyclerAdapter;
import biz.drarenor.iwc.bossattraction.controller.company.ReportPeriod;
import biz.drarenor.iwc.bossattraction.controller.k.trending.IndicatorTrendItem;
import biz.drarenor.iwc.bossattraction.controller.setting.IndicatorSettingFragment;
import biz.drarenor.iwc.bossattraction.controller.upload_financial_report_guild.UploadFinancialReportGuildActivity;
import biz.drarenor.iwc.bossattraction.v3.example.ExampleFragment;
import biz.drarenor.iwc.bossattraction.v3.example.ExampleType;
import biz.drarenor.iwc.bossattraction.v3.indicator.item.TabItem;
import biz.drarenor.iwc.bossattraction.BaseFragment;
import biz.drarenor.iwc.bossattraction.RetryListener;
import biz.drarenor.iwc.core.adapter.ItemInfo;
import biz.drarenor.iwc.core.restful.RestErrorType;
import biz.drarenor.iwc.core.restful.financial.indicator.entity.IndicatorTrendingData;
import biz.drarenor.iwc.core.restful.financial.indicator.entity.IndicatorTrendingRequest;
import biz.drarenor.iwc.core.restful.financial.indicator.entity.IndicatorRequest;
import biz.drarenor.iwc.dispatcher.api.MainEventListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class IndicatorTrendingFragment extends BaseFragment {

    /**
     * Key under which the entity is kept in the arguments bundle; every read of the entity goes
     * back to the bundle, so a value stored by setTrendingEntity is seen by all later requests and
     * result lookups.
     */
    private static final String COMPARE_TRENDING_ENTITY_ARGUMENT_KEY = "COMPARE_TRENDING_ENTITY_ARGUMENT_KEY";

    /**
     * Stores the entity in a fresh arguments bundle; setTrendingEntity and getTrendingEntity both
     * read or write that bundle, so the fragment should be built here rather than with the bare
     * constructor.
     */
    public static IndicatorTrendingFragment newInstance(IndicatorTrendItem trendingEntity) {
        Bundle args = new Bundle();
        args.putSerializable(COMPARE_TRENDING_ENTITY_ARGUMENT_KEY, trendingEntity);

        IndicatorTrendingFragment fragment = new IndicatorTrendingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Replaces the stored entity and reloads at once, so it should only be called after the views
     * exist: it uses contentView, and the result handlers reached through loadData use
     * refreshLayout and exampleTextView.
     */
    public void setTrendingEntity(@NonNull IndicatorTrendItem trendingEntity) {
        getArguments().putSerializable(COMPARE_TRENDING_ENTITY_ARGUMENT_KEY,
                trendingEntity);

        showLoadingView(contentView);
        loadData(false);
    }

    private IndicatorTrendItem getTrendingEntity() {
        return (IndicatorTrendItem) getArguments()
                .getSerializable(COMPARE_TRENDING_ENTITY_ARGUMENT_KEY);
    }

    private TrendingRecyclerAdapter adapter;
    /**
     * Starts empty and is replaced in onActivityCreated; an empty list makes loadData show the
     * setting tip instead of sending a request.
     */
    private List<Integer> indicatorIds = new ArrayList<>();

    private TimeIntervalViews timeIntervalViews;
    public TextView exampleTextView;
    /**
     * Created once in initState and reused by the four start-of-range helpers below.
     */
    private Calendar calendar;

    /**
     * Currently selected span; createTrendItem and the range helpers read it at the moment they
     * run, so selectPeriod has to run before loadData for a new tab to take effect.
     */
    private ReportPeriod period = ReportPeriod.LastYear;

    private FloatingActionButton floatingButton;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Tag of the latest posted request; handleTrendingResult drops any result whose tag does not
     * equal it, so a late reply for an earlier period or entity cannot overwrite newer data.
     */
    private Object requestKey;

    /**
     * The subscriber annotation asks for main-thread delivery, so the handlers below may touch
     * views directly. Only events whose value is the trending-result type are passed on, cast to
     * AccountTrendingResult.
     */
    private MainEventListener<ValueHolder> trendingListener = new MainEventListener<ValueHolder>() {
        @Override
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventReceived(ValueHolder data) {
            if (data.getValue() == RequestType.GetAccountTrendingListResult) {
                handleTrendingResult((AccountTrendingResult) data);
            }
        }
    };

    /**
     * Each tab's tag, set in setupPeriodTabs, names the period it stands for. The local variable
     * shadows the field; selectPeriod updates the field before loadData reads it.
     */
    private View.OnClickListener periodClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ReportPeriod period = (ReportPeriod) v.getTag();
            selectPeriod(period);
            showLoadingView(contentView);
            loadData(false);
        }
    };

    /**
     * Retry callback that opens the upload guide activity rather than repeating a request.
     */
    protected RetryListener uploadListener = new RetryListener() {
        @Override
        public void onRetry() {
            openUploadGuild();
        }
    };

    /**
     * The adapter and calendar are built here, once per fragment instance, so they outlive any
     * recreation of the view.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initState();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registration follows the view's life: it happens on each view creation and is undone in
        // onDestroyView, and the isRegistered check in registerEventBus avoids registering the
        // same listener twice.
        registerEventBus();
        contentView = inflater.inflate(R.layout.indicator_trending_fragment, container, false);
        timeIntervalViews = new TimeIntervalViews(contentView);
        return contentView;
    }

    /**
     * Order matters here: indicator ids must be loaded before loadData checks them, and the views
     * must be wired before any result handler touches refreshLayout or exampleTextView.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadIndicatorIds();
        setupViews(contentView);
        showLoadingView(contentView);
        loadData(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unregisterEventBus();
    }

    private void registerEventBus() {
        if (!HolderRegistry.getSharedHolder().isRegistered(trendingListener)) {
            HolderRegistry.getSharedHolder().register(trendingListener);
        }
    }

    public void unregisterEventBus() {
        HolderRegistry.getSharedHolder().unregister(trendingListener);
    }


    /**
     * Dispatches on the result state; ErrorWithCache both shows the cached list and reports the
     * error. A state not listed in the switch leaves the screen as it is.
     */
    private void handleTrendingResult(AccountTrendingResult result) {
        if (!result.getTag().equals(requestKey)) {
            return;
        }
        switch (result.getState()) {
            case HasData:
                showTrendingData(toIndicatorList(result));
                break;
            case Empty:
                showNoDataState();
                break;
            case Error:
                showError(result.getError());
                break;
            case ErrorWithCache:
                showErrorWithCache(result.getError(), toIndicatorList(result));
                break;
        }
    }

    /**
     * Picks the key for the trending list to match what loadData sent: the company id in
     * compare-by-company mode, otherwise the company name, which the quarterly request carries as
     * its one public company id.
     */
    @NonNull
    private List<IndicatorTrendingData> toIndicatorList(AccountTrendingResult result) {
        if (isCompareByCompany()) {
            return result.getTrendingList(getCompanyId());
        }
        return result.getTrendingList(getCompanyName());
    }

    private void initState() {
        adapter = new TrendingRecyclerAdapter(activity);
        calendar = Calendar.getInstance();
    }


    private void loadIndicatorIds() {
        indicatorIds = fetchIndicatorIds();
    }

    /**
     * Reads the user's chosen indicator ids from the profile; if the profile service throws
     * RequestServiceFirstException, an empty list is returned, which leads loadData to the setting
     * tip.
     */
    private List<Integer> fetchIndicatorIds() {
        try {
            return AppManager.getUserProfileModule().loadUserProfile().getIndicators();
        } catch (RequestServiceFirstException e) {
            return new ArrayList<>();
        }
    }

    /**
     * The floating button is set up before the recycler view because the recycler's scroll
     * listener shows and hides it.
     */
    private void setupViews(View contentView) {
        setupRefreshLayout(contentView);
        setupFloatingButton(contentView);
        setupExampleText(contentView);
        setupRecyclerView(contentView);
        setupPeriodTabs();
    }

    /**
     * The touch listener returns false, so it consumes nothing and the layout's own swipe handling
     * proceeds. A swipe reloads with isRefresh true and without the loading view; the outcome
     * handlers stop the spinner with setRefreshing(false).
     */
    private void setupRefreshLayout(View contentView) {
        refreshLayout = (SwipeRefreshLayout) contentView.findViewById(R.id.indicatorTrendingFragment_refreshLayout);
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        refreshLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                return false;
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData(true);
            }
        });
    }

    private void setupRecyclerView(View contentView) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        RecyclerView recyclerView = (RecyclerView) contentView.findViewById(R.id.indicatorTrendingFragment_recyclerView);
        // Lets the recycled-view pool hold up to 50 spare views of view type 4.
        recyclerView.getRecycledViewPool().setMaxRecycledViews(4, 50);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Hides the floating button when the last adapter item, the add-indicator tab that
                // buildItems appends, is visible, and shows it otherwise. With an empty adapter
                // the last visible position is -1, which equals a count of 0 minus 1, so the
                // button hides.
                int lastItemPosition = layoutManager.findLastVisibleItemPosition();
                if (lastItemPosition == recyclerView.getAdapter().getItemCount() - 1) {
                    floatingButton.hide();
                } else {
                    floatingButton.show();
                }

            }
        });
    }

    private void setupFloatingButton(View contentView) {
        floatingButton = (FloatingActionButton) contentView.findViewById(R.id.indicatorTrendingFragment_floatingButton);
        // Opens the indicator settings fragment through postFragmentEvent.
        floatingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                postFragmentEvent(IndicatorSettingFragment.newInstance());
            }
        });
    }

    private void setupExampleText(View contentView) {
        exampleTextView = (TextView) contentView.findViewById(R.id.exampleButtonLayout_exampleTextView);
        exampleTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                postFragmentEvent(ExampleFragment.newInstance(ExampleType.IndicatorTrending));
            }
        });
    }

    /**
     * Each tab carries its ReportPeriod as its view tag, read back by periodClickListener;
     * LastYear is selected first, matching the field's default.
     */
    private void setupPeriodTabs() {
        selectPeriod(ReportPeriod.LastYear);

        timeIntervalViews.latestYearView.setOnClickListener(periodClickListener);
        timeIntervalViews.latestYearView.setTag(ReportPeriod.LastYear);

        timeIntervalViews.latestThreeYearView.setOnClickListener(periodClickListener);
        timeIntervalViews.latestThreeYearView.setTag(ReportPeriod.LastThreeYear);

        timeIntervalViews.latestTwoYearView.setOnClickListener(periodClickListener);
        timeIntervalViews.latestTwoYearView.setTag(ReportPeriod.LastTwoYear);
    }

    /**
     * For the three handled periods exactly one tab ends up selected. Any other value, such as
     * LastFiveYear, changes no tab but is still stored in the field and used by the range helpers.
     */
    private void selectPeriod(ReportPeriod period) {
        switch (period) {
            case LastYear:
                timeIntervalViews.latestYearView.setSelected(true);
                timeIntervalViews.latestThreeYearView.setSelected(false);
                timeIntervalViews.latestTwoYearView.setSelected(false);
                break;
            case LastThreeYear:
                timeIntervalViews.latestYearView.setSelected(false);
                timeIntervalViews.latestThreeYearView.setSelected(true);
                timeIntervalViews.latestTwoYearView.setSelected(false);
                break;
            case LastTwoYear:
                timeIntervalViews.latestYearView.setSelected(false);
                timeIntervalViews.latestThreeYearView.setSelected(false);
                timeIntervalViews.latestTwoYearView.setSelected(true);
                break;
        }
        this.period = period;
    }

    /**
     * With no indicator ids it shows the tip, hides the loading view and stops. Otherwise
     * compare-by-company mode asks for a monthly range keyed by the company id. The other mode
     * asks for a quarterly range, passing the company id as userName and the company name as the
     * single public company id.
     */
    private void loadData(boolean isRefresh) {
        if (indicatorIds.size() == 0) {
            showIndicatorTip();
            hideLoadingView(contentView);
            return;
        }


        if (isCompareByCompany()) {
            requestTrendingForIndicators(getCompanyId(), indicatorIds, isRefresh);
        } else {
            requestTrendingForCompany(getCompanyId(), getCompanyName(), indicatorIds, isRefresh);
        }
    }

    private void showIndicatorTip() {
        // Returns once the fragment is detached, since the tip reads its strings from the
        // activity. The tip's action posts the settings fragment under a tag name.
        if(getActivity() == null)
            return ;

        showEmptyState(contentView, activity.getString(R.string.set_indicator_tip), activity.getString(R.string.attention_indicator_setting), new RetryListener() {
            @Override
            public void onRetry() {
                postFragmentEvent("CompareIndicatorSettingFragment", IndicatorSettingFragment.newInstance());
            }
        });
    }

    /**
     * Builds a monthly request: the end is the entity's year and month, the start comes from
     * getStartYear and getStartMonth for the current period, single is true and quarter false. Its
     * data object becomes requestKey before posting, so the reply can be matched.
     */
    private void requestTrendingForIndicators(String userName, List<Integer> indicatorIds, boolean isRefresh) {
        IndicatorTrendingRequest indicatorTrendingRequest = new IndicatorTrendingRequest();
        indicatorTrendingRequest.setIndicatorIds(indicatorIds);
        indicatorTrendingRequest.setStartYear(getStartYear());
        indicatorTrendingRequest.setStartMonth(getStartMonth());
        indicatorTrendingRequest.setEndYear(getBaseYear());
        indicatorTrendingRequest.setEndMonth(getBaseMonth());
        indicatorTrendingRequest.setSingle(true);
        indicatorTrendingRequest.setQuarter(false);

        AccountTrendingRequest accountRequest =
                new AccountTrendingRequest(userName, indicatorTrendingRequest, isRefresh);

        requestKey = accountRequest.getData();
        HolderRegistry.getSharedHolder().post(accountRequest);
    }

    /**
     * Builds a quarterly request: the end is the entity's year and quarter, the start comes from
     * getEndYear and getEndQuarter. companyId is final because the double-brace initializer, an
     * anonymous ArrayList subclass, captures it; the list holds just that value.
     */
    private void requestTrendingForCompany(String userName, final String companyId, List<Integer> indicatorIds, boolean isRefresh) {
        IndicatorRequest indicatorRequest = new IndicatorRequest();
        indicatorRequest.setPublicCompanyIdList(new ArrayList<String>() {{
            add(companyId);
        }});
        indicatorRequest.setIndicatorIds(indicatorIds);
        indicatorRequest.setStartYear(getEndYear());
        indicatorRequest.setStartQuarter(getEndQuarter());
        indicatorRequest.setEndYear(getEndBaseYear());
        indicatorRequest.setEndQuarter(getEndBaseMonth());
        indicatorRequest.setSingle(true);

        AccountTrendingRequest accountRequest =
                new AccountTrendingRequest(userName, indicatorRequest, isRefresh);

        requestKey = accountRequest.getData();
        HolderRegistry.getSharedHolder().post(accountRequest);
    }

    private void showTrendingData(List<IndicatorTrendingData> list) {
        // Replaces the adapter contents wholesale, then clears the loading view, the empty state
        // and the swipe spinner.
        updateAdapter(buildItems(list));
        // Despite its name, hideLoadingView is also called on success, and the adapter content is
        // still shown.
        hideLoadingView(contentView);
        hideEmptyState(contentView);
        refreshLayout.setRefreshing(false);
    }

    /**
     * In compare-by-company mode the example link stays visible and showEmptyMessage shows a fixed
     * string, ignoring the empty message passed. Otherwise the link is hidden and a formatted
     * string with an empty argument is shown.
     */
    private void showNoDataState() {
        if (isCompareByCompany()) {
            exampleTextView.setVisibility(View.VISIBLE);
            showEmptyMessage(contentView, "");
        }else {
            exampleTextView.setVisibility(View.GONE);
            showEmptyState(contentView, activity.getString(R.string.mgmt_no_have_public_subject_value_info, ""));
        }
        hideLoadingView(contentView);
        refreshLayout.setRefreshing(false);
    }


    private void showError(RestErrorType error) {
        // The example link is hidden so it does not appear next to the error state.
        exampleTextView.setVisibility(View.GONE);
        hideLoadingView(contentView);
        showErrorState(contentView, error);
        refreshLayout.setRefreshing(false);
    }

    /**
     * Cached data is drawn first, which also ends loading and the spinner; the error is then
     * reported through showErrorMessage while the list stays on screen.
     */
    private void showErrorWithCache(RestErrorType error, List<IndicatorTrendingData> list) {
        showTrendingData(list);
        showErrorMessage(error);
    }

    /**
     * Each entry gives a title item followed by a chart item, and one add-indicator tab closes the
     * list, so n entries yield 2n+1 items: 3 entries give 7, with the tab at index 6. An empty
     * list yields only the tab.
     */
    private List<ItemInfo> buildItems(List<IndicatorTrendingData> list) {
        List<ItemInfo> items = new ArrayList<>();
        for (IndicatorTrendingData IndicatorTrendingData : list) {
            items.add(createDataItem(IndicatorTrendingData));
            items.add(createTrendItem(IndicatorTrendingData));
        }
        items.add(new TabItem(activity.getString(R.string.add_indicator)));
        return items;
    }

    private ItemInfo createDataItem(IndicatorTrendingData IndicatorTrendingData) {
        return new IndicatorTitleItem(IndicatorTrendingData.getIndicatorName(), IndicatorTrendingData.getUnit());
    }

    private ItemInfo createTrendItem(IndicatorTrendingData IndicatorTrendingData) {
        // The first flag is true only for LastYear. The period is read when the item is built, so
        // items already in the adapter keep the period they were made with.
        return new TrendingChartItem(period == ReportPeriod.LastYear, period, IndicatorTrendingData);
    }

    private void updateAdapter(List<ItemInfo> items) {
        adapter.clear();
        adapter.addAll(items);
    }

    private boolean isCompareByCompany() {
        return getTrendingEntity().isCompareByCompany();
    }


    /**
     * The message parameter is not used; the same string resource is shown on every call.
     */
    protected void showEmptyMessage(View contentView, String message) {
        showEmptyState(contentView, activity.getString(R.string.mgmt_no_have_subject_value_info));
    }

    protected void openUploadGuild() {
        startActivity(new Intent(activity,UploadFinancialReportGuildActivity.class));
    }

    private String getCompanyId() {
        // Returns "" when no entity is stored, so a request then carries an empty id.
        if(getTrendingEntity() == null)
            return "";

        return getTrendingEntity().getCompanyId();
    }

    private String getCompanyName() {
        if(getTrendingEntity() == null)
            return "";

        return getTrendingEntity().getCompanyName();
    }

    /**
     * The shared calendar has its year, month and day reset on every call, so calls can be made in
     * any order. Only the time fields carry over from creation.
     */
    private int getStartYear() {
        // The day is set to 1 first so that moving to a shorter month cannot roll the date over
        // into the next one. With base month 3 of year Y and LastYear, month index 2 minus 11
        // lands on index 3 of Y-1, so the start is month 4 of Y-1 and the range covers twelve
        // months through month 3 of Y. LastTwoYear subtracts 23 and lands on month 4 of Y-2.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        int startYear = getBaseYear();
        int startMonth = Integer.valueOf(getBaseMonth());
        calendar.set(Calendar.YEAR, startYear);
        calendar.set(Calendar.MONTH, startMonth - 1);
        switch (period) {
            case LastTwoYear:
                calendar.add(Calendar.MONTH, -23);
                break;
            case LastThreeYear:
                calendar.add(Calendar.MONTH, -35);
                break;
            case LastFiveYear:
                calendar.add(Calendar.MONTH, -59);
                break;
            default:
                calendar.add(Calendar.MONTH, -11);
        }
        return calendar.get(Calendar.YEAR);
    }
    /**
     * Quarterly counterpart of getStartYear: the entity's quarter is turned into its last month,
     * then moved back by the same period offsets. Quarter 2 of Y gives month 6; minus 11 lands on
     * month 7 of Y-1, so the start year is Y-1.
     */
    private int getEndYear() {
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        int startYear = getEndBaseYear();
        int startMonth = quarterToMonth(Integer.valueOf(getEndBaseMonth()));
        calendar.set(Calendar.YEAR, startYear);
        calendar.set(Calendar.MONTH, startMonth - 1);
        switch (period) {
            case LastTwoYear:
                calendar.add(Calendar.MONTH, -23);
                break;
            case LastThreeYear:
                calendar.add(Calendar.MONTH, -35);
                break;
            case LastFiveYear:
                calendar.add(Calendar.MONTH, -59);
                break;
            default:
                calendar.add(Calendar.MONTH, -11);
        }

        return calendar.get(Calendar.YEAR);
    }

    // Last month of the given quarter; anything else counts as the first quarter.
    private int quarterToMonth(Integer quarter) {
        switch (quarter){
            case 2:
                return 6;
            case 3:
                return 9;
            case 4:
                return 12;
            default:
                return 3;
        }
    }

    /**
     * Both year getters return the entity's year; the monthly and quarterly ranges share the same
     * end year.
     */
    private int getBaseYear() {
        return  getTrendingEntity().getYear();
    }
    private int getEndBaseYear() {
        return  getTrendingEntity().getYear();
    }

    /**
     * Repeats getStartYear's steps and returns the 1-based month instead. Both see the same period
     * and entity because they run back to back in requestTrendingForIndicators.
     */
    private int getStartMonth() {
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        int startYear = getBaseYear();
        int startMonth = Integer.valueOf(getBaseMonth());

        calendar.set(Calendar.YEAR, startYear);
        calendar.set(Calendar.MONTH, startMonth - 1);

        switch (period) {
            case LastTwoYear:
                calendar.add(Calendar.MONTH, -23);
                break;
            case LastThreeYear:
                calendar.add(Calendar.MONTH, -35);
                break;
            case LastFiveYear:
                calendar.add(Calendar.MONTH, -59);
                break;
            default:
                calendar.add(Calendar.MONTH, -11);
        }
        return calendar.get(Calendar.MONTH) + 1;
    }

    private int getBaseMonth() {
        return getTrendingEntity().getMonth();
    }
    /**
     * Returns the entity's quarter, not a month; quarterToMonth turns it into a month where a
     * month is needed.
     */
    private int getEndBaseMonth() {
        return getTrendingEntity().getQuarter();
    }

    /**
     * Same steps as getEndYear, then the 1-based month is mapped back to its quarter. For quarter
     * 2 of Y, month 7 of Y-1 gives quarter 3, so the request runs from quarter 3 of Y-1 to quarter
     * 2 of Y, four quarters. LastTwoYear subtracts 23 from month 6 and lands on month 7 of Y-2,
     * again quarter 3.
     */
    private int getEndQuarter() {
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        int startYear = getEndBaseYear();
        int startMonth = quarterToMonth(Integer.valueOf(getEndBaseMonth()));

        calendar.set(Calendar.YEAR, startYear);
        calendar.set(Calendar.MONTH, startMonth - 1);

        switch (period) {
            case LastTwoYear:
                calendar.add(Calendar.MONTH, -23);
                break;
            case LastThreeYear:
                calendar.add(Calendar.MONTH, -35);
                break;
            case LastFiveYear:
                calendar.add(Calendar.MONTH, -59);
                break;
            default:
                calendar.add(Calendar.MONTH, -11);
        }
        int month = calendar.get(Calendar.MONTH) + 1;

        return monthToQuarter(month);
    }
    /**
     * Groups months three to a quarter; the trailing 2 is returned only for values outside 1 to
     * 12.
     */
    private int monthToQuarter(final int month){
         switch (month){
             case 1:
             case 2:
             case 3:
                 return 1;
             case 4:
             case 5:
             case 6:
                 return 2;
             case 7:
             case 8:
             case 9:
                 return 3;
             case 10:
             case 11:
             case 12:
                 return 4;
         }
        return 2;
    }
}
