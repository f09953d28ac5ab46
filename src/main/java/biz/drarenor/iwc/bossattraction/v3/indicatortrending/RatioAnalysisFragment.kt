/*
 * Shows the chosen ratio indicators for one period as a scrolling list, in group mode (monthly
 * periods, chosen with a month controller) or public-company mode (quarterly periods, chosen with
 * a quarter picker), as set by a boolean fragment argument. Lifecycle callbacks build the adapter,
 * views and date helper, then fetchIndicators posts a trending request on the shared holder bus
 * and records its id in pendingRequestId. The bus subscriber sends the tagged result to
 * handleTrendingResult, which shows the list, an empty state or an error. Date changes,
 * pull-to-refresh, finance refresh and other pages' refresh events all go back through
 * fetchIndicators. Changing the date also posts a RefreshDataEvent keyed by className; this page
 * ignores that event when it comes back to it.
 */
package biz.drarenor.iwc.bossattraction.v3.indicatortrending

import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import biz.drarenor.iwc.bossattraction.BaseFragment
import biz.drarenor.iwc.bossattraction.R
import biz.drarenor.iwc.bossattraction.RetryListener
import biz.drarenor.iwc.bossattraction.appmanager.AppManager
import biz.drarenor.iwc.bossattraction.appmanager.RequestServiceFirstException
import biz.drarenor.iwc.bossattraction.appmanager.event.AppEventType
import biz.drarenor.iwc.bossattraction.appmanager.event.FinanceRefreshDataEvent
import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType
import biz.drarenor.iwc.bossattraction.appmanager.request.Resource
import biz.drarenor.iwc.bossattraction.appmanager.indicator.AccountTrendingRequest
import biz.drarenor.iwc.bossattraction.appmanager.indicator.AccountTrendingResult
import biz.drarenor.iwc.bossattraction.bus.HolderRegistry
import biz.drarenor.iwc.bossattraction.bus.ValueHolder
import biz.drarenor.iwc.bossattraction.common.DataRegion
import biz.drarenor.iwc.bossattraction.controller.setting.IndicatorSettingFragment
import biz.drarenor.iwc.bossattraction.network.model.usersetting.FavoriteCompany
import biz.drarenor.iwc.bossattraction.network.model.usersetting.UserSettings
import biz.drarenor.iwc.bossattraction.resources.SessionManager
import biz.drarenor.iwc.bossattraction.v3.compare_to.placement.CompareModel
import biz.drarenor.iwc.bossattraction.v3.compare_to.placement.MonthRangeController
import biz.drarenor.iwc.bossattraction.v3.compare_to.placement.QuarterPicker
import biz.drarenor.iwc.bossattraction.v3.example.ExampleType
import biz.drarenor.iwc.bossattraction.v3.guide.tip.invite.InviteMemberTip
import biz.drarenor.iwc.bossattraction.v3.permission.GroupPermissionHelper
import biz.drarenor.iwc.bossattraction.v3.ratio.holder.RatioAnalysisHolder
import biz.drarenor.iwc.bossattraction.v3.ratio.holder.RatioTrendingListHolder
import biz.drarenor.iwc.bossattraction.v3.ratio.item.RatioAnalysisItem
import biz.drarenor.iwc.bossattraction.v3.ratio.item.RatioTrendingListItem
import biz.drarenor.iwc.bossattraction.v3.ratio.view.RatioAnalysisViews
import biz.drarenor.iwc.bossattraction.v3.subject.event.EventType
import biz.drarenor.iwc.bossattraction.v3.subject.event.IndicatorClickEvent
import biz.drarenor.iwc.bossattraction.v3.subject.event.RefreshDataEvent
import biz.drarenor.iwc.bossattraction.v3.holder.PerformanceDataViewHolder
import biz.drarenor.iwc.bossattraction.v3.item.GridItem
import biz.drarenor.iwc.bossattraction.v3.emptyview.ExampleEmptyViewHelper
import biz.drarenor.iwc.core.factory_recyclerview.FactoryAdapter
import biz.drarenor.iwc.core.factory_recyclerview.info.ItemInfo
import biz.drarenor.iwc.core.restful.RestErrorType
import biz.drarenor.iwc.core.restful.account3.AccountInfo
import biz.drarenor.iwc.core.restful.financial.indicator.entity.IndicatorRequest
import biz.drarenor.iwc.core.restful.financial.indicator.entity.IndicatorTrendingData
import biz.drarenor.iwc.core.restful.financial.indicator.entity.IndicatorTrendingRequest
import biz.drarenor.iwc.core.restful.financial.subject.model.GroupRef
import biz.drarenor.iwc.core.restful.security.group.entity.GroupEntity
import biz.drarenor.iwc.core.util.ViewUtils
import biz.drarenor.iwc.dispatcher.api.MainEventListener
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * A fragment built with newInstance, since isWorkingCircle reads the argument bundle with a
 * non-null assertion and would throw if there were no arguments.
 */
