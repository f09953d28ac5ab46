/*
 * Shows unfinished-product values in a list that can be filtered by source tab. A request is
 * posted on the event bus, and the answer comes back through a subscriber. The subscriber keeps
 * the snapshot in currentResult, filters it by selectedSource, merges or splits it into rows,
 * sorts them, and fills the adapter with a title row, value rows and a currency footer. Tab clicks
 * re-filter the kept snapshot without a new request. The adapter must exist before the list is set
 * up, and the subscriber is registered before the first request is posted.
 */
package biz.drarenor.iwc.bossattraction.v3.produceunfinished.ui

import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import biz.drarenor.iwc.bossattraction.BaseFragment
import biz.drarenor.iwc.bossattraction.R
import biz.drarenor.iwc.bossattraction.appmanager.product.ProductUnfinishedRequest
import biz.drarenor.iwc.bossattraction.appmanager.product.ProductUnfinishedResponse
import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType
import biz.drarenor.iwc.bossattraction.appmanager.request.Resource
import biz.drarenor.iwc.bossattraction.bus.HolderRegistry
import biz.drarenor.iwc.bossattraction.bus.ValueHolder
import biz.drarenor.iwc.bossattraction.common.DataRegion
import biz.drarenor.iwc.bossattraction.scene.SceneHandler
import biz.drarenor.iwc.bossattraction.v3.chart.items.CurrencyItem
import biz.drarenor.iwc.bossattraction.v3.emptyview.ExampleEmptyViewHelper
import biz.drarenor.iwc.bossattraction.v3.example.ExampleType
import biz.drarenor.iwc.bossattraction.v3.holder.EmptyViewHolder
import biz.drarenor.iwc.bossattraction.v3.item.ClassItem
import biz.drarenor.iwc.bossattraction.v3.snapshot.product.unfinished.info.value.ProductValueViewInfo
import biz.drarenor.iwc.bossattraction.v3.produce.unfinished.ProduceUnfinishedHolder
import biz.drarenor.iwc.bossattraction.v3.product.value.holder.ProductValueViewHolder
import biz.drarenor.iwc.bossattraction.v3.viewholder5.CurrencyViewHolder
import biz.drarenor.iwc.core.factory_recyclerview.FactoryAdapter
import biz.drarenor.iwc.core.factory_recyclerview.info.ItemInfo
import biz.drarenor.iwc.core.restful.RestErrorType
import biz.drarenor.iwc.core.restful.financial.snapshot.product.entity.ProductItemGroup
import biz.drarenor.iwc.core.restful.financial.snapshot.product.entity.UnfinishedProductSnapshot
import biz.drarenor.iwc.dispatcher.api.MainEventListener
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ProduceUnfinishedFragment : BaseFragment() {

    /**
     * Assigned in onCreateView; every view method below reads it, so none may run before that.
     */
    private lateinit var fragmentView: ProduceUnfinishedHolder
    /**
     * Built in onCreate, which runs before onActivityCreated, where setupRecyclerView attaches it.
     */
    private lateinit var contentAdapter: FactoryAdapter<ItemInfo>

    /**
     * Last snapshot received. It is null while a reload is pending, so tab clicks in that time
     * redraw nothing.
     */
    private var currentResult: UnfinishedProductSnapshot? = null
    /**
     * Active source tab: 0, 1 or 2, matching the tags set in setupSourceChooser.
     */
    private var selectedSource: Int = 0
    companion object Factory {
        fun newInstance(): ProduceUnfinishedFragment {
            return ProduceUnfinishedFragment().also {
                it.arguments = Bundle()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Maps each holder class to its layout; getViewType in setupRecyclerView looks up the view
        // type by the same class key.
        contentAdapter = FactoryAdapter<ItemInfo>(  activity,
                mapOf(
              EmptyViewHolder::class.java to R.layout.produce_unfinished_data_title_item,
              ProductValueViewHolder::class.java to R.layout.produce_unfinished_data_item,
              CurrencyViewHolder::class.java to R.layout.internal_operation_footer_layout)
              )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        contentView = inflater.inflate(R.layout.produce_unfinished_fragment, container, false)
        fragmentView = ProduceUnfinishedHolder(contentView)
        return contentView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Registers before loadData posts the request, so the subscriber is listening when the
        // response event is posted.
        registerEventBus()
        setupViews()
        showLoadingView(contentView)
        loadData(false)
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Pairs with registerEventBus, which checks isRegistered first so that a recreated view
        // does not register twice.
        unregisterEventBus()
    }

    private fun registerEventBus() {
        if(!HolderRegistry.getInstance().isRegistered(eventSubscriber)) {
            HolderRegistry.getInstance().register(eventSubscriber)
        }
    }

    private fun unregisterEventBus() {
        HolderRegistry.getInstance().unregister(eventSubscriber)
    }

    private val eventSubscriber = object : MainEventListener<ValueHolder<*>> {

        @Subscribe(threadMode = ThreadMode.MAIN)
        override fun onEventReceived(event: ValueHolder<*>) {
            // Only events whose value is GetProductUnfinishedResult are handled, and they are cast
            // to ProductUnfinishedResponse.
            if (event.value == RequestType.GetProductUnfinishedResult) {
                handleUnfinishedEvent(event as ProductUnfinishedResponse)
            }
        }
    }

    private fun handleUnfinishedEvent(event: ProductUnfinishedResponse) {
        // HasData and ErrorWithCache both store and show the result; ErrorWithCache first shows
        // the error message over the cached data. Any other state is ignored.
        when (event.state) {
            Resource.State.HasData -> {
                currentResult = event.result
                showData(event.result)
            }
            Resource.State.Empty -> {
                // false hides the source tabs, because the snapshot itself had nothing to filter.
                showEmpty(false)
            }
            Resource.State.Error -> {
                showError(event.errorType)
            }
            Resource.State.ErrorWithCache -> {
                showErrorMessage(event.errorType)
                currentResult = event.result
                showData(event.result)
            }
            else -> Unit
        }
    }

    override fun showLoadingView(parentView: View?) {
        super.showLoadingView(parentView)
        // Keeps the source tabs hidden until showData makes them visible.
        fragmentView.summaryHolder.rootLayout.visibility = View.GONE
    }

    /**
     * tipText is ignored; the empty state is drawn by the helper inside detailHolder.
     */
    override fun showEmptyState(parentView: View?, tipText: String?) {
        ExampleEmptyViewHelper.showRootLayout(fragmentView.detailHolder)
    }

    override fun hideEmptyState(parentView: View?) {
        ExampleEmptyViewHelper.hideRootLayout(fragmentView.detailHolder)
    }

    private fun setupViews() {
        initRefreshLayout()
        setupRecyclerView()
        setupSourceChooser()
        ExampleEmptyViewHelper.bindExampleType(fragmentView.detailHolder, ExampleType.ProduceUnfinished)
        ExampleEmptyViewHelper.setTipsVisible(fragmentView.detailHolder, true)
        fragmentView.detailHolder.manualMaintainTextView.visibility = View.GONE
    }

    private fun initRefreshLayout() {
        setupSwipeRefresh(fragmentView.refreshLayout, SwipeRefreshLayout.OnRefreshListener {
            loadData(true)
        })
    }

    private fun setupRecyclerView() {
        fragmentView.recyclerView.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(activity)
            // Lets up to 50 value rows be kept for reuse, the row type that repeats in this list.
            recycledViewPool.setMaxRecycledViews(contentAdapter.getViewType(ProductValueViewHolder::class.java), 50)
            adapter = contentAdapter
        }
    }

    private fun setupSourceChooser() {
        with(fragmentView.summaryHolder) {
            allTextView.apply {
                // These tags are what selectSource and filterBySource compare against, so they
                // must stay 0, 1 and 2.
                tag = 0
                setOnClickListener(sourceClickListener)
            }
            inFactoryTextView.apply {
                tag = 1
                setOnClickListener(sourceClickListener)
            }
            outsourcingTextView.apply {
                tag = 2
                setOnClickListener(sourceClickListener)
            }
            // Applies the stored selection again when the view is rebuilt.
            selectSource(selectedSource)
        }

    }

    private fun selectSource(clicked: Int) {
        fragmentView.summaryHolder.tabTextViews.forEach { itemView ->
            if (clicked == itemView.tag as Int) {
                itemView.isSelected = true
                selectedSource = clicked
            } else {
                itemView.isSelected = false
            }
        }
    }

    private fun loadData(system2nd: Boolean) {
        currentResult = null
        // system2nd is false on the first load and true on a swipe refresh.
        HolderRegistry.getInstance().post(ProductUnfinishedRequest(sessionToken, system2nd))
    }

    private fun showData(unfinished: UnfinishedProductSnapshot) {
        val valueItems = filterBySource(unfinished)
        // The snapshot has data, but the chosen source has none, so the tabs stay visible and the
        // user can switch.
        if(valueItems.isEmpty()) {
            showEmpty(true)
            return
        }
        fragmentView.summaryHolder.rootLayout.visibility = View.VISIBLE
        fillAdapter(unfinished, valueItems)

        hideEmptyView(contentView)
        hideLoadingView(contentView)
        swipeRefreshLayout.isRefreshing = false
    }

    /**
     * true keeps the source tabs shown, false hides them; either way the list is cleared and
     * refreshing stops.
     */
    private fun showEmpty(hasAllButChosenEmpty: Boolean) {
        contentAdapter.clearItems()
        if(hasAllButChosenEmpty) {
            fragmentView.summaryHolder.rootLayout.visibility = View.VISIBLE
        } else {
            fragmentView.summaryHolder.rootLayout.visibility = View.GONE
        }

        showEmptyState(contentView, "")
        hideEmptyView(contentView)
        hideLoadingView(contentView)
        swipeRefreshLayout.isRefreshing = false
    }

    private fun showError(error: RestErrorType) {
        contentAdapter.clearItems()
        fragmentView.summaryHolder.rootLayout.visibility = View.GONE
        // The error state replaces the empty state, and both the loading view and the refresh
        // spinner are stopped.
        showErrorState(contentView, error)
        hideEmptyState(contentView)
        hideLoadingView(contentView)
        swipeRefreshLayout.isRefreshing = false
    }

    /**
     * Marks the clicked tab, then re-filters the kept snapshot for the new source.
     */
    private val sourceClickListener = View.OnClickListener { view ->
        selectSource(view.tag as Int)
        // The result is cleared while a reload is in progress
        currentResult?.let { showData(it) }
    }

    // 0: all sources merged by item, 1: in-factory only, 2: outsourcing only
    private fun filterBySource(unfinished: UnfinishedProductSnapshot): MutableList<ProductValueViewInfo> {
        // Example: in-factory has items A and B, and outsourcing has A and C. Tab 1 gives rows A
        // and B, tab 2 gives A and C, and tab 0 gives A (both entities merged), B and C. Any other
        // value yields an empty list and so the empty state.
        return when (selectedSource) {
            1 -> toItems(unfinished.inFactoryList)
            2 -> toItems(unfinished.outsourceList)
            0 -> {
                // Both lists are poured into one map keyed by itemNo, so an item found in both
                // sources becomes a single row. HashMap order is arbitrary until sortItems runs.
                val tmpItemMap = groupByKey(unfinished.inFactoryList, HashMap())
                val dataInfoMap = groupByKey(unfinished.outsourceList, tmpItemMap)
                dataInfoMap.values.toMutableList()
            }
            else -> ArrayList()
        }
    }

    /**
     * Mutates and returns the given map; a null list leaves it unchanged.
     */
    private fun groupByKey(entityList: List<ProductItemGroup>?,
                           itemMap: HashMap<String, ProductValueViewInfo>): HashMap<String, ProductValueViewInfo> {
        entityList?.forEach { entity ->
            val item = itemMap[entity.itemNo] ?: ProductValueViewInfo().also {
                itemMap[entity.itemNo] = it
            }
            item.addEntity(entity)
        }
        return itemMap
    }

    /**
     * Makes one row per entity with no merging, so repeated itemNo values show as separate rows.
     */
    private fun toItems(entityList: List<ProductItemGroup>?): MutableList<ProductValueViewInfo> {
        val itemList = ArrayList<ProductValueViewInfo>()
        entityList?.forEach { entity ->
            ProductValueViewInfo().also {
                it.addEntity(entity)
                itemList.add(it)
            }
        }
        return itemList
    }

    private fun fillAdapter(  unfinished: UnfinishedProductSnapshot,
                              valueItems: MutableList<ProductValueViewInfo>) {
        // Rows go in this order: title, sorted values, currency footer.
        contentAdapter.clearItems()
        contentAdapter.addItems(buildItems(unfinished, valueItems))
        contentAdapter.addItem(createSummaryItem(unfinished))
    }

    private fun buildItems( unfinished: UnfinishedProductSnapshot?,
                            valueItems: MutableList<ProductValueViewInfo>)
            : List<ItemInfo> {
        // The title row is always first, even when unfinished is null and no value rows follow.
        val itemList = arrayListOf<ItemInfo>(ClassItem(EmptyViewHolder::class.java))
        if (unfinished != null) {
            itemList.addAll(sortItems(valueItems))
        }
        return itemList
    }

    private fun sortItems(valueItems: MutableList<ProductValueViewInfo>): List<ItemInfo> {
        // Sorts the caller's list in place and returns that same list, cast to the adapter's item
        // type.
        valueItems.sortWith(DateComparator)
        return valueItems as List<ItemInfo>
    }

    private fun createSummaryItem(unfinished: UnfinishedProductSnapshot?): ItemInfo {
        val currencyCode = SceneHandler.getInstance().currentGroup.currency
        val unit = DataRegion.getCurrencyName(currencyCode)
        // A missing snapshot gives an update time of 0.
        val updateTime = unfinished?.updateTime ?: 0L
        return CurrencyItem(unit, updateTime)
    }

    // Orders items by non-production total, largest first
    private object DateComparator : Comparator<ProductValueViewInfo> {
        /**
         * Example: totals 5, 9 and 2 sort as 9, 5, 2. Equal totals return 0, and since sortWith is
         * stable, those rows keep their earlier order.
         */
        override fun compare(a: ProductValueViewInfo, b: ProductValueViewInfo): Int {
            return when {
                a.getNonProductionTotal() > b.getNonProductionTotal() -> -1
                a.getNonProductionTotal() < b.getNonProductionTotal() -> 1
                else -> 0
            }
        }
    }
}
