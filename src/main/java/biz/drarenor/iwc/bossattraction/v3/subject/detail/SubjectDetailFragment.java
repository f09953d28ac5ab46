/*
 * Shows one financial subject's values for a chosen year as a bar chart, then a row for each
 * period and a currency and unit label. onCreate reads the year, and onActivityCreated builds the
 * toolbar, year controls, pull-to-refresh and list, then starts a load. loadData posts either a
 * group monthly-trend request or a public-company quarterly-trend request on the shared bus and
 * keeps its id in requestId. The bus listener receives the answer, drops any whose tag differs
 * from requestId, and shows data, an empty state or an error. Picking a year with the picker or
 * the arrow buttons stores it and loads again.
 */
package biz.drarenor.iwc.bossattraction.v3.subject.detail;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import biz.drarenor.iwc.bossattraction.AppApplication;
import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.appmanager.AppManager;
import biz.drarenor.iwc.bossattraction.appmanager.RequestServiceFirstException;
import biz.drarenor.iwc.bossattraction.appmanager.accountsetup.AccountItem;
import biz.drarenor.iwc.bossattraction.appmanager.request.FlaggedResult;
import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;
import biz.drarenor.iwc.bossattraction.appmanager.request.subject.PublicSubjectTrendRequest;
import biz.drarenor.iwc.bossattraction.appmanager.request.subject.PublicSubjectTrendResult;
import biz.drarenor.iwc.bossattraction.appmanager.request.subject.SubjectTrendRequest;
import biz.drarenor.iwc.bossattraction.appmanager.request.subject.SubjectTrendResult;
import biz.drarenor.iwc.bossattraction.bus.HolderRegistry;
import biz.drarenor.iwc.bossattraction.bus.ValueHolder;
import biz.drarenor.iwc.bossattraction.chart.common.entry.CommonBarEntry;
import biz.drarenor.iwc.bossattraction.common.DataRegion;
import biz.drarenor.iwc.bossattraction.controller.list.item.TypeItemInfo;
import biz.drarenor.iwc.bossattraction.resources.SessionManager;
import biz.drarenor.iwc.bossattraction.tabs.TabId;
import biz.drarenor.iwc.bossattraction.basefragment.BaseToolbarFragment;
import biz.drarenor.iwc.bossattraction.v3.group.ui.GroupNameChangeHandler;
import biz.drarenor.iwc.bossattraction.v3.event.GroupEventType;
import biz.drarenor.iwc.bossattraction.v3.event.GroupUserExitEvent;
import biz.drarenor.iwc.bossattraction.v3.subject.detail.adapter.SubjectDetailAdapter;
import biz.drarenor.iwc.bossattraction.v3.subject.holder.SubjectDetailHolder;
import biz.drarenor.iwc.bossattraction.v3.items.financial.BarChartItem;
import biz.drarenor.iwc.bossattraction.v3.items.financial.FinancialValueItem;
import biz.drarenor.iwc.bossattraction.v3.items.financial.TextItem;
import biz.drarenor.iwc.core.adapter.ItemInfo;
import biz.drarenor.iwc.core.restful.RestErrorType;
import biz.drarenor.iwc.core.restful.account3.AccountInfo;
import biz.drarenor.iwc.core.restful.financial.subject.model.GroupRef;
import biz.drarenor.iwc.core.restful.financial.subject.model.MonthTrendData;
import biz.drarenor.iwc.core.restful.financial.subject.model.QuarterTrendData;
import biz.drarenor.iwc.core.restful.financial.subject.model.RequestGroupSubjectTrend;
import biz.drarenor.iwc.core.restful.financial.subject.model.RequestPublicSubjectTrend;
import biz.drarenor.iwc.core.restful.financial.subject.model.SubjectValue;
import biz.drarenor.iwc.core.restful.security.group.entity.GroupEntity;
import biz.drarenor.iwc.core.ui.yearpicker.YearPickerDialog;
import biz.drarenor.iwc.core.ui.yearpicker.YearSelectedListener;
import biz.drarenor.iwc.core.util.ColorUtils;
import biz.drarenor.iwc.core.util.StringUtils;
import biz.drarenor.iwc.core.util.ViewUtils;
import biz.drarenor.iwc.dispatcher.api.MainEventListener;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Works in one of two modes, read from the arguments: group mode uses monthly data for the current
 * user's group, and public mode uses quarterly data for the current company.
 */
