/*
 * Builds the app's dialogs: plain AlertDialogs for confirmations and notices, and single-choice
 * pickers for industry and currency. Each method only creates its dialog, so the caller must call
 * show, and any button given a null listener simply closes it.
 */
package biz.drarenor.iwc.bossattraction.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.ui.choicedialog.ChoiceListener;
import biz.drarenor.iwc.bossattraction.ui.choicedialog.SingleChoiceAdapter;
import biz.drarenor.iwc.bossattraction.ui.choicedialog.SingleChoiceDialog;

public class DialogFactory {

    /**
     * The positive button runs the given listener, while cancel closes the dialog and does nothing
     * else.
     */
    public static AlertDialog createAbortUpdateDialog(Context context, DialogInterface.OnClickListener positiveListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(R.string.abort_update_tip)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.abort_update, positiveListener);
        return builder.create();
    }

    /**
     * Has both a title and a message asking whether to delete this data; only the delete button
     * runs the listener.
     */
    public static AlertDialog createDeleteDataDialog(Context context, DialogInterface.OnClickListener listener) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setMessage(context.getString(R.string.delete_data_tip))
                .setTitle(context.getString(R.string.delete_this_data))
                .setNegativeButton(context.getString(R.string.cancel), null)
                .setPositiveButton(context.getString(R.string.delete), listener);

        return builder.create();
    }

    /**
     * A second delete confirmation that has a message but no title, with its button labelled
     * confirm.
     */
    public static AlertDialog createDeleteConfirmDialog(Context context, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setMessage(context.getString(R.string.delete_data_tip2))
                .setNegativeButton(context.getString(R.string.cancel), null)
                .setPositiveButton(context.getString(R.string.confirm), listener);

        return builder.create();
    }

    /**
     * A notice with a single acknowledging button whose empty handler only lets the dialog close.
     */
    public static AlertDialog createUpgradeDialog(Context context) {
        return new AlertDialog.Builder(context)
                .setTitle(context.getString(R.string.upgrade_the_professional_version))
                .setMessage(context.getString(R.string.buy_notify_tip))
                .setPositiveButton(context.getString(R.string.i_know), new DialogInterface.OnClickListener() {
                    // Nothing to do here, because the dialog closes on its own after a button
                    // press.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .create();
    }

    /**
     * create Industry picker
     */
    public static SingleChoiceDialog createIndustryPicker(Context context, ChoiceListener listener) {
        // The title is built by putting the industry category label into the select_value_tip
        // format string, and each call gets a new SingleChoiceAdapter.
        SingleChoiceDialog dialog = new SingleChoiceDialog(context, new SingleChoiceAdapter(context));
        dialog.setTitle(context.getString(R.string.select_value_tip, context.getString(R.string.industry_category)));
        dialog.setNegativeText(context.getString(R.string.cancel));
        dialog.setListener(listener);
        dialog.setSubscribe(true);
        return dialog;
    }

    /**
     * create Currency Picker
     *
     * @param context   activity context
     * @param listener  choice Listener
     */
    public static SingleChoiceDialog createCurrencyPicker(Context context, ChoiceListener listener) {
        // Set up the same way as the industry picker; only the label put into the title differs.
        SingleChoiceDialog dialog = new SingleChoiceDialog(context, new SingleChoiceAdapter(context));
        dialog.setTitle(context.getString(R.string.select_value_tip, context.getString(R.string.report_currency)));
        dialog.setNegativeText(context.getString(R.string.cancel));
        dialog.setListener(listener);
        dialog.setSubscribe(true);
        return dialog;
    }

    /**
     * The group name is formatted into the message. setCancelable(false) stops back presses and
     * outside taps from closing the dialog, so the confirm button and its listener are the only
     * way out.
     */
    public static AlertDialog createRemovedFromGroupDialog(Context context, String groupName, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder
                .setMessage(context.getString(R.string.you_are_removed_from_xx_group, groupName))
                .setPositiveButton(R.string.confirm, listener)
                .setCancelable(false);

        return builder.create();
    }

    /**
     * This dialog stays cancelable, so the listener does not run if the user dismisses it some
     * other way.
     */
    public static AlertDialog createSecureKeyInvalidDialog(Context context, DialogInterface.OnClickListener listener) {
        return new AlertDialog
                .Builder(context)
                .setTitle(R.string.working_circle_secure_key_invalid)
                .setMessage(R.string.working_circle_key_invalid_retry_tip)
                .setPositiveButton(R.string.confirm, listener)
                .create();
    }

    /**
     * A data description showing the financial report rule text; its close button only dismisses
     * it.
     */
    public static AlertDialog createDataRuleDialog(Context context) {
        return new AlertDialog.Builder(context)
                .setTitle(R.string.data_description)
                .setMessage(R.string.financial_report_data_rule)
                .setNegativeButton(R.string.close, null)
                .create();
    }

    /**
     * Matches createDataRuleDialog except that it shows the rule text for public data.
     */
    public static AlertDialog createPublicDataRuleDialog(Context context) {
        return new AlertDialog.Builder(context)
                .setTitle(R.string.data_description)
                .setMessage(R.string.financial_report_data_rule_public)
                .setNegativeButton(R.string.close, null)
                .create();
    }

    /**
     * Cannot be cancelled, and confirm has no listener, so pressing it just closes the dialog.
     */
    public static AlertDialog createOtherDeviceLoginDialog(Context context) {
        return new AlertDialog.Builder(context)
                .setCancelable(false)
                .setMessage(R.string.other_device_login_tip)
                .setPositiveButton(R.string.confirm, null)
                .create();
    }

    /**
     * A cancelable notice that company data is missing, whose confirm button only closes it.
     */
    public static AlertDialog createCompanyDataMissingDialog(Context context) {
        return new AlertDialog.Builder(context)
                .setMessage(R.string.company_data_missing)
                .setPositiveButton(R.string.confirm, null)
                .create();
    }
}
