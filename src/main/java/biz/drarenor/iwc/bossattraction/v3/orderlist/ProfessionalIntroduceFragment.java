/*
 * Shows the paid-plan introduction with a buy button that appears only when a fetched order list
 * shows the user lacks order permission. In onActivityCreated it registers a bus listener, wires
 * the button (hidden by default) and posts an OrderListRequest. The GetOrderListResult reply then
 * either sets the button's visibility or shows an error message. Pressing buy opens
 * PurchaseActivity with request code 1000, started by this fragment or by its host activity
 * according to the BUNDLE_BOOLEAN_FROM_ORDER_LIST argument. A successful purchase result shows a
 * success dialog and then navigates back.
 */
package biz.drarenor.iwc.bossattraction.v3.orderlist;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.appmanager.AppManager;
import biz.drarenor.iwc.bossattraction.appmanager.RequestServiceFirstException;
import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;
import biz.drarenor.iwc.bossattraction.appmanager.request.Resource;
import biz.drarenor.iwc.bossattraction.appmanager.request.order.OrderListRequest;
import biz.drarenor.iwc.bossattraction.bus.HolderRegistry;
import biz.drarenor.iwc.bossattraction.bus.ValueHolder;
import biz.drarenor.iwc.bossattraction.request.order2.OrderHandler;
import biz.drarenor.iwc.bossattraction.tabs.TabId;
import biz.drarenor.iwc.bossattraction.basefragment.BaseToolbarFragment;
import biz.drarenor.iwc.bossattraction.v3.guide.GuideActivity;
import biz.drarenor.iwc.bossattraction.v3.purchase.PurchaseActivity;
import biz.drarenor.iwc.core.restful.security.orders.orderdata.OrderListResponse;
import biz.drarenor.iwc.dispatcher.api.BackgroundEventListener;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 付費方案內容.
 *
 *
 *<p>顯示付費方案與各種功能的內容，並將用戶引導至購買頁。</p>
 *
 */
public class ProfessionalIntroduceFragment extends BaseToolbarFragment {

    /** 開通按鈕 */
    private TextView buyTextView;

    /**
     * Only the GetOrderListResult value is handled, compared by identity; the cast depends on the
     * sender pairing that value with a Resource.
     */
    private BackgroundEventListener<ValueHolder> eventListener = new BackgroundEventListener<ValueHolder>() {
        @SuppressWarnings("unchecked")
        @Subscribe(threadMode = ThreadMode.MAIN)
        @Override
        public void onEventReceived(ValueHolder event) {

            Object object = event.getValue();
            if (object == RequestType.GetOrderListResult) {
                handleOrderListResult((Resource<OrderListResponse>) event);
            }
        }
    };

    /**
     * 取得一個非來自合約內容(OrderListFragment)的實例
     *
     * @return 付費方案內容頁面實例
     */
    public static ProfessionalIntroduceFragment newInstance() {
        // Entry points other than the order list get the flag set to false.
        return newInstanceFromOrderList(false);
    }

    /**
     * 新的實例
     *
     * @param fromOrderList 是否來自合約內容(OrderListFragment)
     * @return 付費方案內容頁面實例
     */
    public static ProfessionalIntroduceFragment newInstanceFromOrderList(boolean fromOrderList) {
        Bundle args = new Bundle();
        // Read back by isFromOrderList to decide who starts the purchase and receives its result.
        args.putBoolean("BUNDLE_BOOLEAN_FROM_ORDER_LIST", fromOrderList);

        ProfessionalIntroduceFragment fragment = new ProfessionalIntroduceFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Only inflates the layout; the button is found in onActivityCreated, once contentView is
        // set.
        contentView = inflater.inflate(R.layout.professional_introduce_fragment, container, false);

        return contentView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1000, the code startPurchase uses, reaches the result handling.
        if (requestCode == 1000) {
            handleActivityResult(resultCode, data);
        }
    }

    /**
     * This works like the order list's handler, except that a success also leaves this page
     * through goBack, while an error keeps the user here.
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
                                    activity.startActivity(intent);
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
            // goBack runs right after the dialog is shown, without waiting for it to be dismissed.
            goBack();
        }
    }


    private void showErrorDialog(Intent data) {
        showAlertDialog("", data.getStringExtra("OUTPUT_STRING_ERROR_MESSAGE"), getString(R.string.i_know), null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The listener must be registered before the request is posted so the reply is caught. The
        // button must also be found first, because the reply changes its visibility.
        createLoadingDialog();
        initBuyButton();
        requestOrderList();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // This pairs with the registration in onActivityCreated, so a recreated view registers
        // again.
        unregisterEventBus();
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

    private void handleOrderListResult(Resource<OrderListResponse> orderResource) {
        // Only HasData touches the button, so after a failure it keeps its earlier visibility,
        // which is hidden unless a previous reply showed it. The data carried by ErrorWithCache is
        // not used here.
        switch (orderResource.getState()) {
            case HasData:
                updateBuyButtonVisibility(orderResource.getData());
                break;
            case Empty:
            case Error:
            case ErrorWithCache:
                showErrorMessage(orderResource.getError());
                break;
        }
    }

    private void initBuyButton() {
        buyTextView = (TextView) contentView.findViewById(R.id.professionalIntroduceFragment_buyTextView);
        buyTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startPurchase();
            }
        });

        // 預設不顯示
        buyTextView.setVisibility(View.GONE);
    }

    private void startPurchase() {
        Intent intent = new Intent(activity, PurchaseActivity.class);
        // When started by this fragment, the result comes back to its onActivityResult. When
        // started by the host activity, the result arrives at that activity's own
        // onActivityResult.
        if (isFromOrderList()) {
            startActivityForResult(intent, 1000);
        } else {
            // 非來自合約內容時，由 Activity 開啟購買頁
            activity.startActivityForResult(intent, 1000);
        }
    }

    private boolean isFromOrderList() {
        // This expects the instance to come from a factory method so getArguments is set; a
        // missing flag reads as false.
        return getArguments().getBoolean("BUNDLE_BOOLEAN_FROM_ORDER_LIST", false);
    }

    @Override
    protected void onFragmentShown() {
        AppManager.getAnalyticsModule().getPageModule().trackScreen("Pricing Plans");
    }

    private void requestOrderList() {
        // Always asks for a refreshed list.
        HolderRegistry.getSharedHolder().post(new OrderListRequest(true));
    }

    private void updateBuyButtonVisibility(OrderListResponse orderList) {
        // Users who already have order permission never see the buy button.
        if (OrderHandler.hasOrderPermission(orderList)) {
            buyTextView.setVisibility(View.GONE);
        } else {
            buyTextView.setVisibility(View.VISIBLE);
        }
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
