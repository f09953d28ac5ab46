/*
 * Shows the detail screen for one financial warning: a header for the warning, the values of its
 * related indicators for the chosen year and month, and, nested under each indicator, the values
 * of its related subjects. Two requests go out on the shared event bus, and their results come
 * back through eventListener, filtered by warning tag or request id. Each result is cached in
 * indicators or relativeIndicators and then rebuilds the whole list from both caches, so the two
 * responses can arrive in either order. Before loading, onResume checks the group password, and
 * GroupPresenter drives the lock overlay through loadCallback. onCreate must run setupAdapter
 * before onCreateView registers the loader, and setupViews must assign swipeRefreshLayout before
 * showContent can run.
 */
package biz.drarenor.iwc.bossattraction.v3.financewarning;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.RetryListener;
import biz.drarenor.iwc.bossattraction.appmanager.AppManager;
import biz.drarenor.iwc.bossattraction.appmanager.event.EventType;
import biz.drarenor.iwc.bossattraction.appmanager.event.FinanceRefreshDataEvent;
import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;
import biz.drarenor.iwc.bossattraction.appmanager.indicator.IndicatorValueRequest;
import biz.drarenor.iwc.bossattraction.appmanager.indicator.IndicatorValueResult;
import biz.drarenor.iwc.bossattraction.appmanager.request.subject.SubjectValueRequest;
import biz.drarenor.iwc.bossattraction.appmanager.request.subject.SubjectValueResult;
import biz.drarenor.iwc.bossattraction.bus.HolderRegistry;
import biz.drarenor.iwc.bossattraction.bus.ValueHolder;
import biz.drarenor.iwc.bossattraction.common.DataRegion;
import biz.drarenor.iwc.bossattraction.resources.SessionManager;
import biz.drarenor.iwc.bossattraction.tabs.TabId;
import biz.drarenor.iwc.bossattraction.basefragment.BaseToolbarFragment;
import biz.drarenor.iwc.bossattraction.v3.collaboration.CollaborationFragment;
import biz.drarenor.iwc.bossattraction.v3.holder.EmptyViewHolder;
import biz.drarenor.iwc.bossattraction.v3.item.ClassItem;
import biz.drarenor.iwc.bossattraction.v3.financewarning.event.WarningEventType;
import biz.drarenor.iwc.bossattraction.v3.financewarning.views.ListViewHolder;
import biz.drarenor.iwc.bossattraction.v3.financewarning.viewholder.CollaborationViewHolder;
import biz.drarenor.iwc.bossattraction.v3.financewarning.viewholder.HighlightedTextViewHolder;
import biz.drarenor.iwc.bossattraction.v3.financewarning.viewholder.TextItemViewHolder;
import biz.drarenor.iwc.bossattraction.v3.financewarning.item.FinancialWarningItemModel;
import biz.drarenor.iwc.bossattraction.v3.financewarning.item.HighlightedTwoTextItemModel;
import biz.drarenor.iwc.bossattraction.v3.financewarning.item.TextItemModel;
import biz.drarenor.iwc.bossattraction.v3.financewarning.item.TwoTextItemModel;
import biz.drarenor.iwc.bossattraction.v3.presenter.GroupPresenter;
import biz.drarenor.iwc.bossattraction.ui.dialog.PasswordDialog;
import biz.drarenor.iwc.bossattraction.widget.DialogFactory;
import biz.drarenor.iwc.core.factory_recyclerview.FactoryAdapter;
import biz.drarenor.iwc.core.factory_recyclerview.info.ItemInfo;
import biz.drarenor.iwc.core.restful.RestErrorType;
import biz.drarenor.iwc.core.restful.financial.indicator.entity.IndicatorCategory;
import biz.drarenor.iwc.core.restful.financial.indicator.entity.IndicatorItem;
import biz.drarenor.iwc.core.restful.financial.indicator.entity.PeriodCategories;
import biz.drarenor.iwc.core.restful.financial.indicator.entity.PeriodListResponse;
import biz.drarenor.iwc.core.restful.financial.subject.model.GroupPeriodRequest;
import biz.drarenor.iwc.core.restful.financial.subject.model.GroupRef;
import biz.drarenor.iwc.core.restful.financial.subject.model.MonthTrendData;
import biz.drarenor.iwc.core.restful.financial.subject.model.PeriodSpec;
import biz.drarenor.iwc.core.restful.financial.subject.model.SubjectValue;
import biz.drarenor.iwc.core.restful.financial.warning.entity.FinancialWarningEntity;
import biz.drarenor.iwc.core.restful.financial.warning.entity.RelativeIndicatorEntity;
import biz.drarenor.iwc.core.restful.security.group.entity.GroupEntity;
import biz.drarenor.iwc.core.util.ErrorMessages;
import biz.drarenor.iwc.core.util.ViewUtils;
import biz.drarenor.iwc.dispatcher.api.MainEventListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FinancialWarningDetailFragment extends BaseToolbarFragment {

    /**
     * Bundle keys written by newInstance and read back by getEntity, getYear and getMonth.
     */
    private static final String FINANCIAL_WARNING_ENTITY_KEY = "FINANCIAL_WARNING_ENTITY_KEY";
    private static final String FINANCIAL_WARNING_YEAR_KEY = "FINANCIAL_WARNING_YEAR_KEY";
    private static final String FINANCIAL_WARNING_MONTH_KEY = "FINANCIAL_WARNING_MONTH_KEY";

    private ListViewHolder layoutHolder;

    private FactoryAdapter<ItemInfo> adapter;
    /**
     * Maps an indicator id to the ids of its related subjects. It is replaced by the entity's map
     * on every requestRelativeIndicators and used by buildItems to nest subject rows under each
     * indicator.
     */
    private Map<Integer, List<String>> indicatorGroups = new HashMap<>();
    /**
     * Indicators for the selected period from the latest result. It stays null until the first
     * indicator result arrives and is kept so that a later subject result can rebuild the list
     * with it.
     */
    private List<IndicatorItem> indicators;
    /**
     * Subject values keyed by subject id from the latest subject result. It stays null until one
     * arrives; showRelativeError renders without it but leaves the field as it was.
     */
    private Map<String, SubjectValue> relativeIndicators;
    /**
     * Created in setupAdapter; it reports group, password and lock states back through
     * loadCallback.
     */
    private GroupPresenter loader;

    /**
     * Both dialogs are created on first use and reused after that.
     */
    private android.support.v7.app.AlertDialog descriptionDialog, progressDialog;

    /**
     * Hash of the last SubjectValueRequest posted. Subject results carrying any other id are
     * dropped, so a response to an earlier request cannot overwrite newer data.
     */
    private int requestId;

    /**
     * Packs the warning entity and the period into the arguments Bundle so they survive fragment
     * recreation.
     */
    public static FinancialWarningDetailFragment newInstance(FinancialWarningEntity detailEntity, int year, int month) {
        Bundle args = new Bundle();
        args.putParcelable(FINANCIAL_WARNING_ENTITY_KEY, detailEntity);
        args.putInt(FINANCIAL_WARNING_YEAR_KEY, year);
        args.putInt(FINANCIAL_WARNING_MONTH_KEY, month);
        FinancialWarningDetailFragment f = new FinancialWarningDetailFragment();
        f.setArguments(args);
        return f;
    }

    /**
     * Read from the arguments on every call rather than cached; it is null if the key was never
     * set.
     */
    private FinancialWarningEntity getEntity() {
        return getArguments().getParcelable(FINANCIAL_WARNING_ENTITY_KEY);
    }

    /**
     * Falls back to the current year when the argument is missing.
     */
    private int getYear() {
        return getArguments().getInt(FINANCIAL_WARNING_YEAR_KEY, ViewUtils.getCurrentYear());
    }

    /**
     * Falls back to the current month when the argument is missing.
     */
    private int getMonth() {
        return getArguments().getInt(FINANCIAL_WARNING_MONTH_KEY, ViewUtils.getCurrentMonth());
    }

    @Override
    protected void onFragmentShown() {
        // Reports this screen to the analytics module each time the fragment becomes visible.
        AppManager.getAnalyticsModule().getPageModule().trackScreen("Financial Alert Description");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs in onCreate so that both adapter and loader exist before onCreateView calls
        // registerEventBus, which uses loader.
        setupAdapter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroyView, so bus results are only handled while
        // the view exists.
        registerEventBus();
        contentView = inflater.inflate(R.layout.financial_warning_detail_fragment, container, false);
        layoutHolder = new ListViewHolder(contentView);
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Needs layoutHolder from onCreateView and the attached activity, so it runs after both
        // are available.
        setupViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume. If the current group has no valid password, the lock loading view
        // is shown and the presenter is asked for group info without forcing, and its callbacks
        // decide what comes next. Otherwise both data requests are posted at once.
        if (!AppManager.getPasswordModule().hasValidPassword(getUserGroup().getGroupUuid())) {
            showLoadingView(layoutHolder.lockLoadingView);
            this.loader.requestGroupInfo(false);
        } else {
            loadData(false);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unregisterEventBus();
    }

    private void registerEventBus() {
        // The guard keeps the shared listener from being registered twice when the view is created
        // again.
        if (!HolderRegistry.getSharedHolder().isRegistered(eventListener)) {
            HolderRegistry.getSharedHolder().register(eventListener);
        }
        this.loader.register();
    }

    private void unregisterEventBus() {
        HolderRegistry.getSharedHolder().unregister(eventListener);
        this.loader.unregister();
    }

    /**
     * Receives every ValueHolder posted on the shared bus on the main thread. It dispatches by
     * comparing the holder's value by identity against enum constants, and values it does not know
     * are ignored.
     */
    private MainEventListener<ValueHolder> eventListener = new MainEventListener<ValueHolder>() {
        @Override
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventReceived(ValueHolder valueHolder) {
            Object data = valueHolder.getValue();

            if (data == WarningEventType.GoCollaboration) {
                postFragmentEvent(CollaborationFragment.registerEvents());
                return;
            }

            // The casts rely on holders carrying these values being of the matching result types.
            if (data == RequestType.GetIndicatorValueResult) {
                handleIndicatorValue((IndicatorValueResult) valueHolder);
            } else if (data == RequestType.GetSubjectValueResult) {
                handleSubjectValue((SubjectValueResult) valueHolder);
            } else if (data == EventType.FINANCE_REFRESH_DATA) {
                // A finance refresh event reloads both requests and shows the placeholder list
                // first.
                handleRefreshEvent((FinanceRefreshDataEvent) valueHolder);
            }
        }

        private void handleRefreshEvent(FinanceRefreshDataEvent value) {
            loadData(false);
        }

        private void handleIndicatorValue(IndicatorValueResult value) {
            // requestIndicators sets the warning id as the request remark, so results whose tag is
            // a different warning's id are ignored here.
            if (!getEntity().getWarningMsgId().equals(value.getTag())) {
                return;
            }

            // ErrorWithCache shows the error message but still renders the cached data; Empty
            // renders an empty indicator section without any message.
            switch (value.getState()) {
                case HasData:

                    onIndicatorsLoaded(value.getData());

                    break;
                case Empty:

                    showIndicatorError(RestErrorType.EMPTY);

                    break;
                case Error:

                    showIndicatorError(value.getError());

                    break;
                case ErrorWithCache:

                    showErrorMessage(value.getError());
                    onIndicatorsLoaded(value.getData());

                    break;
            }
        }
    };

    /**
     * Handles subject results on the fragment itself. Each state ends in one full rebuild of the
     * list.
     */
    private void handleSubjectValue(SubjectValueResult value) {

        // 只處理與目前請求 id 相符的 result
        if (requestId != value.getRequestId()) {
            return;
        }

        switch (value.getState()) {
            case HasData:
                handleRelativeResult(value.getData());
                break;
            case Empty:
                showRelativeError(RestErrorType.EMPTY);
                break;
            case Error:
                showRelativeError(value.getError());
                break;
            case ErrorWithCache:
                // When the group needs a password and the error is a password error, cached values
                // are not shown. showRelativeError renders without subject rows and passes the
                // error to the password module.
                if (AppManager.getPasswordModule().requiresPassword(getUserGroup().getGroupUuid()) && AppManager.getPasswordModule().isPasswordError(value.getError()))
                    showRelativeError(value.getError());
                else {
                    showErrorMessage(value.getError());
                    handleRelativeResult(value.getData());
                }
                break;
        }
    }

    /**
     * Static rows with no bound data; setupAdapter maps each holder class to its layout.
     */
    public static class BottomPromoViewHolder extends EmptyViewHolder {

        public BottomPromoViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class IndicatorTitleViewHolder extends EmptyViewHolder {

        public IndicatorTitleViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class RelativeBottomViewHolder extends EmptyViewHolder {

        public RelativeBottomViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * The current user's group from SessionManager; it supplies the group uuid for every request
     * and the currency for the footer text.
     */
    private GroupEntity getUserGroup() {
        return SessionManager.getInstance().getCurrentUser();
    }

    /**
     * FactoryAdapter chooses the layout for a row by its view holder class, so any new row type
     * needs an entry in this map.
     */
    private void setupAdapter() {
        adapter = new FactoryAdapter<>(activity, new HashMap<Class<?>, Integer>() {
            {
                put(CollaborationViewHolder.class, R.layout.financial_warning_detail_meta_item);
                put(IndicatorTitleViewHolder.class, R.layout.financial_warning_detail_indicator_title_item);
                put(HighlightedTextViewHolder.class, R.layout.financial_warning_detail_indicator_data_item);
                put(RelativeBottomViewHolder.class, R.layout.financial_warning_detail_relative_bottom_item);
                put(EmptyViewHolder.class, R.layout.loading_item_view_white);
                put(BottomPromoViewHolder.class, R.layout.financial_warning_detail_bottom_promo_item);
                put(TextItemViewHolder.class, R.layout.currency_name_textview);
            }
        });

        // The presenter is built here, before registerEventBus needs it.
        loader = new GroupPresenter(loadCallback);
    }

    private void setupViews() {
        setToolbarTitle(activity.getString(R.string.financial_warning) +" "+ activity.getString(R.string.description));
        setupRefreshLayout();
        setupRecyclerView();
        setupClickListeners();
    }

    /**
     * Pull-to-refresh reposts both requests with isRefresh true. Unlike loadData, it keeps the
     * current rows on screen instead of showing the placeholder list.
     */
    private void setupRefreshLayout() {
        swipeRefreshLayout = layoutHolder.refreshLayout;
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestIndicators(true);
                requestRelativeIndicators(true);
            }
        });
    }

    /**
     * The larger recycled pool keeps up to 50 views of the TwoTextItemModel view type for reuse.
     */
    private void setupRecyclerView() {
        layoutHolder.recyclerView.setPadding(0, 0, 0, 0);
        layoutHolder.recyclerView.setHasFixedSize(true);
        layoutHolder.recyclerView.getRecycledViewPool()
                .setMaxRecycledViews(adapter.getViewType(TwoTextItemModel.class), 50);
        layoutHolder.recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        layoutHolder.recyclerView.setAdapter(adapter);
    }

    /**
     * Tapping the unlock text on the lock overlay opens the password dialog.
     */
    private void setupClickListeners() {
        layoutHolder.stateLayout.unlockTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDescriptionDialog();
            }
        });
    }

    private void showLoading() {
        layoutHolder.stateLayout.rootLayout.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        layoutHolder.stateLayout.rootLayout.setVisibility(View.GONE);
    }

    /**
     * Creates the dialog once and only shows it if it is not already on screen, so repeated taps
     * open nothing extra.
     */
    private void showDescriptionDialog() {
        if (this.descriptionDialog == null) {
            this.descriptionDialog = new PasswordDialog(activity, dialogCallback);
        }
        if (!this.descriptionDialog.isShowing()) {
            this.descriptionDialog.show();
        }
    }

    /**
     * A submitted password shows the lock loading view and asks the presenter to select the group
     * with it; the outcome comes back through loadCallback.
     */
    private PasswordDialog.PasswordListener dialogCallback = new PasswordDialog.PasswordListener() {
        @Override
        public void onPasswordEntered(String password) {
            showLoadingView(layoutHolder.lockLoadingView);
            loader.selectGroup(getUserGroup().getGroupUuid(), password);
        }
    };

    /**
     * Created once through DialogFactory and shown again on each call.
     */
    private void showProgressDialog() {
        if (this.progressDialog == null) {
            this.progressDialog = DialogFactory.createSecureKeyInvalidDialog(activity, null);
        }
        this.progressDialog.show();
    }

    /**
     * First renders the placeholder list (header, title and a loading row), then posts both
     * requests. Each response rebuilds the list on its own when it arrives.
     */
    private void loadData(boolean isRefresh) {
        showContent(null, null, false);
        requestIndicators(isRefresh);
        requestRelativeIndicators(isRefresh);
    }

    /**
     * Always replaces the whole list rather than patching it, and stops the pull-to-refresh
     * spinner. swipeRefreshLayout must already be set by setupRefreshLayout.
     */
    private void showContent(List<IndicatorItem> indicatorItems, Map<String, SubjectValue> relativeSubjects, boolean isLoaded) {
        adapter.clearItems();
        adapter.addItems(buildItems(indicatorItems, relativeSubjects, isLoaded));
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Builds the rows in order: header, title, then either a single loading row or the indicator
     * section. For example, with indicators A (id 1) and B (id 2), groups {1:[s1,s2], 2:[s3]} and
     * subject values for s1 and s3, it gives header, title, A, s1, B, s3, currency footer, promo.
     */
    private List<ItemInfo> buildItems(List<IndicatorItem> indicatorItems, Map<String, SubjectValue> relativeSubjects, boolean isLoaded) {
        List<ItemInfo> items = new ArrayList<>();

        items.add(new FinancialWarningItemModel(getEntity()));

        items.add(new ClassItem(IndicatorTitleViewHolder.class));

        if (isLoaded) {

            if (indicatorItems != null) {
                for (int i = 0, s = indicatorItems.size(); i < s; i++) {
                    IndicatorItem entity = indicatorItems.get(i);
                    // Value and unit are joined into one display string.
                    items.add(new TwoTextItemModel(entity.getIndicatorName(), entity.getValue() + entity.getUnit()));

                    // Subject rows are nested only when subject values exist. Otherwise each
                    // indicator appears alone.
                    if (relativeSubjects != null && !relativeSubjects.isEmpty()) {
                        List<String> subjectIds = indicatorGroups.get(entity.getIndicatorId());
                        for (String id : subjectIds) {
                            SubjectValue relativeModel = relativeSubjects.get(id);
                            // A related subject id that has no value in the result adds no row.
                            if (relativeModel != null)
                                items.add(new HighlightedTwoTextItemModel(relativeModel));
                        }
                    }
                }
            }
            // The currency unit footer appears only when subject values exist; otherwise the
            // relative bottom row takes its place.
            if (relativeSubjects != null && !relativeSubjects.isEmpty()) {
                items.add(new TextItemModel(getThousandDollarsText()));
            } else {
                items.add(new ClassItem(RelativeBottomViewHolder.class));
            }
            items.add(new ClassItem(BottomPromoViewHolder.class));
        } else {
            items.add(new ClassItem(EmptyViewHolder.class));
        }

        return items;
    }

    /**
     * Builds the group currency's display name, a slash, then the localized thousand-dollars text.
     */
    private String getThousandDollarsText() {
        return DataRegion.getCurrencyName(getUserGroup().getCurrency()) + "/" + activity.getString(R.string.thousand_dollars);
    }

    /**
     * A warning with no related indicators posts no request and immediately renders an empty
     * indicator section. Otherwise the request is tagged with the warning id so eventListener can
     * match the result.
     */
    private void requestIndicators(boolean isRefresh) {
        FinancialWarningEntity entity = getEntity();
        if (entity.getRelIndicators() == null || entity.getRelIndicators().isEmpty()) {
            showIndicatorError(RestErrorType.EMPTY);
            return;
        }
        IndicatorValueRequest request = new IndicatorValueRequest(getUserGroup().getGroupUuid(),
                getYear(), getMonth(), toIndicatorIds(entity.getRelIndicators()), isRefresh);
        request.setRemark(entity.getWarningMsgId());
        HolderRegistry.getSharedHolder().post(request);
    }

    /**
     * A null list gives an empty id list.
     */
    private List<Integer> toIndicatorIds(List<RelativeIndicatorEntity> indicators) {
        List<Integer> list = new ArrayList<>();
        if (indicators != null) {
            for (RelativeIndicatorEntity entity : indicators) {
                list.add(entity.getIndicatorId());
            }
        }
        return list;
    }

    /**
     * Caches the indicators, then rebuilds with whatever subject values are already cached.
     */
    private void onIndicatorsLoaded(PeriodListResponse value) {
        indicators = extractIndicators(value);
        showContent(indicators, relativeIndicators, true);
    }

    /**
     * EMPTY, MISSING_PARAMETER and PASSWORD_VERIFICATION_FAILED are shown without a message. In
     * every case an empty indicator list is rendered, so the title is followed straight by the
     * bottom rows.
     */
    private void showIndicatorError(RestErrorType error) {
        if (RestErrorType.EMPTY != error
                && RestErrorType.MISSING_PARAMETER != error
                && RestErrorType.PASSWORD_VERIFICATION_FAILED != error)

            showErrorMessage(error);

        showContent(new ArrayList<IndicatorItem>(), relativeIndicators, true);
    }

    /**
     * Keeps only the periods matching this fragment's year and month and flattens their categories
     * into one list. For example, if periods for month 5 and month 6 come back and getMonth is 6,
     * only month 6's indicators are kept.
     */
    private List<IndicatorItem> extractIndicators(PeriodListResponse value) {
        List<IndicatorItem> list = new ArrayList<>();
        for (PeriodCategories pc : value.getPeriodList()) {
            if (pc.getYear() != getYear()
                    || pc.getMonth() != getMonth())
                continue;

            for (IndicatorCategory c : pc.getCategoryList()) {
                list.addAll(c.getIndicatorList());
            }
        }
        return list;
    }

    /**
     * An empty map posts nothing and leaves requestId unchanged. Otherwise the subject ids of all
     * indicators are merged into a set, so {1:[s1,s2], 2:[s2]} asks for two ids, not three.
     */
    private void requestRelativeIndicators(boolean isRefresh) {
        indicatorGroups = getEntity().getIndicatorMap();
        if (indicatorGroups.isEmpty()) {
            return;
        }

        Set<String> subjectIds = new HashSet<>();

        for (List<String> list : indicatorGroups.values()) {
            subjectIds.addAll(list);
        }

        SubjectValueRequest request = new SubjectValueRequest(getUserGroup().getGroupUuid(),
                buildRelativeRequest(new ArrayList<>(subjectIds)), isRefresh);

        // Set before posting so that handleSubjectValue already holds the matching id whenever the
        // result is delivered.
        requestId = request.computeHash();

        HolderRegistry.getSharedHolder().post(request);
    }

    /**
     * Requests one month period (not a quarter, single set to true) for the current group. The
     * decrypt key is attached only when the group requires a password.
     */
    private GroupPeriodRequest buildRelativeRequest(List<String> subjectIds) {
        boolean isEncrypted = AppManager.getPasswordModule().requiresPassword(getUserGroup().getGroupUuid());

        GroupPeriodRequest request = new GroupPeriodRequest();
        final PeriodSpec periods = new PeriodSpec();

        periods.setYear(getYear());
        periods.setMonth(getMonth());

        request.setPeriods(new ArrayList<PeriodSpec>() {
            {
                add(periods);
            }
        });
        request.setSubjectIds(subjectIds);
        request.setQuarter(false);
        request.setSingle(true);

        final GroupRef group = new GroupRef();
        group.setGroupUuid(getUserGroup().getGroupUuid());
        if (isEncrypted)
            group.setDecryptKey(AppManager.getPasswordModule().getPassword(getUserGroup().getGroupUuid()));

        request.setGroupList(new ArrayList<GroupRef>() {
            {
                add(group);
            }
        });

        return request;
    }

    /**
     * Retry used by showEmpty; it shows the lock loading view and forces a new group info request.
     */
    private RetryListener refreshListener = new RetryListener() {
        @Override
        public void onRetry() {
            showLoadingView(layoutHolder.lockLoadingView);
            loader.requestGroupInfo(true);
        }
    };

    /**
     * Retry used by showError; it shows the lock loading view and asks the presenter to refresh
     * the group by uuid.
     */
    private RetryListener retryListener = new RetryListener() {
        @Override
        public void onRetry() {
            showLoadingView(layoutHolder.lockLoadingView);
            loader.refreshGroup(getUserGroup().getGroupUuid());
        }
    };

    /**
     * Keeps only the current group's subjects for the selected year and month, then rebuilds with
     * the cached indicators.
     */
    private void handleRelativeResult(MonthTrendData value) {
        relativeIndicators = value.collectSubjectsByMonth(getUserGroup().getGroupUuid(), getYear(), getMonth());
        showContent(indicators, relativeIndicators, true);
    }

    /**
     * The same three errors stay silent as in showIndicatorError. The list is rebuilt without
     * subject rows, and every error is also passed to the password module for the current group.
     */
    private void showRelativeError(RestErrorType error) {
        if (RestErrorType.EMPTY != error
                && RestErrorType.MISSING_PARAMETER != error
                && RestErrorType.PASSWORD_VERIFICATION_FAILED != error)
            showErrorMessage(error);

        showContent(indicators, null, true);
        AppManager.getPasswordModule().handleServiceError(getUserGroup().getGroupUuid(), error);
    }

    /**
     * Drives the lock overlay: stateLayout's root view, the lock empty view and the lock loading
     * view. Each callback sets all three so that no earlier state is left showing.
     */
    private GroupPresenter.GroupPresenterView loadCallback = new GroupPresenter.GroupPresenterView() {
        @Override
        public void showLoading() {
            FinancialWarningDetailFragment.this.showLoading();
            hideEmptyView(layoutHolder.lockEmptyView);
            hideLoadingView(layoutHolder.lockLoadingView);
        }

        @Override
        public void hideLoading() {
            FinancialWarningDetailFragment.this.hideLoading();
            hideEmptyView(layoutHolder.lockEmptyView);
            hideLoadingView(layoutHolder.lockLoadingView);
        }

        @Override
        public void showEmpty(RestErrorType error) {
            // showEmpty pairs a failure text with a refresh button that uses refreshListener.
            showEmptyState(layoutHolder.lockEmptyView, activity.getString(R.string.working_circle_info_fail), activity.getString(R.string.refresh), refreshListener);
            FinancialWarningDetailFragment.this.hideLoading();
            hideLoadingView(layoutHolder.lockLoadingView);
        }

        @Override
        public void showError(RestErrorType error) {
            // showError shows the mapped error message with a retry button that uses
            // retryListener.
            showEmptyState(layoutHolder.lockEmptyView, ErrorMessages.getErrorMessage(activity, error), activity.getString(R.string.retry), retryListener);
            FinancialWarningDetailFragment.this.hideLoading();
            hideLoadingView(layoutHolder.lockLoadingView);
        }

        @Override
        public void onFinanceUnlocked() {
            // Unlocking hides the whole overlay. Reloading the data is left to the later resume or
            // refresh paths.
            FinancialWarningDetailFragment.this.hideLoading();
            hideEmptyView(layoutHolder.lockEmptyView);
            hideLoadingView(layoutHolder.lockLoadingView);
        }

        @Override
        public void onGroupSelected() {
            // The dialog is shown only if it is not already on screen, and the flow then continues
            // exactly as when a password is required.
            if (progressDialog == null || !progressDialog.isShowing()) {
                FinancialWarningDetailFragment.this.showProgressDialog();
            }
            onPasswordRequired();
        }

        @Override
        public void onPasswordRequired() {
            // Shows the overlay with its loading view and forces a new group info request.
            FinancialWarningDetailFragment.this.showLoading();
            hideEmptyView(layoutHolder.lockEmptyView);
            showLoadingView(layoutHolder.lockLoadingView);
            loader.requestGroupInfo(true);
        }
    };

    /**
     * Always reports the tab as visible and has neither a tab id nor a tab object.
     */
    @Override
    public boolean isTabVisible() {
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

    /**
     * Shows the up arrow in the toolbar.
     */
    @Override
    protected boolean isHomeAsUpEnabled() {
        return true;
    }
}
