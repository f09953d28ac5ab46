/*
 * Base activity that applies the user's chosen language to every screen and gives subclasses
 * shared dialog, toast and layout helpers. attachBaseContext reads the language setting before any
 * resources load and wraps the base context in that locale, so later string lookups resolve in it.
 * The loading and progress dialogs are created lazily in fields and then reused, while the alert
 * field holds whichever alert was shown last; onDestroy dismisses the loading and alert dialogs.
 * The loading and empty-state helpers toggle the parent of a known child view id, so they only act
 * in layouts that include those views.
 */
package biz.drarenor.iwc.bossattraction;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import biz.drarenor.iwc.bossattraction.appmanager.AppManager;
import biz.drarenor.iwc.bossattraction.controller.permission.PermissionHelper;
import biz.drarenor.iwc.core.restful.RestErrorType;
import biz.drarenor.iwc.core.util.ErrorMessages;

import java.util.Locale;

public class BaseActivity extends AppCompatActivity {

    /**
     * Created on the first showLoadingDialog call and reused afterwards; a spinner with no fixed
     * progress.
     */
    private ProgressDialog loadingDialog;
    /**
     * Holds only the most recently shown alert; each showDialog call replaces it, so
     * dismissAlertDialog and onDestroy close only that one.
     */
    private AlertDialog alertDialog;
    /**
     * Horizontal bar from 0 to 100, created on the first showProgressDialog call and driven by
     * updateProgress.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void attachBaseContext(Context newBase) {
        // The locale has to be fixed here, before the base context is attached, so every resource
        // this activity loads uses it.
        String lang = AppManager.getSettingsModule().getLanguage();
        Locale newLocale;
        // "Sys" follows the system locale
        if(!lang.equals("Sys")) {
            // A value such as en_US splits into language en and country US; any value other than
            // Sys is expected in this language_country form.
            String[] langCodes = lang.split("_");
            newLocale = new Locale(langCodes[0], langCodes[1]);
        }
        else {
            // Rebuilt from the device's default language and country.
            newLocale = new Locale(Locale.getDefault().getLanguage(), Locale.getDefault().getCountry());
        }
        // The wrapped context is attached in place of newBase, so it is the one the activity uses
        // for resources.
        super.attachBaseContext(LocaleHelper.wrap(newBase, newLocale));
    }

    @Override
    protected void onDestroy() {
        // Dismissing before super.onDestroy keeps open dialogs from outliving the activity window.
        dismissLoadingDialog();
        dismissAlertDialog();
        super.onDestroy();
    }

    /**
     * Builds a new dialog on every call; positiveButtonTextId is the label text itself, and a null
     * listener still gives a button that simply closes the dialog.
     */
    protected AlertDialog showDialog(String title, String message, String positiveButtonTextId, DialogInterface.OnClickListener listener) {
        alertDialog = new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positiveButtonTextId, listener)
                .create();
        alertDialog.show();
        return alertDialog;
    }

    protected AlertDialog showDialog(String title, String message, DialogInterface.OnClickListener listener) {
        // The default label comes from R.string.action_enter, resolved in the wrapped locale.
        return showDialog(title, message, getString(R.string.action_enter), listener);
    }

    protected AlertDialog showDialog(String title, String message) {
        return showDialog(title, message, null);
    }

    protected void dismissAlertDialog() {
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
    }

    protected void showLoadingDialog(final String message) {
        showLoadingDialog(message, true);
    }

    /**
     * One dialog is reused across calls, so a second call while it is showing only updates its
     * message and cancelable flag.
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

    private void createLoadingDialog() {
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        loadingDialog.setIndeterminate(true);
        // Touches outside never cancel it; only the back key can, and only when cancelable is
        // true.
        loadingDialog.setCanceledOnTouchOutside(false);
    }

    protected void showProgressDialog(final String message, final boolean cancelable) {

        if (progressDialog == null) {
            createProgressDialog();
        }

        progressDialog.setCancelable(cancelable);
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    protected void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Ignored unless the progress dialog exists and is showing; values are measured against the
     * max of 100, so 45 fills 45 percent of the bar.
     */
    protected void updateProgress(int progress) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.setProgress(progress);
        }
    }

    private void createProgressDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setIndeterminate(false);
        progressDialog.setMax(100);
        progressDialog.setProgressNumberFormat("");
        progressDialog.setProgress(0);
        progressDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Shows the parent of loadingView_contentLayout rather than that view itself; with no such
     * view in the layout it does nothing.
     */
    protected void showContentLayout() {
        //loadingView_contentLayout
        View contentLayout = findViewById(R.id.loadingView_contentLayout);
        if (contentLayout == null) return;

        View loadingView = (View) contentLayout.getParent();

        loadingView.setVisibility(View.VISIBLE);

    }

    protected void hideContentLayout() {
        View contentLayout = findViewById(R.id.loadingView_contentLayout);
        if (contentLayout == null) return;

        View loadingView = (View) contentLayout.getParent();
        loadingView.setVisibility(View.GONE);
    }

    protected void hideEmptyLayout() {
        View emptyLayoutContentLayout = findViewById(R.id.empty_layout_layout_content);
        if (emptyLayoutContentLayout == null) return;

        View emptyLayout = (View) emptyLayoutContentLayout.getParent();
        emptyLayout.setVisibility(View.GONE);
    }

    /**
     * Sets the message, then hides the retry button when listener is null or labels it with
     * buttonTextId and wires it to listener.onRetry, and finally shows the parent container.
     */
    protected void showEmptyLayout(String errorMessage, String buttonTextId, final RetryListener listener) {

        View emptyLayoutContentLayout = findViewById(R.id.empty_layout_layout_content);
        if (emptyLayoutContentLayout == null) return;

        TextView textViewEmpty = (TextView) emptyLayoutContentLayout.findViewById(R.id.empty_layout_textview_nodata);
        textViewEmpty.setText(errorMessage);

        Button buttonRetry = (Button) emptyLayoutContentLayout.findViewById(R.id.empty_layout_button);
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

        View emptyLayout = (View) emptyLayoutContentLayout.getParent();
        emptyLayout.setVisibility(View.VISIBLE);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Hands every result to the PermissionHelper singleton after the framework's own handling,
        // so permission results are routed from one place.
        PermissionHelper.getInstance().broadcastPermissionResult(requestCode, permissions, grantResults);
    }
    
    protected void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    protected void showError(RestErrorType errorType) {
        // Turns the error type into localized text through ErrorMessages and shows it as a short
        // toast.
        showToast(ErrorMessages.getErrorMessage(this, errorType));
    }

}
