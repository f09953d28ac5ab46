/*
 * Shows how one financial indicator trends over the last one, two or three years. It works either
 * for the current group, counted in months when the working-circle flag is set, or for the current
 * company, counted in quarters. newInstance packs the indicator, end year, end month or quarter
 * and the flag into the arguments, and the property getters read them back on every access.
 * Loading posts an AccountTrendingRequest on the shared holder bus and keeps its id. The result
 * comes back through trendingEventReceiver on the main thread and becomes a chart item, a title
 * row and one row per period in a FactoryAdapter. The span buttons and pull-to-refresh both call
 * loadTrending again.
 */
package biz.drarenor.iwc.bossattraction.v3.indicatortrending

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import biz.drarenor.iwc.bossattraction.AppApplication
import biz.drarenor.iwc.bossattraction.R
import biz.drarenor.iwc.bossattraction.appmanager.AppManagerCenter
import biz.drarenor.iwc.bossattraction.appmanager.indicator.AccountTrendingRequest
import biz.drarenor.iwc.bossattraction.appmanager.indicator.AccountTrendingResult
import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType
import biz.drarenor.iwc.bossattraction.appmanager.request.Resource
import biz.drarenor.iwc.bossattraction.basefragment.BaseToolbarFragment
import biz.drarenor.iwc.bossattraction.bus.HolderRegistry
import biz.drarenor.iwc.bossattraction.bus.ValueHolder
import biz.drarenor.iwc.bossattraction.chart.common.entry.CommonEntry
import biz.drarenor.iwc.bossattraction.controller.company.ReportPeriod
import biz.drarenor.iwc.bossattraction.network.model.usersetting.FavoriteCompany
import biz.drarenor.iwc.bossattraction.resources.SceneHandler
import biz.drarenor.iwc.bossattraction.resources.SessionManager
import biz.drarenor.iwc.bossattraction.tabs.TabId
import biz.drarenor.iwc.bossattraction.v3.holder.EmptyViewHolder
import biz.drarenor.iwc.bossattraction.v3.item.ClassItem
import biz.drarenor.iwc.bossattraction.v3.ratio.holder.RatioTrendingChartHolder
import biz.drarenor.iwc.bossattraction.v3.ratio.holder.RatioTrendingDataHolder
import biz.drarenor.iwc.bossattraction.v3.ratio.item.RatioTrendingChartItem
import biz.drarenor.iwc.bossattraction.v3.ratio.item.RatioTrendingDataItem
import biz.drarenor.iwc.bossattraction.v3.ratio.view.RatioTrendingViews
import biz.drarenor.iwc.core.factory_recyclerview.FactoryAdapter
import biz.drarenor.iwc.core.factory_recyclerview.info.ItemInfo
import biz.drarenor.iwc.core.restful.RestErrorType
import biz.drarenor.iwc.core.restful.financial.indicator.entity.IndicatorRequest
import biz.drarenor.iwc.core.restful.financial.indicator.entity.IndicatorTrendingData
import biz.drarenor.iwc.core.restful.financial.indicator.entity.IndicatorTrendingRequest
import biz.drarenor.iwc.core.restful.financial.indicator.entity.PeriodValue
import biz.drarenor.iwc.core.restful.financial.subject.model.GroupRef
import biz.drarenor.iwc.core.restful.security.group.entity.GroupEntity
import biz.drarenor.iwc.core.util.ColorUtils
import biz.drarenor.iwc.core.util.ViewUtils
import biz.drarenor.iwc.dispatcher.api.MainEventListener
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.utils.Utils
import java.util.Calendar
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class IndicatorTrendingFragment : BaseToolbarFragment<Any>() {

    companion object Factory {
        private val INDICATOR_TRENDING_DATA_KEY = "INDICATOR_TRENDING_DATA_KEY"
        private val yearArgumentKey = "YEAR_ARGUMENT_KEY"
        private val monthOrQuarterArgumentKey = "MONTH_OR_QUARTER_ARGUMENT_KEY"
        private val isWorkingCircleArgumentKey = "IS_WORKING_CIRCLE_ARGUMENT_KEY"

        /**
         * The only shown way to fill the arguments; the year, monthOrQuarter, isWorkingCircle and
         * indicatorTrendingData getters read them with arguments!!, so a fragment created without
         * a Bundle throws on first access.
         */
        fun newInstance(indicatorTrendingData: IndicatorTrendingData, year: Int, monthOrQuarter: Int, isWorkingCircle: Boolean): IndicatorTrendingFragment {
            val arguments = Bundle()
            arguments.putParcelable(INDICATOR_TRENDING_DATA_KEY, indicatorTrendingData)
            arguments.putInt(yearArgumentKey, year)
            arguments.putInt(monthOrQuarterArgumentKey, monthOrQuarter)
            arguments.putBoolean(isWorkingCircleArgumentKey , isWorkingCircle)
            val fragment = IndicatorTrendingFragment()
            fragment.arguments = arguments
            return fragment
        }
    }

    private lateinit var fragmentView: RatioTrendingViews
    private lateinit var listAdapter: FactoryAdapter<ItemInfo>
    private val calendar: Calendar = Calendar.getInstance()
    /**
     * Selected span; the span buttons change it, and startYear, startMonth, endYear and endQuarter
     * read it, so it must be set before a request is built.
     */
    private var timeInterval: ReportPeriod = ReportPeriod.LastYear
    /**
     * Holds the id of the most recent request; applyTrendingResult drops any result whose tag
     * differs, so a late answer for an older span or refresh is ignored.
     */
    private var pendingRequestId: Any = ""
    private val year: Int
        get() = arguments!!.getInt(yearArgumentKey, ViewUtils.getDefaultYear())
    /**
     * Read as a month (1–12) when isWorkingCircle is true and as a quarter (1–4) otherwise, each
     * with its own default when the argument is absent.
     */
    private val monthOrQuarter: Int
        get() = if (isWorkingCircle)
            arguments!!.getInt(monthOrQuarterArgumentKey, ViewUtils.getDefaultMonth())
        else arguments!!.getInt(monthOrQuarterArgumentKey, ViewUtils.getDefaultQuarter())
    private val isWorkingCircle: Boolean
        get() = arguments!!.getBoolean(isWorkingCircleArgumentKey, false)
    private val indicatorTrendingData: IndicatorTrendingData
        get() = arguments!!.getParcelable<IndicatorTrendingData>(INDICATOR_TRENDING_DATA_KEY)!!

    private val currentGroup: GroupEntity
        get() = SceneHandler.getInstance().currentGroup

    private val currentCompany: FavoriteCompany
        get() = SceneHandler.getInstance().currentCompany

    /**
     * Routes bus events by their value: only GetAccountTrendingListResult is handled, cast to
     * AccountTrendingResult; every other value falls through the when and is ignored.
     */
    private val trendingEventReceiver = object : MainEventListener<ValueHolder<*>> {

        @Subscribe(threadMode = ThreadMode.MAIN)
        override fun onEventReceived(event: ValueHolder<*>) {

            when (event.getValue()) {

                RequestType.GetAccountTrendingListResult -> applyTrendingResult(event as AccountTrendingResult)
            }
        }
    }

    private val timeIntervalClickListener = object : View.OnClickListener {
        override fun onClick(v: View) {

            // Tapping the span that is already selected does nothing, so no duplicate request is
            // sent.
            if (v.tag == this@IndicatorTrendingFragment.timeInterval)
                return

            // The span is stored first because highlightTimeInterval and the date getters used by
            // loadTrending both read it; the load is not forced, unlike pull-to-refresh.
            this@IndicatorTrendingFragment.timeInterval = v.tag as ReportPeriod
            highlightTimeInterval(this@IndicatorTrendingFragment.timeInterval)
            this@IndicatorTrendingFragment.showLoadingView(contentView)
            this@IndicatorTrendingFragment.loadTrending(false)
        }
    }

    override fun isTabVisible(): Boolean = true

    override fun getTabId(): TabId? = null

    override fun getTab(): Any? = null

    override fun isHomeAsUpEnabled(): Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        // The adapter is built here so that setupRecyclerView, which runs later from
        // onActivityCreated, can attach it and look up its view types.
        initAdapter()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // Registers before the view exists so a result that arrives while the view is being built
        // still reaches applyTrendingResult; onDestroyView unregisters it again.
        registerEventBus()

        contentView = inflater.inflate(R.layout.ratio_indicator_trending_fragment, container, false)
        fragmentView = RatioTrendingViews(contentView)

        return contentView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {

        super.onActivityCreated(savedInstanceState)
        // Order matters: the views must be wired before the header is filled and the first request
        // shows the loading state.
        setupViews()
        bindHeader()
        showLoadingView(contentView)
        loadTrending(false)
    }

    override fun onDestroyView() {

        super.onDestroyView()

        unregisterEventBus()
    }

    override fun onFragmentShown() {

        // Screen tracking runs each time the fragment is shown, not only on creation.
        AppManagerCenter.getAnalyticsAppManager().pageModule.trackScreen("Index Trend")
    }

    private fun registerEventBus() {
        // The isRegistered check stops a second registration when the view is created again on the
        // same fragment instance.
        if (!HolderRegistry.getSharedHolder().isRegistered(trendingEventReceiver)) {
            HolderRegistry.getSharedHolder().register(trendingEventReceiver)
        }
    }

    private fun unregisterEventBus() {
        HolderRegistry.getSharedHolder().unregister(trendingEventReceiver)
    }

    /**
     * Handles the four result states: data fills the list, Empty and Error clear it and show an
     * error state, and ErrorWithCache shows the error message but still displays the cached list;
     * any other state leaves the screen as it is.
     */
    private fun applyTrendingResult(event: AccountTrendingResult) {

        if (event.tag != this.pendingRequestId)
            return

        when (event.state) {
            Resource.State.HasData -> {
                this.showTrendingData(extractTrendingDataList(event))
            }

            Resource.State.Empty -> {
                this.showError(RestErrorType.EMPTY)
            }

            Resource.State.Error -> {
                this.showError(event.errorType)
            }

            Resource.State.ErrorWithCache -> {
                showErrorMessage(event.errorType)
                showTrendingData(extractTrendingDataList(event))
            }
            else -> {}
        }
    }

    /**
     * Reads the list with the same key the request used: the group uuid in working-circle mode,
     * otherwise the company unit number.
     */
    private fun extractTrendingDataList(event: AccountTrendingResult): List<IndicatorTrendingData> {
        return if (isWorkingCircle)
            event.getTrendingList(currentGroup.groupUuid)
        else event.getTrendingList(currentCompany.unitNumber)
    }

    private fun initAdapter() {
        // Maps each holder class to its layout; EmptyViewHolder is drawn with the list title
        // layout and serves as the header row above the data rows.
        listAdapter = FactoryAdapter(activity, mapOf(
                RatioTrendingChartHolder::class.java to R.layout.ratio_indicator_trending_chart_item,
                EmptyViewHolder::class.java to R.layout.ratio_indicator_trending_list_title_item,
                RatioTrendingDataHolder::class.java to R.layout.ratio_indicator_trending_list_data_item))
    }

    private fun setupViews() {
        setupSwipeRefresh()
        setupRecyclerView()
        setupTimeIntervalViews()
    }

    private fun setupSwipeRefresh() {
        swipeRefreshLayout = fragmentView.refreshLayout
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light)
        // Pull-to-refresh forces a reload, unlike the first load and span changes.
        swipeRefreshLayout.setOnRefreshListener { loadTrending(true) }
    }

    private fun setupRecyclerView() {
        fragmentView.recyclerView.setHasFixedSize(true)
        // Lets the pool keep up to 50 data-row views, because one indicator can yield many period
        // rows of that single type.
        fragmentView.recyclerView.recycledViewPool.setMaxRecycledViews(listAdapter.getViewType(RatioTrendingDataHolder::class.java), 50)
        fragmentView.recyclerView.setLayoutManager(LinearLayoutManager(activity))
        fragmentView.recyclerView.adapter = listAdapter
    }

    private fun setupTimeIntervalViews() {
        val summaryViews = fragmentView.summaryViews
        summaryViews.latestYearView.text = activity.getString(R.string.nearly_a_year)
        summaryViews.latestTwoYearView.text = activity.getString(R.string.nearly_two_year)
        summaryViews.latestThreeYearView.text = activity.getString(R.string.nearly_three_year)

        // The tag carries the ReportPeriod that timeIntervalClickListener and
        // highlightTimeInterval compare against.
        summaryViews.latestYearView.tag = ReportPeriod.LastYear
        summaryViews.latestTwoYearView.tag = ReportPeriod.LastTwoYear
        summaryViews.latestThreeYearView.tag = ReportPeriod.LastThreeYear

        summaryViews.latestYearView.setOnClickListener(timeIntervalClickListener)
        summaryViews.latestTwoYearView.setOnClickListener(timeIntervalClickListener)
        summaryViews.latestThreeYearView.setOnClickListener(timeIntervalClickListener)

        highlightTimeInterval(this.timeInterval)
    }

    /**
     * Builds the header from the arguments alone, before any result arrives. For example, year
     * 2020 with month 3 gives the data_time text, ":2020", the year text, "3" and the month text;
     * in quarter mode it ends in "Q3" instead.
     */
    private fun bindHeader() {
        val trendingData = indicatorTrendingData
        var date = activity.getString(R.string.data_time) + ":" + year + activity.getString(R.string.year)
        date = if (isWorkingCircle) date + monthOrQuarter + activity.getString(R.string.month) else date + "Q" + monthOrQuarter
        fragmentView.dateTextView.text = date
        fragmentView.nameTextView.text = trendingData.indicatorName

        // The value shown is the first entry of the passed-in data, or "-" when the list is null
        // or empty, followed by the unit.
        val firstWithYearTuple = trendingData.data?.firstOrNull()
        val originalValue = firstWithYearTuple?.value ?: "-"

        fragmentView.valueTextView.text = "$originalValue${trendingData.unit}"
    }

    private fun highlightTimeInterval(interval: ReportPeriod) {
        for (timeIntervalView in fragmentView.summaryViews.allViews) {
            // Identity comparison with the enum tag marks only the button for the given span as
            // selected.
            timeIntervalView.isSelected = timeIntervalView.tag === interval
        }
    }

    /**
     * Both branches ask for just the one indicator this screen shows; forced is passed through to
     * the request unchanged.
     */
    private fun loadTrending(forced: Boolean) {

        if (isWorkingCircle) {
            val groupUuid = currentGroup.groupUuid
            val indicatorIds = ArrayList<Int>()
            indicatorIds.add(indicatorTrendingData.indicatorId)
            requestByGroup(groupUuid, indicatorIds, forced)
        } else {
            val session = SessionManager.getInstance().currentAccount
            val unitNumber = currentCompany.unitNumber
            val indicatorIds = ArrayList<Int>()
            indicatorIds.add(indicatorTrendingData.indicatorId)

            requestByCompany(session, unitNumber, indicatorIds, forced)
        }
    }

    private fun showTrendingData(trendingDataList: List<IndicatorTrendingData>) {
        // The result may hold several indicators; if none has this screen's indicator id, the
        // screen shows the empty state instead of a list.
        val trendingDataOfIndicator = findMatchingIndicator(trendingDataList)
        if (trendingDataOfIndicator == null) {
            showError(RestErrorType.EMPTY)
            return
        }

        // The old rows are cleared before new ones are added, so each result replaces the list
        // rather than adding to it.
        listAdapter.clearItems()
        listAdapter.addItems(buildItems(trendingDataOfIndicator!!))

        hideEmptyView(contentView)
        hideLoadingView(contentView)
        swipeRefreshLayout.isRefreshing = false
    }

    /**
     * Returns the first entry whose id equals the argument indicator's id, or null for an empty
     * list or no match.
     */
    private fun findMatchingIndicator(trendingDataList: List<IndicatorTrendingData>): IndicatorTrendingData? {
        for (trendingData in trendingDataList) {
            if (indicatorTrendingData.indicatorId == trendingData.getIndicatorId())
                return trendingData
        }

        return null
    }

    /**
     * Item order is fixed: the chart first, then the title row, then one data row per period.
     */
    private fun buildItems(trendingData: IndicatorTrendingData): List<ItemInfo> {
        val items = ArrayList<ItemInfo>()
        items.add(buildChartItem(trendingData.unit, trendingData))

        items.add(ClassItem(EmptyViewHolder::class.java))

        // The copy is sorted so the rows show the newest period first, while buildChartItem still
        // reads the data in its unsorted order.
        val dataList = trendingData.getData().toMutableList()

        // Newest period first
        dataList.sortWith(object : Comparator<PeriodValue> {
            override fun compare(lhs: PeriodValue, rhs: PeriodValue): Int {
                // Years are compared first, descending; only within the same year are months or
                // quarters parsed as integers and compared, larger first. For example, 2019/Q4
                // sorts below 2020/Q1, and 2020/Q3 sorts above 2020/Q2.
                if (rhs.year.compareTo(lhs.year) > 0)
                    return 1

                if (lhs.year.compareTo(rhs.year) > 0)
                    return -1

                return if (isWorkingCircle) Integer.parseInt(rhs.month) - Integer.parseInt(lhs.month) else Integer.parseInt(rhs.quarter) - Integer.parseInt(lhs.quarter)
            }
        })

        for (data in dataList) {
            items.add(RatioTrendingDataItem(data, trendingData.unit, isWorkingCircle))
        }

        return items
    }

    /**
     * Each point's x value is its position in the data list, and its label is "year/month" or
     * "year/Qquarter". For example, the third entry of 2020 Q2 becomes x 2.0 with the label
     * "2020/Q2".
     */
    private fun buildChartItem(unit: String, trendingData: IndicatorTrendingData): ItemInfo {
        val trendingDataList = trendingData.getData()
        val entries = ArrayList<CommonEntry>()

        for ((index, data) in trendingDataList.withIndex()) {
            val period = if (isWorkingCircle) data.year + "/" + data.month else data.year + "/Q" + data.quarter
            try {
                entries.add(CommonEntry(index.toFloat(), java.math.BigDecimal(data.value), period))
            } catch (ex: NumberFormatException) {
                val entry = CommonEntry(index.toFloat(), java.math.BigDecimal.ZERO, period)
                entry.isFlagged = true
                entries.add(entry)
            }

        }

        // Initializes the chart library's helpers with the activity context before the data set is
        // built.
        Utils.init(activity)
        val dataSet = createLineDataSet(entries,
                activity.getString(R.string.actual_value),
                R.color.mainColor_bluebc)

        val lineData = LineData()
        lineData.addDataSet(dataSet)
        return RatioTrendingChartItem(unit, lineData)
    }

    /**
     * Clears the rows as well, so an error never shows above the data of an earlier span; the
     * refresh spinner stops in this case too.
     */
    private fun showError(error: RestErrorType) {

        listAdapter.clearItems()
        showErrorState(contentView, error)
        hideLoadingView(contentView)
        swipeRefreshLayout.isRefreshing = false
    }

    /**
     * Draws a single line against the left axis, without point circles, value labels or a
     * horizontal highlight line; tapping a point shows a grey vertical highlight.
     */
    private fun createLineDataSet(points: List<Entry>, label: String, colorRes: Int): LineDataSet {
        val lineDataSet = LineDataSet(points, label)
        lineDataSet.color = ColorUtils.getColor(AppApplication.getAppContext(), colorRes)
        lineDataSet.lineWidth = 1.5f

        lineDataSet.setDrawHorizontalHighlightIndicator(false)
        lineDataSet.setDrawCircles(false)
        lineDataSet.highLightColor = ColorUtils.getColor(AppApplication.getAppContext(), R.color.mainColor_grey66)
        lineDataSet.setDrawValues(false)
        lineDataSet.axisDependency = YAxis.AxisDependency.LEFT

        return lineDataSet
    }

    /**
     * Builds a month-based request whose span runs from startYear/startMonth to the argument year
     * and month, filtered to the current group only.
     */
    private fun requestByGroup(groupUuid: String, indicatorIds: List<Int>, forced: Boolean) {

        val indicatorRequest = IndicatorTrendingRequest()
        indicatorRequest.indicatorIds = indicatorIds
        indicatorRequest.startYear = startYear
        indicatorRequest.startMonth = startMonth
        indicatorRequest.endYear = this.year
        indicatorRequest.endMonth = monthOrQuarter
        indicatorRequest.setSingle(true)
        indicatorRequest.setQuarter(false)
        indicatorRequest.groupUuidList = buildGroupFilters()

        val indicatorTrendingRequest = AccountTrendingRequest(groupUuid, indicatorRequest, forced)
        // The id is stored before posting so that the result, which may come back quickly, is
        // matched against this request and not the one before.
        pendingRequestId = indicatorTrendingRequest.getData()
        HolderRegistry.getSharedHolder().post(indicatorTrendingRequest)
    }

    private fun buildGroupFilters(): List<GroupRef> {
        val groups = ArrayList<GroupRef>()
        val groupRef = GroupRef()
        val group = this.currentGroup
        groupRef.groupUuid = group.groupUuid
        // An encrypted group also carries the password stored for its uuid, taken from the
        // password module.
        if (group.isEncrypt) {
            groupRef.setDecryptKey(AppManagerCenter.getPasswordModule().getPassword(groupRef.groupUuid))
        }
        groups.add(groupRef)
        return groups
    }

    /**
     * Builds a quarter-based request for one company. Its start comes from endYear and endQuarter,
     * which count back from the last month of the argument quarter, and its end is the argument
     * year and quarter.
     */
    private fun requestByCompany(session: String, companyNumber: String, indicatorIds: List<Int>, forced: Boolean) {

        val indicatorRequest = IndicatorRequest()
        indicatorRequest.publicCompanyIdList = arrayListOf(companyNumber)
        indicatorRequest.indicatorIds = indicatorIds
        indicatorRequest.startYear = endYear
        indicatorRequest.startQuarter = endQuarter
        indicatorRequest.endYear = this.year
        indicatorRequest.endQuarter = monthOrQuarter
        indicatorRequest.setSingle(true)

        val indicatorTrendingRequest = AccountTrendingRequest(session, indicatorRequest, forced)
        pendingRequestId = indicatorTrendingRequest.getData()
        HolderRegistry.getSharedHolder().post(indicatorTrendingRequest)
    }

    /**
     * Counts back from the end month, with the count including that month. For example, year 2020,
     * month 3 and LastYear set March 2020, subtract 11 months to get April 2019, and return 2019;
     * LastTwoYear would reach April 2018.
     */
    private val startYear: Int
        get() {
            val tmpYear = this.year
            val tmpMonth = monthOrQuarter
            // Day 1 is set first so that moving to a shorter month cannot spill into the next one.
            // The field is shared, so every getter rebuilds the full date instead of relying on
            // what an earlier getter left.
            calendar[Calendar.DAY_OF_MONTH] = 1
            calendar[Calendar.YEAR] = tmpYear
            // Calendar months are zero-based, hence the minus one here and the plus one when a
            // month is read back.
            calendar[Calendar.MONTH] = tmpMonth - 1
            when (this.timeInterval) {
                ReportPeriod.LastTwoYear -> calendar.add(Calendar.MONTH, -23)
                ReportPeriod.LastYear -> calendar.add(Calendar.MONTH, -11)
                ReportPeriod.LastThreeYear -> calendar.add(Calendar.MONTH, -35)
                ReportPeriod.LastFiveYear -> calendar.add(Calendar.MONTH, -59)
                else -> {}
            }

            return calendar[Calendar.YEAR]
        }

    /**
     * Same count-back as startYear but starting from the quarter's last month. For example, 2020
     * Q2 becomes June 2020, and LastYear then gives July 2019, so the result is 2019.
     */
    private val endYear: Int
        get() {
            val tmpYear = this.year
            val tmpMonth = quarterToMonths(monthOrQuarter)
            calendar[Calendar.DAY_OF_MONTH] = 1
            calendar[Calendar.YEAR] = tmpYear
            calendar[Calendar.MONTH] = tmpMonth - 1
            when (this.timeInterval) {
                ReportPeriod.LastTwoYear -> calendar.add(Calendar.MONTH, -23)
                ReportPeriod.LastYear -> calendar.add(Calendar.MONTH, -11)
                ReportPeriod.LastThreeYear -> calendar.add(Calendar.MONTH, -35)
                ReportPeriod.LastFiveYear -> calendar.add(Calendar.MONTH, -59)
                else -> {}
            }

            return calendar[Calendar.YEAR]
        }

    // Last month of the given quarter; anything else counts as the first quarter
    private fun quarterToMonths(monthOrQuarter: Int?): Int {
        if (monthOrQuarter == 1)
            return 3

        if (monthOrQuarter == 2)
            return 6

        if (monthOrQuarter == 3)
            return 9

        if (monthOrQuarter == 4)
            return 12

        return 3
    }

    /**
     * Month half of the start date, computed like startYear. For example, 2020/3 with LastYear
     * gives 4, and a request from April 2019 to March 2020 covers twelve months.
     */
    private val startMonth: Int
        get() {
            val tmpYear = this.year
            val tmpMonth = monthOrQuarter
            calendar[Calendar.DAY_OF_MONTH] = 1
            calendar[Calendar.YEAR] = tmpYear
            calendar[Calendar.MONTH] = tmpMonth - 1
            when (this.timeInterval) {
                ReportPeriod.LastTwoYear -> calendar.add(Calendar.MONTH, -23)
                ReportPeriod.LastYear -> calendar.add(Calendar.MONTH, -11)
                ReportPeriod.LastThreeYear -> calendar.add(Calendar.MONTH, -35)
                ReportPeriod.LastFiveYear -> calendar.add(Calendar.MONTH, -59)
                else -> {}
            }

            return calendar[Calendar.MONTH] + 1
        }

    /**
     * Quarter of the start date in company mode. For example, 2020 Q2 with LastYear reaches July
     * 2019, which is quarter 3, so the request spans 2019 Q3 to 2020 Q2, four quarters in all.
     */
    private val endQuarter: Int
        get() {
            val tmpYear = this.year
            val tmpMonth = quarterToMonths(monthOrQuarter)
            calendar[Calendar.DAY_OF_MONTH] = 1
            calendar[Calendar.YEAR] = tmpYear
            calendar[Calendar.MONTH] = tmpMonth - 1
            when (this.timeInterval) {
                ReportPeriod.LastTwoYear -> calendar.add(Calendar.MONTH, -23)
                ReportPeriod.LastThreeYear -> calendar.add(Calendar.MONTH, -35)
                ReportPeriod.LastYear -> calendar.add(Calendar.MONTH, -11)
                ReportPeriod.LastFiveYear -> calendar.add(Calendar.MONTH, -59)
                else -> {}
            }

            val endQuarter = monthToQuarter(calendar[Calendar.MONTH] + 1)
            when (this.timeInterval) {
                ReportPeriod.LastTwoYear -> return endQuarter
                ReportPeriod.LastThreeYear -> return endQuarter
                ReportPeriod.LastYear -> return endQuarter
                ReportPeriod.LastFiveYear -> return endQuarter
                else -> {}
            }

            return endQuarter
        }

    /**
     * Months outside 1–12 fall back to quarter 1.
     */
    private fun monthToQuarter(month: Int): Int {
        when (month) {
            1, 2, 3 -> return 1
            4, 5, 6 -> return 2
            7, 8, 9 -> return 3
            10, 11, 12 -> return 4
        }

        return 1
    }
}