public class SubjectDetailFragment extends BaseToolbarFragment {

    // Constant(s)
    private static final String IS_GROUP_KEY = "IS_GROUP_KEY";
    private static final String YEAR_KEY = "YEAR_KEY";
    private static final String SUBJECT_ENTITY_KEY = "SUBJECT_ENTITY_KEY";
    /**
     * Group requests cover months 1 to 12 of the selected year, and public requests cover quarters
     * 1 to 4 of it.
     */
    private static final int START_QUARTER = 1;
    private static final int START_MONTH = 1;
    private static final int END_QUARTER = 4;
    private static final int END_MONTH = 12;
    /**
     * The year on screen. onCreate sets it from the arguments and selectYear changes it. Each
     * request uses it as both start and end year, and each result lookup uses it as well.
     */
    private int year;

    // Variable(s)
    private Integer requestId = 0;
    /**
     * Created in readArguments during onCreate, so it exists before setupRecyclerView attaches it.
     */
    private SubjectDetailAdapter adapter;
    /**
     * Built in onCreateView, so any method that touches controls needs that call to have run
     * first.
     */
    private SubjectDetailHolder views;

    // Popup view(s)
    private YearPickerDialog yearPicker;

    /**
     * Puts mode, year and subject into the argument bundle rather than fields, so the values come
     * back when the fragment is recreated. The subject goes in as a Serializable.
     */
    public static SubjectDetailFragment newInstance(boolean isGroupMode, int year, SubjectValue subjectValue) {
        Bundle arg = new Bundle();
        arg.putBoolean(IS_GROUP_KEY, isGroupMode);
        arg.putInt(YEAR_KEY, year);
        arg.putSerializable(SUBJECT_ENTITY_KEY, subjectValue);

        SubjectDetailFragment fragment = new SubjectDetailFragment();
        fragment.setArguments(arg);
        return fragment;
    }

    private boolean isGroupMode() {
        // A missing key counts as group mode.
        return getArguments().getBoolean(IS_GROUP_KEY, true);
    }

