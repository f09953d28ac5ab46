package biz.drarenor.iwc.bossattraction.publiccompany.dialog;

import android.app.ProgressDialog;
import android.content.Context;

import biz.drarenor.iwc.bossattraction.R;

/**
 * Spinner dialog shown while public company data loads; it cannot be cancelled by touching
 * outside it.
 */
public class LoadingDialog extends ProgressDialog {

    public LoadingDialog(Context context) {
        super(context);
        setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Indeterminate, since no amount of progress is known; the spinner only turns.
        setIndeterminate(true);
        setMessage(context.getString(R.string.loading));
        setCanceledOnTouchOutside(false);
    }
}
