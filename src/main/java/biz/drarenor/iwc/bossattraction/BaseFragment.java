/*
 * Abstract base fragment that gives screens shared UI helpers and routes navigation through a
 * shared event holder. The host activity is cached in activity at attach time and used for
 * dialogs, error text and toasts, so most helpers need the fragment attached. A hidden flag, set
 * from outside through markHidden and markVisible, decides whether onResume fires the
 * onFragmentShown hook. Loading, empty and buy layouts are toggled by finding a known child id
 * under a given root and changing its parent's visibility. Navigation requests are posted as
 * action objects to HolderRegistry's shared holder rather than carried out here.
 */
package biz.drarenor.iwc.bossattraction;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import biz.drarenor.iwc.bossattraction.appmanager.AppManager;
import biz.drarenor.iwc.bossattraction.appmanager.permission.PermissionCallback;
import biz.drarenor.iwc.bossattraction.common.action.PopBackStackFragmentAction;
import biz.drarenor.iwc.bossattraction.common.action.ShowUpgradeTipAction;
import biz.drarenor.iwc.bossattraction.common.action.StartFragmentAction;
import biz.drarenor.iwc.bossattraction.controller.wishingwell.FeedbackViewHolder;
import biz.drarenor.iwc.bossattraction.bus.HolderRegistry;
import biz.drarenor.iwc.bossattraction.resources.SessionManager;
import biz.drarenor.iwc.bossattraction.settings.GuideUtil;
import biz.drarenor.iwc.core.restful.RestErrorType;
import biz.drarenor.iwc.core.util.ErrorMessages;

public abstract class BaseFragment extends Fragment {

    private ProgressDialog loadingDialog;
    private AlertDialog alertDialog;
    /**
     * Set in onAttach(Context) by a cast to AppCompatActivity, so the host must be one; null until
     * the first attach.
     */
    public Activity activity;
    /**
     * Kept so the next network toast can cancel this one instead of queueing behind it.
     */
    private Toast networkToast;
    /**
     * Kept so showToast can cancel the previous message before showing a new one.
     */
    private Toast messageToast;
    /**
     * Set by setupSwipeRefresh; onPause resets it when present.
     */
    protected SwipeRefreshLayout swipeRefreshLayout;
    protected View contentView;
    /**
     * When true, onResume skips onFragmentShown; toggled by markHidden and markVisible.
     */
    protected boolean hidden = false;

    public String getClassName() {
        return this.getClass().getName();
    }

    /**
     * Support library 21 attaches with the activity; subclasses override onAttach(Context).
     */
    @Override
    public void onAttach(Activity activity) {
        // Forwarding here means activity is stored through a single path whichever overload the
        // framework calls.
        super.onAttach(activity);
        onAttach((Context) activity);
    }

    public void onAttach(Context context) {
        // Does not call super; the cast throws if the host is not an AppCompatActivity.
        activity = (AppCompatActivity) context;
    }

    public void onResume() {
        super.onResume();
        // Only a fragment not marked hidden gets onFragmentShown on resume; markVisible alone does
        // not fire the hook.
        if (!hidden) {
            onFragmentShown();
        }
    }

    protected void onFragmentShown() {

    }

    public void onPause() {
        // Clears the refresh spinner and its animation state before the fragment pauses.
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
            swipeRefreshLayout.destroyDrawingCache();
            swipeRefreshLayout.clearAnimation();
        }
        super.onPause();
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar home button acts like the system back key; returning true marks the item
            // as handled.
            case android.R.id.home:
                goBack();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public void goBack() {
        // A detached fragment has no activity, so the back press is skipped.
        if(getActivity() == null){
            return;
        }

        getActivity().onBackPressed();
    }

    protected void setupSwipeRefresh(SwipeRefreshLayout refreshLayout, SwipeRefreshLayout.OnRefreshListener listener) {
        swipeRefreshLayout = refreshLayout;
        // The spinner cycles through these four colors while refreshing.
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        swipeRefreshLayout.setOnRefreshListener(listener);
    }

    protected String getSessionToken() {
        // Returns the current group's UUID from the user profile module.
        return AppManager.getUserProfileModule().getCurrentGroup().getGroupUuid();
    }

    protected String getCurrentAppId() {
        return SessionManager.getInstance().getCurrentAccount();
    }

    /**
     * A swipe forces a new permission request for the current account; any other call refreshes
     * only if the permission module finds it needed.
     */
    protected void refreshData(boolean isSwipeRefreshEvent) {
        if (isSwipeRefreshEvent) {
            // The cast picks the requestPermissions overload that takes a PermissionCallback,
            // passing no callback.
            AppManager.getGroupPermissionFor(getCurrentAppId()).requestPermissions((PermissionCallback) null);
        } else {
            AppManager.getGroupPermissionFor(getCurrentAppId()).refreshIfNeeded();
        }
    }

