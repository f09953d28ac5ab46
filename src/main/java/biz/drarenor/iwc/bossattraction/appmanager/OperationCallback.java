/*
 * Reports the end of an operation: success, or failure with its exception.
 */
package biz.drarenor.iwc.bossattraction.appmanager;

public interface OperationCallback {
    void onSuccess();
    void onError(Exception e);
}
