/*
 * Callback that receives an alert dialog together with the value it produced.
 */
package biz.drarenor.iwc.bossattraction.controller.profile;

import android.support.v7.app.AlertDialog;

public interface ResultCallback<T extends AlertDialog, E> {
    void onResult(T dialog, E value);
}
