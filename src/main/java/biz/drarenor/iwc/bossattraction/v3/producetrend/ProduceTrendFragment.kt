/*
 * Shows a production trend screen: it posts a trend request on the shared event bus and keeps only
 * the response whose tag matches the latest request key. A snapshot is turned into one recycler
 * list: line chart, time interval item, header row, one row per month and a currency footer. The
 * fragment must go through onCreate (adapter), onCreateView (holder) and then onActivityCreated
 * (listener, views, first load), because each step uses what the one before it built. Three tabs
 * (all, in-factory, outsourcing) choose which lists feed the rows and chart; switching tabs
 * re-renders the cached snapshot without a new request, while a time interval change posts a new
 * request.
 */
package biz.drarenor.iwc.bossattraction.v3.producetrend

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import biz.drarenor.iwc.bossattraction.AppApplication
import biz.drarenor.iwc.bossattraction.BaseFragment
import biz.drarenor.iwc.bossattraction.R
import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType
import biz.drarenor.iwc.bossattraction.appmanager.request.Resource
import biz.drarenor.iwc.bossattraction.appmanager.product.ProductTrendRequest
import biz.drarenor.iwc.bossattraction.appmanager.product.ProductTrendResponse
import biz.drarenor.iwc.bossattraction.bus.HolderRegistry
import biz.drarenor.iwc.bossattraction.bus.ValueHolder
import biz.drarenor.iwc.bossattraction.chart.common.entry.CommonEntry
import biz.drarenor.iwc.bossattraction.common.DataRegion
import biz.drarenor.iwc.bossattraction.controller.company.ReportPeriod
import biz.drarenor.iwc.bossattraction.controller.k.event.ControllerEventType
import biz.drarenor.iwc.bossattraction.controller.k.event.TimeIntervalChangedEvent
import biz.drarenor.iwc.bossattraction.scene.SceneHandler
import biz.drarenor.iwc.bossattraction.v3.holder.EmptyViewHolder
import biz.drarenor.iwc.bossattraction.v3.item.ClassItem
import biz.drarenor.iwc.bossattraction.v3.example.ExampleType
import biz.drarenor.iwc.bossattraction.v3.emptyview.ExampleEmptyViewHelper
import biz.drarenor.iwc.bossattraction.v3.lineChart.holder.TrendLineChartViewHolder
import biz.drarenor.iwc.bossattraction.v3.lineChart.holder.ScheduleViewHolder
import biz.drarenor.iwc.bossattraction.v3.lineChart.info.LineChartViewInfo
import biz.drarenor.iwc.bossattraction.v3.lineChart.info.ScheduleViewInfo
import biz.drarenor.iwc.bossattraction.v3.produce.trend.ProduceTrendHolder
import biz.drarenor.iwc.bossattraction.v3.viewholder5.CurrencyViewHolder
import biz.drarenor.iwc.bossattraction.v3.viewholder5.TimeIntervalViewHolder
import biz.drarenor.iwc.bossattraction.v3.chart.items.CurrencyItem
import biz.drarenor.iwc.bossattraction.v3.chart.items.SelectedTimeIntervalItem
import biz.drarenor.iwc.core.factory_recyclerview.FactoryAdapter
import biz.drarenor.iwc.core.factory_recyclerview.info.ItemInfo
import biz.drarenor.iwc.core.restful.RestErrorType
import biz.drarenor.iwc.core.restful.financial.snapshot.product.entity.ProductTrendSnapshot
import biz.drarenor.iwc.core.util.ColorUtils
import biz.drarenor.iwc.dispatcher.api.MainEventListener
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.utils.Utils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.math.BigDecimal
import java.util.Calendar

class ProduceTrendFragment : BaseFragment() {
    /**
     * Set in onCreateView; every view lookup goes through this holder, so nothing here may run
     * before the view exists.
     */
    private lateinit var fragmentView: ProduceTrendHolder

    /**
     * Created once in onCreate and reused across view recreation; its items are fully replaced on
     * every render.
     */
    private lateinit var contentAdapter: FactoryAdapter<in ItemInfo>

