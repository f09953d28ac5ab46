/*
 * Shows the user's paid orders and the bonus items inside each, with an optional expired section,
 * and offers a purchase entry point. The list is never loaded directly: loadOrderList posts an
 * OrderListRequest on the shared bus, and the reply comes back as a GetOrderListResult event to
 * eventListener, which routes it by state to the load, empty or error handlers. The last loaded
 * response is kept in orderList so the expired section can be toggled without a new request. The
 * listener is registered in onCreateView and unregistered in onDestroyView, and the list reloads
 * on every onResume and on pull-to-refresh.
 */
package biz.drarenor.iwc.bossattraction.v3.orderlist;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.appmanager.AppManager;
import biz.drarenor.iwc.bossattraction.appmanager.RequestServiceFirstException;
import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;
import biz.drarenor.iwc.bossattraction.appmanager.request.Resource;
import biz.drarenor.iwc.bossattraction.appmanager.request.order.OrderListRequest;
import biz.drarenor.iwc.bossattraction.bus.HolderRegistry;
import biz.drarenor.iwc.bossattraction.bus.ValueHolder;
import biz.drarenor.iwc.bossattraction.controller.list.item.TypeItemInfo;
import biz.drarenor.iwc.bossattraction.request.order2.OrderHandler;
import biz.drarenor.iwc.bossattraction.tabs.TabId;
import biz.drarenor.iwc.bossattraction.basefragment.BaseToolbarFragment;
import biz.drarenor.iwc.bossattraction.v3.guide.GuideActivity;
import biz.drarenor.iwc.bossattraction.v3.orderlist.adapter.OrderListAdapter;
import biz.drarenor.iwc.bossattraction.v3.orderlist.event.OrderListAction;
import biz.drarenor.iwc.bossattraction.v3.orderlist.event.ShowHideExpiredOrderEvent;
import biz.drarenor.iwc.bossattraction.v3.orderlist.item.BonusItem;
import biz.drarenor.iwc.bossattraction.v3.orderlist.item.OrderItem;
import biz.drarenor.iwc.bossattraction.v3.orderlist.item.ShowHideItem;
import biz.drarenor.iwc.bossattraction.v3.orderlist.views.OrderListFragmentViews;
import biz.drarenor.iwc.bossattraction.v3.purchase.PurchaseActivity;
import biz.drarenor.iwc.core.adapter.ItemInfo;
import biz.drarenor.iwc.core.restful.RestErrorType;
import biz.drarenor.iwc.core.restful.security.orders.orderdata.OrderDetail;
import biz.drarenor.iwc.core.restful.security.orders.orderdata.OrderListResponse;
import biz.drarenor.iwc.core.restful.security.orders.orderdata.OrderProduct;
import biz.drarenor.iwc.dispatcher.api.BackgroundEventListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 合约內容.
 *
 * <p>顯示目前使用者的各合約與合約內各贈品狀態。
 *
 */
public class OrderListFragment extends BaseToolbarFragment {

    /**
     * 是否顯示已過期
     */
    private boolean showExpired = false;

    /**
     * 訂單
     */
    private OrderListResponse orderList;

    /**
     * 頁面元件
     */
    private OrderListFragmentViews viewHolder;

    /**
     * Created once in onCreate and reused when the view is recreated; each update clears it and
     * refills it with the rows from buildItems.
     */
    private OrderListAdapter adapter;

    /**
     * 升級選單項目
     */
    private MenuItem buyMenuItem;


    /**
     * Runs on the main thread and dispatches on the value each holder carries, compared by
     * identity, so only these two constants are handled and any other event is ignored. The casts
     * depend on the sender pairing each value with the matching holder subclass.
     */
    private BackgroundEventListener<ValueHolder> eventListener = new BackgroundEventListener<ValueHolder>() {
        @SuppressWarnings("unchecked")
        @Subscribe(threadMode = ThreadMode.MAIN)
        @Override
        public void onEventReceived(ValueHolder event) {

            Object object = event.getValue();

            if (object == RequestType.GetOrderListResult) {
                handleOrderListResult((Resource<OrderListResponse>) event);
            } else if (object == OrderListAction.SwitchShowHideExpiredOrder) {
                onShowHideExpiredChanged((ShowHideExpiredOrderEvent) event);
            }

        }
    };

    /**
     * 回傳合約內容頁面實例。
     * @return 頁面
     */
    public static OrderListFragment newInstance() {
        // The bundle is empty, but setting it means getArguments returns a bundle rather than
        // null.
        Bundle args = new Bundle();
        OrderListFragment fragment = new OrderListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1000, the code startPurchase uses, is handled; results for any other
        // code are dropped.
        if (requestCode == 1000) {
            handleActivityResult(resultCode, data);
        }
    }

