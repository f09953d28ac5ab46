/*
 * Shows a one-button alert dialog as its own activity, with the title, message, button text and
 * result code passed in the launching intent's extras. start packs the four values under fixed
 * keys; onCreate reads them back into the fields first and only then builds the dialog, so the
 * dialog shows the passed text rather than the empty defaults. Dismissing the dialog in any way
 * finishes the activity.
 */
package biz.drarenor.iwc.bossattraction.common;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import biz.drarenor.iwc.bossattraction.BaseActivity;
import biz.drarenor.iwc.bossattraction.R;

public class DialogActivity extends BaseActivity {
    private String title = "";
    private String message = "";
    private String confirmText = "";
    private int resultCode = 10001;

    public static void start(Context context, String title, String message, String confirmText, int resultCode) {
        Intent intent = new Intent(context, DialogActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("BUNDLE_STRING_TITLE", title);
        bundle.putString("BUNDLE_STRING_MESSAGE", message);
        bundle.putString("BUNDLE_STRING_CONFIRM", confirmText);
        bundle.putInt("BUNDLE_INTEGER_CONFIRM_RESULT_CODE", resultCode);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        createLoadingDialog();
        createProgressDialog();
    }

    private void createLoadingDialog() {
        if (getIntent() == null) return;
        Bundle data = getIntent().getExtras();
        if (data == null) return;
        this.title = data.getString("BUNDLE_STRING_TITLE", "");
        this.message = data.getString("BUNDLE_STRING_MESSAGE", "");
        // getString with a default also returns the default when the key holds null, so a null
        // confirmText given to start shows the R.string.confirm text.
        this.confirmText = data.getString("BUNDLE_STRING_CONFIRM", getString(R.string.confirm));
        this.resultCode = data.getInt("BUNDLE_INTEGER_CONFIRM_RESULT_CODE", 10001);
    }

    private void createProgressDialog() {
        new android.support.v7.app.AlertDialog.Builder(this)
                .setTitle(this.title)
                .setMessage(this.message)
                .setNegativeButton(this.confirmText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The result code is set only from the button; the tap also dismisses the
                        // dialog, which runs onDismiss and finishes. Cancelling the dialog
                        // finishes without calling setResult.
                        setResult(resultCode);
                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        finish();
                    }
                })
                .create().show();
    }
}