    /**
     * 0 = all, 1 = in-factory, 2 = outsourcing, matching the tags set in bindChooseView; hasNoData
     * and buildTrendItems both branch on it.
     */
    private var selectedChooseIndex = 0
    /**
     * Sets the request length through toMonthCount and whether chart circles are drawn.
     */
    private var timeInterval = ReportPeriod.LastYear

    /**
     * Last snapshot from a HasData or ErrorWithCache response; tab clicks re-render from it
     * instead of requesting again.
     */
    private var trendResult: ProductTrendSnapshot? = null
    /**
     * Key of the most recent request; a response whose tag differs belongs to an earlier request
     * and is dropped.
     */
    private var requestKey = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setHasOptionsMenu(true)

        // Maps each view-holder class to its layout; EmptyViewHolder is used as the header row
        // above the month rows, added through a ClassItem.
        contentAdapter = FactoryAdapter(
                activity,
                mapOf(
                        TrendLineChartViewHolder::class.java to R.layout.trend_chart_item,
                        TimeIntervalViewHolder::class.java to R.layout.choose_time_item,
                        EmptyViewHolder::class.java to R.layout.produce_trend_data_title_item,
                        ScheduleViewHolder::class.java to R.layout.produce_trend_data_item,
                        CurrencyViewHolder::class.java to R.layout.internal_operation_footer_layout
                )
        )

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // contentView is the target passed to every show/hide loading, empty and error helper
        // below.
        contentView = inflater.inflate(R.layout.produce_trend_fragment, container, false)

        fragmentView = ProduceTrendHolder(contentView)

        return contentView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Registered before loadTrend posts, so the listener is in place when the response
        // arrives.
        registerEventBus()

        setupViews()