    /**
     * Result code 1000 means the purchase screen returned an error message to show, and 1001 means
     * the purchase succeeded; any other code does nothing. On success, a user whose account has no
     * group is switched to group "0" and, once the dialog is dismissed, sent to GuideActivity. A
     * user who has a group, or whose profile lookup throws RequestServiceFirstException, only gets
     * the success dialog.
     */
    private void handleActivityResult(int resultCode, Intent data) {
        if (resultCode == 1000) {
            showErrorDialog(data);
        } else if (resultCode == 1001) {
            try {
                if (!AppManager.getUserProfileModule().hasGroup(AppManager.getUserProfileModule().loadUserInfo()
                        .getAccount())) {
                    AppManager.getUserProfileModule().setCurrentGroup("0");
                    showAlertDialog(getString(R.string.success), getString(R.string.deal_success_tip), getString(R.string.create_group)
                            , null)
                            .setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    Intent intent = new Intent(activity, GuideActivity.class);
                                    startActivity(intent);
                                    // Finishing the host activity means backing out of the guide
                                    // does not return to this page.
                                    activity.finish();
                                }
                            });
                } else {
                    showAlertDialog(getString(R.string.success), getString(R.string.deal_success_tip), getString(R.string.start_to_use)
                            , null);
                }
            } catch (RequestServiceFirstException e) {
                showAlertDialog(getString(R.string.success), getString(R.string.deal_success_tip), getString(R.string.start_to_use)
                        , null);
            }
        }
    }


    private void showErrorDialog(Intent data) {
        // The message is read from the OUTPUT_STRING_ERROR_MESSAGE extra of the returned intent,
        // and the dialog has an empty title.
        showAlertDialog("", data.getStringExtra("OUTPUT_STRING_ERROR_MESSAGE"), getString(R.string.i_know), null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The adapter is built before any view exists, so the same instance outlives onDestroyView
        // and is attached again by initRecyclerView.
        initAdapter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Registration happens before onResume posts the first request, so the GetOrderListResult
        // reply is not missed.
        createLoadingDialog();

        contentView = inflater.inflate(R.layout.order_list_fragment, container, false);

        viewHolder = new OrderListFragmentViews(contentView);

        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The views are wired here, after onCreateView has filled viewHolder.
        initViews();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Every return to the page shows the loading view and asks for a refreshed list; each
        // result handler hides the loading view again.
        showLoadingView(contentView);

        loadOrderList(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // This pairs with the registration in onCreateView: a recreated view registers again, and
        // a destroyed one stops receiving results.
        unregisterEventBus();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        inflater.inflate(R.menu.setting_buy_professional, menu);
        // Kept so updateAdapter can show the buy action only when the loaded orders lack order
        // permission.
        buyMenuItem = menu.findItem(R.id.action_buy);

        // 預設不顯示
        buyMenuItem.setVisible(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.action_buy:
                onBuyClicked();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * 註冊 Event Bus 監聽。
     */
    private void createLoadingDialog() {
        // The isRegistered check keeps the same listener from being registered twice on the shared
        // holder.
        if (!HolderRegistry.getSharedHolder().isRegistered(eventListener)) {
            HolderRegistry.getSharedHolder().register(eventListener);
        }
    }

    /**
     * 取消 Event Bus 監聽。
     */
    private void unregisterEventBus() {
        HolderRegistry.getSharedHolder().unregister(eventListener);
    }


    private void onShowHideExpiredChanged(ShowHideExpiredOrderEvent event) {
        // The flag is stored even when no list has loaded yet, so the next list that loads uses
        // it; if a list is already present, its rows are rebuilt at once.
        showExpired = event.getShowHideExpired();
        if (orderList != null) {
            updateAdapter(orderList);
        }
    }

    private void handleOrderListResult(Resource<OrderListResponse> orderResource) {
        // ErrorWithCache still shows the returned data as a normal load and then adds an error
        // message, while Empty and Error clear the list.
        switch (orderResource.getState()) {
            case HasData:
                onOrderListLoaded(orderResource.getData());
                break;
            case Empty:
                showEmptyState();
                break;
            case Error:
                showError(orderResource.getError());
                break;
            case ErrorWithCache:
                showErrorWithCache(orderResource.getError(), orderResource.getData());
                break;
        }
    }

    /**
     * 初始化 RecyclerView item adapter。
     */
    private void initAdapter() {
        adapter = new OrderListAdapter(activity);
    }

    /**
     * 初始化頁面元件。
     */
    private void initViews() {
        initSwipeRefresh();
        initRecyclerView();
        initBuyButton();
    }

    private void initSwipeRefresh() {
        swipeRefreshLayout = viewHolder.refreshLayout;

        // These colors are the ones the refresh spinner cycles through.
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh follows the same path as onResume, and whichever result handler
                // runs stops the spinner.
                loadOrderList(true);
            }
        });
    }

    private void initRecyclerView() {
        RecyclerView recyclerView = viewHolder.recyclerView;

        recyclerView.setHasFixedSize(true);
        // Lets the recycled-view pool keep up to 50 views of view type 1, rather than the default
        // limit.
        recyclerView.getRecycledViewPool().setMaxRecycledViews(1, 50);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);

    }

    private void initBuyButton() {
        viewHolder.goIntroduceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag tells the introduction page it was opened from here, so it starts the
                // purchase itself and receives the result.
                postFragmentEvent(ProfessionalIntroduceFragment.newInstanceFromOrderList(true));
            }
        });
    }

    private void loadOrderList(boolean needRefresh) {
        // Clearing the cached response first means a show/hide toggle made while the request is
        // pending only stores the flag and does not rebuild from stale data.
        orderList = null;
        HolderRegistry.getSharedHolder().post(new OrderListRequest(needRefresh));
    }

    /**
     * 把新的 order list 填入 adapter，並更新「專業版開通」按鈕狀態。
     * @param orderList 最新的合約資料
     */
    private void updateAdapter(OrderListResponse orderList) {
        // 按鈕狀態
        buyMenuItem.setVisible(!OrderHandler.hasOrderPermission(orderList));

        // adapter 資料
        List<ItemInfo> items = buildItems(orderList);
        // The rows are replaced wholesale, not diffed against the previous list.
        adapter.clear();
        adapter.addAll(items);
    }

    private void onOrderListLoaded(OrderListResponse response) {
        // Cached so that onShowHideExpiredChanged can rebuild the rows later.
        orderList = response;

        updateAdapter(response);

        hideEmptyState(contentView);
        // hideLoadingView is called here as well, just as in the empty and error cases.
        hideLoadingView(contentView);
        // Stops the pull-to-refresh spinner, whether or not a refresh started it.
        swipeRefreshLayout.setRefreshing(false);
    }

    private void showEmptyState() {
        // Clearing the adapter keeps rows from an earlier load from staying under the empty state.
        adapter.clear();

        showErrorState(contentView, RestErrorType.EMPTY);
        hideLoadingView(contentView);
        swipeRefreshLayout.setRefreshing(false);
    }

    private void showError(RestErrorType errorType) {
        adapter.clear();

        showErrorState(contentView, errorType);
        hideLoadingView(contentView);
        swipeRefreshLayout.setRefreshing(false);
    }

    private void showErrorWithCache(RestErrorType errorType, OrderListResponse response) {
        // The cached data goes through the full load path, including caching it in orderList, and
        // the error only adds a message.
        onOrderListLoaded(response);
        showErrorMessage(errorType);
    }

    /**
     * 將合約資料轉換為 Adapter 所需的 item list，方便顯示於 RecyclerView。
     *
     * @param orderList 最新的合約資料
     * @return 轉換後的 item list
     */
    private List<ItemInfo> buildItems(OrderListResponse orderList) {

        List<ItemInfo> data = new ArrayList<>();
        List<ItemInfo> expiredData = new ArrayList<>();

        // Example: orders A (paid, active), B (unpaid) and C (paid, disabled) give [header, A, A's
        // bonuses, toggle] when showExpired is false, and [header, A, A's bonuses, toggle, header,
        // C, C's bonuses] when it is true. With only C, the list starts at the toggle, and with no
        // paid orders it is empty.
        for (OrderDetail orderDetail : orderList.getOrderList()) {
            // 未付款的不顯示
            if(!orderDetail.isPaid()) {
                continue;
            }

            // Disabled orders are collected apart so they can be placed after the toggle row or
            // left out entirely.
            if (orderDetail.isDisabled()) {
                expiredData.addAll(buildOrderItems(orderDetail));
            } else {
                data.addAll(buildOrderItems(orderDetail));
            }
        }

        // 列表中訂單 header
        if (!data.isEmpty()) {
            // The header is added at the front only when at least one active order exists.
            data.add(0, new TypeItemInfo(0));
        }

        // 過期訂單的按鈕
        if (!expiredData.isEmpty()) {
            // The toggle row appears whenever any expired order exists, even while those orders
            // are hidden, and it carries the current flag.
            data.add(new ShowHideItem(showExpired));
            if (showExpired) {
                expiredData.add(0, new TypeItemInfo(0));
                data.addAll(expiredData);
            }
        }

        return data;
    }

    /**
     * Each order contributes its own row followed by its bonus rows in list order. A bonus whose
     * start or end date is zero or less is skipped.
     */
    private List<ItemInfo> buildOrderItems(OrderDetail orderDetail) {
        List<ItemInfo> items = new ArrayList<>();

        // 訂單
        items.add(new OrderItem(orderDetail));

        // 贈品
        for (OrderProduct product : orderDetail.getOrderProductList()) {
            // 只顯示有開始日與結束日的贈品
            if (product.getStartDate() > 0 && product.getEndDate() > 0) {
                items.add(new BonusItem(product));
            }
        }

        return items;
    }

    private void onBuyClicked() {
        startPurchase();
    }

    private void startPurchase() {
        Intent intent = new Intent(activity, PurchaseActivity.class);
        // Request code 1000 ties the purchase result to the check in onActivityResult.
        this.startActivityForResult(intent, 1000);
    }

    @Override
    protected void onFragmentShown() {
        // Reports this screen to analytics each time the fragment is shown.
        AppManager.getAnalyticsModule().getPageModule().trackScreen("Contract Content");
    }

    /**
     * Tab hooks: the tab is always visible with no tab id or tab object, and the toolbar shows an
     * up button.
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

    @Override
    protected boolean isHomeAsUpEnabled() {
        return true;
    }
}
