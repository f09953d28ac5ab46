/*
 * Runs the multi-step purchase flow: it loads the user profile, then the order list and group
 * users through the shared event holder, and only then shows plan selection. Confirming a plan
 * goes to the member retention step when the plan has fewer accounts than the group has members,
 * or straight to the invoice step; submitting the invoice sends the order and, unless it is free
 * or rejected for its promo code, starts a Pay2go payment. purchaseModel holds loaded data shared
 * with the step fragments, and purchaseRequest gathers each step's choices until the order is
 * sent.
 */
package biz.drarenor.iwc.bossattraction.v3.purchase;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.View;

import androidimagefetcher.drarenor.com.pay2go.Pay2goRequest;
import biz.drarenor.iwc.bossattraction.BaseActivity;
import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.RetryListener;
import biz.drarenor.iwc.bossattraction.appmanager.AppManager;
import biz.drarenor.iwc.bossattraction.appmanager.RestCallback;
import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;
import biz.drarenor.iwc.bossattraction.appmanager.request.Resource;
import biz.drarenor.iwc.bossattraction.appmanager.request.group.GetAllGroupUserListRequest;
import biz.drarenor.iwc.bossattraction.appmanager.request.group.GetAllGroupUserListTask;
import biz.drarenor.iwc.bossattraction.appmanager.request.order.OrderListRequest;
import biz.drarenor.iwc.bossattraction.bus.HolderRegistry;
import biz.drarenor.iwc.bossattraction.bus.ValueHolder;
import biz.drarenor.iwc.bossattraction.common.DialogActivity;
import biz.drarenor.iwc.bossattraction.jni.DigiMearchantJni;
import biz.drarenor.iwc.bossattraction.request.BaseRequestHandler;
import biz.drarenor.iwc.bossattraction.e.allocation.SecurityService;
import biz.drarenor.iwc.bossattraction.request.order2.OrderHandler;
import biz.drarenor.iwc.bossattraction.settings.ContextUtils;
import biz.drarenor.iwc.bossattraction.settings.NoopHelper;
import biz.drarenor.iwc.bossattraction.v3.purchase.plan.PurchasePlanModel;
import biz.drarenor.iwc.core.restful.RestErrorType;
import biz.drarenor.iwc.core.restful.account3.AccountInfo;
import biz.drarenor.iwc.core.restful.security.group.entity.GroupUserSummaryEntity;
import biz.drarenor.iwc.core.restful.security.orders.orderdata.OrderDetail;
import biz.drarenor.iwc.core.restful.security.orders.orderdata.OrderListResponse;
import biz.drarenor.iwc.core.restful.security.purchase.entity.PurchaseRequest;
import biz.drarenor.iwc.core.restful.security.purchase.entity.PurchaseResult;
import biz.drarenor.iwc.core.util.DisplayFormat;
import biz.drarenor.iwc.core.util.ErrorMapper;
import biz.drarenor.iwc.core.util.ErrorMessages;
import biz.drarenor.iwc.core.util.StringUtils;
import biz.drarenor.iwc.dispatcher.api.MainEventListener;
import biz.drarenor.iwc.restfulengine.ServiceException;

