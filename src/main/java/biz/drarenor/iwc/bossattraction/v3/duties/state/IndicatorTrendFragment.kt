/*
 * Shows the trend screen for one indicator. It has a summary header built from the fragment
 * arguments, a line chart of actual against target values, and a list of period values with the
 * newest first. Loading is asynchronous through the shared holder: loadTrend posts a request, and
 * the reply comes back through eventBusSubscriber. onTrendResult drops any reply whose tag does
 * not match the current parameters, then fills the adapter or shows an error. The lifecycle must
 * run in order: onCreate builds the adapter, onCreateView registers the subscriber and inflates
 * the view holder, onActivityCreated wires the views and starts the first load, and onDestroyView
 * unregisters. timeInterval is the one piece of mutable state; the period buttons change it, and
 * it feeds both the request and the tag check.
 */
package biz.drarenor.iwc.bossattraction.v3.duties.state

import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.ViewGroup

import biz.drarenor.iwc.bossattraction.AppApplication
import biz.drarenor.iwc.bossattraction.R
import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType
import biz.drarenor.iwc.bossattraction.appmanager.request.Resource
import biz.drarenor.iwc.bossattraction.appmanager.request.monitor.GetMonitorIndicatorTrendRequest
import biz.drarenor.iwc.bossattraction.appmanager.request.monitor.GetMonitorIndicatorTrendResult
import biz.drarenor.iwc.bossattraction.bus.HolderRegistry
import biz.drarenor.iwc.bossattraction.bus.ValueHolder
import biz.drarenor.iwc.bossattraction.chart.common.entry.CommonEntry
import biz.drarenor.iwc.bossattraction.controller.company.ReportPeriod
import biz.drarenor.iwc.bossattraction.resources.SessionManager
import biz.drarenor.iwc.bossattraction.settings.ContextUtils
import biz.drarenor.iwc.bossattraction.tabs.TabId
import biz.drarenor.iwc.bossattraction.basefragment.BaseToolbarFragment
import biz.drarenor.iwc.bossattraction.v3.holder.EmptyViewHolder
import biz.drarenor.iwc.bossattraction.v3.item.ClassItem
import biz.drarenor.iwc.bossattraction.v3.model.indicator.item.PeriodValueItem
import biz.drarenor.iwc.bossattraction.v3.model.indicator.item.TrendChartItem
import biz.drarenor.iwc.bossattraction.v3.monitor.indicator.view.MonitorIndicatorTrendingHolder
import biz.drarenor.iwc.bossattraction.v3.m.viewholder.DateValueViewHolder
import biz.drarenor.iwc.bossattraction.v3.m.viewholder.LineChartViewHolder
import biz.drarenor.iwc.core.factory_recyclerview.FactoryAdapter
import biz.drarenor.iwc.core.factory_recyclerview.info.ItemInfo
import biz.drarenor.iwc.core.restful.RestErrorType
import biz.drarenor.iwc.core.restful.monitor.model.IndicatorInfo
import biz.drarenor.iwc.core.restful.monitor.model.TrendPoint
import biz.drarenor.iwc.core.restful.monitor.model.TrendSeries
import biz.drarenor.iwc.core.restful.security.group.entity.GroupEntity
import biz.drarenor.iwc.core.util.ColorUtils
import biz.drarenor.iwc.core.util.DecimalParser
import biz.drarenor.iwc.core.util.DisplayFormat
import biz.drarenor.iwc.core.util.ViewUtils
import biz.drarenor.iwc.dispatcher.api.MainEventListener

import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.utils.Utils

import java.math.BigDecimal

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The Any type argument matches getTab, which returns no tab object; the tab-related overrides
 * report a visible tab with no TabId.
 */
