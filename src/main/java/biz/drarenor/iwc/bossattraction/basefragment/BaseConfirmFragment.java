/*
 * Keeps the user on this screen when the back key is pressed and shouldConfirm() is true, showing
 * a confirmation dialog until they accept. Accepting sets confirmed and leaves through goBack().
 * Otherwise a back press hides the keyboard and falls through to the toolbar base class.
 */
package biz.drarenor.iwc.bossattraction.basefragment;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import biz.drarenor.iwc.bossattraction.resources.SessionManager;
import biz.drarenor.iwc.bossattraction.widget.DialogFactory;
import biz.drarenor.iwc.core.restful.security.group.entity.GroupEntity;
import biz.drarenor.iwc.core.util.ViewUtils;

/**
 * 如果需要用戶確認才能離開此頁面，則可繼承此class
 * */
public abstract class BaseConfirmFragment extends BaseToolbarFragment {
    private AlertDialog confirmDialog;
    protected boolean confirmed = false;

    @Override
    public boolean onBackPressed() {
        // Returning true consumes the back press so the screen stays. Once confirmed is true the
        // dialog is skipped for good.
        if (shouldConfirm() && !confirmed) {
            // The dialog is built on first need and reused on later back presses.
            if (confirmDialog == null) {
                createConfirmDialog();
            }
            confirmDialog.show();
            return true;
        }

        ViewUtils.hideKeyboard(getView());
        return super.onBackPressed();
    }

    private void createConfirmDialog() {
        confirmDialog = DialogFactory.createAbortUpdateDialog(activity,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            // Set before goBack() so that a back press reaching this fragment
                            // again passes straight through instead of reopening the dialog. Any
                            // other button leaves it false.
                            confirmed = true;
                            goBack();
                        }
                    }
                });
    }

    protected GroupEntity getCurrentGroup() {
        return SessionManager.getInstance().getCurrentUser();
    }

    protected abstract boolean shouldConfirm();
}
