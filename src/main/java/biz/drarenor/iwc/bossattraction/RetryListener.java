/*
 * Callback run when the user taps the retry button on an empty layout.
 */
package biz.drarenor.iwc.bossattraction;

public interface RetryListener {
    void onRetry();
}
