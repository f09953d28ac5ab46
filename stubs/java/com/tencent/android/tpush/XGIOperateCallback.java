// Stand-in for the Tencent XG push SDK's XGIOperateCallback: the answer to a register or
// unregister call.
package com.tencent.android.tpush;

public interface XGIOperateCallback {
    /**
     * @param data for a registration, the device token
     */
    void onSuccess(Object data, int flag);

    void onFail(Object data, int errCode, String msg);
}