class RatioAnalysisFragment : BaseFragment() {
    /**
     * Created in onCreate, before onActivityCreated attaches it to the RecyclerView, and reused
     * across view recreations.
     */
    private lateinit var listAdapter: FactoryAdapter<ItemInfo>
    /**
     * Wraps the inflated layout. It is assigned in onCreateView and must exist before initViews or
     * any result handler touches the header, list, button or summary views.
     */
    private lateinit var fragmentView: RatioAnalysisViews

    //請求指標資料，有帶 Tag 標示請求的代號
    private var pendingRequestId: Any? = ""

    /**
     * 訂閱事件
     */
    private val eventSubscriber = object : MainEventListener<ValueHolder<*>> {
        // Bus callback. It casts the possibly-null payload to non-null and passes it to invoke.
        override fun onEventReceived(o: ValueHolder<*>?) {
            this.invoke(o as ValueHolder<*>)
        }

        // Delivered on the main thread. It dispatches on the event's value and casts to the
        // matching event class. Any value not listed is ignored.
        @Subscribe(threadMode = ThreadMode.MAIN)
        operator fun invoke(event: ValueHolder<*>) {
            when (event.value) {
                RequestType.GetAccountTrendingListResult -> handleTrendingResult(event as AccountTrendingResult)

                EventType.IndicatorClick -> handleIndicatorClick(event as IndicatorClickEvent)

                EventType.RefreshData -> handleRefreshData(event as RefreshDataEvent)

            //重新刷新服務資料
                AppEventType.FINANCE_REFRESH_DATA -> handleFinanceRefresh(event as FinanceRefreshDataEvent)
            }
        }
    }

    /**
     * 重新刷新服務資料
     */
    private fun handleFinanceRefresh(event: FinanceRefreshDataEvent) {
        // Unlike onActivityCreated, this group-mode reload runs without first checking for a valid
        // group password.
        showLoadingView(contentView)
        fetchIndicators(false)

        if (isWorkingCircle) {
            InviteMemberTip.showTipIfNeeded(true)
        }
    }

    /**
     * 非本頁發出的重新整理事件才重新取得資料
     */
    private fun handleRefreshData(event: RefreshDataEvent) {
        // This page posts RefreshDataEvent tagged with its own className when its date changes, so
        // skipping that key stops it from fetching twice for one change.
        if (className == event.refreshKey)
            return

        // Rebuilds the date helper before relabeling the header and refetching, so the labels and
        // the request both read the newly built helper.
        initDateHelper()
        updateDateLabels()
        fetchIndicators(false)
    }

    /**
     * Pulls the list for the same key the request was built with: the current group's uuid in
     * group mode, the current company's unitNumber otherwise.
     */
    private fun extractTrendingDataList(event: AccountTrendingResult): List<IndicatorTrendingData> {
        return if (isWorkingCircle)
            event.getTrendingList(currentGroup.groupUuid)
        else
            event.getTrendingList(currentCompany.unitNumber)
    }

    private fun handleTrendingResult(event: AccountTrendingResult) {
        // Drops any result whose tag is not the id of the most recently posted request. A slow
        // reply for an earlier period or refresh therefore cannot overwrite the current one.
        if (event.tag != pendingRequestId)
            return

        when (event.state) {
            Resource.State.HasData -> {
                showTrendingList(extractTrendingDataList(event))
            }
            Resource.State.Empty -> {
                showEmptyState()
            }
            Resource.State.Error -> {
                showError(event.error)
            }
            // On an error with cached data, the error message is shown and the cached list is
            // still rendered under it. Any other state leaves the screen unchanged.
            Resource.State.ErrorWithCache -> {
                showErrorMessage(event.error)
                showTrendingList(extractTrendingDataList(event))
            }
            else -> {

            }
        }
    }

