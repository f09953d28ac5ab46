/*
 * Shows a contact dialog with an email row and, only on devices that report telephony, two call
 * rows whose numbers are set in code. Row taps go through the shared onClick switch, which either
 * opens an email chooser, opens the dialer with a number or tells the listener. The optional
 * listener is told through notifyListener both when the dialog is dismissed and when cancel is
 * tapped. Call setListener before showing the dialog, because a null listener is simply skipped.
 */
package biz.drarenor.iwc.bossattraction.controller.contact;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.DefaultFragment;
import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.appmanager.AppManager;
import biz.drarenor.iwc.core.util.DeviceInfoUtils;

public class ContactDialogFragment extends DefaultFragment implements View.OnClickListener {

    /**
     * Optional callback set by setListener; it may stay null.
     */
    private ContactDialogListener listener;

    public interface ContactDialogListener {
        void onDismissed();
    }

    /**
     * Attaches an empty argument bundle so the fragment can be recreated by the system through its
     * no-argument constructor.
     */
    public static ContactDialogFragment newInstance() {
        Bundle bundle = new Bundle();

        ContactDialogFragment fragment = new ContactDialogFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The title bar must be removed here, before the dialog gets its content view, because
        // requestWindowFeature has no effect once content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates without attaching (false) because the dialog, not the container, becomes the
        // parent of the view.
        View view = inflater.inflate(R.layout.contact_customer_service_dialog_fragment, container, false);
        bindViews(view);
        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs after the base dismissal, so the listener hears about every dismissal, including
        // back presses and outside taps.
        notifyListener();
    }

    /**
     * Wires the cancel and email rows on every device, and wires the two call rows only when
     * telephony exists.
     */
    private void bindViews(View view) {

        view.findViewById(R.id.contact_customer_service_dialog_fragment_textview_cancel).setOnClickListener(this);
        view.findViewById(R.id.contact_customer_service_dialog_fragment_email_layout).setOnClickListener(this);

        // Without telephony, both call rows are hidden with GONE, so they take no space and get no
        // click listener.
        if (hasTelephony()) {
            View twLayout = view.findViewById(R.id.contact_customer_service_dialog_fragment_taiwan_call_layout);
            twLayout.setVisibility(View.VISIBLE);
            twLayout.setOnClickListener(this);
            TextView twNumberTextView = (TextView) view.findViewById(R.id.contact_customer_service_dialog_fragment_tw_phone_number_textView);
            // The shown text matches the tel: string that dialTaiwanNumber uses, so the two must
            // be changed together.
            twNumberTextView.setText("02 5550100,1234");

            View cnLayout = view.findViewById(R.id.contact_customer_service_dialog_fragment_cn_call_layout);
            cnLayout.setVisibility(View.VISIBLE);
            cnLayout.setOnClickListener(this);
            TextView cnNumberTextView = (TextView) view.findViewById(R.id.contact_customer_service_dialog_fragment_cn_phone_number_textView);
            // Must stay in step with the tel: string in dialChinaNumber.
            cnNumberTextView.setText("00886 25550100,1234");
        } else {
            view.findViewById(R.id.contact_customer_service_dialog_fragment_taiwan_call_layout).setVisibility(View.GONE);
            view.findViewById(R.id.contact_customer_service_dialog_fragment_cn_call_layout).setVisibility(View.GONE);
        }
    }


    public void setListener(ContactDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {

        // Dispatches on the view id. Only the four wired ids are handled, and any other id does
        // nothing.
        switch (v.getId()) {
            case R.id.contact_customer_service_dialog_fragment_email_layout:
                sendFeedbackEmail();
                break;
            case R.id.contact_customer_service_dialog_fragment_taiwan_call_layout:
                dialTaiwanNumber();
                break;
            case R.id.contact_customer_service_dialog_fragment_cn_call_layout:
                dialChinaNumber();
                break;
            case R.id.contact_customer_service_dialog_fragment_textview_cancel:
                onCancelClicked();
                break;
        }

    }

    private void sendFeedbackEmail() {
        // The message/rfc822 type narrows the targets to mail apps, and createChooser below makes
        // the user pick one every time.
        Intent sendMailIntent = new Intent(Intent.ACTION_SEND);
        sendMailIntent.setType("message/rfc822");
        sendMailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{getString(R.string.customer_service_email)});
        // The unit and account lines are each a localized label plus ": " plus a value from the
        // login module.
        String unit = getString(R.string.unit_number) + ": ";
        unit += AppManager.getLoginModule().getUnitNumber();
        String account = getString(R.string.account) + ": ";
        account += AppManager.getLoginModule().getRefreshToken();
        String appName = getString(R.string.app_name);
        String versionName = DeviceInfoUtils.getAppVersion(getActivity());
        String deviceName = DeviceInfoUtils.getDeviceName();
        String osVersion = DeviceInfoUtils.getOsVersion();

        sendMailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.email_subject));
        // The body opens with two CRLF line breaks, then a dashed "Basic Info" block with one
        // CRLF-ended line each for the unit, account, app name, app version, device name and OS
        // version.
        sendMailIntent.putExtra(Intent.EXTRA_TEXT, "\r\n" +
                "\r\n" +
                "------------------------\r\n" +
                "Basic Info:\r\n" +
                "------------------------\r\n" +
                unit + "\r\n" +
                account + "\r\n" +
                "APP Name: " + appName + "\r\n" +
                "App Version: " + versionName + "\r\n" +
                "Device Name: " + deviceName + "\r\n" +
                "OS Version: " + osVersion + "\r\n");

        startActivity(Intent.createChooser(sendMailIntent, getString(R.string.send_email)));
    }

    private void dialTaiwanNumber() {
        // ACTION_DIAL only fills in the dialer and does not place the call. In a dial string the
        // comma adds a pause before the digits that follow it.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:02 5550100,1234"));
        startActivity(intent);
    }

    private void dialChinaNumber() {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:00886 25550100,1234"));
        startActivity(intent);
    }

    /**
     * Only notifies the listener and does not call dismiss itself.
     */
    private void onCancelClicked() {
        notifyListener();
    }

    /**
     * Skips silently when no listener is set.
     */
    private void notifyListener() {
        if (listener == null)
            return;
        listener.onDismissed();
    }

    private boolean hasTelephony() {
        // getActivity() is non-null here because this is only reached from onCreateView, while the
        // fragment is attached.
        PackageManager packageManager = getActivity().getPackageManager();
        boolean isTelephonable =
                packageManager.hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
        return isTelephonable;
    }

}
