/*
 * Adds a rate-limit hook to the send-code callback for resends.
 */
package biz.drarenor.iwc.bossattraction.request.account.callback;

public interface ResendPasswordCallback extends VerificationSentCallback {
    void onRateLimited();
}
