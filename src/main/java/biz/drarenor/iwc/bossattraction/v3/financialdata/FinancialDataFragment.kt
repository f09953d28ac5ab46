/*
 * Shows a scrollable financial report in one of two modes fixed by a fragment argument: a group
 * mode paged by month and a public-company mode paged by quarter. A SubjectDetailPresenter loads
 * the data, pulling the request through getRequest and pushing results back through showItems,
 * showError, showEmpty and showNoDataPrompt, which swap between the list, loading, error and empty
 * layers. The date helper (MonthRangeController or QuarterPicker) holds the selected period, and
 * any change to it redraws the navigation bar and reloads. Events from the shared holder bus
 * trigger reloads, and other instances are told to sync through RefreshDataEvent, tagged with this
 * class name so a fragment skips its own broadcast.
 */
package biz.drarenor.iwc.bossattraction.v3.financialdata

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import biz.drarenor.iwc.bossattraction.BaseFragment
import biz.drarenor.iwc.bossattraction.R
import biz.drarenor.iwc.bossattraction.appmanager.AppManagerCenter
import biz.drarenor.iwc.bossattraction.appmanager.RequestServiceFirstException
import biz.drarenor.iwc.bossattraction.appmanager.event.EventType
import biz.drarenor.iwc.bossattraction.appmanager.event.FinanceRefreshDataEvent
import biz.drarenor.iwc.bossattraction.bus.HolderRegistry
import biz.drarenor.iwc.bossattraction.bus.ValueHolder
import biz.drarenor.iwc.bossattraction.common.DataRegion
import biz.drarenor.iwc.bossattraction.network.model.usersetting.FavoriteCompany
import biz.drarenor.iwc.bossattraction.scene.SceneHandler
import biz.drarenor.iwc.bossattraction.v3.item.GridItem
import biz.drarenor.iwc.bossattraction.v3.emptyview.ExampleEmptyViewHelper
import biz.drarenor.iwc.bossattraction.v3.compare_to.placement.CompareModel
import biz.drarenor.iwc.bossattraction.v3.compare_to.placement.MonthRangeController
import biz.drarenor.iwc.bossattraction.v3.compare_to.placement.QuarterPicker
import biz.drarenor.iwc.bossattraction.v3.example.ExampleType
import biz.drarenor.iwc.bossattraction.v3.guide.tip.invite.InviteMemberTip
import biz.drarenor.iwc.bossattraction.v3.permission.GroupPermissionHelper
import biz.drarenor.iwc.bossattraction.v3.subject.detail.AttentionSubjectFragment
import biz.drarenor.iwc.bossattraction.v3.subject.detail.SubjectDetailFragment
import biz.drarenor.iwc.bossattraction.v3.subject.detail.adapter.FinancialReportAdapter
import biz.drarenor.iwc.bossattraction.v3.subject.holder.FinanceDataHolder
import biz.drarenor.iwc.bossattraction.v3.subject.presenter.SubjectDetailPresenter
import biz.drarenor.iwc.bossattraction.v3.subject.presenter.SubjectDetailView
import biz.drarenor.iwc.bossattraction.v3.subject.event.RefreshDataEvent
import biz.drarenor.iwc.bossattraction.v3.subject.event.SubjectClickEvent
import biz.drarenor.iwc.bossattraction.v3.subject.event.EventType as SubjectEventType
import biz.drarenor.iwc.bossattraction.widget.DialogFactory
import biz.drarenor.iwc.core.adapter.ItemInfo
import biz.drarenor.iwc.core.restful.RestErrorType
import biz.drarenor.iwc.core.restful.account3.AccountInfo
import biz.drarenor.iwc.core.restful.financial.subject.model.GroupPeriodRequest
import biz.drarenor.iwc.core.restful.financial.subject.model.GroupRef
import biz.drarenor.iwc.core.restful.financial.subject.model.PeriodRequest
import biz.drarenor.iwc.core.restful.financial.subject.model.PeriodSpec
import biz.drarenor.iwc.core.restful.financial.subject.model.PublicPeriodRequest
import biz.drarenor.iwc.core.restful.security.group.entity.GroupEntity
import biz.drarenor.iwc.core.util.ViewUtils
import biz.drarenor.iwc.dispatcher.api.MainEventListener

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FinancialDataFragment : BaseFragment(), SubjectDetailView {

    private lateinit var present: SubjectDetailPresenter
    private lateinit var layoutView: FinanceDataHolder
    private lateinit var adapter: FinancialReportAdapter
    private lateinit var dateHelper: CompareModel

    /**
     * Reads the flag stored by newInstance; the !! means a fragment built without arguments throws
     * here on first use.
     */
    private val isSubjectMode: Boolean
        get() = arguments!!.getBoolean(ARGUMENT_KEY, false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.present = SubjectDetailPresenter(this)
        adapter = FinancialReportAdapter()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Registered in onCreateView and unregistered in onDestroyView, so the subscriber lives
        // exactly as long as the view.
        registerEventBus()
        contentView = inflater.inflate(R.layout.financial_data_fragment, null)
        layoutView = FinanceDataHolder(contentView)
        return contentView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Order matters: initViews calls updatePageNavigation, which reads dateHelper.title, so
        // the helper must exist first.
        initDateHelper()
        initViews()
        present.register()
        showLoadingState()
        refreshData(false)
        // In group mode data is requested only when the password module holds a valid password for
        // the subject; otherwise the screen stays in the loading state set above.
        if (isSubjectMode) {
            if (AppManagerCenter.getPasswordModule().hasValidPassword(subjectId)) {
                present.loadData(false)
                InviteMemberTip.showTipIfNeeded(true)
            }
        } else {
            present.loadData(false)
        }
    }

    override fun onDestroyView() {
        present.unregister()
        super.onDestroyView()
        unregisterEventBus()
    }

    private fun registerEventBus() {
        // The isRegistered check keeps a recreated view from registering the same subscriber
        // twice.
        if (!HolderRegistry.getSharedHolder().isRegistered(eventSubscriber)) {
            HolderRegistry.getSharedHolder().register(eventSubscriber)
        }
    }

    private fun unregisterEventBus() {
        HolderRegistry.getSharedHolder().unregister(eventSubscriber)
    }

    private fun onFinanceRefreshData(financeRefreshDataEvent: FinanceRefreshDataEvent) {
        showLoadingState()
        present.loadData(false)
        if (isSubjectMode) {
            InviteMemberTip.showTipIfNeeded(true)
        }
    }

    private fun onRefreshData(refreshDataEvent: RefreshDataEvent) {
        // Events carrying this class name come from postLoadEvent in a fragment of this class, so
        // they are skipped to avoid reacting to its own broadcast.
        if (this.className == refreshDataEvent.refreshKey) {
            return
        }
        // Rebuilding the helper resets the selected period to whatever the new helper starts at
        // before reloading.
        initDateHelper()
        updatePageNavigation()
        present.loadData(false)
    }

    /**
     * Routes bus events by their value to one of three handlers; each branch casts the holder to
     * the matching event class, and values with no branch are ignored.
     */
    private val eventSubscriber: MainEventListener<ValueHolder<*>> = object : MainEventListener<ValueHolder<*>> {
        public override fun onEventReceived(event: ValueHolder<*>) {
            invoke(event as ValueHolder<*>)
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        operator fun invoke(event: ValueHolder<*>) {
            when (event.value) {
                SubjectEventType.SubjectClick -> onSubjectClick(event as SubjectClickEvent)
                SubjectEventType.RefreshData -> onRefreshData(event as RefreshDataEvent)
                EventType.FINANCE_REFRESH_DATA -> onFinanceRefreshData(event as FinanceRefreshDataEvent)
            }
        }
    }

    private val currentGroupEntity: GroupEntity
        get() = SceneHandler.getInstance().currentGroup

    private val currentCompanyEntity: FavoriteCompany
        get() = SceneHandler.getInstance().currentCompany

    /**
     * Returns null instead of throwing when the profile service has not been requested yet,
     * letting dateRangeCallback fall back to the current date.
     */
    private val userProfileAppManager: AccountInfo?
        get() = try {
            AppManagerCenter.getUserProfileAppManager().loadUserInfo()
        } catch (e: RequestServiceFirstException) {
            null
        }

    private fun initDateHelper() {

        // Group mode pages by month within the group's financial range; company mode pages by
        // quarter through a picker shown with the fragment manager.
        if (this.isSubjectMode) {
            this.dateHelper = MonthRangeController(this.activity, dateHelperCallback)
        } else {
            this.dateHelper = QuarterPicker(this.fragmentManager, this.dateRangeCallback)
        }
        dateHelper.setListener(this.dateHelperListener)
    }

    private fun initViews() {
        initSwipeRefresh()
        initRecyclerView()
        initPageNavigation()
        ExampleEmptyViewHelper.bindExampleType(layoutView.subjectView, ExampleType.FinancialData)
        layoutView.floatingButton.setOnClickListener { this.postFragmentEvent(AttentionSubjectFragment.newInstance()) }
    }

    private fun initSwipeRefresh() {
        swipeRefreshLayout = layoutView.refreshLayout
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light)
        // A pull-to-refresh passes true to both calls, which showItems then uses as the final
        // spinner state.
        swipeRefreshLayout.setOnRefreshListener {
            this.refreshData(true)
            present.loadData(true)
        }
    }

    private fun initRecyclerView() {
        val layoutManager = LinearLayoutManager(this.activity)
        layoutView.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            // Hides the floating button once the last row is visible, e.g. with 10 items it hides
            // when position 9 is the last visible one.
            override fun onScrolled(recyclerView: RecyclerView?, dx: Int, dy: Int) {
                val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
                if (lastVisibleItemPosition == recyclerView!!.adapter.itemCount - 1) {
                    layoutView.floatingButton.hide()
                } else {
                    layoutView.floatingButton.show()
                }
            }
        })

        // enlarge the recycled-view pool for view type 14
        layoutView.recyclerView.getRecycledViewPool().setMaxRecycledViews(14, 50)
        layoutView.recyclerView.setHasFixedSize(true)
        layoutView.recyclerView.setLayoutManager(layoutManager)
        layoutView.recyclerView.setAdapter(adapter)
    }

    private fun initPageNavigation() {
        // Tapping the period title opens the helper's picker; the arrows move one step and refresh
        // the labels and enabled state.
        layoutView.chartView.descriptionTextView.setOnClickListener { this.dateHelper.showPicker() }
        layoutView.chartView.nextImageView.setOnClickListener {
            dateHelper.next()
            updatePageNavigation()
        }
        layoutView.chartView.previousImageView.setOnClickListener {
            dateHelper.previous()
            updatePageNavigation()
        }
        updatePageNavigation()
    }

    /**
     * Arrows are disabled at the helper's range limits so next and previous are not called past
     * them.
     */
    private fun updatePageNavigation() {
        layoutView.chartView.descriptionTextView.text = this.dateHelper.title
        layoutView.chartView.nextImageView.isEnabled = this.dateHelper.hasNext()
        layoutView.chartView.previousImageView.isEnabled = this.dateHelper.hasPrevious()
    }

    /**
     * Also clears the swipe spinner, so a reload that starts here never leaves the pull indicator
     * running.
     */
    fun showLoadingState() {
        layoutView.recyclerView.visibility = View.GONE
        showLoadingView(contentView)
        hideEmptyView(contentView)
        hideEmptyState(contentView)
        swipeRefreshLayout.isRefreshing = false
    }

    /**
     * Prepends a header GridItem to the caller's list, holding year and month in group mode (flag
     * true) or year and quarter in company mode (flag false), then replaces the adapter contents.
     */
    override fun showItems(infoList: MutableList<ItemInfo>, userAction: Boolean) {
        layoutView.recyclerView.visibility = View.VISIBLE

        if (this.isSubjectMode) {
            val year = dateHelper.year
            val month = dateHelper.month
            infoList.add(0, GridItem(year, month, true))
        } else {
            val year = dateHelper.year
            val quarter = dateHelper.quarter
            infoList.add(0, GridItem(year, quarter, false))
        }

        adapter.clear()
        adapter.addAll(infoList)
        layoutView.floatingButton.show()
        hideLoadingView(contentView)
        hideEmptyState(contentView)
        hideEmptyView(contentView)
        swipeRefreshLayout.isRefreshing = userAction
    }

    override fun showError(errorType: RestErrorType) {
        layoutView.recyclerView.visibility = View.GONE
        layoutView.floatingButton.hide()
        hideLoadingView(contentView)
        hideEmptyState(contentView)
        showErrorState(contentView, errorType)
        swipeRefreshLayout.isRefreshing = false

        // Only group mode forwards the error to the password module, tying server errors to the
        // subject's stored password.
        if (isSubjectMode) {
            AppManagerCenter.getPasswordModule().handleServiceError(subjectId, errorType)
        }
    }

    override fun showEmpty() {
        layoutView.recyclerView.visibility = View.GONE
        layoutView.floatingButton.hide()

        // The two modes use opposite layers: group mode shows this class's example empty view and
        // hides the base one, while company mode hides the example view and shows the base empty
        // state with a message naming the selected period.
        if (isSubjectMode) {
            showEmptyState(contentView, "")
            super.hideEmptyState(contentView)
        } else {
            hideEmptyState(contentView)
            super.showEmptyState(contentView, activity.getString(R.string.mgmt_no_have_public_subject_value_info, dateHelper.title))
        }

        hideLoadingView(contentView)
        swipeRefreshLayout.isRefreshing = false
    }

    /**
     * Ignores both arguments; the example view's contents depend only on whether the user has
     * group permission.
     */
    override fun showEmptyState(view: View?, message: String?) {
        ExampleEmptyViewHelper.showEmptyView(
                layoutView.subjectView,
                GroupPermissionHelper.hasGroupPermission(),
                true)
    }

    override fun hideEmptyState(view: View?) {
        ExampleEmptyViewHelper.hideRootLayout(layoutView.subjectView)
    }

    override fun showCachedError(errorType: RestErrorType) {
        showErrorMessage(errorType)
    }

    /**
     * Group mode uses the scene's current group, while company mode falls back to the user's first
     * active group.
     */
    override fun getSubjectId(): String {
        return if (isSubjectMode) {
            SceneHandler.getInstance().currentGroupId
        } else {
            AppManagerCenter.getUserProfileAppManager().firstActiveGroup.groupUuid
        }
    }

    override fun getRequest(): PeriodRequest {
        return if (this.isSubjectMode) buildGroupRequest() else buildCompanyRequest()
    }

    private fun buildGroupRequest(): GroupPeriodRequest {
        // Queried before building so the decrypt key is attached only to groups that need a
        // password.
        val hasPassword = AppManagerCenter.getPasswordModule().requiresPassword(subjectId)
        val request = GroupPeriodRequest()
        // Requests a single month period with both isSingle and isQuarter set to false.
        request.periods = listOf(PeriodSpec().apply {
            setYear(dateHelper.year)
            setMonth(dateHelper.month)
        })
        request.isSingle = false
        request.isQuarter = false
        request.groupList = listOf(GroupRef().apply {
            groupUuid = currentGroupEntity.groupUuid
            if (hasPassword) {
                setDecryptKey(AppManagerCenter.getPasswordModule().getPassword(subjectId))
            }
        })

        // If the profile service was not requested first, subjectIds stays unset and the request
        // is still returned.
        try {
            val userProfileEntity = AppManagerCenter.getUserProfileAppManager().loadUserProfile()
            request.subjectIds = userProfileEntity.operatingPerformanceSubjects
        } catch (e: RequestServiceFirstException) {
            e.printStackTrace()
        }

        return request
    }

    /**
     * Mirrors buildGroupRequest but targets one public company by unit number and a single quarter
     * period.
     */
    private fun buildCompanyRequest(): PublicPeriodRequest {
        val request = PublicPeriodRequest()
        request.publicCompanyIdList = listOf(currentCompanyEntity.unitNumber)
        request.periods = listOf(PeriodSpec().apply {
            setYear(dateHelper.year)
            setQuarter(dateHelper.quarter)
        })
        request.isSingle = false

        // Same fallback as the group request: a missing profile leaves subjectIds unset.
        try {
            val userProfileEntity = AppManagerCenter.getUserProfileAppManager().loadUserProfile()
            request.subjectIds = userProfileEntity.operatingPerformanceSubjects
        } catch (e: RequestServiceFirstException) {
            e.printStackTrace()
        }

        return request
    }

    /**
     * Uses the fragment's root view and shows a prompt whose button opens the subject selection
     * screen.
     */
    override fun showNoDataPrompt() {
        hideLoadingView(view)
        hideEmptyView(view)
        layoutView.recyclerView.visibility = View.GONE
        swipeRefreshLayout.isRefreshing = false
        showEmptyState(view, getString(R.string.set_subject_tip), getString(R.string.add_subject)
        ) { postFragmentEvent(AttentionSubjectFragment.newInstance()) }
    }

    /**
     * Returns the display name of the current group's currency, looked up through DataRegion.
     */
    override fun createLoadingDialog(): String {
        return DataRegion.getCurrencyName(getCurrencyCode())
    }

    private fun getCurrencyCode(): String {
        return SceneHandler.getInstance().currentGroup.currency
    }

    /**
     * True only in group mode, so the presenter treats monthly group data as yearly and quarterly
     * company data as not.
     */
    override fun isYearly(): Boolean {
        return this.isSubjectMode
    }

    /**
     * Sets the month range: the lower bound comes from the current group's financial year and
     * month, the upper bound is fixed; values are handed to MonthRangeController unchanged.
     */
    private val dateHelperCallback: MonthRangeController.MonthRangeSource = object : MonthRangeController.MonthRangeSource {
        override fun minYear(): Int {
            return currentGroupEntity.financeYear
        }

        override fun minMonth(): Int {
            return currentGroupEntity.financeMonth
        }

        override fun maxYear(): Int {
            return 2013
        }

        override fun maxMonth(): Int {
            return 1
        }
    }

    private val dateRangeCallback: QuarterPicker.QuarterRange = object : QuarterPicker.QuarterRange {
        // Captured once when the fragment object is constructed, so a profile loaded later is not
        // seen by this range.
        private val userInfo: AccountInfo? = this@FinancialDataFragment.userProfileAppManager

        override fun getStartYear(): Int {
            return 2014
        }

        override fun getStartQuarter(): Int {
            return 1
        }

        // Hong Kong companies, matched case-insensitively on country, use the separate HK year;
        // with no profile the current year is the end.
        override fun getEndYear(): Int {
            return if (userInfo != null) {
                if (currentCompanyEntity.country
                        .equals(DataRegion.HongKong.locale, ignoreCase = true)) {
                    userInfo.publicYearHK
                } else {
                    userInfo.publicYear
                }

            } else ViewUtils.getCurrentYear()
        }

        // Same choice as getEndYear, applied to the quarter.
        override fun getEndQuarter(): Int {
            return if (userInfo != null) {
                if (currentCompanyEntity.country
                        .equals(DataRegion.HongKong.locale, ignoreCase = true)) {
                    userInfo.publicQuarterHK
                } else {
                    userInfo.publicQuarter
                }

            } else ViewUtils.getCurrentQuarter()
        }
    }

    /**
     * Reloads this fragment and then tells other fragments of this class to re-sync their date
     * helpers and reload.
     */
    private fun refresh() {
        showLoadingState()
        present.loadData(false)
        postLoadEvent()
    }

    private fun postLoadEvent() {
        HolderRegistry.getSharedHolder().post(RefreshDataEvent(this.className))
    }

    private val dateHelperListener = object : CompareModel.CompareListener {
        // Fired by the helper after the period changes; labels are redrawn before the reload
        // starts.
        override fun onDateChanged() {
            updatePageNavigation()
            this@FinancialDataFragment.refresh()
        }
    }

    private fun onSubjectClick(event: SubjectClickEvent) {
        // Company mode refuses to open details for a subject whose value is null, empty or the
        // placeholder "-", showing a missing-data dialog instead; group mode always navigates.
        if (!this.isSubjectMode) {
            if (event.subject.value.isNullOrEmpty()) {
                DialogFactory.createCompanyDataMissingDialog(activity).show()
                return
            }

            if (event.subject.value == "-") {
                DialogFactory.createCompanyDataMissingDialog(activity).show()
                return
            }
        }

        // The detail screen receives the mode, the selected year and the clicked subject.
        this.postFragmentEvent(
                SubjectDetailFragment.newInstance(this.isSubjectMode,
                        this.dateHelper.year,
                        event.subject))
    }

    companion object {
        private val ARGUMENT_KEY = "IS_WORKING_CIRCLE_ARGUMENT_KEY"

        @JvmStatic
        fun newInstance(isWorkingCircle: Boolean): FinancialDataFragment {
            val args = Bundle()
            args.putBoolean(ARGUMENT_KEY, isWorkingCircle)
            val fragment = FinancialDataFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