    /**
     * 點選指標事件
     */
    private fun handleIndicatorClick(event: IndicatorClickEvent) {
        // The detail page gets the same period unit this page is using: the month in group mode,
        // the quarter otherwise, together with the mode flag.
        if (isWorkingCircle) {
            postFragmentEvent(IndicatorTrendingFragment.newInstance(event.indicator,
                    dateHelper.year,
                    dateHelper.month,
                    isWorkingCircle))
        } else {
            postFragmentEvent(IndicatorTrendingFragment.newInstance(event.indicator,
                    dateHelper.year,
                    dateHelper.quarter,
                    isWorkingCircle))
        }
    }

    /**
     * Read from the session on every access rather than cached, so it always reflects the
     * session's current user.
     */
    private val currentGroup: GroupEntity
        get() = SessionManager.getInstance().currentUser
    /**
     * Also read fresh from the session on every access.
     */
    private val currentCompany: FavoriteCompany
        get() = SessionManager.getInstance().currentCompany


    /**
     * Re-read from the arguments each time. It decides between month and quarter periods, group
     * and company requests, and which empty-state layer is used.
     */
    private val isWorkingCircle: Boolean
        get() = arguments!!.getBoolean(ARGUMENT_KEY, false)


    /**
     * 自訂期間取得類別物件
     */
    private lateinit var dateHelper: CompareModel

    /**
     * 監聽日期條件區間
     */
    private val dateHelperListener = object : CompareModel.CompareListener {
        // Any period change shows the loading view, refetches and tells other pages to refresh.
        override fun onDateChanged() {
            refreshAndPublish()
        }
    }

    /**
     * Falls back to a default profile when the profile module throws RequestServiceFirstException.
     * Callers therefore always get settings, with possibly no indicators.
     */
    private val userProfile: UserSettings
        get() = try {
            AppManager.getUserProfileModule().loadUserProfile()
        } catch (e: RequestServiceFirstException) {
            AppManager.getUserProfileModule().createDefaultProfile()
        }

    /**
     * 自訂期間取得財務資料範圍條件
     */
    private val yearRangeProvider = object : MonthRangeController.MonthRangeSource {
        // The earliest selectable month comes from the current group's finance year and month,
        // read at call time.
        override fun minYear(): Int {
            return currentGroup.financeYear
        }

        override fun minMonth(): Int {
            return currentGroup.financeMonth
        }

        override fun maxYear(): Int {
            return 2013
        }

        override fun maxMonth(): Int {
            return 1
        }
    }

    /**
     * Null when the profile module throws RequestServiceFirstException, which makes the quarter
     * range fall back to the current date.
     */
    private val userProfileInfo: AccountInfo?
        get() = try {
            AppManager.getUserProfileModule().loadUserInfo()
        } catch (e: RequestServiceFirstException) {
            null
        }

    /**
     * 自訂期間取得財務資料範圍條件
     */
    private val dateRangeProvider = object : QuarterPicker.QuarterRange {

        // Captured once, when the fragment instance is constructed. Later changes to the account
        // info are not seen by this provider.
        private val accountInfo = userProfileInfo

        // The end year uses the Hong Kong field when the current company's country matches the
        // Hong Kong locale (case-insensitive), and the general field otherwise. With no account
        // info it uses the current year.
        override fun getEndYear(): Int {
            accountInfo?.let {
                return if (currentCompany.getCountry().equals(DataRegion.HongKong.getLocale(), ignoreCase = true)) accountInfo!!.publicYearHK else accountInfo!!.publicYear
            }
            return ViewUtils.getCurrentYear()
        }

        // Same choice as getEndYear, applied to the quarter fields, with the current quarter as
        // the fallback.
        override fun getEndQuarter(): Int {
            accountInfo?.let {
                return if (currentCompany.getCountry().equals(DataRegion.HongKong.getLocale(), ignoreCase = true)) accountInfo!!.publicQuarterHK else accountInfo!!.publicQuarter
            }

            return ViewUtils.getCurrentQuarter()
        }

        // The start of the range is fixed, while the end follows the account info.
        override fun getStartYear(): Int {
            return 2014
        }

        override fun getStartQuarter(): Int {
            return 1
        }
    }

