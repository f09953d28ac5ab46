/*
 * Shows an inventory breakdown screen: a header with update time, idle-condition text, currency
 * unit, a summary ratio card and idle totals, above a paged list of per-classification value-rate
 * rows. Requests go out as an InventoryRequest posted on the shared holder bus. Replies come back
 * as InventoryResultEvent on the main thread through eventSubscriber, which drops any reply whose
 * tag is not the key of the latest request. The pager is shared by scrolling, pull-to-refresh and
 * result handling: it supplies the offset, tracks loading and decides when a reply replaces the
 * header and list. onCreate builds the adapter, onCreateView builds the view holders, and
 * onActivityCreated registers the subscriber before the first fetch, so that reply has a listener.
 */
package biz.drarenor.iwc.bossattraction.v3.classification.switchmap

import android.os.Bundle
import android.support.design.widget.AppBarLayout
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import biz.drarenor.iwc.bossattraction.BaseFragment
import biz.drarenor.iwc.bossattraction.R
import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType
import biz.drarenor.iwc.bossattraction.appmanager.request.Resource
import biz.drarenor.iwc.bossattraction.appmanager.inventory.InventoryRequest
import biz.drarenor.iwc.bossattraction.appmanager.request.inventory.event.InventoryResultEvent
import biz.drarenor.iwc.bossattraction.bus.HolderRegistry
import biz.drarenor.iwc.bossattraction.bus.ValueHolder
import biz.drarenor.iwc.bossattraction.common.DataRegion
import biz.drarenor.iwc.bossattraction.resources.SceneHandler
import biz.drarenor.iwc.bossattraction.v3.holder.EmptyViewHolder
import biz.drarenor.iwc.bossattraction.v3.example.ExampleType
import biz.drarenor.iwc.bossattraction.v3.emptyview.ExampleEmptyViewHelper
import biz.drarenor.iwc.bossattraction.v3.card.RatioCardItem
import biz.drarenor.iwc.bossattraction.v3.internaloperation.operation.operationviewholder.InternalOperationOverviewViewHolder
import biz.drarenor.iwc.bossattraction.v3.snapshot.loadmore.adapter.LoadMoreAdapter
import biz.drarenor.iwc.bossattraction.v3.product.detail.paging.PageState
import biz.drarenor.iwc.bossattraction.v3.snapshot.viewholder.StockProportionUpdateTimeItem
import biz.drarenor.iwc.bossattraction.v3.snapshot.viewholder.ValueRateViewHolder
import biz.drarenor.iwc.bossattraction.v3.report.inventory.proportion.viewinfo.item.TimeInfo
import biz.drarenor.iwc.bossattraction.v3.report.inventory.proportion.viewinfo.item.ValueRateInfo
import biz.drarenor.iwc.bossattraction.v3.stockproportion.holder.StockProportionHolder
import biz.drarenor.iwc.core.factory_recyclerview.info.ItemInfo
import biz.drarenor.iwc.core.restful.RestErrorType
import biz.drarenor.iwc.core.restful.financial.snapshot.request.model.InventoryResponse
import biz.drarenor.iwc.core.util.DisplayFormat
import biz.drarenor.iwc.dispatcher.api.MainEventListener
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Date

class StockProportionFragment : BaseFragment() {

    companion object {
        /**
         * Creates the fragment with an empty arguments Bundle; no parameters are passed in.
         */
        fun newInstance(): StockProportionFragment {
            return StockProportionFragment().also {
                it.arguments = Bundle()
            }
        }
    }

