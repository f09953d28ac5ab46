/*
 * Shows one of two inventory trend views in a RecyclerView and switches between them with two
 * tabs. Every load starts in loadData, which clears all three request ids, posts a request object
 * to the HolderRegistry bus and stores that request's buildKey. ReceiverEvent gets results on the
 * main thread and hands each one to a handler by type, and a handler drops any result whose tag
 * differs from the stored id. The classification view loads in two steps: a category list arrives,
 * the selection in selectedCategories is checked against it, and then a category trend request is
 * posted. Each accepted result replaces all adapter items with a chart, a time interval row, a
 * header and data rows.
 */
package biz.drarenor.iwc.bossattraction.v3.cost.switchmap

import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import biz.drarenor.iwc.bossattraction.AppApplication
import biz.drarenor.iwc.bossattraction.BaseFragment
import biz.drarenor.iwc.bossattraction.R
import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType
import biz.drarenor.iwc.bossattraction.appmanager.request.Resource
import biz.drarenor.iwc.bossattraction.appmanager.inventory.InventoryCategoryListRequest
import biz.drarenor.iwc.bossattraction.appmanager.inventory.InventoryCategoryListResponse
import biz.drarenor.iwc.bossattraction.appmanager.inventory.InventoryCategoryTrendRequest
import biz.drarenor.iwc.bossattraction.appmanager.inventory.InventoryCategoryTrendResponse
import biz.drarenor.iwc.bossattraction.appmanager.inventory.InventoryTrendRequest
import biz.drarenor.iwc.bossattraction.appmanager.inventory.InventoryTrendResponse
import biz.drarenor.iwc.bossattraction.bus.HolderRegistry
import biz.drarenor.iwc.bossattraction.bus.ValueHolder
import biz.drarenor.iwc.bossattraction.chart.common.entry.CommonEntry
import biz.drarenor.iwc.bossattraction.controller.company.ReportPeriod
import biz.drarenor.iwc.bossattraction.controller.k.event.ControllerEventType
import biz.drarenor.iwc.bossattraction.controller.k.event.TimeIntervalChangedEvent
import biz.drarenor.iwc.bossattraction.settings.ContextUtils
import biz.drarenor.iwc.bossattraction.v3.holder.EmptyViewHolder
import biz.drarenor.iwc.bossattraction.v3.item.ClassItem
import biz.drarenor.iwc.bossattraction.v3.example.ExampleType
import biz.drarenor.iwc.bossattraction.v3.chart.items.SelectedTimeIntervalItem
import biz.drarenor.iwc.bossattraction.v3.emptyview.ExampleEmptyViewHelper
import biz.drarenor.iwc.bossattraction.v3.stock.classification.view.StockTrendViewHolder
import biz.drarenor.iwc.bossattraction.v3.viewholder3.DateStockViewHolder
import biz.drarenor.iwc.bossattraction.v3.viewholder3.DateValuesViewHolder
import biz.drarenor.iwc.bossattraction.v3.viewholder3.PrimaryLineChartViewHolder
import biz.drarenor.iwc.bossattraction.v3.viewholder3.SecondaryLineChartViewHolder
import biz.drarenor.iwc.bossattraction.v3.viewholder3.TitlesViewHolder
import biz.drarenor.iwc.bossattraction.v3.viewinfo.DateStockInfo
import biz.drarenor.iwc.bossattraction.v3.viewinfo.DateValuesInfo
import biz.drarenor.iwc.bossattraction.v3.viewinfo.PrimaryLineChartInfo
import biz.drarenor.iwc.bossattraction.v3.viewinfo.SecondaryLineChartInfo
import biz.drarenor.iwc.bossattraction.v3.viewinfo.TitlesInfo
import biz.drarenor.iwc.bossattraction.v3.viewholder5.TimeIntervalViewHolder
import biz.drarenor.iwc.core.factory_recyclerview.FactoryAdapter
import biz.drarenor.iwc.core.factory_recyclerview.info.ItemInfo
import biz.drarenor.iwc.core.restful.RestErrorType
import biz.drarenor.iwc.core.restful.financial.snapshot.request.model.CategoryListResponse
import biz.drarenor.iwc.core.restful.financial.snapshot.request.model.IdleTrendClassification
import biz.drarenor.iwc.core.restful.financial.snapshot.request.model.IdleTrendResponse
import biz.drarenor.iwc.core.restful.financial.snapshot.request.model.InactiveCostRecord
import biz.drarenor.iwc.core.restful.financial.snapshot.request.model.InactiveTrendResponse
import biz.drarenor.iwc.core.util.ColorUtils
import biz.drarenor.iwc.dispatcher.api.MainEventListener
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.github.mikephil.charting.utils.Utils
import java.math.BigDecimal
import java.math.RoundingMode
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 庫存趨勢 Fragment。
 *
 * 包含兩個功能︰
 * - 呆滯率趨勢（SluggishRate）
 * - 分類呆滯成本趨勢（ClassificationCosts）
 */
