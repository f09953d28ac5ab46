/*
 * Verifies a new cellphone number with an SMS code and can resend that code, reaching the backend
 * only through the shared event holder. onVerify and onResend post request objects, and the
 * anonymous listener routes the matching result events to success or error handlers. The listener
 * is registered when the view is created and unregistered when it is destroyed, so results are
 * handled only while a view exists. Each request shows a loading dialog that its success or error
 * handler dismisses, and the resend countdown restarts on creation and after each successful
 * resend.
 */
package biz.drarenor.iwc.bossattraction.v3.modifycellphone

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import biz.drarenor.iwc.bossattraction.R
import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType
import biz.drarenor.iwc.bossattraction.appmanager.request.Resource
import biz.drarenor.iwc.bossattraction.appmanager.user.cellphone.ChangeUserCellphoneRequest
import biz.drarenor.iwc.bossattraction.appmanager.webservice.userinfo.ChangeUserCellphoneResultEvent
import biz.drarenor.iwc.bossattraction.appmanager.user.cellphone.ChangeUserCellphoneSmsRequest
import biz.drarenor.iwc.bossattraction.appmanager.webservice.userinfo.ChangeUserCellphoneSmsResultEvent
import biz.drarenor.iwc.bossattraction.bus.HolderRegistry
import biz.drarenor.iwc.bossattraction.bus.ValueHolder
import biz.drarenor.iwc.bossattraction.common.action.PopAssignFragmentAction
import biz.drarenor.iwc.bossattraction.controller.profile.UserInfoFragment
import biz.drarenor.iwc.bossattraction.controller.register.VerifyCodeFragment
import biz.drarenor.iwc.core.restful.RestErrorType
import biz.drarenor.iwc.dispatcher.api.MainEventListener

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class VerifyCellphoneFragment : VerifyCodeFragment() {
    companion object {
        private val PhoneCountryArgumentKey = "PHONE_COUNTRY_ARGUMENT_KEY"
        private val PhoneNumberArgumentKey = "PHONE_NUMBER_ARGUMENT_KEY"
        /**
         * The phone country and number travel in the arguments bundle, where getPhoneCountry and
         * getPhoneNumber read them when a resend is requested.
         */
        fun newInstance(phoneCountry: String, phoneNumber: String): VerifyCellphoneFragment {
            val data = Bundle()
            data.putString(PhoneCountryArgumentKey, phoneCountry)
            data.putString(PhoneNumberArgumentKey, phoneNumber)

            return VerifyCellphoneFragment().apply {
                arguments = data
            }
        }
    }

    /**
     * Countdown length passed to restartCountdown both in onCreate and after a successful resend.
     */
    private val timeoutMillis = 5000L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        restartCountdown(timeoutMillis = timeoutMillis)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Registers before inflating; the isRegistered check in registerEventListener keeps
        // repeated onCreateView calls from adding the same listener twice.
        registerEventListener()

        contentView = inflater.inflate(R.layout.verify_cellphone_fragment, container, false)
        return contentView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        unregisterEventListener()
    }

    private fun registerEventListener() {
        if (!HolderRegistry.getSharedHolder().isRegistered(this.eventListener)) {
            HolderRegistry.getSharedHolder().register(this.eventListener)
        }
    }

    fun unregisterEventListener() {
        HolderRegistry.getSharedHolder().unregister(this.eventListener)
    }

    // Routes the cellphone change results to their handlers
    private val eventListener = object: MainEventListener<ValueHolder<*>> {
        override fun onEventReceived(event: ValueHolder<*>?) {
            invoke(event)
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        operator fun invoke(value: ValueHolder<*>?) {
            // The holder's value carries the RequestType; a null event or any other type falls
            // through the when and is ignored, and each cast assumes that type arrives only with
            // its matching event class.
            val type = value?.run { this.value }
            when(type) {
                RequestType.ChangeUserCellPhoneResult -> handleChangeCellphoneResult(value as ChangeUserCellphoneResultEvent)
                RequestType.ChangeUserCellphoneSmsResult -> handleChangeCellphoneSmsResult(value as ChangeUserCellphoneSmsResultEvent)
            }
        }
    }

    private fun handleChangeCellphoneResult(result: ChangeUserCellphoneResultEvent) {
        // Only HasData and Error finish the request; any other state leaves the loading dialog
        // open.
        when(result.state) {
            Resource.State.HasData -> onVerifySuccess()
            Resource.State.Error -> onVerifyError(result.error)
            else -> {}
        }
    }

    private fun handleChangeCellphoneSmsResult(result: ChangeUserCellphoneSmsResultEvent) {
        when(result.state) {
            Resource.State.HasData -> onResendSuccess()
            Resource.State.Error -> onResendError(result.error)
            else -> {}
        }
    }

    private fun getVerificationCode(): String = verifyView.verificationCodeEditText.text.toString().trim()

    /**
     * A missing key yields an empty string, but arguments itself must be set, as newInstance does.
     */
    private fun getPhoneCountry(): String = arguments!!.getString(PhoneCountryArgumentKey, "")

    private fun getPhoneNumber(): String = arguments!!.getString(PhoneNumberArgumentKey, "")

    override fun onVerify() {
        // The dialog stays up until a ChangeUserCellphoneResult event reaches
        // handleChangeCellphoneResult.
        showLoadingDialog(activity.getString(R.string.verifying), false)
        requestVerification()
    }

    private fun requestVerification() {
        HolderRegistry.getSharedHolder().post(ChangeUserCellphoneRequest(getVerificationCode()))
    }

    private fun onVerifySuccess() {
        dismissLoadingDialog()
        showToast(activity.getString(R.string.verifying_success))
        // Once the change is confirmed, asks through the holder to pop back to UserInfoFragment,
        // naming it by class name.
        HolderRegistry.getSharedHolder().post(PopAssignFragmentAction(activity, UserInfoFragment::class.java.name).apply {
            setCancelable(false)
        })
    }

    private fun onVerifyError(error: RestErrorType) {
        dismissLoadingDialog()
        // A wrong code shows a toast that repeats the code read from the field; every other error
        // goes to showErrorMessage.
        if (error == RestErrorType.PASSWORD_VERIFICATION_FAILED) {
            showToast(activity.getString(R.string.verification_code_XXX_error, getVerificationCode()))
        } else {
            showErrorMessage(error)
        }
    }

    override fun onResend() {
        showLoadingDialog(activity.getString(R.string.resending_verification_code), false)
        requestResendCode()
    }

    private fun requestResendCode() {
        HolderRegistry.getSharedHolder().post(ChangeUserCellphoneSmsRequest(getPhoneCountry(), getPhoneNumber()))
    }

    private fun onResendSuccess() {
        dismissLoadingDialog()
        showToast(activity.getString(R.string.resend_verification_code_success))
        // A successful resend starts the countdown again from timeoutMillis.
        restartCountdown(timeoutMillis = timeoutMillis)
    }

    private fun onResendError(error: RestErrorType) {
        dismissLoadingDialog()
        showErrorMessage(error)
    }

    override fun isTabVisible(): Boolean = true

    override fun isHomeAsUpEnabled(): Boolean = true
}
