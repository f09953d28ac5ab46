/*
 * Loads a combined summary across the user's selected groups. load picks a base currency and posts
 * a currency-list request and a cross-group snapshot request on the shared holder; the main-thread
 * subscriber routes both results back here. Each result records success or failure into
 * refreshController, which after both results either builds item lists converted into the base
 * currency or reports loading or an error to the view. exchangeRates and errorType are cleared at
 * each load, while groupSnapshots keeps the last received overview, and register must be called
 * before load for the results to reach the subscriber.
 */
package biz.drarenor.iwc.bossattraction.v3.combinedoperation.fragment

import android.graphics.Color
import biz.drarenor.iwc.bossattraction.appmanager.AppManager
import biz.drarenor.iwc.bossattraction.appmanager.RequestServiceFirstException
import biz.drarenor.iwc.bossattraction.appmanager.request.Resource
import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType
import biz.drarenor.iwc.bossattraction.appmanager.request.currency.GetCurrencyListRequest
import biz.drarenor.iwc.bossattraction.appmanager.request.currency.GetCurrencyListResponse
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
import biz.drarenor.iwc.bossattraction.v3.internaloperation.combinedoperation.AmountItem
import biz.drarenor.iwc.bossattraction.v3.internaloperation.combinedoperation.SummaryData
import biz.drarenor.iwc.bossattraction.v3.internaloperation.combinedoperation.view.CombinedOperationView
import biz.drarenor.iwc.bossattraction.v3.presenter2.GroupNameFilter
import biz.drarenor.iwc.core.restful.RestErrorType
import biz.drarenor.iwc.core.restful.external.currency.model.ExchangeRateData
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.FinancialOverview
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.GroupSnapshot
import biz.drarenor.iwc.core.restful.security.group.entity.GroupEntity
import biz.drarenor.iwc.dispatcher.api.MainEventListener
import java.math.BigDecimal
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 合併經營presentation層
 */

class SnapshotPresenter(viewCallback: CombinedOperationView){

    private val view : CombinedOperationView = viewCallback
    /**
     * Last error seen in this load: null means no error, EMPTY leads to showLoading rather than
     * showError, and any set value makes a built summary go to showErrorWithSummary.
     */
    private var errorType : RestErrorType? = null
    private var groupSnapshots : FinancialOverview? = null
    /**
     * Key of the latest snapshot request; snapshot results carrying another tag are dropped.
     */
    private var pendingTag = ""
    /**
     * Rates keyed by currency code, filled by storeRates and used to convert each group's amounts.
     */
    private val exchangeRates = HashMap<String, BigDecimal>()
    /**
     * Starts as the Taiwan region currency and is replaced in chooseBaseCurrency before any
     * request is posted.
     */
    private var baseCurrencyCode : String = DataRegion.Taiwan.currency
    /**
     * Ten colors assigned to groups by list position, wrapping around: the group at index 10 gets
     * the first color again.
     */
    private val colors = arrayListOf("#FFC348", "#53CF90", "#2CB5C4", "#08567B", "#8E1D56", "#FD8727", "#BF3054", "#B1CE55", "#26CEB4", "#DF5145" )
    /**
     * One currency code per DataRegion, used to filter the fetched currency list.
     */
    private val currencyCodes = ArrayList<String>().apply { DataRegion.values().forEach { add(it.currency) } }
    fun getCurrencyCodes() : ArrayList<String>{
        return currencyCodes
    }

    /**
     * Collects the currency list and snapshot results; the summary is built only when both succeeded.
     */
    private var refreshController = ResultCounter(object : ResultCounter.ResultCallback{
        // The fixed 2 matches reset(2) in load, one count for the currency list and one for the
        // snapshot.
        override fun onCounted(successCount: Int, totalCount: Int) {
            if (successCount == 2){
                buildSnapshot()
            }else{
                // Any failure ends here, even when the other result succeeded.
                notifyView()
            }
        }
    },2)