class StockTrendingFragment : BaseFragment() {

    /**
     * The active view, kept in currentFunction; each value is also stored as the tag of its tab
     * view so onFunctionClick can read it back.
     */
    enum class StockTrendingFunction {
        SluggishRate,
        ClassificationCosts
    }

    companion object {
        fun newInstance(): StockTrendingFragment = StockTrendingFragment()
    }

    /**
     * Assigned in onCreateView; initViews runs from onActivityCreated after that, and any earlier
     * access throws for an uninitialized lateinit.
     */
    private lateinit var fragmentView: StockTrendViewHolder
    /**
     * Built in onCreate from a map of view holder class to layout; each result clears it and
     * refills it rather than updating single rows.
     */
    private lateinit var contentAdapter: FactoryAdapter<in ItemInfo>

    /**
     * Null until onCreateOptionsMenu runs, so applyCurrentFunction uses safe calls and
     * onCreateOptionsMenu sets the visibility again from currentFunction.
     */
    private var chooseCategoryMenuItem: MenuItem? = null

    /**
     * Picked by category index modulo 3 in buildIdleCostLineData, and that 3 matches this array's
     * size; a fourth category (index 3) reuses the first color.
     */
    private val chartColors = arrayOf(
        R.color.mainColor_greenB2,
        R.color.mainColor_yellow40,
        R.color.mainColor_bluebc
    )

    /**
     * Defaults used on first display: the sluggish rate view over a one year period.
     */
    private var currentFunction = StockTrendingFunction.SluggishRate
    private var timeInterval = ReportPeriod.LastYear

    /**
     * Each id holds the buildKey of the request in flight for that result type; a result whose tag
     * does not match its id is dropped.
     */
    private var trendRequestId = ""
    private var categoryListRequestId = ""
    private var categoryTrendRequestId = ""

    /**
     * Category ids sent with the category trend request; seeded from the server list in
     * onClassificationData and replaced by the chooser listener.
     */
    private var selectedCategories = arrayListOf<String>()

    /**
     * One instance for the fragment's lifetime, so the isRegistered check in registerEventReceiver
     * can spot a second registration.
     */
    private val eventReceiver = ReceiverEvent()
    /**
     * Reads the function from the tapped view's tag, then reloads; tapping the tab that is already
     * selected still shows loading and fetches again.
     */
    private val onFunctionClick: (View) -> Unit = { v ->
        currentFunction = v.tag as StockTrendingFunction
        applyCurrentFunction(currentFunction)
        showLoadingView(contentView)
        loadData(false)
    }
    private val checkListListener = object : ClassificationSettingFragment.SelectionListener {
        // Replaces the selection but starts no load; the new ids are sent the next time
        // loadCategoryTrend runs, such as after pull to refresh or an interval change.
        override fun onSelectionConfirmed(checkList: ArrayList<String>) {
            selectedCategories = checkList
        }
    }

    // region Lifecycles

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Needed so the framework calls onCreateOptionsMenu and the category chooser item can
        // appear.
        setHasOptionsMenu(true)
        // Both chart holders share trend_chart_item, and EmptyViewHolder is bound to the stock
        // title layout; buildTrendItems adds it through a ClassItem as a header with no data.
        contentAdapter = FactoryAdapter(
            activity, mapOf(
                SecondaryLineChartViewHolder::class.java to R.layout.trend_chart_item,
                TimeIntervalViewHolder::class.java to R.layout.choose_time_item,
                // Stock index title
                EmptyViewHolder::class.java to R.layout.stock_trend_data_title_item,
                DateStockViewHolder::class.java to R.layout.stock_trend_data_item,
                PrimaryLineChartViewHolder::class.java to R.layout.trend_chart_item,
                TitlesViewHolder::class.java to R.layout.stock_classification_data_title_item,
                DateValuesViewHolder::class.java to R.layout.stock_classification_data_item
            )
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // contentView is the field the base class show/hide calls take, so it must be set here
        // before any of them run.
        contentView = inflater.inflate(R.layout.stock_trending_fragment, container, false)
        fragmentView = StockTrendViewHolder(contentView)
        return contentView
    }