    companion object {

        /**
         * Bundle key for the mode flag. It is written only by newInstance and read by
         * isWorkingCircle.
         */
        private const val ARGUMENT_KEY = "IS_WORKING_CIRCLE_ARGUMENT_KEY"

        @JvmStatic
        fun newInstance(isWorkingCircle: Boolean): RatioAnalysisFragment {
            val args = Bundle()
            args.putBoolean(ARGUMENT_KEY, isWorkingCircle)

            val fragment = RatioAnalysisFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The adapter must exist before setupRecyclerView asks it for view types in
        // onActivityCreated.
        initAdapter()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        // Registered here and unregistered in onDestroyView, so results that arrive while the view
        // is gone are not handled.
        registerEventBus()
        contentView = inflater.inflate(R.layout.ratio_analysis_fragment, container, false)
        fragmentView = RatioAnalysisViews(contentView)
        return contentView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Must run before initViews, because setupNavigationButtons calls updateDateLabels, which
        // reads the lateinit dateHelper.
        initDateHelper()
        initViews()
        showLoadingView(contentView)

        //自動更新，有權限才更新。群組財報：需要判斷密碼
        if (isWorkingCircle) {
            // In group mode data is fetched only when a valid password is stored for the current
            // group. Otherwise nothing is requested here.
            if (AppManager.getPasswordModule().hasValidPassword(currentGroup.groupUuid)) {
                fetchIndicators(false)
                InviteMemberTip.showTipIfNeeded(true)
            }

        } else {
            fetchIndicators(false)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        unregisterEventBus()
    }

    private fun registerEventBus() {
        // onCreateView can run again for the same instance after onDestroyView, so this check
        // prevents a second registration of the same subscriber.
        if (!HolderRegistry.getSharedHolder().isRegistered(eventSubscriber))
            HolderRegistry.getSharedHolder().register(eventSubscriber)
    }

    private fun unregisterEventBus() {
        HolderRegistry.getSharedHolder().unregister(eventSubscriber)
    }

    /**
     * 初始化 ListAdapter
     */
    private fun initAdapter() {
        // Maps each holder class to its row layout. setupRecyclerView looks up the trending
        // holder's view type from this map.
        listAdapter = FactoryAdapter<ItemInfo>(activity,
                mapOf(
                        PerformanceDataViewHolder::class.java to R.layout.financial_report_meta_item,
                        RatioTrendingListHolder::class.java to R.layout.dupont_item_3_layout,
                        RatioAnalysisHolder::class.java to R.layout.indicator_trending_add_button_item
                )
        )
    }

    private fun initDateHelper() {
        dateHelper = if (isWorkingCircle)
            MonthRangeController(activity, yearRangeProvider)
        else
            QuarterPicker(fragmentManager, dateRangeProvider)

        dateHelper.setListener(dateHelperListener)
    }

    private fun initViews() {
        // Optional button. The safe call skips it when the layout has none.
        contentView.findViewById<View>(R.id.empty_layout_button)?.visibility = View.GONE

        setupSwipeRefresh()
        setupRecyclerView()
        setupNavigationButtons()
        setupSettingsButton()
        ExampleEmptyViewHelper.bindExampleType(fragmentView.summaryViews, ExampleType.RatioAnalytic)
    }

    private fun setupSwipeRefresh() {
        swipeRefreshLayout = fragmentView.refreshLayout

        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light)
        swipeRefreshLayout.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // Pull-to-refresh is the only caller that passes true. Every other fetch passes
                // false.
                val isImportant = true
                fetchIndicators(isImportant)
            }
        })
    }

    private fun setupRecyclerView() {
        // Created first because the scroll listener captures it to find the last visible row.
        val layoutManager = LinearLayoutManager(activity)
        fragmentView.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView?, dx: Int, dy: Int) {
                val lastVisibleItem = layoutManager.findLastVisibleItemPosition()
                // The last row is always the add-indicator item built by buildListItems. Hiding
                // the floating button when that row is visible keeps the row from being covered.
                // For example, with 5 items, the button hides when position 4 is visible.
                if (lastVisibleItem == recyclerView!!.adapter.itemCount - 1) {
                    fragmentView.floatingButton.hide()
                } else {
                    fragmentView.floatingButton.show()
                }
            }

        })

        val recyclerView = fragmentView.recyclerView
        val recycledViewPool = recyclerView.recycledViewPool
        // Keeps up to 50 trending rows in the recycled view pool, so long indicator lists reuse
        // views instead of inflating new ones.
        recycledViewPool.setMaxRecycledViews(listAdapter.getViewType(RatioTrendingListHolder::class.java), 50)
        fragmentView.recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = listAdapter
    }

    private fun setupNavigationButtons() {
        fragmentView.headerViews.descriptionTextView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                dateHelper.showPicker()
            }
        })

        fragmentView.headerViews.nextImageView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Moves the period one step and refreshes the header title and arrow states. This
                // handler does not fetch data itself.
                dateHelper.next()
                updateDateLabels()
            }
        })

        fragmentView.headerViews.previousImageView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                dateHelper.previous()

                updateDateLabels()
            }
        })

        updateDateLabels()
    }

    private fun updateDateLabels() {
        fragmentView.headerViews.descriptionTextView.text = dateHelper.title
        // The arrows are disabled at the ends of the range the provider gives, so users cannot
        // step past it.
        fragmentView.headerViews.nextImageView.isEnabled = dateHelper.hasNext()
        fragmentView.headerViews.previousImageView.isEnabled = dateHelper.hasPrevious()
    }

    private fun setupSettingsButton() {
        fragmentView.floatingButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Opens the indicator settings page, the same target the no-indicator tip's action
                // uses.
                postFragmentEvent(IndicatorSettingFragment.newInstance())
            }
        })
    }

    private fun refreshAndPublish() {
        showLoadingView(contentView)
        fetchIndicators(false)
        publishRefreshEvent()
    }

    private fun publishRefreshEvent() {
        // Tagged with className, which lets handleRefreshData on this page recognize and skip the
        // echo.
        val event = RefreshDataEvent(className)
        HolderRegistry.getSharedHolder().post(event)
    }

    //依使用者設定的指標從server取得資料，沒有設定指標就顯示設定提示
    private fun fetchIndicators(isImportant: Boolean) {
        //使用者版面設定指標
        val indicatorIds = userProfile.indicators

        // With no indicators configured, no request is sent. The settings tip replaces the loading
        // view, and pendingRequestId keeps its previous value.
        if (indicatorIds.size == 0) {
            showSetIndicatorTip()
            hideLoadingView(contentView)
            return
        }

        //群組財報
        if (isWorkingCircle) {
            // Calls the base-class refreshData with the same flag before posting the group
            // request.
            refreshData(isImportant)

            val group = currentGroup
            requestGroupTrending(group.groupUuid, indicatorIds, isImportant)
        } else {//公開公司財報
            // Company requests are posted under the user's first active group, with the company's
            // unitNumber as the only public company id.
            val defaultGroup = AppManager.getUserProfileModule().firstActiveGroup
            val company = currentCompany
            requestCompanyTrending(defaultGroup.groupUuid, company.unitNumber, indicatorIds, isImportant)
        }
    }

    //向指標服務 request 資料
    private fun requestGroupTrending(groupUuid: String, indicatorIds: List<Int>, isImportant: Boolean) {
        // Start and end are both the selected year and month, so the request covers one month.
        // Single and quarter mode are both off.
        val entity = IndicatorTrendingRequest()
        entity.indicatorIds = indicatorIds
        entity.startYear = dateHelper.year
        entity.endYear = dateHelper.year
        entity.startMonth = dateHelper.month
        entity.endMonth = dateHelper.month
        entity.setSingle(false)
        entity.setQuarter(false)
        entity.groupUuidList = buildGroupList()

        val request = AccountTrendingRequest(groupUuid, entity, isImportant)
        // Stored before posting, so any result handled after this point is matched against the new
        // id.
        pendingRequestId = request.data

        HolderRegistry.getSharedHolder().post(request)
    }

    private fun buildGroupList(): List<GroupRef> {
        val list = ArrayList<GroupRef>()
        val ref = GroupRef()
        val group = currentGroup
        // One reference for the current group. When the group is encrypted, its stored password is
        // added as the decrypt key.
        ref.groupUuid = currentGroup.groupUuid
        //若為加密群組，則帶入解密秘鑰
        if (group.isEncrypt) {
            ref.setDecryptKey(AppManager.getPasswordModule().getPassword(ref.groupUuid))
        }
        list.add(ref)
        return list
    }

    /**
     * Builds the quarterly request for one company, with start and end both set to the selected
     * year and quarter.
     */
    private fun requestCompanyTrending(groupUuid: String, unitId: String, indicatorIds: List<Int>, isImportant: Boolean) {

        val entity = IndicatorRequest()
        entity.publicCompanyIdList = listOf(unitId)
        entity.indicatorIds = indicatorIds
        entity.startYear = dateHelper.year
        entity.endYear = dateHelper.year
        entity.startQuarter = dateHelper.quarter
        entity.endQuarter = dateHelper.quarter
        entity.setSingle(false)

        val request = AccountTrendingRequest(groupUuid, entity, isImportant)
        pendingRequestId = request.data
        HolderRegistry.getSharedHolder().post(request)
    }

    /**
     * 沒有設定指標顯示 empty view
     */
    private fun showSetIndicatorTip() {
        // Shows the base empty state with the tip text and an action label. Its retry callback
        // opens indicator settings.
        showEmptyState(contentView, activity.getString(R.string.set_indicator_tip),
                activity.getString(R.string.attention_indicator_setting),
                object : RetryListener {
                    override fun onRetry() {
                        postFragmentEvent(IndicatorSettingFragment.newInstance())
                    }
                })
    }

    /**
     * 以RecyclerView row格式設定指標列表，點選進入詳細資料
     *
     * @param trendingList from working Circle server or Public Company Server
     */
    private fun showTrendingList(trendingList: List<IndicatorTrendingData>) {
        //只要是群組頁面，就需要檢查當前群組的解密權限
        if (isWorkingCircle && !GroupPermissionHelper.isCurrentGroupEnabled()) {
            // In group mode the data is replaced by the empty state whenever the current group is
            // not enabled, even if the response had data.
            showEmptyState()
            return
        }

        // Replaces the whole list, then hides both empty-state layers: this class's example view
        // first, then the base class's own empty view.
        listAdapter.clearItems()
        listAdapter.addItems(buildListItems(trendingList))
        hideLoadingView(contentView)
        hideEmptyState(contentView)
        super.hideEmptyState(contentView)

        // Stops the pull-to-refresh spinner, whichever path started the load.
        swipeRefreshLayout.isRefreshing = false
    }

    /**
     * @see ExampleEmptyViewHelper
     */
    private fun showEmptyState() {
        // The two modes use opposite layers. Group mode shows the example empty view and hides the
        // base one, while company mode hides the example view and shows the base message.
        if (isWorkingCircle) {
            showEmptyState(contentView, "")
            super.hideEmptyState(contentView)
        } else {
            hideEmptyState(contentView)
            super.showEmptyState(contentView, activity.getString(R.string.mgmt_no_have_public_subject_value_info, ""))
        }
        listAdapter.clearItems()
        hideLoadingView(contentView)
        swipeRefreshLayout.isRefreshing = false
    }

    override fun showEmptyState(view: View?, text: String?) {
        // Ignores both arguments. It always shows the example empty view on summaryViews, passing
        // whether the user has group permission.
        ExampleEmptyViewHelper.showEmptyView(fragmentView.summaryViews, GroupPermissionHelper.hasGroupPermission(), true)
    }

    override fun hideEmptyState(view: View?) {
        // Ignores the view argument and hides the example view's root layout.
        ExampleEmptyViewHelper.hideRootLayout(fragmentView.summaryViews)
    }

    /**
     * fail to get related info
     * neither show empty view nor item view
     */
    private fun showError(errorType: RestErrorType) {
        // Clears the list and the example empty view so that only the base error state is visible.
        listAdapter.clearItems()
        hideLoadingView(contentView)
        hideEmptyState(contentView)
        showErrorState(contentView, errorType)

        swipeRefreshLayout.isRefreshing = false


        if (isWorkingCircle) {
            // In group mode the error is also passed to the password module for the current group.
            AppManager.getPasswordModule().handleServiceError(currentGroup.groupUuid, errorType)
        }
    }

    /**
     * 列舉資料項目
     */
    private fun buildListItems(trendingList: List<IndicatorTrendingData>): List<ItemInfo> {
        // Builds a header row, one row per trend entry and a closing add-indicator row. For
        // example, 3 entries give 5 items: the header, rows with indices 0, 1 and 2, and the add
        // row.
        val list = ArrayList<ItemInfo>()

        if (isWorkingCircle) {
            val year = dateHelper.year
            val month = dateHelper.month
            // The header carries the year, the month and true in group mode, or the year, the
            // quarter and false in company mode.
            list.add(GridItem(year, month, true))

        } else {
            val year = dateHelper.year
            val quarter = dateHelper.quarter
            list.add(GridItem(year, quarter, false))
        }

        var index = 0
        for (item in trendingList) {
            val isWorkingCircle = isWorkingCircle
            // Each row gets a zero-based index in response order, along with the mode flag.
            val trendingListItem = RatioTrendingListItem(index++, item, isWorkingCircle)
            list.add(trendingListItem)
        }

        val addString = activity.getString(R.string.add_indicator)
        val indicatorItem = RatioAnalysisItem(addString)
        list.add(indicatorItem)
        return list
    }

}