    private lateinit var fragmentView: StockProportionHolder
    private lateinit var summaryChartViewHolder: InternalOperationOverviewViewHolder
    private lateinit var listAdapter: LoadMoreAdapter
    /**
     * Used both as the pager's page size and as the request limit, so the offsets the pager
     * computes match the rows each request asks for.
     */
    private val pageSize = 300
    private val pager = PageState(pageSize = pageSize)
    /**
     * Key of the most recently sent request. applyInventoryResult compares each reply's tag
     * against it, so replies to superseded requests (for example an older page after a refresh)
     * are discarded.
     */
    private var lastRequestId = ""
    /**
     * Stays true until the first successful bind. buildSummaryChart reads it while bindHeader
     * runs, which is before it is cleared. So the card is built visible on the first bind and
     * built not visible on later first-page binds, such as after pull-to-refresh.
     */
    private var initialLoad = true
    /**
     * A single instance, so register and unregister act on the same listener. Events are delivered
     * on the main thread, and only GetInventoryResult is handled. The cast assumes every event
     * carrying that value is an InventoryResultEvent.
     */
    private val eventSubscriber = object : MainEventListener<ValueHolder<*>> {
        @Subscribe(threadMode = ThreadMode.MAIN)
        override fun onEventReceived(event: ValueHolder<*>) {
            when (event.value) {
                RequestType.GetInventoryResult -> {
                    applyInventoryResult(event as InventoryResultEvent)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // Maps each view holder class to the layout it inflates; the adapter uses this map to
        // create rows for the three item kinds.
        listAdapter = LoadMoreAdapter(
            activity,
            mapOf(
                EmptyViewHolder::class.java as Class<*> to
                    R.layout.loading_item_view_white,
                ValueRateViewHolder::class.java as Class<*> to R.layout.stock_classfication_data_item,
                StockProportionUpdateTimeItem::class.java as Class<*> to R.layout.stock_proportion_update_time_item
            )
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Kept in the base class field, because the show and hide helpers used throughout the
        // fragment take contentView as their parent.
        contentView = inflater.inflate(R.layout.stock_proportion_fragment, container, false)
        fragmentView = StockProportionHolder(contentView)
        summaryChartViewHolder = InternalOperationOverviewViewHolder(
            contentView.findViewById(R.id.internalOperationOverview_rootLayout),
            activity.getString(R.string.sluggish_costs),
            activity.getString(R.string.stock_costs),
            activity.getString(R.string.sluggish_rate)
        )
        return contentView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Registration comes before fetchData so the subscriber is listening by the time the first
        // reply is posted.
        registerEventBus()
        initViews()
        // Covers the screen during the first fetch; each result path (bind, empty, error) hides it
        // again.
        showLoadingView(contentView)
        fetchData(isRefresh = false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Paired with registerEventBus. A recreated view registers again in onActivityCreated, so
        // a detached view does not keep receiving results.
        unregisterEventBus()
    }

    // region eventbus
    private fun registerEventBus() {
        // The guard keeps a repeated onActivityCreated from registering the same listener twice.
        if (!HolderRegistry.getSharedHolder().isRegistered(eventSubscriber)) {
            HolderRegistry.getSharedHolder().register(eventSubscriber)
        }
    }

    private fun unregisterEventBus() {
        HolderRegistry.getSharedHolder().unregister(eventSubscriber)
    }

    private fun applyInventoryResult(event: InventoryResultEvent) {
        // Ignore results of requests other than the latest one
        if (lastRequestId != event.tag) return
        // Cleared before branching, for every state including unhandled ones, so later scroll
        // callbacks can request the next page.
        pager.isLoading = false
        when (event.state) {
            Resource.State.HasData -> bindSnapshot(event.result)
            Resource.State.Empty -> handleEmptyResult()
            Resource.State.Error -> handleError(event.errorType)
            // Shows the error but still binds the cached payload, so the user sees stale data
            // rather than an empty list.
            Resource.State.ErrorWithCache -> {
                showErrorMessage(event.errorType)
                bindSnapshot(event.result)
            }
            else -> {}
        }
    }
    // endregion

    override fun showEmptyState(parent: View?, example: String?) {
        // Both parameters are ignored; the fragment's own emptyHolder is always the view that is
        // shown.
        ExampleEmptyViewHelper.showRootLayout(fragmentView.emptyHolder)
    }

    override fun hideEmptyState(parent: View?) {
        ExampleEmptyViewHelper.hideRootLayout(fragmentView.emptyHolder)
    }

    private fun initViews() {
        initAppBar()
        initSwipeRefresh()
        createLoadingDialog()
        initEmptyView()
    }

    private fun initSwipeRefresh() {
        setupSwipeRefresh(fragmentView.refreshLayout, object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // Resetting first moves the offset back to the first page, so the reply takes the
                // first-page path in bindSnapshot and replaces the header and list.
                pager.reset()
                fetchData(isRefresh = true)
            }
        })
    }

    private fun initAppBar() {
        fragmentView.appLayout.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
                // Pull-to-refresh is enabled only when the app bar is fully expanded (offset 0);
                // any collapse disables it.
                swipeRefreshLayout.isEnabled = verticalOffset == 0
            }
        })
    }