    /**
     * Registration here and removal in onDestroyView tie event delivery to the view's lifetime,
     * and results then always find fragmentView and the adapter ready.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        registerEventReceiver()
        initViews()
        showLoadingView(contentView)
        // First load runs only after initViews, since the handlers write into the views set up
        // there.
        loadData(false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        unregisterEventReceiver()
    }

    override fun onCreateOptionsMenu(menu: Menu?, inflater: MenuInflater?) {
        super.onCreateOptionsMenu(menu, inflater)
        // Throws if the inflater is null.
        inflater!!.inflate(R.menu.setting_category, menu)
        chooseCategoryMenuItem = menu?.findItem(R.id.action_choose_category)
        // The menu can be built after a tab was chosen, when applyCurrentFunction found no item to
        // change, so visibility is set again here.
        chooseCategoryMenuItem?.isVisible = currentFunction == StockTrendingFunction.ClassificationCosts
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // Throws if the item is null; only the chooser item is handled here and all others go to
        // the base class.
        if (item!!.itemId == R.id.action_choose_category) {
            openCategoryChooser()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    // endregion

    // region Event receiver

    private fun registerEventReceiver() {
        // Guards against registering the same receiver twice if onActivityCreated runs again for a
        // new view.
        if (!HolderRegistry.getInstance().isRegistered(eventReceiver)) {
            HolderRegistry.getInstance().register(eventReceiver)
        }
    }

    private fun unregisterEventReceiver() {
        HolderRegistry.getInstance().unregister(eventReceiver)
    }

    private inner class ReceiverEvent : MainEventListener<ValueHolder<*>> {
        /**
         * Delivered on the main thread, so the handlers can update views directly.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        override fun onEventReceived(holder: ValueHolder<*>) {
            // Dispatches by the holder's value and casts the holder to the matching response or
            // event class; any other value is ignored.
            when (holder.value) {
                ControllerEventType.TimeIntervalChanged -> {
                    onTimeIntervalChanged(holder as TimeIntervalChangedEvent)
                }
                // region Trend
                RequestType.GetInventoryTrendResult -> {
                    onTrendResult(holder as InventoryTrendResponse)
                }
                // endregion
                // region Category
                RequestType.GetInventoryCategoryListResult -> {
                    onCategoryListResult(holder as InventoryCategoryListResponse)
                }
                RequestType.GetInventoryCategoryTrendResult -> {
                    onCategoryTrendResult(holder as InventoryCategoryTrendResponse)
                }
                // endregion
            }
        }
    }

    // endregion

    // region Event handlers

    private fun onTrendResult(event: InventoryTrendResponse) {
        // Drops results for requests that are no longer current, such as a trend reply that
        // arrives after loadData cleared or replaced this id.
        if (trendRequestId != event.tag) {
            return
        }

        // HasData and ErrorWithCache both render result, the latter after showing the error
        // message; Error clears the content and any other state leaves the screen unchanged.
        when (event.state) {
            Resource.State.HasData -> showTrendData(event.result)
            Resource.State.Empty -> showEmpty()
            Resource.State.Error -> showErrorState(event.errorType)
            Resource.State.ErrorWithCache -> {
                showErrorMessage(event.errorType)
                showTrendData(event.result)
            }
            else -> {}
        }
    }

    private fun onCategoryListResult(event: InventoryCategoryListResponse) {
        if (categoryListRequestId != event.tag) {
            return
        }

        when (event.state) {
            // Passes the response's cached flag through to onClassificationData.
            Resource.State.HasData -> onClassificationData(event.result, event.cached)
            Resource.State.Empty -> showEmpty()
            Resource.State.Error -> showErrorState(event.errorType)
            Resource.State.ErrorWithCache -> {
                showErrorMessage(event.errorType)
                onClassificationData(event.result, event.cached)
            }
            else -> {}
        }
    }

    /**
     * Handles the second step of the classification load, matched against the id set in
     * loadCategoryTrend.
     */
    private fun onCategoryTrendResult(event: InventoryCategoryTrendResponse) {
        if (categoryTrendRequestId != event.tag) {
            return
        }

        when (event.state) {
            Resource.State.HasData -> showCategoryData(event.result)
            Resource.State.Empty -> showEmpty()
            Resource.State.Error -> showErrorState(event.errorType)
            Resource.State.ErrorWithCache -> {
                showErrorMessage(event.errorType)
                showCategoryData(event.result)
            }
            else -> {}
        }
    }

