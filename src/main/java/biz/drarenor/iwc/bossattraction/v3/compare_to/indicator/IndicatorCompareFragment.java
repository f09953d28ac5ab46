/*
 * Shows a scrollable comparison of financial indicator values for the current group against other
 * groups and chosen public companies, for a month picked in a month picker. On activity creation
 * it builds the picker, registers with the event hub, sets up the floating buttons and the list,
 * and, when the group has a valid password, reads cached user settings and posts a compare request
 * tagged with a key. Results arrive through onEventReceived, and only the one whose tag matches
 * the latest key becomes list rows in the adapter. Swipe-to-refresh, data-time changes and finance
 * refresh events re-run the same load path. The buttons expand, collapse and fade with scroll
 * position, driven by two flags.
 */
package biz.drarenor.iwc.bossattraction.v3.compare_to.indicator;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.BaseFragment;
import biz.drarenor.iwc.bossattraction.RetryListener;
import biz.drarenor.iwc.bossattraction.appmanager.AppManager;
import biz.drarenor.iwc.bossattraction.appmanager.RequestServiceFirstException;
import biz.drarenor.iwc.bossattraction.appmanager.event.FinanceRefreshDataEvent;
import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;
import biz.drarenor.iwc.bossattraction.appmanager.indicator.IndicatorCompareRequest;
import biz.drarenor.iwc.bossattraction.appmanager.indicator.IndicatorCompareResult;
import biz.drarenor.iwc.bossattraction.bus.EventHub;
import biz.drarenor.iwc.bossattraction.bus.ValueHolder;
import biz.drarenor.iwc.bossattraction.controller.k.adapter.CompareRecyclerAdapter;
import biz.drarenor.iwc.bossattraction.controller.k.comparator.IndicatorComparator;
import biz.drarenor.iwc.bossattraction.controller.compare.data.IndicatorTitleItem;
import biz.drarenor.iwc.bossattraction.controller.compare.data.IndicatorValueItem;
import biz.drarenor.iwc.bossattraction.controller.setting.IndicatorSettingFragment;
import biz.drarenor.iwc.bossattraction.indicator.FinancialIndicatorHandler;
import biz.drarenor.iwc.bossattraction.network.model.usersetting.FavoriteCompany;
import biz.drarenor.iwc.bossattraction.network.model.usersetting.UserSettings;
import biz.drarenor.iwc.bossattraction.resources.SessionManager;
import biz.drarenor.iwc.bossattraction.v3.holder.GroupMonthPicker;
import biz.drarenor.iwc.bossattraction.v3.holder.MonthNavigator;
import biz.drarenor.iwc.bossattraction.v3.item.GridItem;
import biz.drarenor.iwc.bossattraction.v3.compare.view.CompareSettingFragment;
import biz.drarenor.iwc.bossattraction.v3.compare_to.model.PeriodItem;
import biz.drarenor.iwc.bossattraction.v3.compare_to.indicator2.CompareIndicatorHolder;
import biz.drarenor.iwc.bossattraction.v3.compare_to.indicator.item.CompareIndicatorViewType;
import biz.drarenor.iwc.bossattraction.v3.guide.tip.invite.InviteMemberTip;
import biz.drarenor.iwc.core.adapter.ItemInfo;
import biz.drarenor.iwc.core.restful.RestErrorType;
import biz.drarenor.iwc.core.restful.financial.indicator.entity.IndicatorDetail;
import biz.drarenor.iwc.core.restful.financial.indicator.entity.CompanyValue;
import biz.drarenor.iwc.core.restful.financial.indicator.entity.GroupValue;
import biz.drarenor.iwc.core.restful.financial.indicator.entity.IndicatorCompareQuery;
import biz.drarenor.iwc.core.restful.financial.indicator.entity.IndicatorQuery;
import biz.drarenor.iwc.core.restful.financial.indicator.entity.PeriodData;
import biz.drarenor.iwc.core.restful.security.group.entity.GroupEntity;
import biz.drarenor.iwc.core.util.DecimalParser;
import biz.drarenor.iwc.core.util.ViewUtils;
import biz.drarenor.iwc.dispatcher.api.MainEventListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class IndicatorCompareFragment extends BaseFragment implements MainEventListener<ValueHolder> {

    /**
     * Views inflated in onCreateView; null before that, so every view helper here must run after
     * onCreateView.
     */
    private CompareIndicatorHolder compareView;
    /**
     * Month picker built in initDataLoader; its year and month feed both the request query and the
     * header row.
     */
    private MonthNavigator dataLoader;
    /**
     * Read from settings in initDataLoader; public company numbers and group uuids found in it are
     * left out of the query and of the rows.
     */
    private Set<String> shouldFilterNames;

    /**
     * Favorite companies from cached settings: each unit number is sent as a public company id and
     * each display name labels that company's row. Replaced by a fresh list on every load.
     */
    private List<FavoriteCompany> indicators = new ArrayList<>();
    /**
     * Indicator ids from cached settings; when empty, no request is posted and an empty view
     * points the user to indicator settings.
     */
    private List<Integer> selectedIds = new ArrayList<>();

    /**
     * Rows rebuilt by buildItems for each result shown, then copied into the adapter.
     */
    private List<ItemInfo> items = new ArrayList<>();

    private CompareRecyclerAdapter adapter;
    private FinancialIndicatorHandler indicatorHelper;

    /**
     * Key of the most recently posted request; a result with any other tag is dropped, so a reply
     * to an older month or refresh cannot overwrite newer data. Compared with equals because it is
     * a boxed Integer.
     */
    private Integer requestId = 0;

    /**
     * True while the add-company and add-indicator rows are open; refreshFabState reapplies it
     * without animation.
     */
    private boolean buttonsExpanded = false;
    /**
     * True while the floating buttons are on screen; changed only by showContent and hideContent,
     * which also run when the fade animations end.
     */
    private boolean contentVisible = true;

    private Animation slideInAnimation;
    private Animation slideOutAnimation;
    private Animation fadeOutAnimation;
    private Animation fadeInAnimation;

    private static final String KEY_ARGUMENTS_GROUP = "KEY_ARGUMENTS_GROUP";

    /**
     * The group is stored in the arguments bundle rather than a field, so getGroup finds it again
     * after the fragment is recreated.
     */
    public static IndicatorCompareFragment newInstance(GroupEntity groupEntity) {
        Bundle args = new Bundle();
        IndicatorCompareFragment f = new IndicatorCompareFragment();
        args.putSerializable(KEY_ARGUMENTS_GROUP, groupEntity);
        f.setArguments(args);
        return f;
    }

    /**
     * Does nothing without arguments. Before the view exists it only stores the group, because
     * onActivityCreated reads it later; afterwards it rebuilds the picker for the new group's
     * period, shows loading and reloads if the password is valid.
     */
    public void setGroup(GroupEntity groupEntity) {
        if (getArguments() == null) {
            return;
        }
        getArguments().putSerializable(KEY_ARGUMENTS_GROUP, groupEntity);

        if (getView() == null) {
            return;
        }

        initDataLoader();
        refreshView();
        if (AppManager.getPasswordModule().hasValidPassword(getGroup().getGroupUuid())) {
            loadCompareData(false);
        }
    }

    /**
     * Requires arguments set by newInstance or setGroup; without them getArguments is null and
     * this throws.
     */
    public GroupEntity getGroup() {
        return (GroupEntity) getArguments().getSerializable(KEY_ARGUMENTS_GROUP);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter is made once per fragment instance, so it is reused when the view is
        // recreated.
        initAdapters();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // contentView is the inherited field that the loading, empty and error state helpers draw
        // into.
        contentView = inflater.inflate(R.layout.compare_indicator_fragment, container, false);
        compareView = new CompareIndicatorHolder(contentView);
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The picker and filter set must exist before the request is built, since
        // buildCompareRequest reads both; registering before loading lets the posted request's
        // result reach this fragment.
        initDataLoader();
        EventHub.getInstance().register(this);
        initViews();
        refreshView();
        refreshData(false);
        if (AppManager.getPasswordModule().hasValidPassword(getGroup().getGroupUuid())) {
            loadCompareData(false);
            InviteMemberTip.INSTANCE.showTipIfNeeded(true);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register in onActivityCreated, so events stop once the views are gone.
        EventHub.getInstance().unregister(this);
    }

    private void initAdapters() {
        adapter = new CompareRecyclerAdapter(activity);
        indicatorHelper = new FinancialIndicatorHandler();
    }

    private void initDataLoader() {
        // Year and month come from SessionManager's WorkingCircle session, given the group's
        // finance year and month; Integer.valueOf throws NumberFormatException if those strings
        // are not whole numbers.
        int year = SessionManager.getInstance().getPrimaryCount(SessionManager.SessionType.WorkingCircle, Integer.valueOf(getGroup().getFinanceYear()));
        int month = SessionManager.getInstance().getSecondaryCount(SessionManager.SessionType.WorkingCircle, Integer.valueOf(getGroup().getFinanceMonth()));

        Calendar now = Calendar.getInstance();
        // Day is set to 1 before year and month so a lenient Calendar cannot roll over; on the
        // 31st, moving to month 2 would otherwise land in March. The session month is 1-based and
        // Calendar.MONTH 0-based, so month 3 becomes 2, March.
        now.set(Calendar.DAY_OF_MONTH, 1);
        now.set(Calendar.YEAR, year);
        now.set(Calendar.MONTH, month - 1);
        Date date = now.getTime();

        // The picker draws into the summary view and is started at once so it has a year and month
        // before any request is built.
        dataLoader = new GroupMonthPicker(getActivity(), compareView.summaryView, date, getGroup());
        dataLoader.start();
        // Read here, not once per fragment, so a new group or recreated view uses the current
        // settings.
        shouldFilterNames = AppManager.getSettingsModule().getCompareCompanySet();
    }

    private void initViews() {
        // Animations are created first because the scroll listener and the button handlers start
        // them.
        initAnimations();
        setupClickListeners();
        refreshFabState();
        updateContentVisibility();
        createLoadingDialog();
        setupRecyclerView();
    }

    private void updateContentVisibility() {
        if (contentVisible) {
            showContent();
        } else {
            hideContent();
        }
    }

    private void createLoadingDialog() {
        // swipeRefreshLayout is the inherited field; the listener below drives reloads from a
        // pull.
        swipeRefreshLayout = compareView.refreshLayout;
        swipeRefreshLayout.setColorSchemeResources(
                android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        swipeRefreshLayout.setOnRefreshListener(refreshListener);
    }

    private void setupRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        compareView.recyclerView.setLayoutManager(layoutManager);
        // Fade the floating buttons out at the end of the list and back in elsewhere
        compareView.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // At the last row the buttons fade out, elsewhere they fade in. With 12 rows,
                // seeing position 11 triggers the fade out. An empty adapter gives 0 - 1 = -1,
                // which equals RecyclerView.NO_POSITION, so an empty list counts as being at the
                // end.
                if (layoutManager.findLastVisibleItemPosition() == recyclerView.getAdapter().getItemCount() - 1) {
                    if (compareView.floatingButtonsLayout.getVisibility() != View.GONE) {
                        // Visibility only changes when a fade ends, so many scroll callbacks
                        // arrive during one fade; this check keeps them from restarting it.
                        if (fadeOutAnimation.hasStarted() && !fadeOutAnimation.hasEnded()) {
                            return;
                        }
                        compareView.floatingButtonsLayout.startAnimation(fadeOutAnimation);

                    }
                } else {
                    if (compareView.floatingButtonsLayout.getVisibility() != View.VISIBLE) {
                        if (fadeInAnimation.hasStarted() && !fadeInAnimation.hasEnded()) {
                            return;
                        }

                        compareView.floatingButtonsLayout.startAnimation(fadeInAnimation);
                    }
                }
            }
        });
        compareView.recyclerView.setHasFixedSize(true);
        // Keeps up to 50 recycled views for each of view types 1, 2 and 3, so long lists
        // re-inflate fewer rows while scrolling.
        compareView.recyclerView.getRecycledViewPool().setMaxRecycledViews(1, 50);
        compareView.recyclerView.getRecycledViewPool().setMaxRecycledViews(2, 50);
        compareView.recyclerView.getRecycledViewPool().setMaxRecycledViews(3, 50);
        compareView.recyclerView.setAdapter(adapter);
    }

    private void initAnimations() {
        slideInAnimation = createSlideInAnimation();
        slideOutAnimation = createSlideOutAnimation();
        fadeInAnimation = createFadeInAnimation();
        fadeOutAnimation = createFadeOutAnimation();
    }

    /**
     * Runs on the add-company row; the add-indicator row appears only when it ends, so the two
     * rows show one after the other.
     */
    private Animation createSlideInAnimation() {
        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.sliding_in_button);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                compareView.addIndicatorLayout.setVisibility(View.VISIBLE);
                compareView.addIndicatorFloatingButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        return animation;
    }

    /**
     * Runs on the add-indicator row; both rows stay visible until it ends and are then hidden
     * together.
     */
    private Animation createSlideOutAnimation() {
        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.sliding_out_button);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                compareView.addIndicatorLayout.setVisibility(View.GONE);
                compareView.addIndicatorFloatingButton.setVisibility(View.GONE);
                compareView.addCompanyLayout.setVisibility(View.GONE);
                compareView.addCompanyFloatingButton.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        return animation;
    }

    private Animation createFadeOutAnimation() {
        // Lasts 100 ms; its end calls hideContent, which is what actually sets the buttons to
        // GONE.
        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.fade_out);
        animation.setDuration(100);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                hideContent();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        return animation;
    }

    private Animation createFadeInAnimation() {
        // Lasts 100 ms; its end calls showContent, which sets the buttons back to VISIBLE.
        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.fade_in);
        animation.setDuration(100);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                showContent();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        return animation;
    }

    /**
     * Also reapplies the expanded or collapsed state, so the sub-buttons match buttonsExpanded
     * after reappearing.
     */
    private void showContent() {
        compareView.floatingButtonsLayout.setVisibility(View.VISIBLE);
        compareView.menuFloatingButton.setVisibility(View.VISIBLE);
        contentVisible = true;
        refreshFabState();
    }

    /**
     * refreshFabState here keeps the sub-buttons hidden or shown in step with buttonsExpanded.
     */
    private void hideContent() {
        compareView.floatingButtonsLayout.setVisibility(View.GONE);
        compareView.menuFloatingButton.setVisibility(View.GONE);
        contentVisible = false;
        refreshFabState();
    }

    private void setupClickListeners() {
        // Before Lollipop the floating buttons need adjusted margins
        if (Build.VERSION.SDK_INT < 21) {
            hideEmptyLayout(compareView.menuFloatingButton);
            hideEmptyLayout(compareView.addCompanyFloatingButton);
            hideEmptyLayout(compareView.addIndicatorFloatingButton);

            applyLegacyMargins(compareView.menuButtonLayout);
            applyLegacyMargins(compareView.addCompanyLayout);
            applyLegacyMargins(compareView.addIndicatorLayout);
        }

        // The menu button toggles the two extra rows with animation.
        compareView.menuFloatingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (buttonsExpanded) {
                    collapseButtons(true);
                } else {
                    expandButtons(true);
                }
            }
        });

        compareView.addCompanyFloatingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both extra buttons post a fragment event to open a settings screen; the chosen
                // companies and indicators are read again on the next load.
                postFragmentEvent(CompareSettingFragment.createInstance());
            }
        });

        compareView.addIndicatorFloatingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                postFragmentEvent(IndicatorSettingFragment.newInstance());
            }
        });
    }

    /**
     * The cast requires the button's parent to be a FrameLayout, or it throws ClassCastException.
     */
    private void hideEmptyLayout(View view) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
        params.setMargins(0, 0, 0, 0);
        view.setLayoutParams(params);
    }

    /**
     * The cast requires a LinearLayout parent; the right and bottom margins become -4 dp and -8
     * dp.
     */
    private void applyLegacyMargins(View view) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
        params.setMargins(0, 0, ViewUtils.dpToPx(activity, -4.0F), ViewUtils.dpToPx(activity, -8.0F));
        view.setLayoutParams(params);
    }

    /**
     * With animation only the add-company row slides in and the add-indicator row appears at the
     * slide's end; without it both show at once. The menu button switches to its expanded tint and
     * icon.
     */
    private void expandButtons(boolean animate) {
        compareView.addCompanyLayout.setVisibility(View.VISIBLE);
        compareView.addCompanyFloatingButton.setVisibility(View.VISIBLE);

        if (animate) {
            compareView.addCompanyLayout.startAnimation(slideInAnimation);
        } else {
            compareView.addIndicatorLayout.setVisibility(View.VISIBLE);
            compareView.addIndicatorFloatingButton.setVisibility(View.VISIBLE);
        }

        compareView.menuFloatingButton.setBackgroundTintList(activity.getResources().getColorStateList(R.color.mainColor_greyB1));
        compareView.menuFloatingButton.setImageResource(R.drawable.add_image_roatate45);

        buttonsExpanded = true;
    }

    /**
     * The flag is cleared at once even while the slide-out is still running, so a second tap
     * expands again right away.
     */
    private void collapseButtons(boolean animate) {
        if (animate) {
            compareView.addIndicatorLayout.startAnimation(slideOutAnimation);
        } else {
            compareView.addIndicatorLayout.setVisibility(View.GONE);
            compareView.addIndicatorFloatingButton.setVisibility(View.GONE);
            compareView.addCompanyLayout.setVisibility(View.GONE);
            compareView.addCompanyFloatingButton.setVisibility(View.GONE);
        }
        compareView.menuFloatingButton.setBackgroundTintList(activity.getResources().getColorStateList(R.color.floating_button_blueF2));
        compareView.menuFloatingButton.setImageResource(R.mipmap.btn_indicator_edit);

        buttonsExpanded = false;
    }

    /**
     * Reapplies the current state without animation, used at setup and whenever content visibility
     * changes.
     */
    private void refreshFabState() {
        if (buttonsExpanded) {
            expandButtons(false);
        } else {
            collapseButtons(false);
        }
    }

    /**
     * Reloads settings first so the empty check uses the latest ids; when none are chosen the
     * retry action opens indicator settings instead of posting a request.
     */
    private void loadCompareData(boolean forceRefresh) {
        loadCachedData();

        if (selectedIds.isEmpty()) {
            showEmptyView(activity.getString(R.string.set_indicator_tip), activity.getString(R.string.attention_indicator_setting), new RetryListener() {
                @Override
                public void onRetry() {
                    postFragmentEvent(IndicatorSettingFragment.newInstance());
                }
            });
        } else {
            requestCompare(forceRefresh);
        }
    }

    private void showEmptyView(String title, String subtitle, RetryListener retryListener) {
        hideLoadingView(contentView);
        showEmptyState(contentView, title, subtitle, retryListener);
        compareView.refreshLayout.setRefreshing(false);
    }

    private void loadCachedData() {
        // If the profile is not loaded yet, the previous lists are kept; at first they are empty,
        // which leads to the empty view.
        try {
            UserSettings cachedSettings = AppManager.getUserProfileModule().loadUserProfile();
            selectedIds = new ArrayList<>(cachedSettings.getIndicators());
            indicators = new ArrayList<>(cachedSettings.getFavoriteCompanies());
        } catch (RequestServiceFirstException ignored) {
        }

    }

    /**
     * Keeps, in order and with duplicates, the unit numbers of favorites not in the filter set:
     * favorites A, B, C with B filtered give [A, C]. Needs shouldFilterNames, so initDataLoader
     * must run first.
     */
    private List<String> filterIndicatorNames(List<FavoriteCompany> indicators) {
        List<String> filtered = new ArrayList<>();
        for (FavoriteCompany quickCompany : indicators) {
            if (!shouldFilterNames.contains(quickCompany.getUnitNumber())) {
                filtered.add(quickCompany.getUnitNumber());
            }
        }
        return filtered;
    }

    private void requestCompare(boolean refresh) {
        IndicatorCompareRequest request = new IndicatorCompareRequest(refresh, getGroup().getGroupUuid(),
                buildCompareRequest());
        // The key is stored before posting so the matching result can be picked out in
        // onIndicatorCompareResult.
        requestId = request.computeKey();
        EventHub.getInstance().post(request);
    }

    /**
     * Group uuids from the profile, skipping those in the filter set and expired ones; the current
     * group is included unless filtered.
     */
    private List<String> getUnselectedCompanyNames() {
        List<GroupEntity> companies = AppManager.getUserProfileModule().getGroups();
        List<String> names = new ArrayList<>();

        for (GroupEntity company : companies) {
            if (shouldFilterNames.contains(company.getGroupUuid()) || company.isExpired()) {
                continue;
            }

            names.add(company.getGroupUuid());
        }

        return names;
    }

    /**
     * Builds the query from chosen indicators, unfiltered favorites, the picker's month and the
     * unfiltered groups, with single and quarter both off.
     */
    private IndicatorCompareQuery buildCompareRequest() {
        IndicatorCompareQuery request = new IndicatorCompareQuery();
        request.setIndicatorIds(selectedIds);
        request.setPublicCompanyIds(filterIndicatorNames(indicators));
        request.setYear(dataLoader.getYear());
        request.setMonth(dataLoader.getMonth());
        request.setGroupUuids(getUnselectedCompanyNames());
        request.setSingle(false);
        request.setQuarter(false);
        return request;
    }

    /**
     * Replaces the list with the new rows, then clears loading and empty states and stops the
     * refresh spinner.
     */
    private void showFinancialData(PeriodData periodData) {
        buildItems(periodData);
        updateFinanceView();
        hideLoadingView(contentView);
        hideEmptyState(contentView);
        compareView.refreshLayout.setRefreshing(false);
    }

    private void showErrorView(RestErrorType errorType) {
        hideLoadingView(contentView);
        showErrorState(contentView, errorType);
        compareView.refreshLayout.setRefreshing(false);
        // The error is also reported to the password module for this group.
        AppManager.getPasswordModule().handleServiceError(getGroup().getGroupUuid(), errorType);
    }

    private void buildItems(PeriodData periodData) {
        // Cleared first so repeated results replace rows instead of appending. Order: month
        // header, data-time row, indicator blocks, trailing row.
        items.clear();
        items.add(new GridItem(dataLoader.getYear(), dataLoader.getMonth(), true));
        items.add(createDataTimeItem(periodData));
        items.addAll(buildIndicatorItems(periodData));
        items.add(new CompareIndicatorViewType());
    }

    private PeriodItem createDataTimeItem(PeriodData periodData) {
        // Shows the public companies' latest year and quarter from the result.
        return new PeriodItem(activity.getString(R.string.public_company_latest_data_time), periodData.getPublicYear(),
                periodData.getPublicQuarter(), false);
    }

    /**
     * Each indicator adds a title row followed by its value rows, which are also attached to the
     * title as children.
     */
    private List<ItemInfo> buildIndicatorItems(PeriodData periodData) {
        List<ItemInfo> items = new ArrayList<>();
        List<IndicatorDetail> indicators = indicatorHelper.flattenIndicators(periodData);
        for (IndicatorDetail indicator : indicators) {
            IndicatorTitleItem titleItem = createIndicatorItem(indicator);
            items.add(titleItem);
            items.addAll(buildDetailItems(titleItem, indicator));
        }
        return items;
    }

    /**
     * Unparsable text gives null, so the row has no value and is skipped in the scale: "12.5"
     * gives 12.5, "--" gives null.
     */
    private Double parseDoubleOrNull(String value) {
        try {
            return Double.parseDouble(value);
        } catch (NumberFormatException ignored) {
            return null;
        }
    }


    private IndicatorTitleItem createIndicatorItem(IndicatorDetail indicator) {
        return new IndicatorTitleItem(indicator);
    }

    /**
     * Group values always become rows; company values only when the company is among the
     * unfiltered favorites. Rows are sorted by the indicator's type and then share one scale.
     */
    private List<IndicatorValueItem> buildDetailItems(IndicatorTitleItem indicatorItem, IndicatorDetail data) {
        List<IndicatorValueItem> items = new ArrayList<>();
        List<String> numbers = filterIndicatorNames(this.indicators);
        String indicatorType = data.getIndicatorType();

        for (GroupValue value : data.getGroupData()) {
            IndicatorValueItem detailItem = createPrimaryItem(value, indicatorType);
            indicatorItem.addChild(detailItem);
            items.add(detailItem);
        }

        for (CompanyValue value : data.getOtherData()) {
            if (!numbers.contains(value.getPublicCompanyId())) {
                continue;
            }

            IndicatorValueItem detailItem = createSecondaryItem(value, indicatorType);
            indicatorItem.addChild(detailItem);
            items.add(detailItem);
        }
        Collections.sort(items, new IndicatorComparator(indicatorType));
        setMaxAbsValue(items);

        return items;
    }

    /**
     * All rows of one indicator share a ProgressScale whose ratio is the largest absolute value:
     * 20, -50 and null give 50. All null or zero gives 0. The scale is set before the null check
     * so rows without a value share it too.
     */
    private void setMaxAbsValue(List<IndicatorValueItem> items) {
        if (items == null || items.size() == 0) {
            return;
        }
        IndicatorValueItem.ProgressScale progressScale = new IndicatorValueItem.ProgressScale();
        double maxValue = 0;
        for (IndicatorValueItem item : items) {
            item.setScale(progressScale);
            Double itemValue = item.getValue();
            if (itemValue == null) {
                continue;
            }
            Double abs = Math.abs(itemValue);
            if (maxValue < abs) {
                maxValue = abs;
            }
        }
        progressScale.setRatio(maxValue);
    }

    /**
     * Group rows are highlighted and the current group's row is bold; the bar drawable is blue for
     * values of zero or more and red for negative ones.
     */
    private IndicatorValueItem createPrimaryItem(GroupValue value, String indicatorType) {
        IndicatorValueItem item = new IndicatorValueItem();
        item.setTitle(value.getGroupName());
        item.setValue(parseDoubleOrNull(value.getValue()));
        item.setSuffix(indicatorType);
        item.setHighlighted(true);
        if (value.getGroupUuid().equals(getGroup().getGroupUuid())) {
            item.setBold(true);
        }
        if (DecimalParser.parseDouble(value.getValue()) >= 0) {
            item.setIconRes(R.drawable.horizontal_progressbar_bg_transparent_progress_bluea7);
        } else {
            item.setIconRes(R.drawable.horizontal_progressbar_bg_transparent_progress_red4d);
        }

        return item;
    }

    /**
     * Company rows are not highlighted; the title is the favorite's display name found by unit
     * number.
     */
    private IndicatorValueItem createSecondaryItem(CompanyValue value, String indicatorType) {
        IndicatorValueItem item = new IndicatorValueItem();
        item.setTitle(findIndicatorLabel(value.getPublicCompanyId()));
        item.setValue(parseDoubleOrNull(value.getValue()));
        item.setSuffix(indicatorType);
        item.setHighlighted(false);
        if (DecimalParser.parseDouble(value.getValue()) >= 0) {
            item.setIconRes(R.drawable.horizontal_progressbar_bg_transparent_progress_bluea7);
        } else {
            item.setIconRes(R.drawable.horizontal_progressbar_bg_transparent_progress_red4d);
        }
        return item;
    }

    /**
     * Returns the first favorite with that unit number, or null if none matches.
     */
    private String findIndicatorLabel(String unitNumber) {
        for (FavoriteCompany indicator : indicators) {
            if (indicator.getUnitNumber().equals(unitNumber)) {
                return indicator.getDisplayName();
            }
        }
        return null;
    }

    private void updateFinanceView() {
        // The adapter is cleared and refilled with all rows on every result.
        adapter.clear();
        adapter.addAll(items);
    }

    private void onFinanceRefresh(FinanceRefreshDataEvent event) {
        // Shows loading and reloads from cache, then may show the invite tip.
        refreshView();
        loadCompareData(false);
        InviteMemberTip.INSTANCE.showTipIfNeeded(true);
    }

    /**
     * Runs on the main thread, so the view calls below are allowed. Dispatch is by identity on the
     * holder's value; a group list change only redraws existing rows when there are any.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEventReceived(ValueHolder holder) {
        Object type = holder.getValue();
        if (type == biz.drarenor.iwc.bossattraction.appmanager.event.EventType.GROUP_LIST) {
            if (adapter != null && adapter.getItemCount() > 0) {
                adapter.notifyDataSetChanged();
            }
        } else if (type == biz.drarenor.iwc.bossattraction.v3.event2.EventType.DataTimeChanged) {
            refreshView();
            loadCompareData(false);
        } else if (type == RequestType.GetIndicatorCompareResult) {
            // Only a compare result carries this type, so the cast holds.
            onIndicatorCompareResult((IndicatorCompareResult) holder);
        } else if (type == biz.drarenor.iwc.bossattraction.appmanager.event.EventType.FINANCE_REFRESH_DATA) {
            onFinanceRefresh((FinanceRefreshDataEvent) holder);
        }
    }

    private void onIndicatorCompareResult(IndicatorCompareResult holder) {
        // Drops results for any request other than the latest one.
        if (!requestId.equals(holder.getTag())) {
            return;
        }

        switch (holder.getState()) {
            // Empty is handled the same as Error; ErrorWithCache shows the message and still shows
            // the cached data.
            case Empty:
            case Error:
                showErrorView(holder.getError());
                break;
            case HasData:
                showFinancialData(holder.getData());
                break;
            case ErrorWithCache:
                showErrorMessage(holder.getError());
                showFinancialData(holder.getData());
                break;
            default:
                break;
        }
    }

    private SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // Asks for a fresh profile and group list, then reloads with forceRefresh passed into
            // the request.
            AppManager.getUserProfileModule().refreshUserProfile();
            AppManager.getUserProfileModule().reloadGroups();
            refreshData(true);
            loadCompareData(true);
        }
    };

    private void refreshView() {
        // Shows the loading state over the whole fragment view.
        showLoadingView(getView());
    }
}
