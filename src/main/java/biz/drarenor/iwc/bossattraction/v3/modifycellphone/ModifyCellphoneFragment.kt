/*
 * Lets the user pick a country and enter a new cellphone number, then asks the server to send an
 * SMS for the change. Lifecycle order matters: onCreate seeds the country from the device locale,
 * onCreateView registers the event listener and wraps the layout, onActivityCreated wires the
 * input, button and spinner, and onDestroyView undoes the registrations. Sending validates the
 * number, may ask for the receive-SMS permission, and then posts a ChangeUserCellphoneSmsRequest
 * on the shared holder. The result event comes back through eventSubscriber and either opens
 * VerifyCellphoneFragment or shows the error, dismissing the loading dialog in both cases.
 */
package biz.drarenor.iwc.bossattraction.v3.modifycellphone

import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.support.v4.content.LocalBroadcastManager
import android.support.v4.content.res.ResourcesCompat
import android.support.v7.app.AlertDialog
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import biz.drarenor.iwc.bossattraction.R
import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType
import biz.drarenor.iwc.bossattraction.appmanager.request.Resource
import biz.drarenor.iwc.bossattraction.appmanager.user.cellphone.ChangeUserCellphoneSmsRequest
import biz.drarenor.iwc.bossattraction.appmanager.webservice.userinfo.ChangeUserCellphoneSmsResultEvent
import biz.drarenor.iwc.bossattraction.bus.HolderRegistry
import biz.drarenor.iwc.bossattraction.bus.ValueHolder
import biz.drarenor.iwc.bossattraction.controller.permission.PermissionHelper
import biz.drarenor.iwc.bossattraction.settings.ValidationMessages
import biz.drarenor.iwc.bossattraction.tabs.TabId
import biz.drarenor.iwc.bossattraction.signup.CountryAdapter
import biz.drarenor.iwc.bossattraction.basefragment.BaseToolbarFragment
import biz.drarenor.iwc.bossattraction.v3.views.ModifyCellphoneViewHolder
import biz.drarenor.iwc.core.restful.RestErrorType
import biz.drarenor.iwc.core.util.StringUtils
import biz.drarenor.iwc.core.util.SystemUtil
import biz.drarenor.iwc.dispatcher.api.MainEventListener
import java.util.Locale
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ModifyCellphoneFragment : BaseToolbarFragment<Any>() {
    /**
     * Request code passed with each receive-SMS permission request.
     */
    private val requestCode = 100

    /**
     * Country used to preselect the spinner row, updated on each spinner selection.
     */
    private lateinit var phoneCountrySelected: String
    private lateinit var fragmentView: ModifyCellphoneViewHolder

    /**
     * Created on first need and then reused; it stays null until a permission request is made,
     * which lets unregisterSmsReceiver return early.
     */
    private var smsReceiver: SmsReceiver? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        initLocale()
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?, savedInstanceState: Bundle?): View? {

        registerEventSubscriber()

        contentView = inflater.inflate(
                R.layout.modify_cellphone_fragment, container, false)

        // Every setup method and handler reaches the widgets through this, so none of them may run
        // before this point.
        fragmentView = ModifyCellphoneViewHolder(contentView)

        return contentView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Views are wired here, after fragmentView has been created in onCreateView.
        setupViews()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        SystemUtil.hideKeyboard(contentView)

        unregisterEventSubscriber()
        // Removes the SMS receiver so a late permission broadcast cannot submit after the view is
        // gone.
        unregisterSmsReceiver()
    }

    private fun registerEventSubscriber() {
        val registry = HolderRegistry.getSharedHolder()
        // onCreateView can run again for the same fragment after onDestroyView, so the listener is
        // only added when it is not already present.
        if (!registry.isRegistered(eventSubscriber))
            registry.register(eventSubscriber)
    }

    fun unregisterEventSubscriber() {
        val registry = HolderRegistry.getSharedHolder()
        registry.unregister(eventSubscriber)
    }

    /**
     * Only HasData and Error end the flow; any other state leaves the loading dialog on screen
     * until a later event arrives.
     */
    private fun handleChangeResult(result: ChangeUserCellphoneSmsResultEvent) {
        when (result.state) {
            Resource.State.HasData -> {
                navigateToVerification()
            }
            Resource.State.Error -> {
                showError(result.error)
            }
            else -> {}
        }
    }

    private fun initLocale() {
        // Runs in onCreate, before setupCountrySpinner uses this value to choose the initial
        // spinner row.
        phoneCountrySelected = SystemUtil.getLocale(activity)
    }

    private fun setupViews() {
        setupCellphoneInput()
        setupSendButton()
        setupCountrySpinner()
    }

    private fun setupCellphoneInput() {
        // The field starts empty; the watcher is attached after this call, so clearing the text
        // does not touch the button, which setupSendButton disables.
        fragmentView.cellphoneInput.setText("")
        // Leaving the field validates it right away and shows the check icon or the error.
        fragmentView.cellphoneInput.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                validateCellphone()
            }
        }

        fragmentView.cellphoneInput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // The button is enabled for any non-empty raw text, so a whitespace-only entry
                // enables it but reaches validation as an empty trimmed string.
                fragmentView.sendButton.isEnabled = !s!!.isEmpty()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
    }

    private fun setupSendButton() {
        // The button stays disabled until the text watcher sees input.
        fragmentView.sendButton.isEnabled = false
        fragmentView.sendButton.setOnClickListener { sendCode() }
    }

    private fun setupCountrySpinner() {
        val phoneCountrySpinnerAdapter = CountryAdapter(SystemUtil.projectName)

        fragmentView.localeSpinner.adapter = phoneCountrySpinnerAdapter
        // Preselects the row whose locale matches the stored country value.
        fragmentView.localeSpinner.setSelection(phoneCountrySpinnerAdapter.indexOfLocale(phoneCountrySelected))
        fragmentView.localeSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                // Keeps phoneCountrySelected in step with the spinner; countryCode reads the
                // spinner directly.
                phoneCountrySelected = phoneCountrySpinnerAdapter.getItem(position).toString()
            }

            override fun onNothingSelected(parent: AdapterView<*>) {

            }
        }
    }

    /**
     * Returns true only when ValidationMessages gives an empty message for the trimmed number and
     * the selected locale. On success the check icon is shown at the end of the field; otherwise
     * the field shows the error text with the error icon.
     */
    private fun validateCellphone(): Boolean {
        var validation = false
        val drawableCorrect = resources.getDrawable(R.mipmap.signal_correct, null)

        // Bounds are set to each icon's minimum size because setCompoundDrawables and setError
        // draw a drawable using the bounds already set on it.
        drawableCorrect!!.setBounds(0, 0, drawableCorrect.minimumWidth, drawableCorrect.minimumHeight)

        val drawableError = resources.getDrawable(R.mipmap.signal_error, null)
        drawableError!!.setBounds(0, 0, drawableError.minimumWidth, drawableError.minimumHeight)

        val cellphoneText = cellphoneText
        // The spinner holds Locale items; any other item type would fail this cast.
        val currentLocale = fragmentView.localeSpinner.selectedItem as Locale

        val invalidMessage = ValidationMessages.validateCellPhoneByLocale(activity, currentLocale.toString(), cellphoneText)

        if (StringUtils.isEmpty(invalidMessage)) {
            fragmentView.cellphoneInput.error = invalidMessage
            fragmentView.cellphoneInput.setCompoundDrawables(null, null, drawableCorrect, null)
            validation = true
        } else {
            fragmentView.cellphoneInput.setError(invalidMessage, drawableError)
        }

        return validation
    }

    /**
     * The text is trimmed, so " 0912 " is validated and sent as "0912".
     */
    private val cellphoneText: String
        get() = fragmentView.cellphoneInput.text.toString().trim()

    private fun sendCode() {
        // Clears any earlier error before revalidating so a stale message does not stay on the
        // field.
        fragmentView.cellphoneInput.error = null

        val isValid = validateCellphone()
        if (!isValid) {
            // Returns focus to the field so the error shown there can be corrected.
            fragmentView.cellphoneInput.requestFocus()
            return
        }

        checkSmsPermissionAndSend()
    }

    /**
     * There are three paths. If the permission is already granted, the change is submitted at
     * once. If it is denied and a rationale is due, the explanation dialog is shown. If it is
     * denied with no rationale, the receiver is registered before the request so the result
     * broadcast is not missed.
     */
    private fun checkSmsPermissionAndSend() {
        if (PermissionHelper.getInstance().isReceiveSmsDenied) {
            if (PermissionHelper.getInstance().shouldShowReceiveSmsRationale(activity)) {
                showPermissionDialog()
            } else {
                registerSmsReceiver()
                PermissionHelper.getInstance().requestReceiveSmsPermission(activity, requestCode)
            }
        } else {
            submitChange()
        }
    }

    private fun showPermissionDialog() {
        // Both buttons clear the dismiss listener first because a button click also dismisses the
        // dialog. Without that, Refuse would submit twice and Allow would submit before the
        // permission result. Dismissing the dialog any other way, such as with back, submits
        // without the permission.
        AlertDialog.Builder(activity)
                .setTitle(R.string.allow_get_sms_receiver_permission)
                .setMessage(R.string.allow_get_sms_receiver_permission_message)
                .setNegativeButton(R.string.refuse, DialogInterface.OnClickListener { dialog, which ->
                    (dialog as? AlertDialog)?.setOnDismissListener(null)
                    submitChange()
                })
                .setPositiveButton(R.string.allow, DialogInterface.OnClickListener { dialog, which ->
                    (dialog as AlertDialog).setOnDismissListener(null)
                    registerSmsReceiver()
                    PermissionHelper.getInstance().requestReceiveSmsPermission(activity, requestCode)
                })
                .setOnDismissListener(DialogInterface.OnDismissListener { dialog -> submitChange() })
                .show()

    }

    /**
     * Listens only on the local broadcast manager for the "ACTION_PERMISSION_RESULT" action and
     * reuses a single receiver instance.
     */
    private fun registerSmsReceiver() {
        if (smsReceiver == null) {
            smsReceiver = SmsReceiver()
        }

        val filter = IntentFilter()
        filter.addAction("ACTION_PERMISSION_RESULT")

        val localBroadcastManager = LocalBroadcastManager.getInstance(activity)

        localBroadcastManager.registerReceiver(smsReceiver!!, filter)
    }

    private fun unregisterSmsReceiver() {
        // If no receiver was ever created, nothing was registered.
        if (smsReceiver == null) {
            return
        }
        val localBroadcastManager = LocalBroadcastManager.getInstance(activity)
        localBroadcastManager.unregisterReceiver(smsReceiver!!)
    }

    private fun submitChange() {
        // The loading dialog stays up until handleChangeResult dismisses it on data or error.
        showLoadingDialog(activity.getString(R.string.processing), false)
        // Sends the selected item's text together with the trimmed number; for example, a Locale
        // for Taiwanese Chinese gives "zh_TW".
        val req = ChangeUserCellphoneSmsRequest(countryCode, cellphoneText)

        // The reply returns through eventSubscriber as a ChangeUserCellphoneSmsResultEvent.
        HolderRegistry.getSharedHolder().post(req)
    }

    private val countryCode: String
        get() = fragmentView.localeSpinner.selectedItem.toString()

    private fun navigateToVerification() {
        dismissLoadingDialog()

        // Country and number are read from the views when the result arrives, so the verification
        // screen gets whatever is shown at that moment.
        val fragment = VerifyCellphoneFragment.newInstance(countryCode, cellphoneText)
        postFragmentEvent(fragment)
    }

    private fun showError(e: RestErrorType) {
        dismissLoadingDialog()
        showErrorMessage(e)
    }

    /**
     * Toolbar settings: the tab area is visible, there is no tab id or tab object, and the up
     * arrow is shown.
     */
    override fun isTabVisible(): Boolean {
        return true
    }

    override fun getTabId(): TabId? {
        return null
    }

    override fun getTab(): Any? {
        return null
    }

    override fun isHomeAsUpEnabled(): Boolean {
        return true
    }

    // Sends the request once the permission result has been broadcast
    private inner class SmsReceiver : BroadcastReceiver() {
        /**
         * Submits once the permission result is broadcast, whatever the outcome, then unregisters
         * so a later broadcast cannot submit again.
         */
        override fun onReceive(context: Context, intent: Intent) {
            submitChange()
            unregisterSmsReceiver()
        }
    }

    /**
     * Built during construction, so it already exists when onCreateView registers it.
     */
    private val eventSubscriber: MainEventListener<ValueHolder<*>> = object : MainEventListener<ValueHolder<*>> {
        @Subscribe(threadMode = ThreadMode.MAIN)
        override fun onEventReceived(event: ValueHolder<*>?) {
            // Matches the enum value by identity and then casts; events for other request types
            // are ignored.
            if (event?.value === RequestType.ChangeUserCellphoneSmsResult)
                handleChangeResult(event as ChangeUserCellphoneSmsResultEvent)
        }
    }

    companion object {

        @JvmStatic
        fun newInstance(): ModifyCellphoneFragment {
            // The arguments bundle is empty because the fragment takes no parameters.
            val args = Bundle()
            val fragment = ModifyCellphoneFragment()
            fragment.arguments = args
            return fragment
        }
    }

}