    /**
     * The interval is stored before loadData so getTimeIntervalYears and the chart building read
     * the new value.
     */
    private fun onTimeIntervalChanged(event: TimeIntervalChangedEvent) {
        timeInterval = event.interval
        showLoadingView(contentView)
        loadData(false)
    }

    // endregion

    override fun showEmptyState(root: View, message: String?) {
        // The message argument is unused; only the example image changes to match the active view
        // before the empty layout is shown.
        when (currentFunction) {
            StockTrendingFunction.SluggishRate -> {
                fragmentView.emptyView.imageView.setImageResource(ExampleType.StockSluggishRate.imageResId)
            }
            StockTrendingFunction.ClassificationCosts -> {
                fragmentView.emptyView.imageView.setImageResource(ExampleType.StockCategorySluggishRate.imageResId)
            }
        }
        ExampleEmptyViewHelper.showRootLayout(fragmentView.emptyView)
    }

    override fun hideEmptyState(root: View) {
        ExampleEmptyViewHelper.hideRootLayout(fragmentView.emptyView)
    }

    // region Initialization

    private fun initViews() {
        // Tabs are set up after the currency text and before the list, and fragmentView must be
        // assigned by this point.
        setCurrencyText()
        setFunctionTabs()
        setupSwipeRefresh()
        setupRecyclerView()
        setupEmptyView()
    }

    private fun setCurrencyText() {
        fragmentView.currencyTextView.text = ContextUtils.describeUnitPrice(activity)
    }

    private fun setFunctionTabs() {
        with(fragmentView.sluggishRateTextView) {
            tag = StockTrendingFunction.SluggishRate
            setOnClickListener(onFunctionClick)
        }

        with(fragmentView.classificationTextView) {
            tag = StockTrendingFunction.ClassificationCosts
            setOnClickListener(onFunctionClick)
        }

        // Syncs the tabs' selected state with currentFunction; the menu item is still null on the
        // first call.
        applyCurrentFunction(currentFunction)
    }

    private fun setupSwipeRefresh() {
        // Pull to refresh is the only path that passes true, which goes to the request as its
        // cleanCache flag; tab taps and interval changes pass false.
        setupSwipeRefresh(fragmentView.refreshLayout,
            SwipeRefreshLayout.OnRefreshListener {
                loadData(true)
            })
    }

    private fun setupRecyclerView() {
        fragmentView.recyclerView.setHasFixedSize(true)

        with(fragmentView.recyclerView) {
            layoutManager = LinearLayoutManager(activity)
            // Both row types can fill a long list, so each gets a pool of 50 recycled views.
            recycledViewPool.setMaxRecycledViews(
                    contentAdapter.getViewType(DateStockViewHolder::class.java), 50)
            recycledViewPool.setMaxRecycledViews(
                    contentAdapter.getViewType(DateValuesViewHolder::class.java), 50)
            adapter = contentAdapter
        }
    }

    private fun setupEmptyView() {
        // The empty view starts bound to the sluggish rate example, and showEmptyState later swaps
        // only its image for the classification view.
        val exampleType = ExampleType.StockSluggishRate
        ExampleEmptyViewHelper.bindExampleType(fragmentView.emptyView, exampleType)
        ExampleEmptyViewHelper.setTipsVisible(fragmentView.emptyView, true)
        fragmentView.emptyView.manualMaintainTextView.visibility = View.GONE
    }

    private fun applyCurrentFunction(function: StockTrendingFunction) {
        when (function) {
            StockTrendingFunction.SluggishRate -> {
                chooseCategoryMenuItem?.isVisible = false
                fragmentView.sluggishRateTextView.isSelected = true
                fragmentView.classificationTextView.isSelected = false
            }
            StockTrendingFunction.ClassificationCosts -> {
                chooseCategoryMenuItem?.isVisible = true
                fragmentView.sluggishRateTextView.isSelected = false
                fragmentView.classificationTextView.isSelected = true
            }
        }
    }

    // endregion

