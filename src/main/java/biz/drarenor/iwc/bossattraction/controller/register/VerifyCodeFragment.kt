package biz.drarenor.iwc.bossattraction.controller.register

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import biz.drarenor.iwc.bossattraction.R
import biz.drarenor.iwc.bossattraction.basefragment.BaseToolbarFragment
import biz.drarenor.iwc.bossattraction.controller.register2.RegisterVerifyViews
import biz.drarenor.iwc.bossattraction.tabs.TabId

/**
 * Base screen for entering a verification code sent by SMS: a code field, a confirm button and a
 * resend button that stays disabled while the resend countdown runs. Subclasses send the code in
 * onVerify and ask for a new one in onResend. A subclass may inflate its own layout; it must hold
 * the ids that RegisterVerifyViews looks up.
 */
abstract class VerifyCodeFragment : BaseToolbarFragment<Any>() {

    protected lateinit var verifyView: RegisterVerifyViews

    // Time (elapsedRealtime) when resending is allowed again; 0 means no countdown.
    private var countdownEndMillis = 0L
    /**
     * Bound to the main looper, so ticks touch the views on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    private val tick = Runnable { updateResendButton() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        init()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        contentView = inflater.inflate(R.layout.register_verify_fragment, container, false)
        return contentView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        verifyView = RegisterVerifyViews(view)
        verifyView.confirmButton.setOnClickListener { onConfirmClicked() }
        verifyView.resendButton.setOnClickListener {
            onResendAttempt()
            onResend()
        }
        // Shows a countdown set in init before the view existed. With no countdown it just enables
        // resend.
        startTimer()
    }

    override fun onDestroyView() {
        // Drops a pending tick so none runs against a destroyed view.
        handler.removeCallbacks(tick)
        super.onDestroyView()
    }

    /**
     * Called from onCreate, before any view exists.
     */
    protected open fun init() {
    }

    private fun onConfirmClicked() {
        val code = verifyView.verificationCodeEditText.text.toString().trim()
        // A blank or all-space code stays on screen with an error, and onVerify is not called.
        if (code.isEmpty()) {
            verifyView.verificationCodeEditText.error = getString(R.string.error_field_required)
            verifyView.verificationCodeEditText.requestFocus()
            return
        }
        onVerify()
    }

    /**
     * Sends the typed code; by default it goes through createLoadingDialog.
     */
    open fun onVerify() {
        createLoadingDialog()
    }

    /**
     * Shows the verifying dialog; subclasses that verify here also send the code.
     */
    open fun createLoadingDialog() {
        showLoadingDialog(getString(R.string.verifying), false)
    }

    /**
     * Called on each tap of resend, before onResend.
     */
    protected open fun onResendAttempt() {
    }

    abstract fun onResend()

    /**
     * Blocks resending for timeoutMillis from now. The countdown shows once the view exists.
     */
    fun restartCountdown(timeoutMillis: Long) {
        // elapsedRealtime ignores wall-clock changes, so setting the device time neither shortens
        // nor extends the wait.
        countdownEndMillis = SystemClock.elapsedRealtime() + timeoutMillis
        startTimer()
    }

    /**
     * Shows the remaining countdown on the resend button and keeps it ticking each second.
     */
    fun startTimer() {
        // Removing the pending tick first keeps at most one tick queued, however often this is
        // called.
        handler.removeCallbacks(tick)
        updateResendButton()
    }

    private fun updateResendButton() {
        // restartCountdown may run from init, before the views exist. In that case nothing is
        // shown until onViewCreated calls startTimer.
        if (view == null || !::verifyView.isInitialized) return
        val remaining = countdownEndMillis - SystemClock.elapsedRealtime()
        if (remaining > 0) {
            // Rounded up: 2500 ms left shows 3, and the next tick comes 2500 - 2000 = 500 ms
            // later, when 2 s remain. The label reads 1 until the end, never 0.
            val seconds = (remaining + 999) / 1000
            verifyView.resendButton.isEnabled = false
            verifyView.resendButton.text = getString(R.string.resend_verification_code_countdown, seconds)
            handler.postDelayed(tick, remaining - (seconds - 1) * 1000)
        } else {
            verifyView.resendButton.isEnabled = true
            verifyView.resendButton.setText(R.string.resend_verification_code)
        }
    }

    override fun getTabId(): TabId? = null

    override fun getTab(): Any? = null
}