class IndicatorTrendFragment : BaseToolbarFragment<Any>() {
    /**
     * Both entry points, the listener callback and the invoke method annotated for main-thread
     * delivery, run the same filter.
     */
    private val eventBusSubscriber = object : MainEventListener<ValueHolder<*>> {
        override fun onEventReceived(event: ValueHolder<*>?) {
            invoke(event)
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        operator fun invoke(event: ValueHolder<*>?) {
            // A null event gives a null value, so it is ignored; the cast below relies on this
            // request type only ever arriving as a GetMonitorIndicatorTrendResult.
            if (event?.value == RequestType.GetMonitorIndicatorTrendResult) {
                this@IndicatorTrendFragment.onTrendResult(event as GetMonitorIndicatorTrendResult)
            }
        }
    }

    private lateinit var listAdapter: FactoryAdapter<ItemInfo>
    private lateinit var fragmentView: MonitorIndicatorTrendingHolder
    /**
     * Kept only in memory and not written to arguments or saved state, so a recreated fragment
     * starts again at LastYear.
     */
    private var timeInterval: ReportPeriod = ReportPeriod.LastYear

    private val timeIntervalClickListener = object : android.view.View.OnClickListener {
        override fun onClick(v: android.view.View?) {
            // Tapping the button that is already selected does nothing, so no duplicate request is
            // posted.
            if (v?.tag == timeInterval) {
                return
            }

            // Relies on the ReportPeriod tags set in initTimeIntervalViews; the new value must be
            // stored before loadTrend, because yearsForInterval reads it.
            timeInterval = v?.tag as ReportPeriod
            updateTimeIntervalSelection(timeInterval)
            showLoadingView(contentView)
            // false marks this as a normal load rather than a pull-to-refresh, so the loading view
            // shown above covers the content.
            loadTrend(false)
        }
    }

    /**
     * Its groupUuid goes into the request, and the same value is part of the tag that
     * onTrendResult compares.
     */
    private fun getCurrentGroup(): GroupEntity {
        val sessionManager = SessionManager.getInstance()
        return sessionManager.currentUser
    }

    /**
     * Every argument getter rereads the bundle on each access; arguments!! throws if the fragment
     * was not made through newInstance, and the ids fall back to an empty string.
     */
    private val menuId: String
        get() = this.arguments!!.getString(MENU_ID_ARGUMENT_KEY, "")

    private val rootIndicatorId: String
        get() = this.arguments!!.getString(ROOT_INDICATOR_ID_ARGUMENT_KEY, "")

    private val indicatorEntity: IndicatorInfo
        get() {
            val indicator = this.arguments!!.getSerializable(INDICATOR_ENTITY_ARGUMENT_KEY)
            return indicator as IndicatorInfo
        }

    /**
     * If the argument is missing, the year and month fall back to the current ones from ViewUtils.
     */
    private val year: Int
        get() = this.arguments!!.getInt(YEAR_ARGUMENT_KEY, ViewUtils.getCurrentYear())

    private val month: Int
        get() = this.arguments!!.getInt(MONTH_ARGUMENT_KEY, ViewUtils.getCurrentMonth())

    /**
     * Converts the selected period into a span in years for the request; for example,
     * LastThreeYear sends 3, and any other ReportPeriod falls back to 1.
     */
    private val yearsForInterval: Int
        get() = when (timeInterval) {
            ReportPeriod.LastYear -> 1
            ReportPeriod.LastThreeYear -> 3
            ReportPeriod.LastFiveYear -> 5
            else -> 1
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The adapter is made once per fragment instance, before any view exists, because
        // initRecyclerView needs it in order to look up view types.
        initAdapter()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): android.view.View? {
        // Registers before inflating so that no reply is missed; registerEventBus checks
        // isRegistered first, so a second onCreateView does not subscribe twice.
        registerEventBus()
        contentView = inflater.inflate(R.layout.monitor_indicator_trending_fragment, container, false)
        this.fragmentView = MonitorIndicatorTrendingHolder(contentView)

        return contentView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // initViews must run first, because it assigns swipeRefreshLayout, which showTrendEntity
        // and showError use when a result arrives.
        initViews()
        bindSummary()
        showLoadingView(contentView)
       loadTrend(false)
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Paired with the registration in onCreateView, so results that arrive after the view is
        // gone are not delivered.
        unregisterEventBus()
    }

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

    override fun showErrorState(view: android.view.View?, errorType: RestErrorType) {
        // An EMPTY error shows the no-data image with a tip; any other error hides that image and
        // leaves the display to the base class.
        if (RestErrorType.EMPTY == errorType) {
            view?.findViewById<android.view.View>(R.id.emptyLayout_noDataImageView)?.visibility = android.view.View.VISIBLE
            showEmptyState(view, activity.getString(R.string.internal_no_date_tip))
        } else {
            view?.findViewById<android.view.View>(R.id.emptyLayout_noDataImageView)?.visibility = android.view.View.GONE
            super.showErrorState(view, errorType)
        }
    }

    private fun initAdapter() {
        // Pairs each view holder class with its item layout, so the adapter can build chart, title
        // and date-value rows from holder classes.
        val factoryMap = mapOf(
                Pair<Class<*>, Int>(LineChartViewHolder::class.java, R.layout.monitor_indicator_trending_chart_item),
                Pair<Class<*>, Int>(EmptyViewHolder::class.java, R.layout.monitor_indicator_trending_title_item),
                Pair<Class<*>, Int>(DateValueViewHolder::class.java, R.layout.monitor_indicator_trending_data_item))

        listAdapter = FactoryAdapter(activity, factoryMap)
    }

    private fun initViews() {
        initSwipeRefresh()
        initRecyclerView()
        initTimeIntervalViews()
    }

    private fun initSwipeRefresh() {
        swipeRefreshLayout = fragmentView.refreshLayout
        swipeRefreshLayout.setColorSchemeResources(
                android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light)
        // A pull passes true to loadTrend, and the spinner is stopped only by showTrendEntity or
        // showError.
        swipeRefreshLayout.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                loadTrend(true)
            }
        })
    }

    private fun initRecyclerView() {
        // Note on performance:
        // When the RecyclerView size is relatively constant, set this property to true to avoid re-calculating the size of RecyclerView to improve performance.
        // When the actual content of the adapter changes the layout size of the RecyclerView, but the size of the RecyclerView itself does not change,
        // you can ignore calling "requestLayout" when modifying the adapter.
        fragmentView.recyclerView.setHasFixedSize(true)

        // The date-value row is the only type that repeats for each point, so the pool keeps up to
        // 50 of them for reuse while scrolling.
        fragmentView.recyclerView.recycledViewPool.setMaxRecycledViews(listAdapter.getViewType(DateValueViewHolder::class.java), 50)

        fragmentView.recyclerView.layoutManager = LinearLayoutManager(activity)

        fragmentView.recyclerView.adapter = listAdapter
    }

    private fun initTimeIntervalViews() {
        // The middle view carries the three-year label and tag, and the last view carries the
        // five-year ones; the tag is what the click listener and updateTimeIntervalSelection
        // compare.
        fragmentView.controller.latestYearView.text = activity.getString(R.string.nearly_a_year)
        fragmentView.controller.latestTwoYearView.text = activity.getString(R.string.nearly_three_year)
        fragmentView.controller.latestThreeYearView.text = activity.getString(R.string.nearly_five_year)

        fragmentView.controller.latestYearView.tag = ReportPeriod.LastYear
        fragmentView.controller.latestTwoYearView.tag = ReportPeriod.LastThreeYear
        fragmentView.controller.latestThreeYearView.tag = ReportPeriod.LastFiveYear

        fragmentView.controller.latestYearView.setOnClickListener(timeIntervalClickListener)
        fragmentView.controller.latestTwoYearView.setOnClickListener(timeIntervalClickListener)
        fragmentView.controller.latestThreeYearView.setOnClickListener(timeIntervalClickListener)

       // Highlights the button for the current interval, which is LastYear on first display.
       updateTimeIntervalSelection(timeInterval)
    }

    private fun updateTimeIntervalSelection(interval: ReportPeriod) {
        for (button in fragmentView.controller.allViews) {
            // Exactly one view ends up selected, the one whose tag equals the interval; if no tag
            // matches, none is selected.
            button.isSelected = button.tag == interval
        }
    }

    private fun bindSummary() {
        val indicator = indicatorEntity

        // Built by plain concatenation of localized labels with the year and month numbers from
        // the arguments.
        fragmentView.dateTextView.text = activity.getString(R.string.data_time) + ":" + year + activity.getString(R.string.year) + month + activity.getString(R.string.month)
        fragmentView.nameTextView.text = indicator.indicatorName

        try {
            // If value is not a decimal string, the BigDecimal constructor throws
            // NumberFormatException, and the catch below shows the raw text with the unit instead.
            fragmentView.actualValueTextView.text = DisplayFormat.formatMoneyDecimal(BigDecimal(indicator.value)).toString() + indicator.unit
        } catch (e: NumberFormatException) {
            fragmentView.actualValueTextView.text = indicator.value + indicator.unit
        }

        try {
            // Uses the same fallback as the actual value: numeric targets are formatted, and
            // anything else is shown as it is.
            fragmentView.targetValueTextView.text = activity.getString(R.string.target_value) + ":" + DisplayFormat.formatMoneyDecimal(BigDecimal(indicator.target)).toString() + indicator.unit
        } catch (e: NumberFormatException) {
            fragmentView.targetValueTextView.text = activity.getString(R.string.target_value) + ":" + indicator.target + indicator.unit
        }

    }

    private fun registerEventBus() {
        if (!HolderRegistry.getSharedHolder().isRegistered(eventBusSubscriber)) {
            HolderRegistry.getSharedHolder().register(eventBusSubscriber)
        }
    }

    fun unregisterEventBus() {
        HolderRegistry.getSharedHolder().unregister(eventBusSubscriber)
    }

    private fun loadTrend(pullToFresh: Boolean) {
        // The parameters passed here, with the group, are the ones onTrendResult concatenates to
        // recognise this request's reply.
        HolderRegistry.getSharedHolder().post(GetMonitorIndicatorTrendRequest(
                getCurrentGroup().groupUuid,
                menuId,
                rootIndicatorId,
                indicatorEntity.indicatorId,
                year,
                month,
                yearsForInterval,
                pullToFresh))
    }

    private fun onTrendResult(result: GetMonitorIndicatorTrendResult) {
        // Replies are dropped unless their tag equals the current parameters joined together; for
        // example, a late reply for a one-year span is ignored once the user has switched to three
        // years.
        if (getCurrentGroup().groupUuid + this.menuId + this.rootIndicatorId + this.indicatorEntity.indicatorId + this.year + this.month + this.yearsForInterval != result.tag) {
            return
        }
        when (result.state) {
            Resource.State.HasData -> {
                showTrendEntity(result.data)
            }
            Resource.State.Empty -> {
                showError(RestErrorType.EMPTY)
            }
            Resource.State.Error -> {
                showError(result.error)
            }
            // The error message is shown together with the cached data, so the chart and list stay
            // filled; any other state is ignored.
            Resource.State.ErrorWithCache -> {
                showErrorMessage(result.error)
                showTrendEntity(result.data)
            }
            else -> {
                // Do nothing.
            }
        }
    }

    private fun showTrendEntity(entity: TrendSeries) {
        // Replaces all rows rather than appending, so each reply gives a fresh list, and then
        // clears every loading indicator.
        listAdapter.clearItems()
        listAdapter.addItems(buildItems(entity))
        hideEmptyView(contentView)
        hideLoadingView(contentView)
        swipeRefreshLayout.isRefreshing = false
    }

    private fun showError(error: RestErrorType) {
        // Clears both the loading view and the refresh spinner, whichever one the request started.
        showErrorState(contentView, error)
        hideLoadingView(contentView)
        swipeRefreshLayout.isRefreshing = false
    }

    private fun buildItems(entity: TrendSeries): List<ItemInfo> {
        // Rows appear in a fixed order: the chart, then the title row (an EmptyViewHolder item),
        // then one row for each trend point.
        return mutableListOf<ItemInfo>().also { list ->
            val unit = entity.unit
            list.add(this.buildChartItem(unit, entity))
            list.add(ClassItem(EmptyViewHolder::class.java))
            // The list rows use the unit and period of the indicator from the arguments, while the
            // chart uses the unit from the reply.
            val interval = ContextUtils.describeBillingPeriod(activity, indicatorEntity.period)
            val indicatorUnit = indicatorEntity.unit
            // sortedWith returns a new list, so entity.trends keeps the reply's order; the chart
            // follows that order and the rows run newest first.
            for (dateValueEntity in entity.trends.toMutableList().sortedWith(TrendDateComparator)) {
                list.add(PeriodValueItem(dateValueEntity, indicatorUnit, interval))
            }
        }
    }

    private fun buildChartItem(unit: String, entity: TrendSeries): ItemInfo {
        val trends: List<TrendPoint> = entity.trends
        val actualEntries = ArrayList<Entry>()
        val targetEntries = ArrayList<Entry>()
        var index = 0
        for (trend in trends) {
            // X is the position in the reply, not a date: the third point gets x = 2, and its
            // label is year plus "/" plus dateTime.
            val xValue = index.toFloat()
            val xAxisLabel = "" + trend.year + '/' + trend.dateTime

            var entry: CommonEntry
            try {
                // A non-numeric actual value is plotted as 0 and marked isFlagged; for example,
                // "-" becomes y = 0 with the flag set.
                entry = CommonEntry(xValue, BigDecimal(trend.value), xAxisLabel)
            } catch (e: NumberFormatException) {
                entry = CommonEntry(xValue, BigDecimal.ZERO, xAxisLabel)
                entry.isFlagged = true
            }

            actualEntries.add(entry)

            try {
                // The target goes through DecimalParser instead of the BigDecimal constructor, and
                // a NumberFormatException gets the same zero-and-flag fallback.
                entry = CommonEntry(xValue, DecimalParser.parseDecimal(trend.target), xAxisLabel)
            } catch (e: NumberFormatException) {
                entry = CommonEntry(xValue, BigDecimal.ZERO, xAxisLabel)
                entry.isFlagged = true
            }

            targetEntries.add(entry)

            index++
        }

        // Initializes the chart library's display metrics before createDataSet sets sizes such as
        // line width.
        Utils.init(activity)

        val actualValueSet = createDataSet(actualEntries, activity.getString(R.string.actual_value), R.color.mainColor_bluebc)
        val targetValueSet = createDataSet(targetEntries, activity.getString(R.string.target_value), R.color.mainColor_orange000)

        val lineData = LineData()

        // The actual set is added first and the target set second; both keep one entry per trend
        // point, so their x values line up.
        lineData.addDataSet(actualValueSet)
        lineData.addDataSet(targetValueSet)

        return TrendChartItem(unit, lineData)
    }

    private fun createDataSet(entries: List<Entry>, name: String, colorResId: Int): LineDataSet {
        val dataSet = LineDataSet(entries, name)

        // The colors are resolved from resources through the application context, so the styling
        // does not depend on the fragment being attached.
        dataSet.color = ColorUtils.getColor(AppApplication.getAppContext(), colorResId)
        dataSet.lineWidth = 1.5f
        dataSet.setDrawHorizontalHighlightIndicator(false)

        // Plain lines with no point circles or value labels; only the vertical highlight line is
        // kept, drawn in grey.
        dataSet.setDrawCircles(false)
        dataSet.highLightColor = ColorUtils.getColor(AppApplication.getAppContext(), R.color.mainColor_grey66)
        dataSet.setDrawValues(false)
        // Both sets use the left axis, so actual and target values share one scale.
        dataSet.axisDependency = YAxis.AxisDependency.LEFT

        return dataSet
    }

    /**
     * Sorts in descending order: the later year comes first, and within the same year the larger
     * dateTime comes first.
     */
    private object TrendDateComparator : Comparator<TrendPoint> {
        override fun compare(lhs: TrendPoint, rhs: TrendPoint): Int {
            if (rhs.year > lhs.year) {
                return 1
            }

            if (lhs.year > rhs.year) {
                return -1
            }

            // For example, if lhs has dateTime 3 and rhs has 7 in the same year, 7 - 3 = 4 is
            // positive, so rhs is placed first.
            return rhs.dateTime - lhs.dateTime
        }
    }

    // Factory
    companion object {
        /**
         * The key text only has to match between newInstance and the getters, which both use these
         * constants.
         */
        private const val MENU_ID_ARGUMENT_KEY = "MENUT_ID_ARGUMENT_KEY"
        private const val ROOT_INDICATOR_ID_ARGUMENT_KEY = "ROOT_INDICATOR_ID_ARGUMENT_KEY"
        private const val INDICATOR_ENTITY_ARGUMENT_KEY = "INDICATOR_ENTITY_ARGUMENT_KEY"
        private const val YEAR_ARGUMENT_KEY = "YEAR_ARGUMENT_KEY"
        private const val MONTH_ARGUMENT_KEY = "MONTH_ARGUMENT_KEY"

        /**
         * This factory is the intended way to create the fragment, because every argument getter
         * dereferences the bundle it sets.
         */
        fun newInstance(menuId: String, rootIndicatorId: String, indicatorEntity: IndicatorInfo, year: Int, month: Int): IndicatorTrendFragment {
            val arguments = Bundle()
            arguments.putString(MENU_ID_ARGUMENT_KEY, menuId)
            arguments.putString(ROOT_INDICATOR_ID_ARGUMENT_KEY, rootIndicatorId)
            arguments.putSerializable(INDICATOR_ENTITY_ARGUMENT_KEY, indicatorEntity)
            arguments.putInt(YEAR_ARGUMENT_KEY, year)
            arguments.putInt(MONTH_ARGUMENT_KEY, month)
            val fragment = IndicatorTrendFragment()
            fragment.arguments = arguments
            return fragment
        }
    }
}