    private fun getTimeIntervalYears(): Int {
        // Maps the period to years for the requests; any period other than these three falls back
        // to 1.
        return when (timeInterval) {
            ReportPeriod.LastYear -> 1
            ReportPeriod.LastTwoYear -> 2
            ReportPeriod.LastThreeYear -> 3
            else -> 1
        }
    }

    private fun loadData(cleanCache: Boolean) {
        // Clearing all ids first means a late result for the view just left, or for an earlier
        // load, can no longer match and is dropped.
        trendRequestId = ""
        categoryListRequestId = ""
        categoryTrendRequestId = ""
        when (currentFunction) {
            StockTrendingFunction.SluggishRate -> loadTrend(cleanCache)
            StockTrendingFunction.ClassificationCosts -> loadCategoryList(cleanCache)
        }
    }

    // region Trend data loading

    private fun loadTrend(cleanCache: Boolean) {
        // currentAppId comes from the base class and identifies whose data is requested.
        val groupId = currentAppId
        val years = getTimeIntervalYears()
        val request = InventoryTrendRequest(groupId, years, cleanCache)
        // Stored before posting so a result cannot arrive before its id is known.
        trendRequestId = request.buildKey()
        HolderRegistry.getInstance().post(request)
    }

    private fun showTrendData(responseEntity: InactiveTrendResponse) {
        // Replaces all rows, then hides the empty, error and loading layers and stops the refresh
        // spinner.
        contentAdapter.clearItems()
        contentAdapter.addItems(buildTrendItems(responseEntity))
        hideEmptyState(contentView)
        hideEmptyView(contentView)
        hideLoadingView(contentView)
        swipeRefreshLayout.isRefreshing = false
    }

    private fun buildTrendItems(responseEntity: InactiveTrendResponse): List<ItemInfo> {
        val items = mutableListOf<ItemInfo>()

        // Trend chart data
        val lineData = buildLineData(responseEntity.dataList)
        // Rows in order: chart, selected interval, header, then one DateStockInfo per record in
        // reversed dataList order.
        items.add(SecondaryLineChartInfo(lineData))
        items.add(SelectedTimeIntervalItem(timeInterval))
        // Stock index title
        items.add(ClassItem(EmptyViewHolder::class.java))
        // Stock index data, newest first
        responseEntity.dataList.reversed().forEach { trendEntity ->
            items.add(DateStockInfo(trendEntity))
        }

        return items
    }

    /**
     * Each record becomes one point, with its list index as x so points sit evenly spaced whatever
     * the dates, and "year/month" as the label.
     */
    private fun buildLineData(dataList: List<InactiveCostRecord>): LineData {
        // Initializes the chart library's utilities with the activity context before the data set
        // is built.
        Utils.init(activity)

        // Build entry data
        val lineEntries = ArrayList<CommonEntry>(dataList.size)
        if (!dataList.isEmpty()) {
            dataList.forEachIndexed { idx, item ->
                val entryY = try {
                    item.inactiveRate?.toBigDecimal()
                } catch (e: NumberFormatException) {
                    null
                }
                // A missing or unparsable rate becomes a zero point marked isFlagged; for example
                // a rate that throws NumberFormatException gives y 0 with the flag set rather than
                // a gap.
                if (entryY == null) {
                    lineEntries += CommonEntry(idx.toFloat(), BigDecimal.ZERO, "${item.year}/${item.month}").apply { isFlagged = true }
                } else {
                    lineEntries += CommonEntry(idx.toFloat(), entryY, "${item.year}/${item.month}")
                }
            }
        }

        // Line style
        val colors = ArrayList<Int>(1)
        colors.add(ColorUtils.getColor(activity, R.color.stock_main_color))

        // A single data set with an empty label, in the stock main color for both line and
        // circles.
        val dataSet = LineDataSet(lineEntries, "")
        dataSet.colors = colors
        dataSet.lineWidth = 1.5f
        dataSet.setHighLightColor(ColorUtils.getColor(AppApplication.getAppContext(), R.color.mainColor_grey66))
        // Point circles are drawn only for the one year period.
        dataSet.setDrawCircles(shouldDrawCircles())
        dataSet.setCircleColor(ColorUtils.getColor(activity, R.color.stock_main_color))
        dataSet.setDrawCircleHole(false)

        val lineData = LineData(dataSet)
        // Point values are not drawn on the chart, but tapping still highlights a point.
        lineData.setDrawValues(false)
        lineData.isHighlightEnabled = true
        return lineData
    }