    private SubjectValue getSubject() {
        return (SubjectValue) getArguments().getSerializable(SUBJECT_ENTITY_KEY);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs here so that year and adapter are set before onActivityCreated builds the content
        // and loads.
        readArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registers before inflating, so results posted for this screen reach the listener.
        // registerEventBus skips the call when the listener is already registered, so a repeated
        // onCreateView does not register it twice.
        registerEventBus();
        contentView = inflater.inflate(R.layout.subject_detail_fragment, container, false);
        views = new SubjectDetailHolder(contentView);
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupContent();

        // The loading view stays up until showData, showEmpty or showError hides it.
        showLoadingView(contentView);
        loadData(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onCreateView, so results that arrive after the view is
        // gone no longer reach this listener.
        unregisterEventBus();
    }

    // Event linker
    private MainEventListener<ValueHolder> eventListener = new MainEventListener<ValueHolder>() {
        // Delivered on the main thread, because every handler updates views.
        @Subscribe(threadMode = ThreadMode.MAIN)
        @Override
        public void onEventReceived(ValueHolder valueHolder) {
            // The holder's value is its event type. It is compared by identity with the two result
            // types and the group-exit type, and any other event is ignored.
            Object type = valueHolder.getValue();
            if (type == RequestType.GetSubjectTrendResult) {
                handleTrendResult((SubjectTrendResult) valueHolder);
            }
            else if(type == RequestType.GetPublicSubjectTrendResult) {
                handlePublicTrendResult((PublicSubjectTrendResult) valueHolder);
            }
            else if (type == GroupEventType.NotifyGroupUserExit) {
                // Only handle this event when under group mode
                if (isGroupMode()) {
                    // Pass to group name change handler to handle
                    GroupNameChangeHandler.INSTANCE.onGroupNameChanged(activity, (GroupUserExitEvent) valueHolder);
                }
            }
        }
    };

    private void registerEventBus() {
        // The isRegistered check makes repeated calls harmless.
        if (!HolderRegistry.getSharedHolder().isRegistered(eventListener)) {
            HolderRegistry.getSharedHolder().register(eventListener);
        }
    }

    private void unregisterEventBus() {
        HolderRegistry.getSharedHolder().unregister(eventListener);
    }

    private void handlePublicTrendResult(PublicSubjectTrendResult subjectTrendResult) {
        // Validate request
        if (!subjectTrendResult.getTag().equals(requestId)) return;

        // HasData shows the subjects found for the current company id, year and subject id.
        // ErrorWithCache shows the error message and still shows the cached data. Error clears the
        // list and shows the error state.
        switch (subjectTrendResult.getState()) {
            case HasData:
                // Public results carry quarterly data, matching the quarter range set in
                // buildCompanyRequest.
                QuarterTrendData data = (QuarterTrendData) subjectTrendResult.getData();
                showData(data.findSubjects(getCompanyId(), year, getSubject().getSubjectId()));
                break;
            case Empty:
                showEmpty();
                break;
            case Error:
                showError(subjectTrendResult.getError());
                break;
            case ErrorWithCache:
                showErrorMessage(subjectTrendResult.getError());
                QuarterTrendData cachedData = (QuarterTrendData) subjectTrendResult.getData();
                showData(cachedData.findSubjects(getCompanyId(), year, getSubject().getSubjectId()));
                break;
        }
    }

    private void handleTrendResult(SubjectTrendResult subjectTrendResult) {
        // Validate request
        if (!subjectTrendResult.getTag().equals(requestId)) return;

        switch (subjectTrendResult.getState()) {
            case HasData:
                // Group results carry monthly data, matching the month range set in
                // buildTrendRequest.
                MonthTrendData data = (MonthTrendData) subjectTrendResult.getData();
                showData(data.findSubjects(getCompanyId(), year, getSubject().getSubjectId()));
                break;
            case Empty:
                showEmpty();
                break;
            case Error:
                showError(subjectTrendResult.getError());
                break;
            case ErrorWithCache:
                showErrorMessage(subjectTrendResult.getError());
                MonthTrendData cachedData = (MonthTrendData) subjectTrendResult.getData();
                showData(cachedData.findSubjects(getCompanyId(), year, getSubject().getSubjectId()));
                break;
        }
    }

    private void readArguments() {
        // Falls back to the current year when no year argument is present.
        year = getArguments().getInt(YEAR_KEY, ViewUtils.getCurrentYear());
        adapter = new SubjectDetailAdapter(activity);
    }

    private void setupContent() {
        SubjectValue subject = getSubject();
        // The toolbar title comes from the AccountItem whose code equals the subject id.
        AccountItem accountItem = AccountItem.findByCode(subject.getSubjectId());
        setToolbarTitle(activity.getString(accountItem.getResourceId()));

        setupControls();
        setupSwipeRefresh();
        setupRecyclerView();
    }

    private void setupRecyclerView() {
        // Value rows use view type 2, as passed in buildItems, so the pool can keep up to 50 of
        // them for reuse.
        views.recyclerView.getRecycledViewPool().setMaxRecycledViews(2, 50);
        views.recyclerView.setHasFixedSize(true);
        views.recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        views.recyclerView.setAdapter(adapter);
    }

    private void setupControls() {
        // Shows the year text, and updateYearButtons below enables or disables the arrows for that
        // year.
        showYear(year);

        views.yearTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showYearPicker();
            }
        });

        // Both arrows share one listener, which steps the year up or down depending on the clicked
        // view's id.
        views.nextImageView.setOnClickListener(yearButtonListener);
        views.previousImageView.setOnClickListener(yearButtonListener);

        updateYearButtons();
    }

    private void showYear(int year) {
        views.yearTextView.setText(formatYear(year));
    }

    private String formatYear(int year) {
        // The number followed by the localized year suffix.
        return year + activity.getString(R.string.year);
    }

    private YearSelectedListener yearPickerListener = new YearSelectedListener() {
        @Override
        public void onYearSelected(int year) {
            selectYear(year);
        }
    };

    private void showYearPicker() {
        // The picker is built once, on first use. Its maximum year is computed only then, while
        // the minimum is fixed at 2014.
        if (yearPicker == null) {
            yearPicker = new YearPickerDialog(activity, yearPickerListener);
            yearPicker.setMaxYear(getMaxYear(isGroupMode()));
            yearPicker.setMinYear(2014);
            yearPicker.setWrapSelector(false);
        }
        // Each time it opens, it is set to the year currently on screen.
        yearPicker.setYear(year);
        yearPicker.show();
    }

    private int getMaxYear(boolean isGroupMode) {
        // Group maximum year: current user's finance year
        if (isGroupMode) {
            // In group mode the upper limit is the current user's finance year.
            return SessionManager.getInstance().getCurrentUser().getFinanceYear();
        }
        else {
            try {
                // In public mode the limit comes from the user profile: the Hong Kong field when
                // the current company's country equals the Hong Kong locale, and the general field
                // otherwise. If loading the profile throws RequestServiceFirstException, the
                // current year is used instead.
                AccountInfo profile = AppManager.getUserProfileModule().loadUserInfo();
                if (SessionManager.getInstance().getCurrentCompany().getCountry().equals(DataRegion.HongKong.getLocale())) {
                    return profile.getPublicYearHK();
                } else {
                    return profile.getPublicYear();
                }
            } catch (RequestServiceFirstException e) {
                e.printStackTrace();
                return ViewUtils.getCurrentYear();
            }
        }
    }

    private View.OnClickListener yearButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Steps one year back or forward. Only the enabled state set by updateYearButtons
            // keeps the year inside its range.
            switch (view.getId()) {
                case R.id.subjectDetailFragment_previousImageView:
                    selectYear(year - 1);
                    break;
                case R.id.subjectDetailFragment_nextImageView:
                    selectYear(year + 1);
                    break;
            }
        }
    };

    private void selectYear(int selectedYear) {
        // The field is set before loadData, because the request builders and result lookups read
        // it.
        this.year = selectedYear;

        showYear(selectedYear);
        updateYearButtons();
        showLoadingView(contentView);
        loadData(false);
    }

    private void updateYearButtons() {
        // Next is disabled at or above the maximum year, and previous at or below 2014, the
        // picker's minimum. For example, with a maximum of 2023 and year 2023, next is disabled
        // and previous stays enabled.
        int maxYear = getMaxYear(isGroupMode());

        if (year >= maxYear) {
            views.nextImageView.setEnabled(false);
        } else {
            views.nextImageView.setEnabled(true);
        }

        if (year <= 2014) {
            views.previousImageView.setEnabled(false);
        } else {
            views.previousImageView.setEnabled(true);
        }
    }

    private void setupSwipeRefresh() {
        swipeRefreshLayout = views.refreshLayout;
        swipeRefreshLayout.setColorSchemeResources(
                android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh forces an online load. Loads started on open or by a year change
                // pass false.
                loadData(true);
            }
        });
    }

    private void loadData(boolean forcedToOnline) {
        // Both modes take the group uuid from the session's current user.
        GroupEntity currentUser = SessionManager.getInstance().getCurrentUser();
        FlaggedResult request;
        if (isGroupMode()) {
            // Group mode asks for monthly trend data, and public mode asks for the company's
            // quarterly data.
            request = new SubjectTrendRequest(currentUser.getGroupUuid(), buildTrendRequest(currentUser), forcedToOnline);
        } else {
            request = new PublicSubjectTrendRequest(currentUser.getGroupUuid(), buildCompanyRequest(), forcedToOnline);
        }

        // The request's data is its id. If the year changes twice quickly, only the result tagged
        // with the second id passes the check in the handlers, so a late earlier answer is not
        // shown.
        requestId = (Integer) request.getData();
        HolderRegistry.getSharedHolder().post(request);
    }

    private RequestGroupSubjectTrend buildTrendRequest(GroupEntity currentUser) {
        String subjectId = getSubject().getSubjectId();

        RequestGroupSubjectTrend request = new RequestGroupSubjectTrend();
        List<String> subjectIds = new ArrayList<>();
        subjectIds.add(subjectId);

        request.setSubjectIds(subjectIds);
        request.setStartYear(year);
        request.setStartMonth(START_MONTH);
        request.setEndYear(year);
        request.setEndMonth(END_MONTH);
        // One subject, by month rather than by quarter.
        request.setSingle(true);
        request.setQuarter(false);

        // Group decrypt list
        request.setGroupList(buildGroupDecryptList(currentUser));
        return request;
    }

    /**
     * Returns a one-element list holding the group uuid. A decrypt key from the password module is
     * added only when the group is encrypted.
     */
    private List<GroupRef> buildGroupDecryptList(GroupEntity currentUser) {
        final GroupRef groupDecryptEntity = new GroupRef();
        groupDecryptEntity.setGroupUuid(currentUser.getGroupUuid());

        if (currentUser.isEncrypt()) {
            String decryptKey = AppManager.getPasswordModule().getPassword(currentUser.getGroupUuid());
            groupDecryptEntity.setDecryptKey(decryptKey);
        }

        // The anonymous subclass's initializer block adds the single entry.
        return new ArrayList<GroupRef>() {{
            add(groupDecryptEntity);
        }};
    }

    private RequestPublicSubjectTrend buildCompanyRequest() {
        // The unit number also serves as the company id in getCompanyId for public mode, so
        // results are looked up under the same id they were requested for.
        String companyId = SessionManager.getInstance().getCurrentCompany().getUnitNumber();
        String subjectId = getSubject().getSubjectId();

        RequestPublicSubjectTrend request = new RequestPublicSubjectTrend();
        // The same initializer idiom builds a one-company list.
        request.setPublicCompanyIdList(new ArrayList<String>() {{
            add(companyId);
        }});

        List<String> subjectIds = new ArrayList<>();
        subjectIds.add(subjectId);

        request.setSubjectIds(subjectIds);
        request.setStartYear(year);
        request.setStartQuarter(START_QUARTER);
        request.setEndYear(year);
        request.setEndQuarter(END_QUARTER);
        request.setSingle(true);
        return request;
    }

    private void showData(List<SubjectValue> subjects) {
        // Build items
        List<ItemInfo> itemInfo = buildItems(subjects);

        // Add item(s)
        adapter.clear();
        // Replaces the whole list, so no rows from an earlier year remain.
        adapter.addAll(itemInfo);

        // Layout control
        hideEmptyState(contentView);
        // Hides the loading view and stops the refresh spinner, whichever of the two started this
        // load.
        hideLoadingView(contentView);
        swipeRefreshLayout.setRefreshing(false);
    }

    private void showEmpty() {
        // Clear content
        adapter.clear();

        // Show empty state
        showErrorState(contentView, RestErrorType.EMPTY);
        // An empty result uses the shared error-state view with the EMPTY type, after the list has
        // been cleared.
        hideLoadingView(contentView);
        swipeRefreshLayout.setRefreshing(false);
    }

    private void showError(RestErrorType error) {
        // Clear content
        adapter.clear();

        // Show error state
        showErrorState(contentView, error);
        hideLoadingView(contentView);
        swipeRefreshLayout.setRefreshing(false);
    }

    private List<ItemInfo> buildItems(List<SubjectValue> subjects) {
        List<ItemInfo> itemInfo = new ArrayList<>();
        String subjectId = getSubject().getSubjectId();

        // The 1st item: the bar chart
        BarChartItem chartItem = new BarChartItem(isGroupMode(), buildBarData(subjects), !isNonEpsSubject());
        // The chart comes first. Its third argument is true only for the EPS subject, because
        // isNonEpsSubject is negated.
        itemInfo.add(chartItem);

        // The 2nd item: the type item
        itemInfo.add(new TypeItemInfo(1));

        // Next: financial values
        for (int i = 0; i < subjects.size(); i++) {
            SubjectValue subject = subjects.get(i);
            // Each row gets its position i, which is also that period's index in the bar data.
            itemInfo.add(new FinancialValueItem(subjectId, subject, isGroupMode(), i, 2));
        }

        // Final item: the currency and unit label
        TextItem infoItem = new TextItem(buildTitle(subjects)) {
            // The anonymous subclass sets the label row's view type to 3.
            @Override
            public int getItemViewType() {
                return 3;
            }
        };
        itemInfo.add(infoItem);

        return itemInfo;
    }

    private String getCompanyId() {
        if (isGroupMode()) {
            // Group mode looks up results under the current account, and public mode under the
            // company's unit number.
            return SessionManager.getInstance().getCurrentAccount();
        } else {
            return SessionManager.getInstance().getCurrentCompany().getUnitNumber();
        }
    }

    private String buildTitle(List<SubjectValue> subjects) {
        String currency;

        // For group mode: display the currency of the group
        if (isGroupMode()) {
            // Group mode shows the group's currency, and public mode shows the currency of the
            // first returned subject.
            currency = normalizeText(SessionManager.getInstance().getCurrentUser().getCurrency());
        }
        else {
            currency = normalizeText(subjects.get(0).getCurrency());
        }

        StringBuilder b = new StringBuilder();
        // The currency and a slash come first only when the currency name is not empty. Otherwise
        // the title is just the unit label, for example "thousand dollars" alone.
        if (!StringUtils.isEmpty(currency)) {
            b.append(currency);
            b.append("/");
        }
        b.append(getUnitLabel());
        return b.toString();
    }

    private BarData buildBarData(List<SubjectValue> subjects) {
        List<String> xValues = new ArrayList<>();
        ArrayList<BarEntry> entries = new ArrayList<>();

        for (int i = 0; i < subjects.size(); i++) {
            SubjectValue subjectValue = subjects.get(i);
            if (isGroupMode()) {
                // Group labels are the month number plus a localized month suffix. Public labels
                // are "Q" plus the quarter, so quarter 3 becomes "Q3".
                xValues.add(subjectValue.getMonthOrQuarter() + activity.getString(R.string.month));
            }
            else {
                xValues.add("Q" + subjectValue.getMonthOrQuarter());
            }

            // Exactly one label is added per loop pass, so xValues.get(i) is the label for this
            // entry.
            BarEntry barEntry = createBarEntry(i, subjectValue, xValues.get(i));
            entries.add(barEntry);
        }

        return createBarData(entries);
    }

    private boolean isNonEpsSubject() {
        SubjectValue subjectValue = getSubject();
        // True for every subject except EPS.
        return !subjectValue.getSubjectId().equals(AccountItem.EPS.getCode());
    }

    private BarEntry createBarEntry(int index, SubjectValue subjectValue, String label) {
        CommonBarEntry result;
        try {
            // The value string is parsed exactly. EPS is kept in dollars, and other subjects are
            // divided by 1000 to four places with HALF_DOWN rounding, so "1234567" becomes
            // 1234.5670. A string that cannot be parsed gives a zero bar marked as flagged.
            BigDecimal decimal = new BigDecimal(subjectValue.getValue());
            if (subjectValue.getSubjectId().equals(AccountItem.EPS.getCode())) {
                result = new CommonBarEntry(index, decimal, label);
            } else {
                // Non EPS: The unit is thousand dollars
                result = new CommonBarEntry(index,
                        decimal.divide(new BigDecimal("1000"), 4, RoundingMode.HALF_DOWN), label);
            }
        } catch (NumberFormatException ex) {
            result = new CommonBarEntry(index, BigDecimal.ZERO, label);
            result.setFlagged(true);
        }
        return result;
    }

    private BarData createBarData(ArrayList<BarEntry> entries) {
        // A single data set with an empty legend label, drawn against the left axis, without value
        // text on the bars.
        BarDataSet barDataSet = new BarDataSet(entries, "");
        barDataSet.setColor(ColorUtils.getColor(activity, R.color.mainColor_bluebc));
        barDataSet.setValueTextColor(ColorUtils.getColor(activity, R.color.mainColor_bluebc));
        barDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        barDataSet.setDrawValues(false);

        BarData barData = new BarData();
        barData.addDataSet(barDataSet);
        // The width is a fraction of the space between x positions, which leaves a gap between
        // bars.
        barData.setBarWidth(0.75f);

        return barData;
    }

    private String getUnitLabel() {
        if (isNonEpsSubject()) {
            // Matches the scaling in createBarEntry: other subjects are shown in thousands of
            // dollars and EPS in dollars.
            return AppApplication.getAppContext().getString(R.string.thousand_dollars);
        }
        else {
            return AppApplication.getAppContext().getString(R.string.dollar);
        }
    }

    private String normalizeText(String text) {
        // Turns a currency code into its display name. An empty lookup becomes "", so buildTitle
        // can leave out the currency part.
        String currencyName = DataRegion.getCurrencyName(text);
        if (StringUtils.isEmpty(currencyName)) {
            return "";
        } else {
            return currencyName;
        }
    }

    @Override
    protected void onFragmentShown() {
        // Reports a different screen name for group mode and for public mode.
        if (isGroupMode()) {
            AppManager.getAnalyticsModule().getPageModule().trackScreen("Financial Item Content");
        }
        else {
            AppManager.getAnalyticsModule().getPageModule().trackScreen("Company Financial Item Content");
        }
    }

    @Override
    public boolean isTabVisible() {
        // The tab stays visible, but this fragment has neither a tab id nor a tab object.
        return true;
    }

    @Override
    public TabId getTabId() {
        return null;
    }

    @Override
    public Object getTab() {
        return null;
    }

    @Override
    protected boolean isHomeAsUpEnabled() {
        // Shows the up arrow in the toolbar.
        return true;
    }
}
