/*
 * Implements RegisterTracker by sending one event per registration step under the fixed "iW-APP
 * Register" value, with the action and label chosen per callback.
 */
package biz.drarenor.iwc.bossattraction.appmanager.a.a;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import biz.drarenor.iwc.bossattraction.appmanager.a.RegisterTracker;

public class GaRegisterTracker extends BaseGaTracker implements RegisterTracker {

    public GaRegisterTracker(Tracker tracker) {
        super(tracker);
    }

    /**
     * buttonName fills c and action fills b; the four button callbacks all pass "Click".
     */
    public void trackRegisterClick(String buttonName, String action) {
        tracker.a(new HitBuilders.EventBuilder()
                .a("iW-APP Register")
                .b(action)
                .c(buttonName)
                .a());
    }

    @Override
    public void onResendVerificationClick() {
        trackRegisterClick("Resend Verification Button", "Click");
    }

    @Override
    public void onRegisterClick() {
        trackRegisterClick("Register Button", "Click");
    }

    @Override
    public void onNextStepClick() {
        trackRegisterClick("Next Step", "Click");
    }

    @Override
    public void onSendVerificationCodeClick() {
        trackRegisterClick("Send Verification Code", "Click");
    }

    /**
     * Verification results use the action "Receive" instead of "Click", so they stay apart from
     * button presses even when their labels look alike.
     */
    @Override
    public void onVerifySuccess() {
        trackRegisterClick("Verify Success", "Receive");
    }

    @Override
    public void onVerifyFail() {
        trackRegisterClick("Verify Fail", "Receive");
    }
}
