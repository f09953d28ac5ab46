/*
 * Shows one year of monthly collection targets for the signed-in group and lets the user open a
 * single month to edit its amount. Loading posts a CollectionTargetRequest on the shared bus. The
 * answer comes back through onEventReceived, and only the answer whose tag matches the stored
 * requestToken is rendered. Moving to another year, a pull-to-refresh or the first display each
 * reset the view to loading and send a new request. Month clicks also arrive on the bus, are
 * checked against a group permission, and open TargetAmountFragment. Registration on the bus runs
 * from onActivityCreated to onDestroyView.
 */
package biz.drarenor.iwc.bossattraction.v3.receivable;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.appmanager.AppManager;
import biz.drarenor.iwc.bossattraction.appmanager.permission.PermissionCallback;
import biz.drarenor.iwc.bossattraction.appmanager.request.FlaggedResult;
import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;
import biz.drarenor.iwc.bossattraction.appmanager.request.receivable.CollectionTargetRequest;
import biz.drarenor.iwc.bossattraction.appmanager.request.receivable.CollectionTargetResult;
import biz.drarenor.iwc.bossattraction.bus.HolderRegistry;
import biz.drarenor.iwc.bossattraction.bus.ValueHolder;
import biz.drarenor.iwc.bossattraction.common.DataRegion;
import biz.drarenor.iwc.bossattraction.resources.SessionManager;
import biz.drarenor.iwc.bossattraction.settings.OperationTimeSettings;
import biz.drarenor.iwc.bossattraction.tabs.TabId;
import biz.drarenor.iwc.bossattraction.basefragment.BaseToolbarFragment;
import biz.drarenor.iwc.bossattraction.v3.targetmonth.TargetMonthAdapter;
import biz.drarenor.iwc.bossattraction.v3.targetmonth.TargetMonthEventType;
import biz.drarenor.iwc.bossattraction.v3.targetmonth.holder.TargetMonthViewHolder.TargetMonthClickEvent;
import biz.drarenor.iwc.bossattraction.v3.detailitem.TrendDetailItem;
import biz.drarenor.iwc.bossattraction.v3.viewholder4.MaintainTargetHolder;
import biz.drarenor.iwc.bossattraction.v3.items.financial.TextItem;
import biz.drarenor.iwc.core.adapter.ItemInfo;
import biz.drarenor.iwc.core.restful.RestErrorType;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.MonthDetail;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.MonthDetailList;
import biz.drarenor.iwc.core.restful.security.group.entity.GroupEntity;
import biz.drarenor.iwc.core.util.ViewUtils;
import biz.drarenor.iwc.dispatcher.api.MainEventListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/*
 * 目標維護 tab
 */
public class MaintainTargetFragment extends BaseToolbarFragment implements MainEventListener<ValueHolder> {


    /**
     * Tag of the most recent request. handleTargetResult drops any result whose tag differs, so a
     * late answer for a year the user has already left is never shown.
     */
    private Object requestToken;
    private TargetMonthAdapter adapter;
    /**
     * Year being shown. It starts at the operation year, and nextYear/previousYear keep it within
     * 2013..maxYear.
     */
    private int year = OperationTimeSettings.getOperationYear();
    private MaintainTargetHolder views;

    /**
     * Upper bound for year navigation, read once when the class loads.
     */
    private static final int maxYear = ViewUtils.getMaxYear();

    /**
     * 月度目標
     */
    public static MaintainTargetFragment newInstance() {
        Bundle bundle = new Bundle();

        MaintainTargetFragment fragment = new MaintainTargetFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceBundle) {
        super.onCreate(savedInstanceBundle);
        // The adapter is created here, before any view exists. setupRefresh attaches it to the
        // recycler once onCreateView has built the holder.
        adapter = new TargetMonthAdapter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle args) {
        contentView = inflater.inflate(R.layout.common_internal_maintain_target_fragment, null);
        views = new MaintainTargetHolder(contentView);
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceBundle) {
        super.onActivityCreated(savedInstanceBundle);
        setupRefresh();
        // Subscribing before the first loadData means the fragment already listens when the
        // collection target result is posted back.
        HolderRegistry.getSharedHolder().register(this); // Bus 註冊

        refreshState();
        loadData(false);
    }


