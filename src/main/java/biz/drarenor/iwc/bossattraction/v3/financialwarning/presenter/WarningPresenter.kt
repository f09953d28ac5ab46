/*
 * Drives the financial warning view from event-bus results. A notification list yields a candidate
 * message, the user's groups yield the group matching that message, and that group triggers a
 * warning-list request whose result is shown. The subscriber registered through the shared holder
 * routes each incoming holder by its value to one of three handlers. Those handlers share the
 * message, group and warning entity fields, which fill in that order. Most non-data outcomes fall
 * back to the view's loading display.
 */
package biz.drarenor.iwc.bossattraction.v3.financialwarning.presenter

import biz.drarenor.iwc.bossattraction.appmanager.AppManagerCenter
import biz.drarenor.iwc.bossattraction.appmanager.event.EventType
import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType
import biz.drarenor.iwc.bossattraction.appmanager.request.Resource
import biz.drarenor.iwc.bossattraction.appmanager.request.warning.FinancialWarningRequest
import biz.drarenor.iwc.bossattraction.appmanager.webservice.financial_warning.GetFinancialWarningListResultEvent
import biz.drarenor.iwc.bossattraction.appmanager.webservice.notificatoin.SendNotificationListEvent
import biz.drarenor.iwc.bossattraction.bus.HolderRegistry
import biz.drarenor.iwc.bossattraction.bus.ValueHolder
import biz.drarenor.iwc.bossattraction.v3.presenter2.FinancialWarningView
import biz.drarenor.iwc.core.restful.external.notification.model.NotificationList
import biz.drarenor.iwc.core.restful.external.notification.model.NotificationMessage
import biz.drarenor.iwc.core.restful.financial.warning.entity.FinancialWarningEntity
import biz.drarenor.iwc.core.restful.financial.warning.entity.FinancialWarningListEntity
import biz.drarenor.iwc.core.restful.security.group.entity.GroupEntity
import biz.drarenor.iwc.dispatcher.api.MainEventListener

