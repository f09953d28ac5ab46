/*
 * Shows one of three guide intro screens, chosen by an integer that newInstance stores in the
 * fragment arguments. onCreateView inflates the layout for that type into contentView, and
 * onActivityCreated reads the same type again to set the toolbar title and wire views. The ERP
 * screen gets a customer-service contact (phone or e-mail), the operation screen gets three
 * buttons that check a permission before posting a maintenance fragment, and the finance screen
 * only gets a title. Binding wraps contentView, so it has to run after onCreateView has inflated
 * the matching layout.
 */
package biz.drarenor.iwc.bossattraction.v3.guide.intro

import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import biz.drarenor.iwc.bossattraction.R
import biz.drarenor.iwc.bossattraction.settings.GuideUtil
import biz.drarenor.iwc.bossattraction.tabs.TabId
import biz.drarenor.iwc.bossattraction.basefragment.BaseToolbarFragment
import biz.drarenor.iwc.bossattraction.v3.guide.holder.IntroButtonsLayout
import biz.drarenor.iwc.bossattraction.v3.guide.holder.ServiceIntroLayout
import biz.drarenor.iwc.bossattraction.v3.compare.InternalMaintainFragment
import biz.drarenor.iwc.bossattraction.v3.receivable.InternalMaintainRootFragment
import biz.drarenor.iwc.bossattraction.maintain.InternalDataMaintenanceFragment
import biz.drarenor.iwc.bossattraction.v3.permission.OperationPermission
import biz.drarenor.iwc.core.restful.RestErrorType

class IntroFragment : BaseToolbarFragment<Any>() {

    override fun isTabVisible(): Boolean {
        return true
    }

    override fun isHomeAsUpEnabled(): Boolean {
        return true
    }

    companion object {

        // Intro variants, selected through the fragment arguments
        private val TYPE_ERP = 0
        /**
         * Values run 0, 1, 2 in order, so TYPE_OPERATION is 1 and TYPE_FINANCE is 2.
         */
        private val TYPE_OPERATION = TYPE_ERP + 1
        private val TYPE_FINANCE = TYPE_OPERATION + 1

        private val ARGUMENT_INTRO_TYPE = "INTRO_TYPE_ARGUMENT_KEY"

        fun getTypeErp(): Int {
            return TYPE_ERP
        }

        fun getTypeOperation(): Int {
            return TYPE_OPERATION
        }

        fun getTypeFinance(): Int {
            return TYPE_FINANCE
        }

        /**
         * The type is stored unchecked; for a value such as 5, onCreateView returns a null view
         * and bindIntroContent matches no branch, so nothing is bound.
         */
        fun newInstance(type: Int): IntroFragment {
            val bundle = Bundle()
            bundle.putInt(ARGUMENT_INTRO_TYPE, type)
            val introFragment = IntroFragment()
            introFragment.arguments = bundle
            return introFragment
        }
    }

    private fun getIntroType(): Int {
        val arguments = arguments
        // A missing key falls back to TYPE_ERP (0), but the arguments bundle itself must exist, so
        // the fragment has to be created through newInstance or be given arguments before it is
        // shown.
        return arguments!!.getInt(ARGUMENT_INTRO_TYPE, TYPE_ERP)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val introType = getIntroType()
        if (introType == TYPE_ERP) {
            contentView = inflater.inflate(R.layout.erp_maintain_intro_layout, container, false)
        } else if (introType == TYPE_OPERATION) {
            contentView =
                inflater.inflate(R.layout.manual_maintain_operation_intro_layout, container, false)
        } else if (introType == TYPE_FINANCE) {
            contentView =
                inflater.inflate(R.layout.manual_maintain_finance_intro_layout, container, false)
        } else {
            // Clearing contentView keeps the base class from holding a view left over from an
            // earlier call when the type is unknown.
            contentView = null
        }
        return contentView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        bindIntroContent()
    }

    private fun bindIntroContent() {
        val introType = getIntroType()
        if (introType == TYPE_ERP) {
            setToolbarTitle(activity.getString(R.string.erp_intro_title))
            // The holder wraps contentView, which only has the service views when onCreateView
            // picked the ERP layout for the same type.
            setupServiceLayout(ServiceIntroLayout(contentView))
        } else if (introType == TYPE_OPERATION) {
            setToolbarTitle(activity.getString(R.string.maintain_intro_title))
            setupPermissionButtons(IntroButtonsLayout(contentView))
        } else if (introType == TYPE_FINANCE) {
            // The finance screen gets no listeners, only the title.
            setToolbarTitle(activity.getString(R.string.maintain_intro_title))
        }
    }

    private fun setupServiceLayout(layoutView: ServiceIntroLayout) {
        // Phone availability is read once here, so the choice between phone and e-mail stays fixed
        // until the content is bound again.
        bindServiceContacts(layoutView, GuideUtil.isPhoneServiceAvailable(activity))
    }

    // Shows the service phone when available, otherwise the service e-mail
    private fun bindServiceContacts(layoutView: ServiceIntroLayout, isPhone: Boolean) {
        if (isPhone) {
            layoutView.phoneTitle.text = activity.getString(R.string.free_customer_service_phone)
            layoutView.phoneText.text = activity.getString(R.string.customer_service_phone2)
            layoutView.phoneText.setOnClickListener {
                // The intent is built at tap time and handed to startIntentSafely, so a missing
                // dialer is reported rather than thrown.
                startIntentSafely(GuideUtil.getServicePhoneIntent(activity))
            }
        } else {
            layoutView.phoneTitle.text = activity.getString(R.string.customer_service_email2)
            layoutView.phoneText.text = activity.getString(R.string.customer_service_email)
            layoutView.phoneText.setOnClickListener {
                startIntentSafely(GuideUtil.getServiceMailIntent(activity))
            }
        }
    }

    private fun startIntentSafely(intent: Intent) {
        try {
            // If no installed app handles the intent, startActivity throws
            // ActivityNotFoundException. The catch turns that into a dialog whose confirm button
            // only dismisses it.
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            AlertDialog.Builder(activity).setMessage(R.string.no_usable_app).setPositiveButton(R.string.confirm, null).show()
        }
    }

    private fun setupPermissionButtons(layoutView: IntroButtonsLayout) {
        // Each button checks its own permission at tap time, so a permission change after binding
        // applies on the next tap. A denied check shows PERMISSION_DENIED and posts no fragment.
        layoutView.maintainSignedLayout.setOnClickListener {
            if (!OperationPermission.canEditSigned()) {
                showErrorMessage(RestErrorType.PERMISSION_DENIED)
                return@setOnClickListener
            }
            postFragmentEvent(InternalDataMaintenanceFragment.newInstance())
        }
        layoutView.maintainShipmentLayout.setOnClickListener {
            if (!OperationPermission.canEditShipment()) {
                showErrorMessage(RestErrorType.PERMISSION_DENIED)
                return@setOnClickListener
            }
            postFragmentEvent(InternalMaintainFragment.newInstance())
        }
        layoutView.maintainReceiptLayout.setOnClickListener {
            if (!OperationPermission.canEditReceipt()) {
                showErrorMessage(RestErrorType.PERMISSION_DENIED)
                return@setOnClickListener
            }
            postFragmentEvent(InternalMaintainRootFragment.newInstance())
        }
    }

    /**
     * No tab id and no tab object are reported, even though isTabVisible returns true.
     */
    override fun getTabId(): TabId? {
        return null
    }

    override fun getTab(): Any? {
        return null
    }
}