    /**
     * Sets up the list: a linear layout manager, a fixed-size recycler, a larger view pool, the
     * adapter and scroll-driven paging.
     */
    private fun createLoadingDialog() {
        val layoutManager = LinearLayoutManager(activity)
        fragmentView.recyclerView.setHasFixedSize(true)
        val pool = fragmentView.recyclerView.recycledViewPool
        // Keeps up to 50 spare value-rate rows, because a page can hold up to 300 of them.
        pool.setMaxRecycledViews(listAdapter.getViewType(ValueRateViewHolder::class.java), 50)
        fragmentView.recyclerView.layoutManager = layoutManager
        fragmentView.recyclerView.adapter = listAdapter
        fragmentView.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView?, dx: Int, dy: Int) {
                // Checked on every scroll callback with the last visible position. nextPage must
                // run before fetchData, because sendInventoryRequest reads pager.offset.
                if (pager.shouldLoadMore(layoutManager.findLastVisibleItemPosition())) {
                    pager.nextPage()
                    fetchData(isRefresh = false)
                }
            }
        })
    }

    private fun initEmptyView() {
        ExampleEmptyViewHelper.bindExampleType(fragmentView.emptyHolder, ExampleType.StockOverview)
        ExampleEmptyViewHelper.setTipsVisible(fragmentView.emptyHolder, true)
        // Hides the manual-maintenance text that the empty view would otherwise show for this
        // example type.
        fragmentView.emptyHolder.manualMaintainTextView.visibility = View.GONE
    }

    private fun fetchData(isRefresh: Boolean) {
        sendInventoryRequest(isRefresh)
        // Marks the pager busy until applyInventoryResult clears the flag for the matching reply.
        pager.isLoading = true
    }

    private fun sendInventoryRequest(isRefresh: Boolean) {
        InventoryRequest(
            currentAppId,
            pager.offset,
            pageSize,
            isRefresh
        ).also {
            // The key is stored before posting, so the reply's tag can be matched when it arrives.
            lastRequestId = it.buildKey()
            HolderRegistry.getSharedHolder().post(it)
        }
    }

    // 庫存
    private fun bindSnapshot(data: InventoryResponse) {
        // The classification total lets the pager decide whether rows remain beyond the current
        // offset.
        pager.updateHasMore(data.totalClassificationNum.toLong())
        // On the first page the header is rebound and old rows are cleared, so a refresh replaces
        // the content. Later pages only append.
        if (pager.isFirstPage()) {
            // 重新整理資料
            bindHeader(data)
            listAdapter.clearItems()
        }
        // The loading footer stays visible while more rows remain and is removed once the last
        // page is bound.
        if (pager.isHasMore) {
            listAdapter.showLoading()
        } else {
            listAdapter.hideLoading()
        }
        listAdapter.addItems(buildItems(data))
        initialLoad = false
        hideEmptyState(contentView)
        hideEmptyView(contentView)
        hideLoadingView(contentView)
        swipeRefreshLayout.isRefreshing = false
    }

    private fun handleEmptyResult() {
        // An empty first page clears the list and shows the empty state. An empty later page only
        // ends paging and keeps the rows already loaded.
        if (pager.isFirstPage()) {
            listAdapter.clearItems()
            showEmptyState(contentView, "")
            hideEmptyView(contentView)
            hideLoadingView(contentView)
            swipeRefreshLayout.isRefreshing = false
        } else {
            pager.isHasMore = false
            listAdapter.hideLoading()
            hideEmptyState(contentView)
            hideEmptyView(contentView)
            hideLoadingView(contentView)
            swipeRefreshLayout.isRefreshing = false
        }
    }

    private fun handleError(error: RestErrorType) {
        // Resetting the pager and clearing the list means the next fetch or refresh starts again
        // from the first page.
        pager.reset()
        listAdapter.clearItems()

        showErrorState(contentView, error)
        hideEmptyState(contentView)
        hideLoadingView(contentView)
        swipeRefreshLayout.isRefreshing = false
    }

    // region build list item
    private fun bindHeader(data: InventoryResponse) {
        fragmentView.lastUpdateTextView.text = formatUpdateTime(data)
        fragmentView.modifyTextView.text = formatModifyText(data)
        fragmentView.currencyTextView.text = getCurrencyText()
        summaryChartViewHolder.bindInfo(buildSummaryChart(data))
        // Missing totals display as "-"; the rate is shown with the formatter's digits followed by
        // a percent sign.
        fragmentView.sluggishAmountTextView.text = data.totalIdleAmount?.let {
            DisplayFormat.formatAutoUnit(it)
        } ?: "-"
        fragmentView.sluggishRateTextView.text = data.totalIdleAmountRate?.let {
            "${DisplayFormat.formatWithDigits(it)}%"
        } ?: "-"
    }

    private fun getCurrencyText(): String {
        // Label has the form "currency name/thousand-dollars unit" and uses the currency of
        // SceneHandler's current group.
        val currency = SceneHandler.getInstance().currentGroup.currency
        val currencyName = DataRegion.getCurrencyName(currency)
        return "$currencyName/${activity.getString(R.string.thousand_dollars)}"
    }

    private fun formatUpdateTime(data: InventoryResponse): String {
        // updateTime is passed to Date(Long) and read as epoch milliseconds, then formatted with
        // localized year, month and day separators.
        return Date(data.updateTime).let {
            activity.getString(
                R.string.as_of_xx_time,
                DisplayFormat.formatDateWithSeparators(
                    it,
                    activity.getString(R.string.year),
                    activity.getString(R.string.month),
                    activity.getString(R.string.day)
                )
            )
        }
    }

    private fun formatModifyText(data: InventoryResponse): String {
        return activity.getString(
            R.string.xx_days_no_change,
            "${data.idleCondition}"
        )
    }

    private fun buildSummaryChart(data: InventoryResponse): RatioCardItem {
        // The card shows the total idle cost, or "-" when it is missing, and the total stock cost.
        // formatRatio is overridden to show idleRate followed by "%".
        return object : RatioCardItem(
            data.totalIdleCost?.toPlainString() ?: "-",
            data.totalStockCost
        ) {
            override fun formatRatio(): String {
                return "${data.idleRate}%"
            }
        }.also {
            it.setViewType(0)
            it.setColorRes(R.color.stock_main_color)
            it.isVisible = initialLoad
        }
    }

    /**
     * Adds one ValueRateInfo per classification, each built with the overall totalIdleAmount, then
     * a TimeInfo. The TimeInfo is added for every page bound, so two pages of 300 would give 300
     * rows, a time item, 300 rows and another time item.
     */
    private fun buildItems(data: InventoryResponse): List<ItemInfo> {
        val items = mutableListOf<ItemInfo>()
        data.classificationList.forEach {
            items.add(ValueRateInfo(it, data.totalIdleAmount))
        }
        items.add(
            TimeInfo(
                sluggishUpdateTime = data.updateTime,
                stockUpdateTime = data.stockCostUpdateTime,
                year = data.stockCostYear,
                month = data.stockCostMonth
            )
        )
        return items
    }
    // endregion
}