    /**
     * A swipe reloads with pullRefresh=true. The first load and year changes pass false instead.
     */
    private void setupRefresh() {
        views.refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData(true);
            }
        });

        views.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        views.recyclerView.setAdapter(adapter);
        updateYearViews();
    }


    /**
     * Redraws the year label and enables each arrow only when a step is allowed. At year 2013 the
     * previous arrow is disabled, and at year == maxYear the next arrow is disabled. Click
     * listeners are set again on each call.
     */
    private void updateYearViews() {
        views.targetHelper.descriptionTextView.setText(
                String.valueOf(year) + getString(R.string.year));

        views.targetHelper.nextImageView.setEnabled(year < maxYear);
        views.targetHelper.previousImageView.setEnabled(year > 2013);

        views.targetHelper.nextImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nextYear();
            }
        });

        views.targetHelper.previousImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                previousYear();
            }
        });
    }

    /**
     * The bound check repeats the arrow's enabled state, so year never goes above maxYear. When
     * the step is allowed, the list is hidden behind the loading view and the new year is
     * requested.
     */
    private void nextYear() {
        int newYear = year + 1;
        if (newYear <= maxYear) {
            year = newYear;
            updateYearViews();

            refreshState();
            loadData(false);
        }
    }

    /**
     * Mirror of nextYear with 2013 as the floor. For example, 2014 becomes 2013, and a further
     * click is ignored.
     */
    private void previousYear() {
        int newYear = year - 1;
        if (newYear >= 2013) {
            year = newYear;
            updateYearViews();

            refreshState();
            loadData(false);
        }
    }

    @Override
    public void onDestroyView() {
        // Paired with the register call in onActivityCreated, so a destroyed view receives no
        // further bus events.
        HolderRegistry.getSharedHolder().unregister(this);
        super.onDestroyView();
    }

    /**
     * Storing the new request's data as requestToken replaces the previous token before the post.
     * Any result still in flight for an earlier request is then filtered out.
     */
    private void loadData(boolean pullRefresh) {
        AppManager.getGroupPermissionFor(getCurrentGroup().getGroupUuid()).requestPermissions((PermissionCallback) null);

        FlaggedResult request = new CollectionTargetRequest(pullRefresh, getCurrentGroup().getGroupUuid(), year);
        requestToken = request.getData();
        HolderRegistry.getSharedHolder().post(request);

    }

    /**
     * bus 訂閱者訂閱的 method
     * 參考 {@link Subscribe}
     *
     * @param valueholder bus 傳遞的物件
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventReceived(ValueHolder valueholder) {
        // Routes bus events by type: collection target results go to handleTargetResult, and
        // month-row clicks go to onMonthClick. Other events are ignored.
        if (valueholder.getValue() == RequestType.GetCollectionTargetResult) {
            handleTargetResult((CollectionTargetResult) valueholder);
        } else if (valueholder.getValue() == TargetMonthEventType.TargetMonthItemClick) {
            onMonthClick((TargetMonthClickEvent) valueholder);
        }
    }



    private void onMonthClick(TargetMonthClickEvent event) {

        // Without this group permission only an error message is shown and no edit screen opens.
        if (!AppManager.getGroupPermissionFor(getCurrentGroup().getGroupUuid()).hasPermission("0000200079")) {
            showErrorMessage(RestErrorType.PERMISSION_DENIED);
            return;
        }

        // The edit screen receives the clicked month and amount, plus the current group and the
        // year being shown.
        TargetAmountFragment.TargetData targetData = new TargetAmountFragment.TargetData();
        targetData.setMonth(event.getMonth());
        targetData.setAmount(event.getAmount());
        targetData.setUser(getCurrentGroup());
        targetData.setYear(year);

        postFragmentEvent(TargetAmountFragment.newInstance(targetData));
    }

    private void handleTargetResult(CollectionTargetResult targetResult) {
        // Also rejects every result while no request has been made yet (token still null).
        if (requestToken == null || !targetResult.getTag().equals(requestToken)) {
            return;
        }

        // ErrorWithCache shows the small error message and then continues into HasData, so the
        // cached data is still listed. Error replaces the list with the error state, and Empty
        // shows twelve blank months.
        switch (targetResult.getState()) {

            case Empty:
                showItems(buildEmptyItems());
                break;

            case Error:
                showLoadError(targetResult.getError());
                break;

            // cache截斷往下接
            case ErrorWithCache:
                showErrorMessage(targetResult.getError());  // 連線異常，在上面顯示小錯誤
            case HasData:
                showItems(buildTargetItems(targetResult.getData()));
                break;
        }
    }


    /**
     * 使用API資料填入
     */
    private List<ItemInfo> buildTargetItems(MonthDetailList rows) {
        // One TrendDetailItem per returned month row, in the order the server sent them, followed
        // by the currency footer row.
        List<ItemInfo> items = new ArrayList<>();

        for (MonthDetail monthDetail : rows.getDetailList()) {
            items.add(new TrendDetailItem(year, monthDetail));
        }

        // Currency footer, such as the currency name plus "/" plus the dollar label. It forces
        // view type 1 for this row.
        items.add(new TextItem(companyCurrency() + "/" + getString(R.string.dollar)) {
            @Override
            public int getItemViewType() {
                return 1;
            }
        });

        return items;
    }


    /**
     * 生成預設list, 帶入年月
     */
    private List<ItemInfo> buildEmptyItems() {

        // Used when the server has no data, so the user still sees all twelve months of the chosen
        // year with empty values.
        List<ItemInfo> items = new ArrayList<>();

        // 1 月到 12 月, 依序給予項目
        for (int i=1; i<13; i++) {
            // Only the month ("1" to "12") is set. Every other field keeps the default of a new
            // MonthDetail.
            MonthDetail row = new MonthDetail();
            row.setMonth(String.valueOf(i));
            items.add(new TrendDetailItem(year, row));
        }

        items.add(new TextItem(companyCurrency() + "/" + getString(R.string.dollar)) {
            @Override
            public int getItemViewType() {
                return 1;
            }
        });

        return items;
    }

    private void refreshState() {
        // Puts the screen into its loading state. showItems or showLoadError later reverses it.
        hideEmptyView(getView());
        showLoadingView(getView());
        views.recyclerView.setVisibility(View.GONE);
    }

    private void showItems(List<ItemInfo> items) {
        // Stops the swipe spinner as well, because this path also ends a pull-to-refresh.
        views.refreshLayout.setRefreshing(false);
        hideEmptyView(getView());
        hideLoadingView(getView());

        // The list is cleared before adding, so a new year or a refresh replaces the old rows
        // instead of appending to them.
        adapter.clear();
        adapter.addAll(items);
        views.recyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * The error state takes the list's place: the recycler is hidden rather than left showing old
     * data.
     */
    private void showLoadError(RestErrorType error) {
        // 統一錯誤訊息
        showErrorState(getView(), error);

        hideLoadingView(getView());  // 錯誤畫面 遮住當前view;
        views.recyclerView.setVisibility(View.GONE);
        views.refreshLayout.setRefreshing(false);
    }


    /**
     * 目前登入的 group
     */
    public GroupEntity getCurrentGroup() {
        // Group data comes from the session's current user. All group-scoped calls here
        // (permission, request, currency) read it from this method.
        return SessionManager.getInstance().getCurrentUser();
    }

    /**
     * 貨幣中英文敘述
     */
    protected String companyCurrency() {
        // The currency name is taken from the current group's currency code through DataRegion.
        GroupEntity user = getCurrentGroup();
        return DataRegion.getCurrencyName(user.getCurrency());
    }

    @Override
    public TabId getTabId() {
        // Neither tab hook supplies a value for this screen; both return null.
        return null;
    }

    @Override
    public Object getTab() {
        return null;
    }
}
