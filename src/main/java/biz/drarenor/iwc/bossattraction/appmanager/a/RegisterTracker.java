package biz.drarenor.iwc.bossattraction.appmanager.a;

/**
 * Tracks button presses and verification results in the registration flow.
 */
public interface RegisterTracker {
    void onResendVerificationClick();
    void onRegisterClick();
    void onNextStepClick();
    void onSendVerificationCodeClick();
    /**
     * Verification outcomes, not button clicks like the methods above.
     */
    void onVerifySuccess();
    void onVerifyFail();
}