import java.util.Date

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class WarningPresenter(private val view: FinancialWarningView) {
    companion object {
        /**
         * Kept in the companion object, so it is shared by every presenter instance and survives a
         * new presenter being created. It is passed to each warning request and to showWarning,
         * and it is cleared only after a warning has been shown.
         */
        private var firstLoad = true
    }

    /**
     * Filled in order by handleMessages, selectCurrentGroup and handleFinancialWarnings. Once all
     * three are set, handleMessages reshows the stored warning without issuing any new request.
     */
    private var message: NotificationMessage? = null
    private var group: GroupEntity? = null
    private var warningEntity: FinancialWarningEntity? = null

    // Three days in milliseconds
    private val cacheDuration = 259200000

    /**
     * Must be called before results are expected. unregister removes this same subscriber
     * instance.
     */
    fun register() {
        // Prevent double registration
        if (!HolderRegistry.getSharedHolder().contains(eventSubscriber)) {
            HolderRegistry.getSharedHolder().register(eventSubscriber)
        }
    }

    fun unregister() {
        HolderRegistry.getSharedHolder().unregister(eventSubscriber)
    }

    private val eventSubscriber = object : MainEventListener<ValueHolder<*>> {
        override fun onEventReceived(event: ValueHolder<*>) {
            invoke(event)
        }

        @Subscribe(threadMode = ThreadMode.MAIN) fun invoke(holder: ValueHolder<*>?) {
            holder?.value?.let {
                when (it) {
                    RequestType.SendNotificationList -> {
                        // Relies on every holder carrying this value being a
                        // SendNotificationListEvent; any other holder type fails the cast.
                        handleNotificationList(holder as SendNotificationListEvent)
                    }
                    EventType.GROUP_LIST -> {
                        // The group list arriving resolves the group for the current message, for
                        // example after refreshUserProfile.
                        selectCurrentGroup()
                    }
                    RequestType.GetFinancialWarningListResult -> {
                        handleWarningList(holder as GetFinancialWarningListResultEvent)
                    }
                }
            }
        }
    }

    private fun handleWarningList(event: GetFinancialWarningListResultEvent) {
        // HasData and ErrorWithCache both carry a usable result. CacheWithLoading leaves the
        // current display untouched, and every other state shows loading.
        when (event.state) {
            Resource.State.HasData, Resource.State.ErrorWithCache -> {
                handleFinancialWarnings(event.result)
            }
            Resource.State.CacheWithLoading -> {
            }
            else -> {
                view.showLoading()
            }
        }
    }

    private fun handleNotificationList(event: SendNotificationListEvent) {
        when (event.state) {
            Resource.State.HasData, Resource.State.ErrorWithCache -> {
                handleMessages(event.result)
            }
            Resource.State.CacheWithLoading -> {
            }
            else -> {
                view.showLoading()
            }
        }
    }

    private fun handleMessages(input: NotificationList?) {
        if (input == null) {
            view.showLoading()
            return
        }

        val currentGroup = group
        val financialWarningEntity = warningEntity
        val currentMessage = message
        // With all three values cached, the same warning is shown again with the first-load flag
        // false.
        if (currentGroup != null && financialWarningEntity != null && currentMessage != null) {
            view.showWarning(currentGroup, financialWarningEntity, currentMessage.createTime, false)
        } else {
            // 查找尚未過期告警標記過的告警，並過濾已標記的告示
            message = findMessage(false, input)

            if (message == null) {
                message = findMessage(true, input)
            }

            if (message == null) {
                view.showLoading()
            } else {
                // On first load the groups are refreshed and selection waits for the GROUP_LIST
                // event; afterwards the groups already held are used directly.
                if (firstLoad) {
                    refreshUserProfile()
                } else {
                    selectCurrentGroup()
                }
            }
        }
    }

    @Suppress("NestedBlockDepth", "InvertedIfElse")
    private fun findMessage(skipCheck: Boolean, input: NotificationList): NotificationMessage? {
        var result: NotificationMessage? = null

        for (messageEntity in input.messages) {
            if (!skipCheck) {
                // 檢查是否為首次顯示告警以及是否已經標記為忽略的告示
                if (messageEntity.categoryId == "101003" &&
                        messageEntity.createTime > AppManagerCenter.getSettingsModule().getFinancialWarningIgnoreTime(messageEntity.groupUuid)
                ) {
                    val time = AppManagerCenter.getSettingsModule().getFinancialWarningShowTime(messageEntity.msgId)

                    // 告警顯示已過期(三天)，改為忽略此集團
                    if (time > 0 && ((time + cacheDuration) <= Date().time)) {
                        // The ignore time is keyed by the current group's uuid and uses the
                        // current message's createTime, or 0 if there is none. Later scans then
                        // drop messages that are not newer than that time.
                        AppManagerCenter.getSettingsModule().setFinancialWarningIgnoreTime(
                            group?.groupUuid,
                            this@WarningPresenter.message?.createTime ?: 0L
                        )
                    } else {
                        result = messageEntity
                        break
                    }
                }
            }
        }

        return result
    }

    /**
     * Only requests a refresh; choosing the group is left to the GROUP_LIST branch in invoke.
     */
    private fun refreshUserProfile() {
        AppManagerCenter.getUserProfileAppManager().refreshGroups(true)
    }

    private fun selectCurrentGroup() {
        val groups = AppManagerCenter.getUserProfileAppManager().groups
        for (groupEntity in groups) {
            // If no group's uuid matches the message's, the loop falls through and shows loading.
            if (groupEntity.groupUuid == message?.groupUuid) {
                group = groupEntity
                postGroupSelected(groupEntity)
                return
            }
        }
        view.showLoading()
    }

    private fun postGroupSelected(group: GroupEntity) {
        // The request carries the group's finance year and month plus firstLoad. Its result
        // returns as GetFinancialWarningListResult.
        HolderRegistry.getSharedHolder().post(
            FinancialWarningRequest(
                group.groupUuid,
                group.financeYear,
                group.financeMonth,
                firstLoad
            )
        )
    }

    private fun handleFinancialWarnings(input: FinancialWarningListEntity) {
        val currentGroup = group
        val currentMessage = message

        when {
            // A warning is shown only when isValid is false and both group and message are
            // resolved; any other result is ignored. Index 0 is read here, so warningList must be
            // non-empty.
            !input.isValid && currentGroup != null && currentMessage != null -> {
                // For onetime - 首次顯示告警，初始化顯示時間
                AppManagerCenter.getSettingsModule().setFinancialWarningShowTime(currentMessage.msgId, Date().time)
                warningEntity = input.warningList[0]
                view.showWarning(
                    currentGroup, warningEntity as FinancialWarningEntity, currentMessage.createTime, firstLoad
                )
                // After the first warning has been shown, later flows skip the group refresh and
                // pass false to the view.
                firstLoad = false
            }
            else -> {
            }
        }
    }
}
