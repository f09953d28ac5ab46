/*
 * Checked exception that AnalyticsAppManager catches from profile loading, falling back to the
 * device id.
 */
package biz.drarenor.iwc.bossattraction.appmanager;

public class RequestServiceFirstException extends Exception {
    public RequestServiceFirstException() { super(); }
    public RequestServiceFirstException(String detailMessage) {
        super(detailMessage);
    }
}