    /**
     * Registers the event subscriber if it is not registered yet.
     */
    fun register() {
        // The check keeps a second register call from adding the same subscriber twice.
        if (!HolderRegistry.getSharedHolder().isRegistered(eventSubscriber)) {
            HolderRegistry.getSharedHolder().register(eventSubscriber)
        }
    }

    /**
     * Unregisters the event subscriber.
     */
    fun unregister() {
        HolderRegistry.getSharedHolder().unregister(eventSubscriber)
    }

    /**
     * An event subscriber which handles the snapshot and currency list results.
     */
    private val eventSubscriber = object : MainEventListener<ValueHolder<*>> {

        // Both the MainEventListener callback and the EventBus @Subscribe path end in invoke, so
        // either delivery route is handled the same way.
        override fun onEventReceived(event: ValueHolder<*>) {
            invoke(event)
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        operator fun invoke(event: ValueHolder<*>?) {
            // Dispatches on the holder's value; other request types are ignored, and each cast
            // relies on that value being posted only with its matching holder type.
            when (event?.value) {
                RequestType.GetCrossGroupSnapshotResult -> handleGroupSnapshot(event as CrossGroupSnapshotResult)
                RequestType.GetCurrencyListResult -> handleCurrencyList(event as GetCurrencyListResponse)
            }
        }
    }

    private fun handleCurrencyList(event: GetCurrencyListResponse){
        when (event.state) {
            Resource.State.Error -> handleError(event.error)
            // An empty currency list goes through handleError with EMPTY, which records a success,
            // so the summary can still be built with a rate of 1 for every group.
            Resource.State.Empty -> handleError(RestErrorType.EMPTY)
            Resource.State.HasData -> {
                val currencyList = CurrencyManager.filterCurrencies(event.currency, GroupNameFilter(currencyCodes))
                storeRates(currencyList)
            }
            // Cached rates are still stored, but the error is kept so the summary is shown
            // together with it.
            Resource.State.ErrorWithCache ->
            {
                errorType = event.error
                val currencyList = CurrencyManager.filterCurrencies(event.currency, GroupNameFilter(currencyCodes))
                storeRates(currencyList)
            }
            else -> {}
        }
    }

    private fun handleGroupSnapshot(event: CrossGroupSnapshotResult) {
        // Drops results of older or other snapshot requests, so a reload ignores the previous
        // request's answer.
        if (pendingTag != event.tag) {
            return
        }

        when (event.state) {
            Resource.State.Error -> handleEventError(event.error)
            Resource.State.Empty -> handleEventError(RestErrorType.EMPTY)
            Resource.State.HasData -> onSnapshot(event.data)
            Resource.State.ErrorWithCache -> {
                errorType = event.error
                onSnapshot(event.data)
            }
            else -> {}
        }
    }

    /**
     * Uuid of the user's first active group, passed first to CrossGroupSnapshotRequest.
     */
    private val userGroupId: String
        get() = AppManager.getUserProfileModule().firstActiveGroup.groupUuid

    /**
     * Falls back to a default profile when loading throws RequestServiceFirstException, so load
     * can still proceed.
     */
    private fun getUserProfile(): UserSettings{
        try {
            return AppManager.getUserProfileModule().loadUserProfile()
        }catch (e: RequestServiceFirstException){
            e.printStackTrace()
            return AppManager.getUserProfileModule().createDefaultProfile()
        }
    }

    /**
     * Looks up the group through SessionManager.findUser and returns its currency, or defaultName
     * when no group is found or its currency is null.
     */
    private fun resolveCurrency(groupId: String, defaultName: String) : String{
        val group = SessionManager.getInstance().findUser(groupId)
        return group?.currency ?: defaultName
    }

    private val savedCurrency : String?
        get() = AppManager.getSettingsModule().getCombinedOperationCurrency()


    /**
     * Order matters: the base currency is chosen before requestRates uses it, and the counter and
     * errorType are reset before either request is posted so earlier results do not count toward
     * this load. With no selected groups it only shows loading and posts nothing.
     */
    fun load(forceRefresh: Boolean, startDate : Int, endDate : Int) {
        val groupIds = getUserProfile().operationCombinedList
        if (groupIds == null || groupIds.isEmpty()){
            view.showLoading()
            return
        }

        chooseBaseCurrency(groupIds)
        publishGroupList(groupIds)

        refreshController.reset(2)
        errorType = null

        requestRates(forceRefresh)
        postSnapshotRequest(forceRefresh, groupIds, startDate, endDate)
    }

    /**
     * A saved currency wins; otherwise the first group's currency, falling back to the current
     * base, becomes the base and is saved. groupIds[0] exists because load returns on an empty
     * list.
     */
    private fun chooseBaseCurrency(groupIds: List<String>){
        val savedCurrency = savedCurrency
        if (savedCurrency.isNullOrEmpty()){
            baseCurrencyCode = resolveCurrency(groupIds[0], baseCurrencyCode)
            AppManager.getSettingsModule().setCombinedOperationCurrency(baseCurrencyCode)
        }else{
            baseCurrencyCode = savedCurrency
        }
    }

    /**
     * Entries stay null for ids findUser cannot resolve; the flag tells the view whether more than
     * one group is selected.
     */
    private fun publishGroupList(groupIds: List<String>){
        val groups = ArrayList<GroupEntity?>()
        for (id in groupIds){
            groups.add(SessionManager.getInstance().findUser(id))
        }
        view.showCurrencies(groupIds.size > 1, groups)
    }

    /**
     * Clearing old rates means a failed currency request leaves every group at rate 1.
     */
    private fun requestRates(forceRefresh: Boolean){
        exchangeRates.clear()
        val request = GetCurrencyListRequest(baseCurrencyCode, forceRefresh)
        HolderRegistry.getSharedHolder().post(request)
    }

    /**
     * Keys each rate by currencyCodeSuffix, which buildGroupItems looks up with each group's
     * currency.
     */
    private fun storeRates(currencyList: ExchangeRateData){
        currencyList.exchangeRateList.forEach {model ->
            exchangeRates[model.currencyCodeSuffix] = model.currencyValue
        }
        refreshController.record(true)
    }

    /**
     * Only EMPTY counts as success, so an empty result still lets the summary build; any other
     * error counts as a failure.
     */
    private fun handleError(errorType: RestErrorType) {
        this.errorType = errorType
        refreshController.record(RestErrorType.EMPTY == errorType)
    }

    private fun onSnapshot(entity: FinancialOverview) {
        groupSnapshots = entity
        refreshController.record(true)
    }

    /**
     * Unlike handleError, an empty snapshot counts as a failure, so notifyView shows loading.
     */
    private fun handleEventError(error: RestErrorType){
        errorType = error
        refreshController.record(false)
    }

    /**
     * forceRefresh from load arrives here as showError.
     */
    private fun postSnapshotRequest(showError: Boolean, groupIds: List<String>, startDate : Int, endDate : Int) {
        val sharedHolder = HolderRegistry.getSharedHolder()
        val snapshotRequest = CrossGroupSnapshotRequest(userGroupId, groupIds, getSnapshotTypes(), startDate, endDate, showError)
        pendingTag = snapshotRequest.buildKey()
        sharedHolder.post(snapshotRequest)
    }

    private fun getSnapshotTypes(): ArrayList<Int>{
        return arrayListOf(
                SnapshotType.Contract.value,
                SnapshotType.Profit.value,
                SnapshotType.Overdue.value)
    }

    /**
     * Builds item lists and totals for contract, revenue and overdue in turn; if no overview has
     * been received yet it shows loading instead.
     */
    private fun buildSnapshot(){
        val snapshot = groupSnapshots
        if (snapshot == null){
            view.showLoading()
        }else{
            val expectedSalesList = buildGroupItems(snapshot.contract.groupDataList)
            val expectedSummary = summarize(expectedSalesList)
            val revenueList = buildGroupItems(snapshot.revenue.groupDataList)
            val revenueSummary = summarize(revenueList)
            val overdueList = buildGroupItems(snapshot.overdue.groupDataList)
            val overdueSummary = summarize(overdueList)
            val summary = SummaryData(
                    expectedSalesList, expectedSummary,
                    revenueList, revenueSummary,
                    overdueList, overdueSummary)

            if (errorType == null){
                view.showSummary(summary, baseCurrencyCode)
            }else{
                view.showErrorWithSummary(errorType!!, summary, baseCurrencyCode)
            }
        }
    }

    /**
     * Converts each group's name2 and code into the base currency using the rate stored for the
     * group's own currency, or 1 when none is stored; for example name2 "200" with rate 0.5
     * becomes "100.0". Unparseable text becomes "-", and timestamp is set only by a part that
     * parsed.
     */
    private fun buildGroupItems(groupList: List<GroupSnapshot>) : List<GroupSnapshotItem>{
        val result = ArrayList<GroupSnapshotItem>()
        for ((i, group) in groupList.withIndex()){
            val item = GroupSnapshotItem().apply {
                groupUuid = group.groupUuid
                groupName = group.groupName
                color = Color.parseColor(colors[i % colors.size])
                val currencyCode = exchangeRates[resolveCurrency(group.groupUuid, baseCurrencyCode)]
                val exchangeRate = if (currencyCode != null) currencyCode else BigDecimal.ONE
                try {
                    value = BigDecimal(group.name2).multiply(exchangeRate).toPlainString()
                    timestamp = group.getUpdateTime()
                }catch (e: java.lang.NumberFormatException){
                    value = "-"
                }

                try {
                    target = BigDecimal(group.code).multiply(exchangeRate).toPlainString()
                    timestamp = group.getUpdateTime()
                }catch (e: java.lang.NumberFormatException){
                    target = "-"
                }
            }
            result.add(item)
        }
        // Sorted largest value first before it is summarized and shown.
        result.sortWith(GroupValueComparator)
        return result
    }

    /**
     * 比較兩個group item之間，誰的value比較大
     */
    private object GroupValueComparator : Comparator<GroupSnapshotItem> {
        /**
         * "-" sorts after every number and numbers sort in descending order: values 5, "-" and 12
         * end up as 12, 5, "-".
         */
        override fun compare(a: GroupSnapshotItem, b: GroupSnapshotItem): Int {
            return if (a.value == "-" && b.value == "-"){
                    0
                }else if (a.value == "-"){
                    1
                }else if (b.value == "-"){
                    -1
                }else{
                    BigDecimal(b.value).compareTo(BigDecimal(a.value))
                }
        }
    }

    /**
     * Sums every numeric value into total and only non-negative ones into profit, sums targets
     * separately, and keeps the newest timestamp of any item with a numeric part; for example
     * values 100, -30 and "-" give name "70" and amount 100. With no numeric values the name is
     * "-", the amount null and the time 0.
     */
    private fun summarize(list: List<GroupSnapshotItem>) : AmountItem{
        var total: BigDecimal? = null
        var profit: BigDecimal? = null
        var latestTimestamp : Long = 0
        var target: BigDecimal? = null
        for (item in list){
            if (item.value != "-"){
                val amount = BigDecimal(item.value)
                total = total?.add(amount) ?: amount
                if (amount >= BigDecimal.ZERO) profit = profit?.add(amount) ?: amount
                latestTimestamp = Math.max(latestTimestamp, item.timestamp)
            }

            if (item.target != "-"){
                val curr = BigDecimal(item.target)
                target = target?.add(curr) ?: curr
                latestTimestamp = Math.max(latestTimestamp, item.timestamp)
            }

        }
        return AmountItem().apply {
            setName(total?.toPlainString() ?: "-")
            setAmount(profit)
            code = target?.toPlainString() ?: "-"
            setTime(latestTimestamp)
        }
    }

    /**
     * Reached when fewer than two results succeeded; an EMPTY error shows loading instead of an
     * error.
     */
    private fun notifyView(){
        if (RestErrorType.EMPTY == errorType){
            view.showLoading()
        }else{
            view.showError(errorType)
        }
    }
}
