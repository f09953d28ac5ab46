/*
 * Wraps the request code, result code and result Intent of an activity result under the
 * OnActivityResult type, exposing them through read-only getters.
 */
package biz.drarenor.iwc.bossattraction.common.action;

import android.content.Intent;

import biz.drarenor.iwc.bossattraction.bus.ValueHolder;

public class OnActivityResultAction extends ValueHolder<ActionType> {

    private int requestCode;
    private int resultCode;
    private Intent data;

    public OnActivityResultAction(int requestCode, int resultCode, Intent data) {
        super(ActionType.OnActivityResult);
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.data = data;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public int getResultCode() {
        return resultCode;
    }

    public Intent getData() {
        return data;
    }
}
