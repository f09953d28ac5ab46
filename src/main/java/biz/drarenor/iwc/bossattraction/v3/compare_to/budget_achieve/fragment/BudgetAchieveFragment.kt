/*
 * Shows one selected year of four budget subjects month by month, pairing actual values with
 * estimated values. loadData posts two requests on the shared holder bus: a subject-value request
 * for actual values and a Dupont trial request for estimates. Their results come back through
 * eventSubscriber and are turned into subjectId-to-month maps, and each one records an outcome in
 * resultHelper. The counter's callback then either has refreshPages build twelve-month lists into
 * a new pager adapter or has showError swap in a single error page. The year buttons and
 * pull-to-refresh start the same cycle again.
 */
package biz.drarenor.iwc.bossattraction.v3.compare_to.budget_achieve.fragment

import android.os.Bundle
import android.support.v4.view.ViewPager
import android.support.v4.widget.SwipeRefreshLayout
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import biz.drarenor.iwc.bossattraction.BaseFragment
import biz.drarenor.iwc.bossattraction.R
import biz.drarenor.iwc.bossattraction.appmanager.AppManager
import biz.drarenor.iwc.bossattraction.appmanager.event.EventType
import biz.drarenor.iwc.bossattraction.appmanager.event.FinanceRefreshDataEvent
import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType
import biz.drarenor.iwc.bossattraction.appmanager.request.Resource
import biz.drarenor.iwc.bossattraction.appmanager.request.dupont.DupontTrialRequest
import biz.drarenor.iwc.bossattraction.appmanager.request.dupont.DupontTrialTask
import biz.drarenor.iwc.bossattraction.appmanager.request.subject.SubjectValueRequest
import biz.drarenor.iwc.bossattraction.appmanager.request.subject.SubjectValueResult
import biz.drarenor.iwc.bossattraction.bus.HolderRegistry
import biz.drarenor.iwc.bossattraction.bus.ValueHolder
import biz.drarenor.iwc.bossattraction.controller.home.ResultCounter
import biz.drarenor.iwc.bossattraction.resources.SceneHandler
import biz.drarenor.iwc.bossattraction.v3.compare_to.budget_achieve.BudgetAchieveType
import biz.drarenor.iwc.bossattraction.v3.compare_to.budget_achieve.YearSelector
import biz.drarenor.iwc.bossattraction.v3.compare_to.budget_achieve.b.EventKind
import biz.drarenor.iwc.bossattraction.v3.compare_to.budget_achieve.b.SetRefreshEnabledEvent
import biz.drarenor.iwc.bossattraction.v3.compare_to.budget_achieve.d.BudgetAchieveFragmentViews
import biz.drarenor.iwc.bossattraction.v3.compare_to.budget_achieve.pager.BudgetAchievePagerAdapter
import biz.drarenor.iwc.bossattraction.v3.compare_to.budget_achieve.viewinof.kotlin.BudgetAchieveDataInfo
import biz.drarenor.iwc.bossattraction.v3.emptyview.ExampleEmptyViewHelper
import biz.drarenor.iwc.bossattraction.v3.example.ExampleType
import biz.drarenor.iwc.bossattraction.v3.guide.tip.invite.InviteMemberTip
import biz.drarenor.iwc.bossattraction.v3.permission.GroupPermissionHelper
import biz.drarenor.iwc.core.restful.RestErrorType
import biz.drarenor.iwc.core.restful.financial.statement.model.IncomeStatementResponse
import biz.drarenor.iwc.core.restful.financial.subject.model.GroupRef
import biz.drarenor.iwc.core.restful.financial.subject.model.GroupPeriodRequest
import biz.drarenor.iwc.core.restful.financial.subject.model.MonthTrendData
import biz.drarenor.iwc.core.restful.financial.subject.model.PeriodSpec
import biz.drarenor.iwc.core.restful.security.group.entity.GroupEntity
import biz.drarenor.iwc.core.util.NumberUtil
import biz.drarenor.iwc.core.util.ViewUtils
import biz.drarenor.iwc.dispatcher.api.MainEventListener
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class BudgetAchieveFragment : BaseFragment() {

    private lateinit var fragmentView: BudgetAchieveFragmentViews
    private lateinit var selectYearHelper: YearSelector
    /**
     * Counts the outcomes of the two requests sent by loadData; it is reset to pageCount before
     * each load.
     */
    private lateinit var resultHelper: ResultCounter
    /**
     * Id of the latest subject-value request; results with any other id are ignored.
     */
    private var pendingRequestId: Int? = null
    /**
     * Last error recorded by either request, shown when the counter reports fewer results than
     * pageCount.
     */
    private var errorType: RestErrorType? = null
    private var currentSubjectId: String? = null
    /**
     * Pager position saved by onPageSelected and passed to setCurrentItem in refreshPages.
     */
    private var pageIndex: Int = 0
    /**
     * Matches the number of requests loadData sends, one outcome each, not the size of pageTypes,
     * which holds four entries.
     */
    private val pageCount = 2
    private val pageTypes = arrayListOf<BudgetAchieveType>()
    /**
     * Filled from pageTypes in the same order, so subject id i belongs to page i.
     */
    private val subjectIds = arrayListOf<String>()
    // <SubjectId, <Month, Value>>
    private var actualData = hashMapOf<String, HashMap<Int, String?>>()
    /**
     * Same shape as actualData but holds estimates; each handler replaces its whole map instead of
     * merging into it.
     */
    private var estimateData = hashMapOf<String, HashMap<Int, String?>>()


    companion object {
        @JvmStatic
        fun newInstance(): BudgetAchieveFragment {
            val args = Bundle()
            return BudgetAchieveFragment().apply { arguments = args }
        }
    }

    /**
     * initResultHelper runs here, before any view exists, so pageTypes and subjectIds are filled
     * before a request can read them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initResultHelper()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Registered before the views are built; onDestroyView unregisters, so events only arrive
        // while the view hierarchy exists.
        registerEventBus()
        contentView = inflater.inflate(R.layout.budget_achieve_fragment, container, false)
        fragmentView = BudgetAchieveFragmentViews(contentView)
        return contentView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The year helper must exist before initViews, because initNavigationButtons reads it to
        // set the button state and the year text.
        initSelectYearHelper()
        initViews()
        showLoadingView(contentView)
        refreshData(false)

        // Data is only requested when the password module holds a valid password for the current
        // group; otherwise the loading view stays up until a later reload.
        if (AppManager.getPasswordModule().hasValidPassword(getCurrentGroup().groupUuid)) {
            loadData(false)
            InviteMemberTip.showTipIfNeeded(true)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        unregisterEventBus()
    }

    private fun registerEventBus() {
        // The isRegistered check keeps a second onCreateView from registering the same subscriber
        // twice.
        if (!HolderRegistry.getSharedHolder().isRegistered(eventSubscriber))
            HolderRegistry.getSharedHolder().register(eventSubscriber)
    }

    fun unregisterEventBus() {
        HolderRegistry.getSharedHolder().unregister(eventSubscriber)
    }

    private val eventSubscriber = object : MainEventListener<ValueHolder<*>> {
        override fun onEventReceived(o: ValueHolder<*>?) {
            handle(o)
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        fun handle(o: ValueHolder<*>?) {
            // Dispatches on the holder's value, and each cast assumes that value matches its
            // subclass. A null holder or an unmatched value is ignored.
            when (o?.value) {
                RequestType.GetSubjectValueResult -> handleSubjectValueResult(o as SubjectValueResult)
                RequestType.SendDupontTrial -> handleDupontTrial(o as DupontTrialTask)
                EventKind.RefreshLayoutSetEnable -> handleRefreshLayout(o as SetRefreshEnabledEvent)
                EventType.FINANCE_REFRESH_DATA -> handleFinanceRefresh(o as FinanceRefreshDataEvent)
            }
        }
    }

    /**
     * A finance refresh reloads with refresh=false and shows the loading view first, the same way
     * a year change does.
     */
    private fun handleFinanceRefresh(@Suppress("UNUSED_PARAMETER") o: FinanceRefreshDataEvent) {
        showLoadingView(contentView)
        loadData(false)
        InviteMemberTip.showTipIfNeeded(true)
    }

    /**
     * Lets other components switch pull-to-refresh on or off through the bus.
     */
    private fun handleRefreshLayout(o: SetRefreshEnabledEvent) {
        swipeRefreshLayout.isEnabled = o.isEnabled
    }

    private fun handleSubjectValueResult(data: SubjectValueResult) {
        // Drops results from older requests. For example, after a quick year change, the response
        // for the previous year carries the old hash and does not overwrite the new data.
        if (pendingRequestId == null || pendingRequestId != data.requestId)
            return

        when (data.state) {
            Resource.State.HasData -> handleFinanceData(data.data)
            Resource.State.Empty -> handleFinanceData(null)
            Resource.State.Error -> handleFinanceError(data.error)
            // A cached result is normally shown together with its error message. A password error
            // for a group that needs a password counts as a failure, so showError can pass it to
            // the password module.
            Resource.State.ErrorWithCache -> {
                if (AppManager.getPasswordModule().requiresPassword(getCurrentGroup().groupUuid)
                        && AppManager.getPasswordModule().isPasswordError(data.error)) {
                    handleFinanceError(data.error)
                } else {
                    showErrorMessage(data.error)
                    handleFinanceData(data.data)
                }
            }
            else -> {}
        }
    }

    private fun handleDupontTrial(data: DupontTrialTask) {
        if (currentSubjectId == null && currentSubjectId != data.trialNo)
            return

        when (data.state) {
            Resource.State.HasData -> handleDupontData(data.data)
            Resource.State.Empty -> handleDupontData(null)
            Resource.State.Error -> handleDupontError(data.error)
            Resource.State.ErrorWithCache -> {
                showErrorMessage(data.error)
                handleDupontData(data.data)
            }
            else -> {}
        }
    }

    /**
     * Returns the current account from SceneHandler; it is used as the group uuid for both
     * requests and for filtering results.
     */
    private fun getSubjectTypeName(): String {
        return SceneHandler.getInstance().currentAccount
    }

    private fun getCurrentGroup(): GroupEntity {
        return SceneHandler.getInstance().currentUser
    }

    /**
     * onCounted receives the count that ResultCounter reports against the total of pageCount. Only
     * a count equal to 2 refreshes the pages; any other count shows errorType, or UNKNOWN_ERROR if
     * none was set.
     */
    private fun initResultHelper() {
        resultHelper = ResultCounter(object: ResultCounter.ResultCallback {
            override fun onCounted(count: Int, total: Int) {
                if (count == pageCount)
                    refreshPages()
                else
                    showError(errorType ?: RestErrorType.UNKNOWN_ERROR)
            }
        }, pageCount)
        // addSubjectNames reads pageTypes, so these two calls must keep this order.
        addPageTypes()
        addSubjectNames()
    }

    private fun addPageTypes() {
        pageTypes.add(BudgetAchieveType.OperatingIncome)
        pageTypes.add(BudgetAchieveType.OperatingGrossProfit)
        pageTypes.add(BudgetAchieveType.OperatingExpenses)
        pageTypes.add(BudgetAchieveType.CurrentNetProfit)
    }

    private fun addSubjectNames() {
        pageTypes.forEach { subjectIds.add(it.code) }
    }

    private fun initSelectYearHelper() {
        // The maximum year is the current year, so the next button cannot move into a future year.
        selectYearHelper = YearSelector()
        selectYearHelper.setMaxYear(ViewUtils.getCurrentYear())
        selectYearHelper.year = ViewUtils.getCurrentYear()
    }

    private fun initViews() {
        initViewPagerListener()
        initSwipeRefresh()
        initTabLayout()
        initNavigationButtons()
        initViewPagerListener()
        ExampleEmptyViewHelper.bindExampleType(fragmentView.rateViews, ExampleType.BudgetAchieve)
    }

    private fun initViewPagerListener() {
        // Pull-to-refresh is off while a page is being dragged and back on in any other scroll
        // state.
        fragmentView.viewPager.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
                swipeRefreshLayout.isEnabled = ViewPager.SCROLL_STATE_DRAGGING != state
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                pageIndex = position
            }
        })
    }

    private fun initSwipeRefresh() {
        swipeRefreshLayout = fragmentView.refreshLayout
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light)

        swipeRefreshLayout.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            // A manual pull passes refresh=true to both requests, while year changes and the first
            // load pass false.
            override fun onRefresh() {
                refreshData(true)
                loadData(true)
            }
        })
    }

    private fun initTabLayout() {
        fragmentView.tabLayout.setupWithViewPager(fragmentView.viewPager)
        // Tabs stay hidden until refreshPages has data to show.
        fragmentView.tabLayout.visibility = View.GONE
    }

    private fun initNavigationButtons() {
        fragmentView.dataViews.nextImageView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                changeYear(1)
            }
        })

        fragmentView.dataViews.previousImageView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                changeYear(-1)
            }
        })

        updateNavigationButtons()
        updateDescriptionText()
    }

    /**
     * The argument is a step, +1 or -1, not a year. The new year is applied before loadData so
     * both requests use it.
     */
    private fun changeYear(year: Int) {
        selectYearHelper.shiftYear(year)
        updateNavigationButtons()
        updateDescriptionText()
        showLoadingView(contentView)
        loadData(false)
    }

    private fun updateNavigationButtons() {
        fragmentView.dataViews.nextImageView.isEnabled = selectYearHelper.canGoNext()
        fragmentView.dataViews.previousImageView.isEnabled = selectYearHelper.canGoPrevious()
    }

    private fun updateDescriptionText() {
        fragmentView.dataViews.descriptionTextView.text = selectYearHelper.toYearText(activity)
    }

    private fun loadData(refresh: Boolean) {
        // Resetting before the two posts makes the counter expect exactly two new outcomes.
        resultHelper.reset(pageCount)
        requestFinanceData(refresh)
        requestDupontData(refresh)
    }

    private fun handleFinanceData(data: MonthTrendData?) {
        actualData = buildFinanceDataMap(data)
        resultHelper.record(true)
    }

    /**
     * Keeps only groups whose uuid is the current account and subjects listed in subjectIds, and
     * returns an empty map for null data. For example, period month 3 with subject code X value
     * "120" gives map[X][3] = "120".
     */
    private fun buildFinanceDataMap(data: MonthTrendData?): HashMap<String, HashMap<Int, String?>> {
        val map = hashMapOf<String, HashMap<Int, String?>>()
        data ?: return map
        for (period in data.periodList) {
            for (group in period.groupList) {
                if (group.groupUuid != getSubjectTypeName())
                    continue
                for (subject in group.subjectList) {
                    if (!subjectIds.contains(subject.subjectId))
                        continue
                    val subjectMap = map[subject.subjectId] ?: hashMapOf<Int, String?>().also {
                        map[subject.subjectId] = it
                    }
                    // A later period with the same month overwrites the earlier value.
                    subjectMap[period.month] = subject.value
                }
            }
        }
        return map
    }

    private fun handleDupontData(data: IncomeStatementResponse?) {
        estimateData = buildDupontDataMap(data)
        resultHelper.record(true)
    }

    /**
     * Every subject id gets an entry for each statement month, even when the detail lacks its
     * codes, because each value is computed from the month's detail map.
     */
    private fun buildDupontDataMap(data: IncomeStatementResponse?): HashMap<String, HashMap<Int, String?>> {
        val map = hashMapOf<String, HashMap<Int, String?>>()
        if (data == null)
            return map
        for (item in data.incomeStatements) {
            for (subjectId in this.subjectIds) {
                val subjectMap = map[subjectId] ?: hashMapOf<Int, String?>().also {
                    map[subjectId] = it
                }
                subjectMap[item.month] = calculateSubjectValue(subjectId, item.detail)
            }
        }
        return map
    }

    /**
     * Subject codes that need no derivation, such as operating income or any code not handled
     * below, are read directly from the detail map.
     */
    private fun calculateSubjectValue(subjectId: String, subjectMap: HashMap<String, String>): String? {
        return when (subjectId) {
            BudgetAchieveType.OperatingIncome.code -> subjectMap[subjectId]
            BudgetAchieveType.OperatingGrossProfit.code -> calculateOperatingIncome(subjectMap)
            BudgetAchieveType.OperatingExpenses.code -> calculateOperatingExpenses(subjectMap)
            BudgetAchieveType.CurrentNetProfit.code -> calculateNetProfit(subjectMap)
            else -> subjectMap[subjectId]
        }
    }

    /**
     * Despite its name, this computes gross profit for the OperatingGrossProfit page. For example,
     * 0440 = "1000" and 0550 = "600" give "400".
     */
    private fun calculateOperatingIncome(subjectMap: HashMap<String, String>): String? {
        // Gross profit: 0440 minus 0550
        val operatingRevenue = NumberUtil.getBigDecimal(subjectMap["0440"]) // BigDecimal
        val operatingCost = NumberUtil.getBigDecimal(subjectMap["0550"]) // BigDecimal
        val operatingProfit = operatingRevenue.subtract(operatingCost)

        // toPlainString avoids exponent notation, so 1E+3 is returned as "1000".
        return operatingProfit.toPlainString()
    }

    private fun calculateOperatingExpenses(subjectMap: HashMap<String, String>): String? {
        // Sum of the four expense subjects
        val salesExpense = NumberUtil.getBigDecimal(subjectMap["05505231"])
        val manageExpense = NumberUtil.getBigDecimal(subjectMap["05505232"])
        val rndExpense = NumberUtil.getBigDecimal(subjectMap["05505233"])
        val rndSimpleExpense = NumberUtil.getBigDecimal(subjectMap["05600000"])

        // For example, the four expense values 10, 20, 5 and 0 give "35".
        val totalExpenses = salesExpense.add(manageExpense).add(rndExpense).add(rndSimpleExpense)

        return totalExpenses.toPlainString()
    }

    /**
     * For example, 0440 = 1000, 0570 = 50, 0550 = 600, expenses 10, 20, 5 and 0, and 06007950 = 15
     * give 1050 − 600 − 35 − 15 = "400".
     */
    private fun calculateNetProfit(subjectMap: HashMap<String, String>): String? {
        // (0440 + 0570) minus cost, the expense subjects and 06007950
        val totalMinusCostAndSubcost = NumberUtil
                .getBigDecimal(subjectMap["0440"])
                .add(NumberUtil.getBigDecimal(subjectMap["0570"]))
                .subtract(NumberUtil.getBigDecimal(subjectMap["0550"]))
                .subtract(NumberUtil.getBigDecimal(subjectMap["05505231"]))
                .subtract(NumberUtil.getBigDecimal(subjectMap["05505232"]))
                .subtract(NumberUtil.getBigDecimal(subjectMap["05505233"]))
                .subtract(NumberUtil.getBigDecimal(subjectMap["05600000"]))
                .subtract(NumberUtil.getBigDecimal(subjectMap["06007950"]))

        return totalMinusCostAndSubcost.toPlainString()
    }

    /**
     * A failure still records an outcome, so the counter can finish and show the error instead of
     * waiting.
     */
    private fun handleFinanceError(error: RestErrorType) {
        errorType = error
        resultHelper.record(false)
    }

    private fun requestDupontData(refresh: Boolean) {
        HolderRegistry.getSharedHolder().post(object : DupontTrialRequest(refresh, getSubjectTypeName(), selectYearHelper.year.toString()) {
            override fun getData(): Any {
                // The trial number plus the selected year is stored here when the request's
                // getData is called, and handleDupontTrial compares it with the result's trialNo.
                currentSubjectId = this.trialNo + selectYearHelper.year
                return currentSubjectId!!
            }
        })
    }

    private fun handleDupontError(error: RestErrorType) {
        errorType = error
        resultHelper.record(false)
    }

    /**
     * Runs after both outcomes are counted, so actualData and estimateData come from the same
     * load.
     */
    private fun refreshPages() {
        fragmentView.viewPager.setCurrentItem(pageIndex, false)

        // The empty state is shown when there are no estimates and either there are no actuals or
        // the current group is not enabled; actual data alone counts only for an enabled group.
        if (estimateData.isEmpty() && (actualData.isEmpty() || !GroupPermissionHelper.isCurrentGroupEnabled())) {
            showEmptyState(contentView, "")
            hideLoadingView(contentView)
            swipeRefreshLayout.isRefreshing = false
            return
        }

        val pageDataMap = hashMapOf<String, ArrayList<BudgetAchieveDataInfo>>()

        for (subjectId in subjectIds) {
            val rawActualDataMap = actualData[subjectId] ?: hashMapOf<Int, String?>()
            val rawEstimateDataMap = estimateData[subjectId] ?: hashMapOf<Int, String?>()
            val monthlyData = buildMonthlyData(rawActualDataMap, rawEstimateDataMap)
            pageDataMap[subjectId] = monthlyData
        }

        // A new adapter is created on every refresh, so child pages are rebuilt from pageDataMap
        // instead of being updated in place.
        fragmentView.viewPager.adapter = BudgetAchievePagerAdapter(childFragmentManager, pageTypes)
                .apply { this.pageDataMap = pageDataMap }

        fragmentView.tabLayout.visibility = View.VISIBLE
        hideLoadingView(contentView)
        hideEmptyState(contentView)
        swipeRefreshLayout.isRefreshing = false
    }

    /**
     * Always returns exactly twelve entries, months 1 to 12. For example, if month 3 has an
     * estimate of "500" but no actual value, its entry is (3, "-", "500").
     */
    private fun buildMonthlyData(rawActualDataMap: HashMap<Int, String?>, rawEstimateDataMap: HashMap<Int, String?>): ArrayList<BudgetAchieveDataInfo> {
        val monthlyData = arrayListOf<BudgetAchieveDataInfo>()
        for (month in 1..12) {
            val actualValue = rawActualDataMap[month] ?: "-"
            val estimateValue = rawEstimateDataMap[month] ?: "-"
            monthlyData.add(BudgetAchieveDataInfo(month, actualValue, estimateValue))
        }
        return monthlyData
    }

    private fun showError(error: RestErrorType) {
        // Replaces the pages with a single error page that carries the error type, and hides the
        // tabs because there is only one page.
        fragmentView.viewPager.adapter = BudgetAchievePagerAdapter(childFragmentManager, arrayListOf(BudgetAchieveType.ErrorPageType)).apply {
            this.errorType = error
        }
        fragmentView.tabLayout.visibility = View.GONE
        hideEmptyState(contentView)
        hideLoadingView(contentView)
        swipeRefreshLayout.isRefreshing = false
        // This is called after the views are reset, so the password module sees every service
        // error from either request.
        AppManager.getPasswordModule().handleServiceError(getCurrentGroup().groupUuid, error)
    }

    private fun requestFinanceData(refresh: Boolean) {
        val request = SubjectValueRequest(getSubjectTypeName(), buildRequestParams(), refresh)
        // The hash is taken after the parameters for the selected year are built, and it becomes
        // the id that handleSubjectValueResult expects.
        pendingRequestId = request.computeHash()
        HolderRegistry.getSharedHolder().post(request)
    }

    private fun buildRequestParams(): GroupPeriodRequest {
        val params = GroupPeriodRequest()
        params.groupList = listOf(
                GroupRef().apply {
                    groupUuid = getSubjectTypeName()
                    // The decrypt key is only attached when the current group requires a password.
                    if (AppManager.getPasswordModule().requiresPassword(getCurrentGroup().groupUuid))
                        setDecryptKey(AppManager.getPasswordModule().getPassword(getCurrentGroup().groupUuid))
                })
        params.isQuarter = false
        // Asks for one non-quarterly value per month: twelve PeriodSpec entries for the selected
        // year with months 1 to 12.
        params.isSingle = true
        params.subjectIds = this.subjectIds
        val periods = arrayListOf<PeriodSpec>()
        for (month in 1..12) {
            periods.add(PeriodSpec().apply {
                setYear(selectYearHelper.year)
                setMonth(month)
            })
        }
        params.periods = periods
        return params
    }

    /**
     * Both parameters are ignored; the example empty view in rateViews is shown according to the
     * group permission.
     */
    override fun showEmptyState(parentView: View?, message: String?) {
        ExampleEmptyViewHelper
                .showEmptyView(fragmentView.rateViews, GroupPermissionHelper.hasGroupPermission(), true)
    }

    override fun hideEmptyState(parentView: View?) {
        ExampleEmptyViewHelper.hideRootLayout(fragmentView.rateViews)
    }
}