    // region Loading
    public boolean onBackPressed() {
        // Returns false by default; subclasses can override it to return true.
        return false;
    }

    protected void showLoading(String message) {
        showLoadingDialog(message, true);
    }

    /**
     * The dialog is created lazily with the cached activity and then reused, so the fragment must
     * be attached first.
     */
    protected void showLoadingDialog(final String message, final boolean cancelable) {

        if (loadingDialog == null) {
            createLoadingDialog();
        }

        loadingDialog.setCancelable(cancelable);
        loadingDialog.setMessage(message);
        loadingDialog.show();
    }

    protected void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    protected AlertDialog showAlertDialog(String title, String message, String positiveButtonTextId, DialogInterface.OnClickListener listener) {
        // Closes any showing alert first, then reuses the single instance and overwrites its
        // title, positive button and message.
        dismissAlertDialog();

        if (alertDialog == null) {
            alertDialog = new AlertDialog.Builder(activity)
                    .create();
        }

        alertDialog.setTitle(title);
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, positiveButtonTextId, listener);
        alertDialog.setMessage(message);
        alertDialog.show();

        return alertDialog;
    }

    protected AlertDialog showAlertDialog(String title, String message, DialogInterface.OnClickListener listener) {
        // The default label comes from R.string.action_enter.
        return showAlertDialog(title, message, getString(R.string.action_enter), listener);
    }

    protected AlertDialog showAlertDialog(String title, String message) {
        return showAlertDialog(title, message, null);
    }

    protected AlertDialog createErrorDialog(RestErrorType errorType) {
        // Shown with an empty title and the default button.
        return showAlertDialog("", ErrorMessages.getErrorMessage(activity, errorType));
    }

    protected void dismissAlertDialog() {
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
    }

    private void createLoadingDialog() {
        loadingDialog = new ProgressDialog(activity);
        loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        loadingDialog.setIndeterminate(true);
        loadingDialog.setCanceledOnTouchOutside(false);
    }

    // endregion

    // region Loading View

    protected void showLoadingView(View root) {
        // Each view helper does nothing for a null root, or when the marker view or its parent is
        // missing.
        if (root == null) return;

        View contentLayout = root.findViewById(R.id.loadingView_contentLayout);
        if (contentLayout == null || contentLayout.getParent() == null) return;

        View loadingView = (View) contentLayout.getParent();
        loadingView.setVisibility(View.VISIBLE);
    }

    protected void hideLoadingView(View root) {
        if (root == null) return;

        View contentLayout = root.findViewById(R.id.loadingView_contentLayout);
        if (contentLayout == null || contentLayout.getParent() == null) return;

        View loadingView = (View) contentLayout.getParent();
        loadingView.setVisibility(View.GONE);
    }

    // endregion

    // region Empty Layout

    protected void showEmptyState(View root, String errorMessage) {
        // Passes a null listener, so the retry button is hidden.
        showEmptyState(root, errorMessage, "", null);
    }

    protected void showEmptyState(View root, String errorMessage, String buttonTextId, RetryListener listener) {
        // showEmptyState and showEmptyState2 both end in renderEmptyState and behave the same way.
        renderEmptyState(root, errorMessage, buttonTextId, listener);
    }

    protected void hideEmptyState(View root) {
        hideEmptyLayout(root);
    }

    protected void showErrorState(View root, RestErrorType errorType) {
        // The message is mapped from errorType and no retry button is shown.
        showEmptyState2(root, ErrorMessages.getErrorMessage(activity, errorType));
    }

    protected void showEmptyState2(View root, String errorMessage) {
        showEmptyState2(root, errorMessage, "", null);
    }

    protected void showEmptyState2(View root, String errorMessage, String buttonTextId, RetryListener listener) {
        renderEmptyState(root, errorMessage, buttonTextId, listener);
    }

    protected void hideEmptyView(View root) {
        hideEmptyLayout(root);
    }

    /**
     * Finds the marker under root, fills in the message and retry button when each is present,
     * then shows the marker's parent; every call with a listener replaces the previous click
     * handler.
     */
    private void renderEmptyState(View root, String errorMessage, String buttonTextId, final RetryListener listener) {
        if (root == null) return;

        View emptyLayoutContentLayout = root.findViewById(R.id.empty_layout_layout_content);
        if (emptyLayoutContentLayout == null || emptyLayoutContentLayout.getParent() == null) return;

        TextView textViewEmpty = (TextView) emptyLayoutContentLayout.findViewById(R.id.empty_layout_textview_nodata);
        if(textViewEmpty != null) {
            textViewEmpty.setText(errorMessage);
        }

        Button buttonRetry = (Button) emptyLayoutContentLayout.findViewById(R.id.empty_layout_button);
        if (buttonRetry != null) {
            if (listener == null) {
                buttonRetry.setVisibility(View.GONE);
            } else {
                buttonRetry.setText(buttonTextId);
                buttonRetry.setVisibility(View.VISIBLE);
                buttonRetry.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onRetry();
                    }
                });
            }
        }

        // The parent container is what becomes visible, not the marker view.
        View emptyLayout = (View) emptyLayoutContentLayout.getParent();
        emptyLayout.setVisibility(View.VISIBLE);
    }

    private void hideEmptyLayout(View root) {
        if (root == null) return;

        View emptyLayoutContentLayout = root.findViewById(R.id.empty_layout_layout_content);
        if (emptyLayoutContentLayout == null || emptyLayoutContentLayout.getParent() == null) return;

        View emptyLayout = (View) emptyLayoutContentLayout.getParent();
        emptyLayout.setVisibility(View.GONE);
    }

    // endregion

    protected void showNetworkToast() {
        // Cancelling the earlier toast stops repeated disconnect messages from stacking up.
        if (networkToast != null) {
            networkToast.cancel();
        }

        networkToast = Toast.makeText(getActivity(), R.string.network_disconnect, Toast.LENGTH_SHORT);
        networkToast.show();
    }

    /**
     * Behaves the same as showNetworkToast and shares its toast field.
     */
    protected void showNetworkDisconnectedToast() {

        if (networkToast != null) {
            networkToast.cancel();
        }

        networkToast = Toast.makeText(getActivity(), R.string.network_disconnect, Toast.LENGTH_SHORT);
        networkToast.show();
    }

    protected void showErrorMessage(RestErrorType errorType) {
        showToast(ErrorMessages.getErrorMessage(activity, errorType));
    }

    protected void showToast(String message) {
        // Skipped before attach, since there is no context to show the toast in.
        if (activity != null) {
            if (messageToast != null) {
                messageToast.cancel();
            }

            messageToast = Toast.makeText(activity, message, Toast.LENGTH_SHORT);
            messageToast.show();
        }
    }

    protected void hideBuyLayout(View root) {
        if (root == null) return;

        View buyContentLayout = root.findViewById(R.id.buyLayout_contentLayout);
        if (buyContentLayout == null || buyContentLayout.getParent() == null) return;

        View buyLayout = (View) buyContentLayout.getParent();
        buyLayout.setVisibility(View.GONE);
    }

    /**
     * Managers see a button that opens the service phone intent when GuideUtil reports the phone
     * service available, and otherwise posts the feedback screen; other users see no button and a
     * different tip.
     */
    protected void showBuyLayout(View root, final boolean isManager) {
        if (root == null) return;

        View buyContentLayout = root.findViewById(R.id.buyLayout_contentLayout);
        if (buyContentLayout == null || buyContentLayout.getParent() == null) return;

        Button buttonRetry = (Button) buyContentLayout.findViewById(R.id.buyLayout_viewSchemeButton);
        TextView buyMessageTextView = (TextView) buyContentLayout.findViewById(R.id.buyLayout_messageTextView);
        String buyMessageContent = "";
        if (isManager) {
            buttonRetry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (GuideUtil.isPhoneServiceAvailable(activity)) {
                        startActivity(GuideUtil.getServicePhoneIntent(activity));
                    } else {
                        postFragmentEvent(FeedbackViewHolder.newInstance());
                    }
                }
            });

            buttonRetry.setVisibility(View.VISIBLE);
            buyMessageContent = getString(R.string.buy_tip);
        } else {
            buttonRetry.setVisibility(View.GONE);
            buyMessageContent = getString(R.string.buy_notify_tip);
        }

        buyMessageTextView.setText(buyMessageContent);

        View buyLayout = (View) buyContentLayout.getParent();
        buyLayout.setVisibility(View.VISIBLE);
    }

    protected void postActivityEvent() {
        // Posts a PopBackStackFragmentAction for the host activity to the shared holder.
        HolderRegistry.getSharedHolder().post(new PopBackStackFragmentAction(getActivity()));
    }

    protected void postEvent(final int msg) {
        // Wraps msg in a ShowUpgradeTipAction and posts it to the shared holder.
        HolderRegistry.getSharedHolder().post(new ShowUpgradeTipAction(msg));
    }

    protected void postFragmentEvent(Fragment fragment) {
        HolderRegistry.getSharedHolder().post(new StartFragmentAction(fragment));
    }

    protected void postFragmentEvent(String tag, Fragment fragment) {
        // Same as the one-argument form, but the action also carries a tag for the fragment.
        HolderRegistry.getSharedHolder().post(new StartFragmentAction(tag, fragment));
    }

    public void markHidden() {
        // Takes effect at the next onResume.
        hidden = true;
    }

    public void markVisible() {
        hidden = false;
    }
}
