/*
 * Shows a screen of per-category notification switches under a master switch, loads the user's
 * saved categories through a shared event holder and writes changes back when the user presses
 * back. onCreateView registers one bus listener. onActivityCreated then sets the switches from the
 * locally kept master flag, shows a loading view and posts a fetch request. The listener routes
 * get and set results by their RequestType; a fetched list, or an all-enabled default on error or
 * empty, becomes savedSettings and drives the switches. On back, the checked categories are
 * compared with savedSettings, and only a differing set is posted as a save request.
 */
package biz.drarenor.iwc.bossattraction.v3.notification

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.NotificationManagerCompat
import android.support.v7.app.AlertDialog
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import biz.drarenor.iwc.bossattraction.R
import biz.drarenor.iwc.bossattraction.appmanager.AppManagerCenter
import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType
import biz.drarenor.iwc.bossattraction.appmanager.request.Resource
import biz.drarenor.iwc.bossattraction.appmanager.webservice.notificatoin.GetUserNotificationSettingResultEvent
import biz.drarenor.iwc.bossattraction.appmanager.request.notification.SetUserNotificationSettingRequest
import biz.drarenor.iwc.bossattraction.appmanager.webservice.notificatoin.SetUserNotificationSettingResultEvent
import biz.drarenor.iwc.bossattraction.appmanager.request.notification.UserNotificationSettingRequest
import biz.drarenor.iwc.bossattraction.bus.HolderRegistry
import biz.drarenor.iwc.bossattraction.bus.ValueHolder
import biz.drarenor.iwc.bossattraction.tabs.TabId
import biz.drarenor.iwc.bossattraction.basefragment.BaseToolbarFragment
import biz.drarenor.iwc.bossattraction.v3.notification2.NotificationType
import biz.drarenor.iwc.bossattraction.v3.notification.setting.NotificationSettingViewHolder
import biz.drarenor.iwc.core.restful.RestErrorType
import biz.drarenor.iwc.core.restful.account3.CategorySetting
import biz.drarenor.iwc.core.restful.account3.CategorySettings
import biz.drarenor.iwc.core.util.ErrorMessages
import biz.drarenor.iwc.dispatcher.api.MainEventListener
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class NotificationSettingFragment : BaseToolbarFragment<Any?>() {

    private lateinit var fragmentView : NotificationSettingViewHolder

    /**
     * Built on first use and reused, so unchecking the master switch again shows the same dialog
     * instance.
     */
    private var willCloseDialog: AlertDialog? = null
    /**
     * Category codes that were enabled when settings last loaded or defaulted; it is the baseline
     * syncSettingsIfChanged compares against, and it stays empty until a get result arrives.
     */
    private var savedSettings: Set<String> = HashSet<String>()
    /**
     * Holds the category list from the last get result, or the default list built on failure.
     */
    private var settingList: List<CategorySetting> = ArrayList<CategorySetting>()

    /**
     * A single listener receives every ValueHolder posted on the shared holder and tells results
     * apart by their value; ThreadMode.MAIN delivers on the main thread, so the handlers can touch
     * views directly.
     */
    private val eventListener = object: MainEventListener<ValueHolder<*>?> {

        @Subscribe(threadMode = ThreadMode.MAIN)
        override fun onEventReceived(event: ValueHolder<*>?) {
            if (event?.value == RequestType.GetUserNotificationSettingResult) {
                // The cast relies on every event carrying this value being this class; values
                // matching neither branch are ignored.
                applyGetSettingResult(event as GetUserNotificationSettingResultEvent)
            }
            else if(event?.value == RequestType.SetUserNotificationSettingResult) {
                applySetSettingResult(event as SetUserNotificationSettingResultEvent)
            }
        }
    }

    override fun isHomeAsUpEnabled(): Boolean {
        return true
    }

    /**
     * Back is the only path here that saves; nothing is submitted when the view is destroyed any
     * other way.
     */
    override fun onBackPressed(): Boolean {

        //Save the notification setting if the view have changed.
        syncSettingsIfChanged()

        return false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // Registering before onActivityCreated posts the request ensures the reply finds a
        // listener.
        registerEventListener()
        contentView = inflater.inflate(R.layout.notification_setting_fragment, container, false)
        fragmentView =  NotificationSettingViewHolder(contentView)

        return contentView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Must run after onCreateView has assigned fragmentView, because it binds listeners on its
        // views.
        restoreSwitchStates()
        showLoadingView(contentView)

        // The reply arrives later through eventListener; the loading view stays until
        // applySettings or applyDefaultSettings hides it.
        requestNotificationSettings()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // After this, results that arrive once the view is gone are no longer delivered to this
        // fragment.
        unregisterEventListener()
    }

    private fun registerEventListener() {

        // The check keeps the same listener from being registered twice.
        if(!HolderRegistry.getSharedHolder().isRegistered(eventListener)) {
            HolderRegistry.getSharedHolder().register(eventListener)
        }
    }

    fun unregisterEventListener() {
        HolderRegistry.getSharedHolder().unregister(eventListener)
    }

    private fun applyGetSettingResult(result: GetUserNotificationSettingResultEvent) {

        // Empty, Error and ErrorWithCache all fall back to defaults with every category enabled
        // and show an error message; any other state changes nothing, so the loading view stays
        // up.
        when(result.state) {
            Resource.State.HasData -> { applySettings(result.result) }
            Resource.State.Empty -> { applyDefaultSettings(RestErrorType.EMPTY) }
            Resource.State.Error -> { applyDefaultSettings(result.error) }
            Resource.State.ErrorWithCache -> { applyDefaultSettings(result.error) }
            else -> {}
        }
    }

    private fun applySetSettingResult(result: SetUserNotificationSettingResultEvent) {

        // Only an error gives feedback; savedSettings is not updated here and keeps the loaded
        // baseline.
        when(result.state) {
            Resource.State.HasData -> { onSetSettingSuccess() }
            Resource.State.Error -> { showSaveFailure(result.error) }
            else -> {}
        }
    }

    private fun applySettings(settings: CategorySettings) {

        settingList = settings.settingList
        // Only entries with isAllow true become keys; for example, [A allowed, B denied] gives
        // {A}, so switch A shows checked and B unchecked.
        savedSettings = parseEnabledKeys(settings)
        applySwitchStates(savedSettings)

        hideLoadingView(contentView)
    }

    private fun showWillCloseDialog() {

        if (willCloseDialog == null) {
            val context = activity!!

            val builder = AlertDialog.Builder(context)
            // Cancel re-checks the master switch, which fires its listener again and turns the
            // flag back on; confirm just leaves it off.
            builder.setMessage(R.string.notification_will_close_tip)
                    .setNegativeButton(R.string.cancel) { _, _ ->
                        fragmentView.allSettingSwitch.isChecked = true
                    }
                    .setPositiveButton(R.string.confirm, null)
            willCloseDialog = builder.create()
        }

        willCloseDialog?.show()
    }

    private fun showSystemNotifyClosedDialog() {

        // Shown when the in-app flag is turned on while the system reports this app's
        // notifications as disabled; confirm opens the app's system settings page.
        AlertDialog.Builder(activity).setMessage(activity.getString(R.string.system_notify_closed_tip))
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.confirm) { _, _ -> openAppSettings() }
                .show()
    }

    private fun openAppSettings() {

        val intent = Intent()
        // The package: URI selects this app's details page; the added flags keep that screen out
        // of the back stack and recents.
        intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
        intent.addCategory(Intent.CATEGORY_DEFAULT)
        intent.data = Uri.parse("package:${activity.packageName}")
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
        activity.startActivity(intent)
    }

    private fun bindSettingItemClicks() {
        // Each description image carries its NotificationType as its tag, and a tap shows that
        // type's title and description.
        fragmentView.descImages.forEach {
            it.setOnClickListener {

                val categoryType = it.tag as NotificationType

                showAlertDialog(activity.getString(categoryType.titleRes),
                        activity.getString(categoryType.descRes))
            }
        }
    }

    private fun bindAllSettingSwitch(isChecked: Boolean) {
        fragmentView.allSettingSwitch.apply {
            // The state is set before the listener is attached, so restoring it neither writes the
            // flag nor opens a dialog.
            this.isChecked = isChecked

            setOnCheckedChangeListener { _, checkedId ->
                val setting = AppManagerCenter.getNotificationAppManager()
                // The checked boolean, here named checkedId, is stored at once as the app-wide
                // flag and enables or disables the per-category switches.
                setting.isNotificationEnabled = checkedId
                fragmentView.setSwitchesEnabled(checkedId)

                if (!checkedId) {
                    showWillCloseDialog()
                }
                else {
                    if (!activity.getSystemService(android.app.NotificationManager::class.java)!!.areNotificationsEnabled()) {
                        showSystemNotifyClosedDialog()
                    }
                }
            }
        }
    }

    private fun restoreSwitchStates() {

        val isNotifyEnabled = isNotificationEnabled()

        //注意順序。
        bindAllSettingSwitch(isNotifyEnabled)
        bindSettingItemClicks()
        // Per-category switches follow the master flag and are disabled while it is off.
        fragmentView.setSwitchesEnabled(isNotifyEnabled)
    }

    private fun isNotificationEnabled(): Boolean {
        // Reads the same flag object that the master switch's listener writes.
        val setting = AppManagerCenter.getNotificationAppManager()
        return setting.isNotificationEnabled
    }

    private fun requestNotificationSettings() {

        val request = UserNotificationSettingRequest(true)
        HolderRegistry.getSharedHolder().post(request)
    }

    private fun buildDefaultEntities(): List<CategorySetting> {

        // One entry per NotificationType, all allowed; buildDefaultKeySet returns the matching set
        // of all codes, so every switch shows checked after a failed load.
        val defaultSettings = ArrayList<CategorySetting>()

        NotificationType.values().forEach {
            val eachSetting = CategorySetting()
            eachSetting.categoryId = it.code
            eachSetting.isAllow = true
            defaultSettings.add(eachSetting)
        }

        return defaultSettings
    }

    private fun buildDefaultKeySet() : Set<String> {

        val keySet = HashSet<String>()

        NotificationType.values().forEach {
            keySet.add(it.code)
        }

        return keySet
    }

    private fun parseEnabledKeys(categorySettings: CategorySettings): Set<String> {

        val keys = HashSet<String>()

        categorySettings.settingList.forEach {
            if (it.isAllow) {
                keys.add(it.categoryId)
            }
        }

        return keys
    }

    private fun applyDefaultSettings(errorType: RestErrorType) {

        showErrorMessage(errorType)

        settingList = buildDefaultEntities()
        savedSettings = buildDefaultKeySet()
        applySwitchStates(savedSettings)
        hideLoadingView(contentView)
    }

    /**
     * A switch is checked exactly when its tag's code is in keys; codes with no matching switch
     * are ignored.
     */
    private fun applySwitchStates(keys: Set<String>) {

        fragmentView.switches.forEach { switchView ->
            val categoryType = switchView.tag as NotificationType
            val isEnabled = keys.contains(categoryType.code)

            switchView.isChecked = isEnabled
        }
    }

    private fun syncSettingsIfChanged() {
        val currentSettings = collectCheckedKeys()

        // Set equality ignores order, so turning a switch off and on again sends nothing; saved
        // {A,B} with checked {A} differs and is submitted.
        if (savedSettings != currentSettings) {
            submitSettings(currentSettings)
        }
    }

    /**
     * Mirror of applySwitchStates: gathers the codes of the checked switches.
     */
    private fun collectCheckedKeys(): Set<String> {

        val keys = HashSet<String>()

        fragmentView.switches.forEach { switchView ->

            if (switchView.isChecked) {
                keys.add((switchView.tag as NotificationType).code)
            }
        }

        return keys
    }

    private fun submitSettings(keySet: Set<String> ) {
        // The outcome returns as a SetUserNotificationSettingResult event through eventListener.
        val request = SetUserNotificationSettingRequest(buildSettingEntity(keySet))
        HolderRegistry.getSharedHolder().post(request)
    }

    /**
     * Sends every NotificationType, not only the ones with a switch: keySet {A} with types A, B
     * and C gives A allowed, B and C denied.
     */
    private fun buildSettingEntity(keySet: Set<String>): CategorySettings {

        val settingList = ArrayList<CategorySetting>()
        NotificationType.values().forEach {
            settingList.add(CategorySetting().apply {
                categoryId = it.code
                isAllow = keySet.contains(it.code)
            })
        }

        return CategorySettings().apply {
            this.settingList = settingList
        }
    }

    /**
     * Fills the save-failure string with the localized reason that ErrorMessages returns for the
     * error type.
     */
    private fun showSaveFailure(error: RestErrorType) {
        showToast(activity.getString(R.string.save_notification_setting_fail_xx,
                ErrorMessages.getErrorMessage(activity, error)))
    }

    private fun onSetSettingSuccess() {
    }

    override fun onFragmentShown() {

        val tracker = AppManagerCenter.getAnalyticsAppManager()
        // Records a screen view each time the fragment is shown.
        tracker.pageModule.trackScreen("Notification Setting")
    }

    override fun isTabVisible(): Boolean = true
    override fun getTabId(): TabId? = null
    override fun getTab(): Any? = null
    companion object {

        /**
         * Lets Java call NotificationSettingFragment.createInstance() directly; the arguments
         * bundle is empty because the fragment takes no parameters.
         */
        @JvmStatic
        fun createInstance(): NotificationSettingFragment {

            val args = Bundle()

            val fragment = NotificationSettingFragment()
            fragment.arguments = args
            return fragment
        }
    }

}