    private fun shouldDrawCircles(): Boolean {
        return timeInterval == ReportPeriod.LastYear
    }

    // endregion

    // region Classification data loading

    private fun loadCategoryList(cleanCache: Boolean) {
        // Unlike the trend requests, the category list request carries no year range.
        val groupId = currentAppId
        val request = InventoryCategoryListRequest(groupId, cleanCache)
        categoryListRequestId = request.buildKey()
        HolderRegistry.getInstance().post(request)
    }

    /**
     * On first use the selection takes the first three server categories, or fewer: five give
     * three and two give both. Otherwise ids the server no longer returns are removed, and if none
     * remain the first server category is picked.
     */
    private fun onClassificationData(responseEntity: CategoryListResponse, cached: Boolean) {
        // Initialize checked items
        if (selectedCategories.isEmpty()) {
            responseEntity.classificationList
                    .subList(0, Math.min(3, responseEntity.classificationList.size))
                    .forEach {
                        selectedCategories.add(it.categoryId)
                    }
        } else { // Process checked items
            val serverList = responseEntity.classificationList.map { it.categoryId }
            // Unselect missing items
            selectedCategories.toList().forEach {
                // Iterates over a toList copy so removing from selectedCategories does not disturb
                // the loop.
                if (!serverList.contains(it)) {
                    selectedCategories.remove(it)
                }
            }
            // Select new items
            if (selectedCategories.isEmpty()) {
                loop@ for (serverItem in serverList) {
                    if (!selectedCategories.contains(serverItem)) {
                        selectedCategories.add(serverItem)
                    }
                    // Breaks after one id has been added, so an emptied selection is refilled with
                    // exactly one category; an empty server list leaves it empty.
                    if (selectedCategories.size >= 1) {
                        break@loop
                    }
                }
            }
        }

        // Clearing the id drops any later result with the same tag, so reconciling and the trend
        // request run once per list request.
        categoryListRequestId = ""
        loadCategoryTrend(cached)
    }

    private fun loadCategoryTrend(cleanCache: Boolean) {
        val groupId = currentAppId
        val years = getTimeIntervalYears()
        // toList copies the ids, so later changes to selectedCategories do not change the posted
        // request.
        val request = InventoryCategoryTrendRequest(groupId, years, selectedCategories.toList(), cleanCache)
        // The category trend key is the request's buildKey, the tag the handler puts on the result.
        // onCategoryTrendResult compares event tags against this value.
        categoryTrendRequestId = request.buildKey()
        HolderRegistry.getInstance().post(request)
    }

    /**
     * Same view updates as showTrendData, but rows come from the category trend response.
     */
    private fun showCategoryData(responseEntity: IdleTrendResponse) {
        contentAdapter.clearItems()
        contentAdapter.addItems(buildCategoryItems(responseEntity))
        hideEmptyState(contentView)
        hideEmptyView(contentView)
        hideLoadingView(contentView)
        swipeRefreshLayout.isRefreshing = false
    }

    private fun buildCategoryItems(responseEntity: IdleTrendResponse): List<ItemInfo> {
        val items = mutableListOf<ItemInfo>()

        // Trend chart data
        val lineData = buildIdleCostLineData(responseEntity.trendDataList)
        // Rows in order: multi-line chart, selected interval, category names header, then one row
        // per year-month sorted newest first.
        items.add(PrimaryLineChartInfo(lineData))
        items.add(SelectedTimeIntervalItem(timeInterval))
        // Classification titles
        items.add(buildSummaryItem(responseEntity))
        // Trend list data
        items.addAll(buildCategoryTrendItems(responseEntity))

        return items
    }

    private fun buildIdleCostLineData(dataList: List<IdleTrendClassification>): LineData {
        // Initializes chart utilities before the data sets are created, as in buildLineData.
        Utils.init(activity)

        // Line data
        val data = LineData()
        data.setDrawValues(false)
        data.isHighlightEnabled = true

        if (!dataList.isEmpty()) {
            // Adds one line per category in trendDataList order, so line colors, header titles and
            // row value positions all share the same index.
            dataList.forEachIndexed { idx, item ->
                // Build line
                data.addDataSet(buildIdleCostDataSet(item, chartColors[idx % 3]))
            }
        }

        return data
    }

