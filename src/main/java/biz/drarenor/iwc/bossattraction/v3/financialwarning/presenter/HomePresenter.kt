/*
 * Drives the financial snapshot home screen by posting permission, snapshot and currency-list
 * requests on a shared holder bus and handling their results in eventListener, which register()
 * adds to that holder. requestCrossGroupSnapshot first prunes the user's combined group list by
 * permission. It then either refreshes directly or runs a check-data snapshot over all the user's
 * groups, which picks and saves a combined list before refreshing. refresh sends one snapshot
 * request and one currency request, and homeController counts their outcomes to decide between
 * rendering and an error state. Shared state is the latest snapshot, the error type, the current
 * request tag, the chosen currency code and the cached exchange rates.
 */
package biz.drarenor.iwc.bossattraction.v3.financialwarning.presenter

import biz.drarenor.iwc.bossattraction.appmanager.AppManager
import biz.drarenor.iwc.bossattraction.appmanager.ContentType
import biz.drarenor.iwc.bossattraction.appmanager.RequestServiceFirstException
import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType
import biz.drarenor.iwc.bossattraction.appmanager.request.Resource
import biz.drarenor.iwc.bossattraction.appmanager.request.currency.GetCurrencyListRequest
import biz.drarenor.iwc.bossattraction.appmanager.request.currency.GetCurrencyListResponse
import biz.drarenor.iwc.bossattraction.appmanager.snapshot.CrossGroupPermissionRequest
import biz.drarenor.iwc.bossattraction.appmanager.snapshot.CrossGroupPermissionResult
import biz.drarenor.iwc.bossattraction.appmanager.snapshot.CrossGroupSnapshotRequest
import biz.drarenor.iwc.bossattraction.appmanager.snapshot.CrossGroupSnapshotResult
import biz.drarenor.iwc.bossattraction.bus.HolderRegistry
import biz.drarenor.iwc.bossattraction.bus.ValueHolder
import biz.drarenor.iwc.bossattraction.common.DataRegion
import biz.drarenor.iwc.bossattraction.controller.home.ResultCounter
import biz.drarenor.iwc.bossattraction.currency.filter.CurrencyManager
import biz.drarenor.iwc.bossattraction.network.model.usersetting.SnapshotType
import biz.drarenor.iwc.bossattraction.network.model.usersetting.UserSettings
import biz.drarenor.iwc.bossattraction.resources.SessionManager
import biz.drarenor.iwc.bossattraction.v3.presenter2.FinancialSnapshotView
import biz.drarenor.iwc.bossattraction.v3.presenter2.GroupNameFilter
import biz.drarenor.iwc.core.restful.RestErrorType
import biz.drarenor.iwc.core.restful.external.currency.model.ExchangeRateData
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.FinancialOverview
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.GroupSnapshot
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.GroupStatusMap
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.ProductGroupDataList
import biz.drarenor.iwc.core.restful.financial.snapshot.entry.EntrySummary
import biz.drarenor.iwc.core.restful.security.group.entity.GroupEntity
import biz.drarenor.iwc.core.util.ViewUtils
import biz.drarenor.iwc.dispatcher.api.MainEventListener
import java.math.BigDecimal
import java.util.Calendar
import java.util.HashMap
import java.util.LinkedHashSet
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HomePresenter(private val homeView: FinancialSnapshotView) {
    /**
     * Prefix for the snapshot request that scans all groups to choose a combined list; results
     * carrying it are routed to combineGroupsFromSnapshot or showEmptyState.
     */
    private val checkDataRequestTag = "CHECK_DATA_REQUEST_TAG"
    /**
     * Prefix for the snapshot request of the combined list itself; results carrying it feed
     * homeController through onSnapshotLoaded or onSnapshotError.
     */
    private val refreshRequestTag = "REFRESH_REQUEST_TAG"

    /**
     * One currency per DataRegion value, passed as the filter whenever a currency list is cached.
     */
    private val availableCurrencies = DataRegion.values().mapTo(arrayListOf(),
            DataRegion::getCurrency)

    /**
     * Set only by onSnapshotLoaded and never cleared by refresh; renderSnapshot shows loading
     * while it is still null.
     */
    private var snapshot: FinancialOverview? = null
    /**
     * Cleared at the start of each refresh; the result handlers set it, and renderSnapshot passes
     * it on, so a result served from cache still shows alongside its error.
     */
    private var errorType : RestErrorType? = null
    /**
     * Both start invalid and are filled by sendSnapshotRequest with the period sent in the latest
     * snapshot request.
     */
    private var year: Int = ViewUtils.invalidValue()
    private var month: Int = ViewUtils.invalidValue()
    /**
     * Key of the latest snapshot request; snapshot results with any other tag are ignored, so
     * replies to superseded requests never reach the view.
     */
    private var currentRequestTag = ""
    /**
     * Empty until resolveCurrencyCode runs; currency-list responses for any other currency are
     * dropped.
     */
    private var currencyCode = ""
    /**
     * Rate per currency code, filled by cacheCurrencyRates and read by summarizeSection; entries
     * from earlier lists stay until overwritten.
     */
    private val currencyRates: MutableMap<String, BigDecimal> = HashMap()

    /**
     * Dispatches on the holder's value and casts the event to the matching result class; a null
     * event or an unknown value does nothing.
     */
    private val eventListener = object : MainEventListener<ValueHolder<*>> {
        // With greenrobot EventBus, MAIN mode delivers these events on the main thread, so the
        // view calls below run on it.
        @Subscribe(threadMode = ThreadMode.MAIN)
        override fun onEventReceived(event: ValueHolder<*>?) = when (event?.value) {
            RequestType.GetCrossGroupSnapshotResult -> {
                onCrossGroupSnapshotResult(event as CrossGroupSnapshotResult)
            }
            RequestType.CheckCrossGroupPermissionResult -> {
                onCrossGroupPermissionResult(event as CrossGroupPermissionResult)
            }
            RequestType.GetCurrencyListResult -> {
                onCurrencyListResult(event as GetCurrencyListResponse)
            }
            else -> Unit
        }
    }

    /**
     * Counts the two outcomes of a refresh, the snapshot and the currency list; every record call
     * adds one outcome, true meaning success.
     */
    private val homeController = ResultCounter(object : ResultCounter.ResultCallback {
        override fun onCounted(successCount: Int, successTotal: Int) {
            // Both outcomes must succeed to render, so a snapshot whose currency list failed with
            // a real error still goes to showErrorState.
            if (successCount >= 2)
                renderSnapshot()
            else
                showErrorState()
        }
    }, 2) // 廍取快照、取得幣別

    fun register() {
        // The check means calling register twice adds the listener only once.
        if (!HolderRegistry.getSharedHolder().isRegistered(eventListener)) {
            HolderRegistry.getSharedHolder().register(eventListener)
        }
    }

    fun unregister() {
        HolderRegistry.getSharedHolder().unregister(eventListener)
    }

    private fun onCurrencyListResult(response: GetCurrencyListResponse) {
        // Ignores lists for a currency other than the current one, such as the reply to a request
        // made before the currency setting changed.
        if (response.currencyType != currencyCode)
            return

        when (response.state) {
            Resource.State.HasData -> {
                val exchangeRateData = CurrencyManager.filterCurrencies(response.currency,
                        GroupNameFilter(availableCurrencies))

                cacheCurrencyRates(exchangeRateData)
            }
            Resource.State.Empty -> {
                // An empty list is recorded as a success by applyErrorState, so the snapshot can
                // still render, with rates falling back to one.
                applyErrorState(RestErrorType.EMPTY)
            }
            Resource.State.Error -> {
                applyErrorState(response.error)
            }
            Resource.State.ErrorWithCache -> {
                // Cached rates are still used and counted as success, but the error is kept so
                // renderSnapshot shows the data with its error.
                errorType = response.error

                val exchangeRateData = CurrencyManager.filterCurrencies(response.currency,
                        GroupNameFilter(availableCurrencies))

                cacheCurrencyRates(exchangeRateData)
            }
            else -> Unit
        }
    }

    private fun onCrossGroupSnapshotResult(result: CrossGroupSnapshotResult) {
        // Drops stale replies; routing below relies on the key containing one of the two prefixes,
        // and a key with neither prefix is also dropped.
        if (currentRequestTag != result.tag)
            return

        when (result.state) {
            Resource.State.HasData -> {
                when {
                    // Refresh results count toward homeController; check-data results decide the
                    // combined list instead.
                    currentRequestTag.contains(refreshRequestTag) ->
                        onSnapshotLoaded(result.data)
                    currentRequestTag.contains(checkDataRequestTag) ->
                        combineGroupsFromSnapshot(result.cached, result.data)
                }
            }
            Resource.State.ErrorWithCache -> {
                when {
                    currentRequestTag.contains(refreshRequestTag) -> {
                        // The cached data is still recorded as a success, and the kept error makes
                        // renderSnapshot call showSnapshot with it.
                        errorType = result.error

                        onSnapshotLoaded(result.data)
                    }
                    currentRequestTag.contains(checkDataRequestTag) ->
                        combineGroupsFromSnapshot(result.cached, result.data)
                }
            }
            Resource.State.Empty -> {
                when {
                    currentRequestTag.contains(refreshRequestTag) ->
                        onSnapshotError(RestErrorType.EMPTY)
                    currentRequestTag.contains(checkDataRequestTag) ->
                        showEmptyState()
                }
            }
            Resource.State.Error -> {
                when {
                    currentRequestTag.contains(refreshRequestTag) ->
                        onSnapshotError(result.error)
                    currentRequestTag.contains(checkDataRequestTag) ->
                        showEmptyState()
                }
            }
            else -> Unit
        }
    }

    private fun onCrossGroupPermissionResult(result: CrossGroupPermissionResult) {
        // The result's cached flag is what gets passed on as the peek or currency-only flag of the
        // follow-up snapshot request.
        when (result.state) {
            Resource.State.HasData -> {
                filterPermittedGroups(result.cached, result.data)
            }
            Resource.State.Error -> {
                // On error or empty permission data the combined list is left unpruned and the
                // snapshot step proceeds as usual.
                reloadSnapshot(result.cached)
            }
            Resource.State.ErrorWithCache -> {
                filterPermittedGroups(result.cached, result.data)
            }
            Resource.State.Empty -> {
                reloadSnapshot(result.cached)
            }
            else -> Unit
        }
    }

    fun hasMultipleGroups(): Boolean {
        // Counts groups in the saved combined list, so a user with many groups but a single
        // combined one gets false.
        return userProfile.operationCombinedList.size > 1
    }

    fun requestCrossGroupSnapshot(isPeekMode: Boolean) {
        val operationCombinedList = userProfile.operationCombinedList
        if (operationCombinedList != null) {
            // With no combined groups there is nothing to check permission for, so the snapshot
            // step runs at once.
            if (operationCombinedList.isEmpty())
                requestSnapshotData(isPeekMode)
            else {
                HolderRegistry.getSharedHolder().post(
                        CrossGroupPermissionRequest(userGroupUuid, userProfile.operationCombinedList, isPeekMode))
            }
        } else {
            requestSnapshotData(isPeekMode)
        }
    }

    private fun saveCombinedGroups(userSetting: UserSettings,
                                   combined: List<String>,
                                   isAutoCombined: Boolean,
                                   resetPin: Boolean) {
        // Only the field names added to updateNames are passed to updateProfileFields, so the
        // auto-combined guide flag and the pin are written only when asked for.
        userSetting.operationCombinedList = combined
        val updateNames = arrayListOf(ContentType.OperationCombinedList)
        if (isAutoCombined) {
            // Once this flag is set, requestSnapshotData skips the check-data scan and refreshes
            // directly.
            userSetting.setShowGuide("isOperationAutoCombined", true)
            updateNames.add(ContentType.ShowGuideMap)
        }
        if (resetPin) {
            userSetting.operatingPin = ""
            updateNames.add(ContentType.OperatingPin)
        }
        AppManager.getUserProfileModule().updateProfileFields(updateNames, userSetting)
    }

    private fun filterPermittedGroups(autoCombinedCheck: Boolean,
                                      operationCombinedGroupsPermission: GroupStatusMap) {
        var onCombinedGroupsChange = false
        // userProfile reloads on every access, so one instance is kept here so that the list being
        // pruned is the same one that gets saved.
        val userProfile = userProfile
        val operationCombinedList = userProfile.operationCombinedList

        // Iterates a copy because items are removed from the live list; a group missing from the
        // status map counts as not permitted, so with [A, B, C] and {A: true, B: false} both B and
        // C are removed.
        operationCombinedList.toList()
                .filter { operationCombinedGroupsPermission.groupStatusList[it] != true }
                .forEach {
                    operationCombinedList.remove(it)
                    onCombinedGroupsChange = true
                }

        // Saves only when something was removed, and the snapshot step runs either way.
        if (onCombinedGroupsChange)
            saveCombinedGroups(userProfile, operationCombinedList,
                    isAutoCombined = false, resetPin = false)
        requestSnapshotData(autoCombinedCheck)
    }

    private fun combineGroupsFromSnapshot(isPeekMode: Boolean, snapshotResponse: FinancialOverview) {
        val userProfile = userProfile
        val targetSet = LinkedHashSet<String>()

        // The set keeps the first-seen order and removes groups repeated across the contract,
        // revenue and overdue sections.
        targetSet.addAll(collectGroupUuids(snapshotResponse.contract))
        targetSet.addAll(collectGroupUuids(snapshotResponse.revenue))
        targetSet.addAll(collectGroupUuids(snapshotResponse.overdue))

        // Fallback order: two or more groups with data are merged into any existing list; an
        // existing non-empty list is kept as is; otherwise a single group comes from the operating
        // pin, then the fixed group, then the first other active group. If none of these applies,
        // loading just stops.
        if (targetSet.size >= 2) {
            // auto combined
            val combinedGroups = LinkedHashSet<String>()
            if (userProfile.operationCombinedList != null)
                combinedGroups.addAll(userProfile.operationCombinedList)
            // Existing entries stay first; for existing [A] and targets [B, A, C] the saved list
            // is [A, B, C].
            combinedGroups.addAll(targetSet)

            saveCombinedGroups(userProfile, combinedGroups.toList(),
                    isAutoCombined = true, resetPin = true)
            refresh(isPeekMode)
        } else if (userProfile.operationCombinedList != null && userProfile.operationCombinedList.isNotEmpty()) {
            refresh(isPeekMode)
        } else if (!userProfile.operatingPin.isNullOrEmpty()) {
            saveCombinedGroups(userProfile, arrayListOf(userProfile.operatingPin),
                    isAutoCombined = false, resetPin = true)
            refresh(isPeekMode)
        } else if (hasDefaultGroup()) {
            saveCombinedGroups(userProfile, arrayListOf("52468F44-2994-4065-A370-70C4C7578BF8"),
                    isAutoCombined = false, resetPin = true)
            refresh(isPeekMode)
        } else {
            val firstNotDefaultAndActiveGroup = findFirstNonDefaultGroup()
            if (firstNotDefaultAndActiveGroup.isNotEmpty()) {
                saveCombinedGroups(userProfile, arrayListOf(firstNotDefaultAndActiveGroup),
                        isAutoCombined = false, resetPin = true)
                refresh(isPeekMode)
            } else
                showEmptyState()
        }
    }

    private fun hasDefaultGroup(): Boolean {
        return AppManager.getUserProfileModule().groups.any { it.groupUuid == "52468F44-2994-4065-A370-70C4C7578BF8" }
    }

    private fun findFirstNonDefaultGroup(): String {
        // Skips the fixed group and expired groups; returns an empty string when no group
        // qualifies, which the caller treats as none found.
        return AppManager.getUserProfileModule().groups
                .firstOrNull { it.groupUuid != "52468F44-2994-4065-A370-70C4C7578BF8" && !it.isExpired }
                ?.groupUuid ?: ""
    }

    private fun collectGroupUuids(productGroupDataList: ProductGroupDataList): Set<String> {
        val groupUuidList = LinkedHashSet<String>()
        productGroupDataList.groupDataList.forEach {
            // A group counts only if it is not the fixed group and at least one of its two values
            // differs from the "-" placeholder.
            if (it.groupUuid != "52468F44-2994-4065-A370-70C4C7578BF8" &&
                    (it.name2 != "-" || it.code != "-")) {
                groupUuidList.add(it.groupUuid)
            }
        }

        return groupUuidList
    }

    private val userGroupUuid: String
        get() = AppManager.getUserProfileModule().getFirstActiveGroup().groupUuid

    private val userProfile: UserSettings
        get() {
            // Reloaded on every access; if the profile service has not been requested first, a
            // default profile is created instead.
            return try {
                AppManager.getUserProfileModule().loadUserProfile()
            } catch (e: RequestServiceFirstException) {
                e.printStackTrace()
                AppManager.getUserProfileModule().createDefaultProfile()
            }
        }

    private val groupUuids: List<String>
        get() = AppManager.getUserProfileModule().groups.mapTo(ArrayList<String>(), GroupEntity::getGroupUuid)

    fun refresh(isCurrencyOnly: Boolean) {
        // Expects two outcomes again and clears the previous error before the new requests go out.
        homeController.reset(2)
        errorType = null
        val operationCombinedList = userProfile.operationCombinedList
        // resolveCurrencyCode reads the first element, so this non-empty check is its
        // precondition.
        if (operationCombinedList != null && !operationCombinedList.isEmpty()) {
            resolveCurrencyCode(operationCombinedList)
            updateGroupsView(operationCombinedList)
            // The currency request goes out before the snapshot request; their results may arrive
            // in either order because homeController only counts them.
            postCurrencyChange(isCurrencyOnly)
            sendSnapshotRequest(refreshRequestTag, operationCombinedList, isCurrencyOnly)
        } else {
            homeView.hideLoading()
        }
    }

    private fun showEmptyState() {
        homeView.hideLoading()
    }

    private val settingCurrencyCode: String
        get() = AppManager.getSettingsModule().combinedOperationCurrency

    private fun resolveCurrencyCode(
            combinedList: List<String>
    ) {
        val settingCurrencyCode = settingCurrencyCode

        // With no saved setting, the currency of the first combined group is used and saved,
        // falling back to the current code; a saved setting always wins.
        if (settingCurrencyCode.isNullOrEmpty()) {
            currencyCode = resolveGroupName(combinedList[0], currencyCode)
            AppManager.getSettingsModule().combinedOperationCurrency = currencyCode
        } else
            currencyCode = settingCurrencyCode
    }

    private fun updateGroupsView(
            combinedList: List<String>
    ) {
        val combinedGroups = ArrayList<GroupEntity>()
        combinedList.forEach {
            // Groups the session cannot find are left out of the list shown, but the multi-group
            // flag still counts every combined id.
            val groupEntity = SessionManager.getInstance().findUser(it)
            if (groupEntity != null)
                combinedGroups.add(groupEntity)
        }
        homeView.showGroups(combinedList.size > 1, combinedGroups)
    }

    private fun postCurrencyChange(
            isCurrencyChangeOnly: Boolean
    ) {
        HolderRegistry.getSharedHolder().post(
                GetCurrencyListRequest(currencyCode,
                        isCurrencyChangeOnly))
    }

    private fun cacheCurrencyRates(
            exchangeRateData: ExchangeRateData
    ) {
        for (currencyEntity in exchangeRateData.exchangeRateList) {
            // Keys by currency code suffix, the same key summarizeSection looks up by each group's
            // currency.
            currencyRates[currencyEntity.currencyCodeSuffix] = currencyEntity.currencyValue
        }

        homeController.record(true)
    }

    private fun applyErrorState(error: RestErrorType) {
        errorType = error
        // EMPTY is recorded as a success and every other error as a failure, while errorType keeps
        // the cause either way.
        val isEmpty = RestErrorType.EMPTY == error
        homeController.record(isEmpty)
    }

    private fun sendSnapshotRequest(
            prefix: String,
            combinedList: List<String>,
            isCurrencyChangeOnly: Boolean
    ) {
        val calendar = Calendar.getInstance()
        // On the first day of a month the request targets the previous month, because the date is
        // moved back one day. Day 1 of month 3 becomes month 2, and day 1 of January becomes
        // December of the prior year.
        if (calendar.get(Calendar.DAY_OF_MONTH) == 1)
            calendar.add(Calendar.DAY_OF_MONTH, -1)

        year = calendar.get(Calendar.YEAR)
        // Calendar months start at zero, so one is added to give 1 to 12.
        month = calendar.get(Calendar.MONTH) + 1

        val snapshotRequest = CrossGroupSnapshotRequest(userGroupUuid, combinedList,
                snapshotCategories, year, month, isCurrencyChangeOnly)

        snapshotRequest.setPrefix(prefix)
        // The tag is stored before posting so the reply can be matched against it in
        // onCrossGroupSnapshotResult.
        currentRequestTag = snapshotRequest.buildKey()
        HolderRegistry.getSharedHolder().post(snapshotRequest)
    }

    private fun requestSnapshotData(isCurrencyChangeOnly: Boolean) {
        // After an auto-combine has been saved, the scan is skipped and the saved combined list is
        // refreshed directly.
        if (userProfile.isShowGuide("isOperationAutoCombined")) {
            refresh(isCurrencyChangeOnly)
        } else
            sendSnapshotRequest(checkDataRequestTag, groupUuids, isCurrencyChangeOnly)
    }

    private fun reloadSnapshot(isPeekMode: Boolean) {
        requestSnapshotData(isPeekMode)
    }

    private val snapshotCategories: ArrayList<Int>
        get() = arrayListOf(
                SnapshotType.Contract.value,
                SnapshotType.Profit.value,
                SnapshotType.Overdue.value
        )

    private fun onSnapshotLoaded(snapshot: FinancialOverview) {
        this.snapshot = snapshot

        homeController.record(true)
    }

    private fun onSnapshotError(errorType : RestErrorType) {
        this.errorType = errorType
        homeController.record(false)
    }

    private fun showErrorState() {
        // An empty result hides the loading view rather than showing an error.
        if (RestErrorType.EMPTY == errorType)
            showEmptyState()
        else
            homeView.showError(errorType)
    }

    private fun renderSnapshot() {
        // If both outcomes succeed without any snapshot having been stored, for example when the
        // snapshot was never loaded, loading is shown instead.
        val snapshot = snapshot ?: run {
            homeView.showLoading()
            return
        }
        val intentionSummary = summarizeSection(snapshot.contract.groupDataList)
        val turnoverSummary = summarizeSection(snapshot.revenue.groupDataList)
        val overdueSummary = summarizeSection(snapshot.overdue.groupDataList)

        // The newest update time across the three sections; it stays 0 when no value in any
        // section parsed, and 0 is passed as null.
        val loadingStamp = maxOf(
                intentionSummary.getUpdateTime(),
                turnoverSummary.getUpdateTime(),
                overdueSummary.getUpdateTime()
        )

        homeView.showResult(hasMultipleGroups(), currencyCode,
                if (loadingStamp > 0L) loadingStamp else null
        )

        // A result with no error shows the plain summary, while cached or empty data is shown
        // together with its error.
        if (errorType == null)
            homeView.showSnapshotSummary(intentionSummary, turnoverSummary, overdueSummary)
        else
            homeView.showSnapshot(errorType, intentionSummary, turnoverSummary, overdueSummary)
    }

    // Totals the groups' values converted by each group's currency rate; unparsable values are skipped.
    private fun summarizeSection(groups: List<GroupSnapshot>): EntrySummary {
        // Null means no value parsed yet, which becomes "-" in the summary.
        var nameSum: BigDecimal? = null
        var codeSum: BigDecimal? = null
        var latestTimestamp = 0L

        for (snapshot in groups) {
            // Rate for the group's own currency, or one when no rate is cached. For groups A with
            // "100" at rate 0.5 and B with "-", the name total is "50".
            val rate = currencyRates[resolveGroupName(snapshot.groupUuid, currencyCode)]
                    ?: BigDecimal.ONE
            try {
                val name = BigDecimal(snapshot.name2).multiply(rate)
                nameSum = nameSum?.add(name) ?: name
                // The timestamp only advances for a group whose value parsed, so groups showing
                // "-" do not affect the update time.
                latestTimestamp = maxOf(latestTimestamp, snapshot.getUpdateTime())
            } catch (ignored: NumberFormatException) {}
            // The two values are parsed separately, so an unparsable name2 does not drop the same
            // group's code.
            try {
                val code = BigDecimal(snapshot.code).multiply(rate)
                codeSum = codeSum?.add(code) ?: code
                latestTimestamp = maxOf(latestTimestamp, snapshot.getUpdateTime())
            } catch (ignored: NumberFormatException) {}
        }

        return object : EntrySummary {
            override fun getUpdateTime(): Long {
                return latestTimestamp
            }

            override fun getName2(): String {
                return nameSum?.toPlainString() ?: "-"
            }

            override fun getCode(): String {
                return codeSum?.toPlainString() ?: "-"
            }
        }
    }

    /**
     * Returns the currency of the entity SessionManager finds for the id, or the given default
     * when none is found.
     */
    private fun resolveGroupName(groupUuid: String, defaultValue: String) =
            SessionManager.getInstance().findUser(groupUuid)?.currency ?: defaultValue
}