import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PurchaseActivity extends BaseActivity
        implements InvoiceInfoFragment.PurchaseFragmentCallback,
        PlanSelectFragment.PurchaseFragmentCallback,
        RetainMemberFragment.OnPurchaseUserFragmentCallback,
        MainEventListener<ValueHolder> {

    private static final String TAG = PurchaseActivity.class.getSimpleName();
    private PlanSelectFragment firstStepFragment;
    private RetainMemberFragment secondStepFragment;
    private InvoiceInfoFragment invoiceFragment;
    private SecurityService userService;
    /**
     * Filled by the profile, order list and group results, then handed to each step fragment
     * before it is shown.
     */
    private PurchasePlanModel purchaseModel;
    /**
     * Created once and filled step by step: plan and period, kept members, then buyer and invoice
     * data, before submitOrder sends it.
     */
    private PurchaseRequest purchaseRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.purchase_activity);

        initComponents();

        setupToolbar();

        // Registration comes before loadData because the order list and group results arrive as
        // events, not callbacks.
        HolderRegistry.getSharedHolder().register(this);

        loadData();
    }

    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_keyboard_return_white_24dp);
        }
    }

    private void initComponents() {
        if (firstStepFragment == null) {
            firstStepFragment = PlanSelectFragment.newInstance();
        }
        if (secondStepFragment == null) {
            secondStepFragment = RetainMemberFragment.newInstance();
        }
        if (invoiceFragment == null) {
            invoiceFragment = InvoiceInfoFragment.newInstance();
        }
        if (purchaseRequest == null) {
            purchaseRequest = new PurchaseRequest();
        }

        // A new service and an empty model are made on every call, unlike the fragments and
        // request, which are kept if already set.
        userService = new SecurityService();
        purchaseModel = new PurchasePlanModel();
    }

    @Override
    protected void onResume() {
        super.onResume();

        HolderRegistry.getSharedHolder().register(this);
    }

    @Override
    protected void onPause() {
        HolderRegistry.getSharedHolder().unregister(this);

        super.onPause();
    }

    private void loadData() {
        showLoadingState();

        fetchPurchaseInfo();
    }

    /**
     * First link of the load chain: on success the profile goes into purchaseModel and the order
     * list is requested; on failure the error state offers a retry that restarts from here.
     */
    private void fetchPurchaseInfo() {
        // get user profile
        AppManager.getUserProfileModule().fetchUserInfo(new RestCallback() {
            @Override
            public void onResponse(AccountInfo value) {
                purchaseModel.setUser(value);

                requestOrderList();
            }

            @Override
            public void onServiceError(ServiceException error) {
                showErrorState(ErrorMapper.fromServiceException(error));
            }
        });
    }

    private void showContent() {
        findViewById(R.id.purchaseActivity_fragmentContainer).setVisibility(View.VISIBLE);

        hideEmptyLayout();
        hideContentLayout();
    }

    private void showErrorState(RestErrorType error) {
        findViewById(R.id.purchaseActivity_fragmentContainer).setVisibility(View.GONE);

        // Retry reruns loadData, so the whole chain starts again from the profile.
        showEmptyLayout(ErrorMessages.getErrorMessage(this, error), getString(R.string.retry),
                new RetryListener() {
                    @Override
                    public void onRetry() {
                        loadData();
                    }
                });

        hideContentLayout();
    }

    private void showLoadingState() {
        findViewById(R.id.purchaseActivity_fragmentContainer).setVisibility(View.GONE);

        showContentLayout();
        hideEmptyLayout();
    }

    /**
     * Both the payment screen and the failure dialog are started with request code 1000, so both
     * results come through handleActivityResult.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 1000:
                handleActivityResult(resultCode, data);
                break;
            default:
                break;
        }
    }

    /**
     * Result code 100 completes the purchase; 101 shows a failure dialog whose own result comes
     * back here under request code 1000 again; other codes are ignored.
     */
    private void handleActivityResult(int resultCode, Intent data) {
        switch (resultCode) {
            case 100:
                onPurchaseDone();
                break;
            case 101:
                String titleString = getString(R.string.fail);
                String messageString = getString(R.string.deal_fail_tip);
                String yesString = getString(R.string.back_to_order);
                DialogActivity.start(PurchaseActivity.this, titleString, messageString, yesString, 1000);
                break;
            default:
                break;
        }
    }

    private void onPurchaseDone() {
        // Every finished purchase, paid or free, passes here, so the order cache is cleared before
        // result 1001 is returned.
        OrderHandler.resetOrderCache();

        setResult(1001);
        finish();
    }

    @Override
    public void onBackPressed() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // The first step is itself a back stack entry, so popping only while more than one remains
        // keeps the container from going blank; from the first step, back closes the activity.
        if (fragmentManager.getBackStackEntryCount() > 1) {
            fragmentManager.popBackStack();
            // Runs the pop now instead of on a later pass.
            fragmentManager.executePendingTransactions();
        } else {
            finish();
        }
    }

    /**
     * Each step replaces the container and is added to the back stack under the fragment's class
     * name.
     */
    protected void showFragment(String tag, Fragment fragment) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();

        transaction.replace(R.id.purchaseActivity_fragmentContainer, fragment);
        transaction.addToBackStack(tag);
        transaction.commit();
    }

    /**
     * Sends purchaseRequest behind a waiting dialog, then picks one of three outcomes from the
     * result.
     */
    private void submitOrder() {
        showLoadingDialog(getString(R.string.waiting));

        userService.requestSecurityInfo(purchaseRequest, new BaseRequestHandler.ResultCallback<PurchaseResult>() {
            @Override
            public void onSuccess(PurchaseResult purchaseResult) {
                dismissLoadingDialog();

                // A zero amount needs no payment and finishes at once.
                if (purchaseResult.getAmount() == 0) {
                    onPurchaseDone();
                } else if (purchaseResult.isNotOk() && !StringUtils.isEmpty(purchaseResult.getPromoCode())) {
                    // A failed order with a promo code shows the code and a description of its
                    // status instead of going to payment.
                    StringBuilder message = new StringBuilder(purchaseResult.getPromoCode()).append("\n")
                            .append(ContextUtils.describePromoError(PurchaseActivity.this,
                                    purchaseResult.getPromoCodeStatus()));
                    showDialog("", message.toString());
                } else {
                    // Otherwise the server's amount, check value, order number and timestamp go to
                    // the payment request together with a description built from the plan; its
                    // result returns through onActivityResult with code 1000.
                    Pay2goRequest pay2go = new Pay2goRequest(PurchaseActivity.this);
                    // test mode unless this is the production build
                    pay2go.setTestMode(!"prd".equals("prd"));
                    pay2go.putParam("MerchantID", getMerchantId());
                    pay2go.putParam("Amt", String.valueOf(purchaseResult.getAmount()));
                    pay2go.putParam("CheckValue", purchaseResult.getCheckValue());
                    pay2go.putParam("ItemDesc", buildItemDescription(purchaseRequest));
                    pay2go.putParam("MerchantOrderNo", purchaseResult.getMerchantOrderId());
                    pay2go.putParam("TimeStamp", purchaseResult.getTimestamp());
                    pay2go.start(1000);
                }
            }

            @Override
            public void onError(RestErrorType errorType) {
                showError(errorType);
                dismissLoadingDialog();
            }
        });
    }

    private String getMerchantId() {
        if ("prd".equals("prd")) {
            return DigiMearchantJni.getPrdMerchantId();
        } else if ("prd".equals("preprd")) {
            return DigiMearchantJni.getPrePrdMerchantId();
        } else {
            return DigiMearchantJni.getDevMerchantId();
        }
    }

    /**
     * Fills the item description with the account count and the period, both as plain numbers.
     */
    private String buildItemDescription(PurchaseRequest purchaseRequest) {
        return getString(R.string.buy_item_description,
                String.valueOf(purchaseRequest.getAccountMaxCount()),
                String.valueOf(purchaseRequest.getPeriod()));
    }

    /**
     * Records the plan choice as purchase type 1. When the plan has at least as many accounts as
     * the group has members, everyone is kept and the retention step is skipped; for example, 5
     * accounts with 3 members go straight to invoicing, while 2 accounts with 3 members open the
     * retention step.
     */
    @Override
    public void onPlanConfirmed(int period, int accounts, String promoCode) {
        NoopHelper.doNothing(TAG, String.format("onNextClick( %1$s , %2$s , %3$s)", period, accounts, promoCode));

        purchaseRequest.setPeriod(period);
        purchaseRequest.setAccountMaxCount(accounts);
        purchaseRequest.setPurchaseType(1);
        purchaseRequest.setPromoCode(promoCode);

        if (accounts >= purchaseModel.getMemberCount()) {
            purchaseRequest.setReserveInviteEmailList(purchaseModel.getGroupMemberNames());
            purchaseRequest.setReserveUserList(purchaseModel.getGroupOwnerNames());

            showInvoiceStep();
        } else {
            showSecondStep();
        }
    }

    /**
     * The retention step's choice replaces the reserve lists before the invoice step.
     */
    @Override
    public void onSave(List<String> retainUserEmails, List<String> retainUserInviteEmails) {
        purchaseRequest.setReserveUserList(retainUserEmails);
        purchaseRequest.setReserveInviteEmailList(retainUserInviteEmails);

        showInvoiceStep();
    }

    /**
     * plan carries the invoice type code from the invoice form.
     */
    @Override
    public void onInfoSubmitted(String userName, String userEmail, String userPhone, int plan, String companyName, String uniformInvoice, String invoiceAddress) {

        purchaseRequest.setBuyerName(userName);
        purchaseRequest.setBuyerEmail(userEmail);
        purchaseRequest.setBuyerPhone(userPhone);
        purchaseRequest.setInvoiceType(plan);
        purchaseRequest.setCompanyName(companyName);
        purchaseRequest.setUnitNumber(uniformInvoice);
        purchaseRequest.setCompanyAddress(invoiceAddress);
        // The one invoice address serves as both company and delivery address.
        purchaseRequest.setDeliveryAddress(invoiceAddress);

        submitOrder();
    }

    /**
     * Recreated here only if missing; the model is passed before the fragment is shown.
     */
    private void showFirstStep() {
        if (firstStepFragment == null) {
            firstStepFragment = PlanSelectFragment.newInstance();
        }

        firstStepFragment.setPurchase(purchaseModel);
        showFragment(firstStepFragment.getClassName(), firstStepFragment);
    }

    private void showSecondStep() {
        if (secondStepFragment == null) {
            secondStepFragment = RetainMemberFragment.newInstance();
        }

        secondStepFragment.setPurchase(purchaseModel);

        showFragment(secondStepFragment.getClassName(), secondStepFragment);

    }

    /**
     * setInfo runs before the transaction, so the invoice form binds the model as soon as its view
     * exists.
     */
    private void showInvoiceStep() {
        if (invoiceFragment == null) {
            invoiceFragment = InvoiceInfoFragment.newInstance();
        }

        invoiceFragment.setInfo(purchaseModel);

        showFragment(invoiceFragment.getClassName(), invoiceFragment);
    }

    /**
     * Delivered on the main thread, so the handlers may update views; results of other types are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEventReceived(ValueHolder result) {
        if (result.getValue() == RequestType.GetAllGroupUserListResult) {
            onGroupUsersResult((GetAllGroupUserListTask) result);
        } else if (result.getValue() == RequestType.GetOrderListResult) {
            onOrderListResult((Resource<OrderListResponse>) result);
        }

    }

    private void requestGroupUsers() {
        HolderRegistry.getSharedHolder().post(new GetAllGroupUserListRequest());
    }

    /**
     * Last link of the load chain: with data, the group is stored, the model reset, and plan
     * selection shown together with the content; error, cached error and empty all show the retry
     * state.
     */
    private void onGroupUsersResult(GetAllGroupUserListTask result) {
        switch (result.getState()) {
            case HasData:
                applyGroup(result.getData());

                purchaseModel.reset();
                showFirstStep();

                showContent();

                break;
            case Error:
            case ErrorWithCache:
            case Empty:
                showErrorState(result.getError());
                break;
            default:
                break;
        }
    }

    private void applyGroup(GroupUserSummaryEntity group) {
        purchaseModel.setGroup(group);
    }

    private void requestOrderList() {
        HolderRegistry.getSharedHolder().post(new OrderListRequest(true));
    }

    /**
     * Middle link: group users are requested only when applyOrderList lets the purchase go on; a
     * false result means the activity is already finishing.
     */
    private void onOrderListResult(Resource<OrderListResponse> result) {
        switch (result.getState()) {
            case HasData:
                if (applyOrderList(result.getData())) {
                    requestGroupUsers();
                }
                break;
            case Error:
            case ErrorWithCache:
            case Empty:
                showErrorState(result.getError());
                break;
            default:
                break;
        }
    }

    /**
     * Returns false and finishes with result 1000 and an error message when a professional user
     * already has a paid order less than a day old; otherwise stores the order list as the plan
     * source and returns true.
     */
    private boolean applyOrderList(OrderListResponse orderList) {
        // a professional user may buy only once a day
        if (purchaseModel.getUserType() == EditionType.Professional) {
            OrderDetail orderDetail = findTodayOrder(orderList);

            if (orderDetail != null) {
                long createDateTime = orderDetail.getCreateDate();
                long nowDateTime = Calendar.getInstance().getTimeInMillis();

                long diff = nowDateTime - createDateTime;
                // toDays truncates, so 23 hours gives 0 and blocks the purchase, while 25 hours
                // gives 1 and allows it.
                long diffDays = TimeUnit.MILLISECONDS.toDays(diff);

                if (diffDays < 1) {
                    Intent intent = new Intent();
                    intent.putExtra("OUTPUT_STRING_ERROR_MESSAGE",
                            buildCannotBuyTodayMessage(orderDetail));
                    setResult(1000, intent);
                    finish();

                    return false;
                }
            }
        }

        purchaseModel.setPlanSource(orderList);

        return true;
    }

    private String buildCannotBuyTodayMessage(OrderDetail orderDetail) {
        return getString(R.string.purchase_error_can_not_buy_today,
                DisplayFormat.formatSlashDateTimeMillis(orderDetail.getCreateDate()));
    }

    /**
     * Returns the first paid, non-free order in list order, or null for a missing or empty list;
     * it checks no date, so only that one order is tested against the one-day window.
     */
    private OrderDetail findTodayOrder(OrderListResponse orderList) {
        if (orderList.getOrderList() == null || orderList.getOrderList().isEmpty()) {
            return null;
        }

        for (OrderDetail orderDetail : orderList.getOrderList()) {
            if (!orderDetail.isFree() && orderDetail.isPaid()) {
                return orderDetail;
            }
        }

        return null;
    }
}