    /**
     * Builds one category's line; x is the record index and the label is "year/month".
     */
    private fun buildIdleCostDataSet(item: IdleTrendClassification, colorResId: Int): ILineDataSet {
        // Entry data, in thousands
        val lineEntries = ArrayList<CommonEntry>(item.idleCostList.size)
        item.idleCostList.forEachIndexed { idx, idleCost ->
            val entryY = try {
                // Converts cost to thousands at scale 3 with HALF_DOWN; for example 12345.5 gives
                // 12.3455, which rounds down to 12.345 because the dropped digit is exactly half.
                idleCost.idleCost?.toBigDecimal()?.divide(
                    BigDecimal("1000"),
                    3,
                    RoundingMode.HALF_DOWN
                )
            } catch (e: NumberFormatException) {
                null
            }
            // As with rates, a missing or unparsable cost becomes a zero point marked isFlagged.
            if (entryY == null) {
                lineEntries += CommonEntry(idx.toFloat(), BigDecimal.ZERO, "${idleCost.year}/${idleCost.month}").apply {
                    isFlagged = true
                }
            } else {
                lineEntries += CommonEntry(idx.toFloat(), entryY, "${idleCost.year}/${idleCost.month}")
            }
        }

        // Line style
        val colors = ArrayList<Int>(1)
        colors.add(ColorUtils.getColor(activity, colorResId))

        // The category name is the data set's label, so it shows in the chart legend.
        val dataSet = LineDataSet(lineEntries, item.itemClassificationName)
        dataSet.colors = colors
        dataSet.lineWidth = 1.5f
        dataSet.setHighLightColor(ColorUtils.getColor(AppApplication.getAppContext(), R.color.mainColor_grey66))
        dataSet.setDrawCircles(shouldDrawCircles())
        dataSet.setCircleColor(ColorUtils.getColor(activity, colorResId))
        dataSet.setDrawCircleHole(false)
        // Values are turned off on each data set as well as on the LineData.
        dataSet.setDrawValues(false)

        return dataSet
    }

    private fun buildSummaryItem(responseEntity: IdleTrendResponse): ItemInfo {
        val titles = arrayListOf<String>()
        // Titles follow trendDataList order, matching the value index each DateValuesInfo row
        // fills.
        responseEntity.trendDataList.forEach { data ->
            titles.add(data.itemClassificationName)
        }
        return TitlesInfo(titles)
    }

    private fun buildCategoryTrendItems(responseEntity: IdleTrendResponse): List<ItemInfo> {
        // Merges all categories into one row per year and month: the key is year and month joined
        // as text, and each new row is sized to the number of categories.
        val infoMap = HashMap<String, DateValuesInfo>()
        for (index in 0 until responseEntity.trendDataList.size) {
            val trendItem = responseEntity.trendDataList[index]
            trendItem.idleCostList.forEach { each ->
                infoMap["${each.year}${each.month}"]?.apply {
                    // Update value
                    addValue(index, each.idleCost)
                } ?: run {
                    // Add new item
                    DateValuesInfo(each.year, each.month, responseEntity.trendDataList.size).apply {
                        // Each category writes its cost at its own index; with two categories that
                        // both have the same month, one row gets values at 0 and 1.
                        addValue(index, each.idleCost)
                        infoMap["${each.year}${each.month}"] = this
                    }
                }
            }
        }
        // HashMap order is not defined, so this sort alone sets the row order.
        return infoMap.values.sortedByDescending { it.getYearMonth() }
    }

    // endregion

    private fun showEmpty() {
        // Clears the rows, shows the empty layout with the current view's image and stops both
        // loading indicators.
        contentAdapter.clearItems()
        showEmptyState(contentView, "")
        hideEmptyView(contentView)
        hideLoadingView(contentView)
        swipeRefreshLayout.isRefreshing = false
    }

    private fun showErrorState(errorType: RestErrorType) {
        contentAdapter.clearItems()
        // Calls the base class overload with the error type, then hides the empty state so only
        // the error is shown.
        showErrorState(contentView, errorType)
        hideEmptyState(contentView)
        hideLoadingView(contentView)
        swipeRefreshLayout.isRefreshing = false
    }

    // region Category chooser

    private fun openCategoryChooser() {
        // Passes the current ids and the listener, whose confirmation replaces selectedCategories.
        postFragmentEvent(ClassificationSettingFragment.newInstance(selectedCategories, checkListListener))
    }

    // endregion
}