        // Shows loading, hides the summary and disables the tabs until a render, empty or error
        // path calls hideLoadingView.
        updateChooseView(contentView, false)
        loadTrend(false)
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Pairs with registration in onActivityCreated; the isRegistered check there prevents a
        // double registration when the view is recreated.
        unregisterEventBus()
    }

    /**
     * Dispatches on event.value; each cast depends on that value only being carried by the
     * matching event class.
     */
    private val eventListener = object : MainEventListener<ValueHolder<*>> {
        // MAIN delivery lets the handlers touch views directly.
        @Subscribe(threadMode = ThreadMode.MAIN)
        override fun onEventReceived(event: ValueHolder<*>) {
            when (event.value) {
                RequestType.GetProductTrendResult -> handleTrendResult(event as ProductTrendResponse)
                ControllerEventType.TimeIntervalChanged -> handleTimeInterval(event as TimeIntervalChangedEvent)
            }
        }
    }

    private fun registerEventBus() {
        if (!HolderRegistry.getSharedHolder().isRegistered(eventListener)) {
            HolderRegistry.getSharedHolder().register(eventListener)
        }
    }

    private fun unregisterEventBus() {
        HolderRegistry.getSharedHolder().unregister(eventListener)
    }

    private fun handleTrendResult(event: ProductTrendResponse) {
        // reject outdated response
        if (event.tag != requestKey) return

        // ErrorWithCache shows the error message yet still renders and caches the stale result;
        // any other state is ignored and leaves loading visible.
        when (event.state) {
            Resource.State.HasData -> {
                trendResult = event.result

                renderSnapshot(event.result)
            }
            Resource.State.Empty -> showEmptyState(false)
            Resource.State.Error -> {
                showError(event.errorType)
            }
            Resource.State.ErrorWithCache -> {
                showErrorMessage(event.errorType)

                trendResult = event.result

                renderSnapshot(event.result)
            }
            else -> Unit
        }
    }

    /**
     * Keeps the summary visible while loading (show = true) so the tabs stay on screen, then
     * requests the new range without forcing.
     */
    private fun handleTimeInterval(event: TimeIntervalChangedEvent) {
        timeInterval = event.interval

        updateChooseView(contentView, true)
        loadTrend(false)
    }

    /**
     * Tabs stay disabled while loading so a click cannot re-render a snapshot from the previous
     * request.
     */
    private fun updateChooseView(targetView: View, show: Boolean) {
        showLoadingView(targetView)

        fragmentView.summaryHolder.rootLayout.visibility = if (show) View.VISIBLE else View.GONE

        fragmentView.summaryHolder.tabTextViews.forEach { button -> button.isEnabled = false }
    }

    override fun hideLoadingView(targetView: View) {
        super.hideLoadingView(targetView)

        fragmentView.summaryHolder.tabTextViews.forEach { button -> button.isEnabled = true }
    }

    /**
     * Ignores the target and message and shows the example empty layout inside detailHolder
     * instead.
     */
    override fun showEmptyState(targetView: View, message: String?) {
        ExampleEmptyViewHelper.showRootLayout(fragmentView.detailHolder)
    }

    override fun hideEmptyState(targetView: View) {
        ExampleEmptyViewHelper.hideRootLayout(fragmentView.detailHolder)
    }

    private fun setupViews() {
        bindChooseView()
        setupSwipeRefresh()
        setupRecyclerView()

        // Sets up the example empty view for this chart type: tips shown, manual maintenance text
        // hidden.
        ExampleEmptyViewHelper.bindExampleType(fragmentView.detailHolder, ExampleType.ProduceTrendChart)
        ExampleEmptyViewHelper.setTipsVisible(fragmentView.detailHolder, true)
        fragmentView.detailHolder.manualMaintainTextView.visibility = View.GONE
    }

    /**
     * The clicked view's Int tag is the tab index; highlighting first updates selectedChooseIndex,
     * which renderSnapshot then reads.
     */
    private val chooseClickListener = View.OnClickListener { view ->
        val index = view.tag as Int

        highlightChooseItem(index)

        renderSnapshot(trendResult!!)
    }

    /**
     * These tags form the index contract used by highlightChooseItem, hasNoData and
     * buildTrendItems.
     */
    private fun bindChooseView() {
        with(fragmentView.summaryHolder) {
            allTextView.tag = 0
            allTextView.setOnClickListener(chooseClickListener)

            inFactoryTextView.tag = 1
            inFactoryTextView.setOnClickListener(chooseClickListener)

            outsourcingTextView.tag = 2
            outsourcingTextView.setOnClickListener(chooseClickListener)
        }

        // Restores the highlight from selectedChooseIndex, which is 0 on first creation and
        // otherwise the field's current value.
        highlightChooseItem(selectedChooseIndex)
    }

    /**
     * Every tab view must carry an Int tag; selectedChooseIndex changes only if some tab's tag
     * equals index.
     */
    private fun highlightChooseItem(index: Int) {
        fragmentView.summaryHolder.tabTextViews.forEach { itemView ->
            val itemIndex = itemView.tag as Int
            if (index == itemIndex) {
                itemView.isSelected = true
                selectedChooseIndex = index
            } else {
                itemView.isSelected = false
            }
        }
    }

    private fun setupSwipeRefresh() {
        // Pull-to-refresh forces a load, unlike the first load and interval changes.
        setupSwipeRefresh(fragmentView.refreshLayout, { loadTrend(true) })
    }

    private fun setupRecyclerView() {
        with(fragmentView.recyclerView) {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(activity)
            // Month rows share one view type, so a larger pool lets many of them be reused while
            // scrolling.
            recycledViewPool.setMaxRecycledViews(contentAdapter.getViewType(ScheduleViewHolder::class.java), 50)
            adapter = contentAdapter
        }

    }

    /**
     * The key is stored before posting, so from that point any reply to an earlier request fails
     * the tag check.
     */
    private fun loadTrend(forceLoad: Boolean) {
        val request = ProductTrendRequest(
                sessionToken,
                toMonthCount(timeInterval),
                forceLoad)

        requestKey = request.buildKey()
        HolderRegistry.getSharedHolder().post(request)
    }

    /**
     * LastThreeYear gives 3, LastTwoYear gives 2, and any other period, LastYear included, gives
     * 1.
     */
    private fun toMonthCount(reportPeriod: ReportPeriod): Int {
        return when (reportPeriod) {
            ReportPeriod.LastThreeYear -> 3
            ReportPeriod.LastTwoYear -> 2
            else -> 1
        }
    }

    /**
     * An empty tab shows the empty state with the summary visible, so the user can still switch to
     * a tab that has data.
     */
    private fun renderSnapshot(snapshot: ProductTrendSnapshot) {
        if (this.hasNoData(snapshot)) {
            showEmptyState(true)
            return
        }

        contentAdapter.clearItems()
        contentAdapter.addItems(buildAdapterItems(snapshot))

        // Made visible here because the initial load and the Empty/Error paths hide it.
        with(fragmentView.summaryHolder.rootLayout) {
            visibility = View.VISIBLE
        }

        hideEmptyView(contentView)
        hideEmptyState(contentView)
        // hideLoadingView also re-enables the choose buttons that updateChooseView disabled while
        // loading.
        hideLoadingView(contentView)
        swipeRefreshLayout.isRefreshing = false
    }

    /**
     * show decides only the summary row: false for an Empty response, true when the selected tab
     * alone has no data.
     */
    private fun showEmptyState(show: Boolean) {
        contentAdapter.clearItems()

        fragmentView.summaryHolder.rootLayout.visibility = if (show) View.VISIBLE else View.GONE

        // The message is ignored by the override, so the empty string has no effect.
        showEmptyState(contentView, "")
        hideEmptyView(contentView)
        hideLoadingView(contentView)
        swipeRefreshLayout.isRefreshing = false
    }

    /**
     * The summary is hidden because there is no snapshot to switch tabs on.
     */
    private fun showError(error: RestErrorType) {
        contentAdapter.clearItems()

        fragmentView.summaryHolder.rootLayout.visibility = View.GONE

        showErrorState(contentView, error)

        hideEmptyState(contentView)
        hideLoadingView(contentView)
        swipeRefreshLayout.isRefreshing = false
    }

    /**
     * Checks only the selected tab: with index 1, an empty inFactoryList gives true even if
     * outsourceList has entries; an unknown index gives true.
     */
    private fun hasNoData(snapshot: ProductTrendSnapshot): Boolean {
        return when (selectedChooseIndex) {
            0 -> snapshot.inFactoryList.isNullOrEmpty() && snapshot.outsourceList.isNullOrEmpty()
            1 -> {
                snapshot.inFactoryList.isNullOrEmpty()
            }
            2 -> {
                snapshot.outsourceList.isNullOrEmpty()
            }
            else -> true
        }
    }

    /**
     * Tabs 1 and 2 give one info per entry; tab 0 merges both lists by year and month, so an
     * in-factory and an outsource entry for the same month share one info with two entities.
     */
    private fun buildTrendItems(snapshot: ProductTrendSnapshot): MutableList<ScheduleViewInfo> {
        val result = ArrayList<ScheduleViewInfo>()
        when (selectedChooseIndex) {
            1 -> {
                for (item in snapshot.inFactoryList.orEmpty()) {
                    val dateInfo = ScheduleViewInfo()
                    dateInfo.addEntity(item)
                    result.add(dateInfo)
                }
            }
            2 -> {
                for (item in snapshot.outsourceList.orEmpty()) {
                    val dateInfo = ScheduleViewInfo()
                    dateInfo.addEntity(item)
                    result.add(dateInfo)
                }
            }
            0 -> {
                val map = HashMap<String, ScheduleViewInfo>()
                for (item in snapshot.inFactoryList.orEmpty()) {
                    // Looks up the info for this month key, creating and storing one on first
                    // sight.
                    val dateInfo = map["${item.year}${item.month}"] ?: ScheduleViewInfo().apply {
                        map["${item.year}${item.month}"] = this
                    }

                    dateInfo.addEntity(item)
                }
                for (item in snapshot.outsourceList.orEmpty()) {
                    val dateInfo = map["${item.year}${item.month}"] ?: ScheduleViewInfo().apply {
                        map["${item.year}${item.month}"] = this
                    }

                    dateInfo.addEntity(item)
                }

                // HashMap order is arbitrary, so buildAdapterItems must sort these before use.
                result.addAll(map.values)
            }
        }

        return result
    }

    /**
     * Rows are sorted before the chart is built, so chart x index i and the i-th month row
     * describe the same month.
     */
    private fun buildAdapterItems(snapshot: ProductTrendSnapshot): List<ItemInfo> {
        val result = ArrayList<ItemInfo>()

        val scheduleViewInfos = buildTrendItems(snapshot)
        sortByMonth(scheduleViewInfos)
        val lineData = buildLineData(scheduleViewInfos)
        result.add(LineChartViewInfo(lineData))
        result.add(SelectedTimeIntervalItem(timeInterval))

        result.add(ClassItem(EmptyViewHolder::class.java))
        result.addAll(scheduleViewInfos.toList())

        result.add(buildFooterItem(snapshot))

        return result
    }

    /**
     * x is the list position, not a date; a null completionRate becomes y = 0 flagged, e.g. rates
     * r0, null, r2 give (0, r0), (1, 0, flagged), (2, r2).
     */
    private fun buildLineData(infos: List<ScheduleViewInfo>): LineData {
        // Initialises the chart library's Utils with a context before its data set is created.
        Utils.init(activity)

        val entries = ArrayList<Entry>(infos.size)
        if (infos.isNotEmpty()) {
            infos.lastIndex.let {
                for (i in 0..it) {
                    val info = infos[i]
                    val yValue = info.completionRate
                    if (yValue == null) {
                        entries.add(CommonEntry(i.toFloat(), BigDecimal.ZERO, info.dateText).apply {
                            isFlagged = true
                        })
                    } else {
                        entries.add(CommonEntry(i.toFloat(), yValue, info.dateText))
                    }
                }
            }
        }

        val colors = ArrayList<Int>(1)
        colors.add(ColorUtils.getColor(activity, R.color.mainColor_bluebc))

        val set = LineDataSet(entries, "").apply {
            setColors(colors)
            lineWidth = 1.5f

            setHighLightColor(ColorUtils.getColor(AppApplication.getAppContext(), R.color.mainColor_grey66))

            // Point circles are drawn only for the LastYear interval.
            setDrawCircles(isLastYearInterval())

            setCircleColor(ColorUtils.getColor(activity, R.color.mainColor_bluebc))
            setDrawCircleHole(false)
        }


        val lineData = LineData(set).apply {
            // Point values are not drawn as text, but highlighting stays enabled for touch.
            setDrawValues(false)
            setHighlightEnabled(true)
        }

        return lineData
    }

    private fun isLastYearInterval(): Boolean {
        return timeInterval == ReportPeriod.LastYear
    }

    /**
     * Sorts in place, passing actualValue as the Calendar year and targetValue as the month, day
     * 1; the two Calendar instances are reused across comparisons and the caller ignores the
     * return value.
     */
    private fun sortByMonth(scheduleViewInfos: MutableList<ScheduleViewInfo>): List<ScheduleViewInfo> {
        val leftCal = Calendar.getInstance()
        val rightCal = Calendar.getInstance()
        scheduleViewInfos.sortWith(Comparator { left, right ->
            leftCal.set(left.actualValue, left.targetValue, 1)
            rightCal.set(right.actualValue, right.targetValue, 1)
            return@Comparator leftCal.compareTo(rightCal)
        })

        return scheduleViewInfos
    }

    /**
     * The currency comes from the current group, not the snapshot; only updateTime is read from
     * the snapshot.
     */
    private fun buildFooterItem(snapshot: ProductTrendSnapshot): ItemInfo {
        val currencyCode = SceneHandler.getInstance().currentGroup.currency
        val currencyName = DataRegion.getCurrencyName(currencyCode)
        return CurrencyItem(currencyName, snapshot.updateTime)
    }

    companion object {
        /**
         * Arguments is an empty Bundle; nothing here reads it back.
         */
        fun newInstance(): ProduceTrendFragment {
            val argument = Bundle()

            val fragment = ProduceTrendFragment()
            fragment.arguments = argument

            return fragment
        }
    }
}
