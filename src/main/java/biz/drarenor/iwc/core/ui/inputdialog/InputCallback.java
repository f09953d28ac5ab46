/*
 * Generic callback receiving the dialog and its confirmed value, or a cancel.
 */
package biz.drarenor.iwc.core.ui.inputdialog;

import android.app.AlertDialog;

public interface InputCallback<T extends AlertDialog, E> {
    void onConfirm(final T dialog, final E e);
    void onCancel();
}
