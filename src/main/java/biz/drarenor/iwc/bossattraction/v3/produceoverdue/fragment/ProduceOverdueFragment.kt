/*
 * Shows a list of overdue production orders fetched over an event bus, and lets the user filter it
 * by source and sort it. loadData posts a ProductOverdueRequest and remembers its key. The bus
 * listener, registered in onActivityCreated and removed in onDestroyView, passes matching
 * responses to handleOverdueResult, which stores the snapshot in result and shows it, an empty
 * state or an error state. displayResult filters the snapshot by the selected source tab, sorts
 * the rows and rebuilds the adapter as summary header, title row, rows and currency footer. Tab
 * clicks and sort menu choices change sourceType, sortField or sortOrder and redraw from the
 * stored result without a new request.
 */
package biz.drarenor.iwc.bossattraction.v3.produceoverdue.fragment

import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import biz.drarenor.iwc.bossattraction.BaseFragment
import biz.drarenor.iwc.bossattraction.R
import biz.drarenor.iwc.bossattraction.appmanager.product.ProductOverdueRequest
import biz.drarenor.iwc.bossattraction.appmanager.product.ProductOverdueResponse
import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType
import biz.drarenor.iwc.bossattraction.appmanager.request.Resource
import biz.drarenor.iwc.bossattraction.bus.HolderRegistry
import biz.drarenor.iwc.bossattraction.bus.ValueHolder
import biz.drarenor.iwc.bossattraction.common.DataRegion
import biz.drarenor.iwc.bossattraction.scene.SceneHandler
import biz.drarenor.iwc.bossattraction.v3.accumulated.holder.AccumulatedViewHolder
import biz.drarenor.iwc.bossattraction.v3.accumulated.info.AccumulatedViewInfo
import biz.drarenor.iwc.bossattraction.v3.chart.items.CurrencyItem
import biz.drarenor.iwc.bossattraction.v3.emptyview.ExampleEmptyViewHelper
import biz.drarenor.iwc.bossattraction.v3.example.ExampleType
import biz.drarenor.iwc.bossattraction.v3.holder.EmptyViewHolder
import biz.drarenor.iwc.bossattraction.v3.item.ClassItem
import biz.drarenor.iwc.bossattraction.v3.snapshot.product.overdueholder.item.OverdueViewHolder
import biz.drarenor.iwc.bossattraction.v3.snapshot.product.overdueinfo.item.OverdueViewInfo
import biz.drarenor.iwc.bossattraction.v3.produce.overdue.ProduceOverdueHolder
import biz.drarenor.iwc.bossattraction.v3.viewholder5.CurrencyViewHolder
import biz.drarenor.iwc.core.factory_recyclerview.FactoryAdapter
import biz.drarenor.iwc.core.factory_recyclerview.info.ItemInfo
import biz.drarenor.iwc.core.restful.RestErrorType
import biz.drarenor.iwc.core.restful.financial.snapshot.product.entity.ProductOverdueSnapshot
import biz.drarenor.iwc.dispatcher.api.MainEventListener
import java.text.Collator
import java.util.ArrayList
import java.util.Comparator
import java.util.Locale
import java.util.regex.Pattern
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 製令延遲(Production Order Delay)主頁
 */
class ProduceOverdueFragment: BaseFragment() {

    // view相關
    private lateinit var fragmentView: ProduceOverdueHolder
    /**
     * Created in onCreate so that it exists before setupRecyclerView attaches it to the list.
     */
    private lateinit var contentAdapter: FactoryAdapter<ItemInfo>
    /**
     * Stays null until onCreateOptionsMenu runs, so every visibility change goes through a safe
     * call and is skipped before the menu exists.
     */
    private var sortMenuItem: MenuItem? = null

    // 狀態相關
    private val sortByName = 0
    /**
     * Sort fields and directions are plain Int codes compared in sortItems and changeSort.
     */
    private val sortByOverdueDays = 1
    private val ascending = 0
    private val descending = 1

    /**
     * Last snapshot received; loadData sets it to null, so it is null while a request is pending
     * and whenever no data has arrived yet.
     */
    private var result: ProductOverdueSnapshot? = null
    private var sourceType = 0 // 0:全部 1:廠內 2:委外
    /**
     * Key of the most recent request; responses carrying any other tag are dropped in
     * handleOverdueResult.
     */
    private var pendingRequestId: String = ""
    /**
     * Starts as name ascending until the user picks a sort item.
     */
    private var sortField = sortByName
    private var sortOrder = ascending

    /**
     * 初始化基本設定
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Maps each view holder class the adapter can create to the layout it inflates;
        // setupRecyclerView looks up the OverdueViewHolder view type through this map.
        val factoryTypes = hashMapOf<Class<*>, Int>(
            AccumulatedViewHolder::class.java to R.layout.manufacture_summary_item,
            EmptyViewHolder::class.java to R.layout.produce_overdue_data_title_item,
            OverdueViewHolder::class.java to R.layout.produce_overdue_data_item,
            CurrencyViewHolder::class.java to R.layout.internal_operation_footer_layout
        )
        contentAdapter = FactoryAdapter(activity, factoryTypes)
    }

    /**
     * 設定view
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        setHasOptionsMenu(true)
        contentView = inflater.inflate(R.layout.produce_overdue_fragment, container, false)
        fragmentView = ProduceOverdueHolder(contentView)
        return contentView
    }

    /**
     * 視圖相關設定生命週期
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Registered before loadData posts the request, so the response cannot arrive before the
        // listener exists.
        registerEventListener() // 註冊BUS事件監聽
        initViews() // 初始化view設定
        // The showLoadingView override also hides the summary block until data arrives.
        showLoadingView(contentView)
        loadData(false) // 開始載入資料了。
    }

    /**
     * 移除view
     */
    override fun onDestroyView() {
        super.onDestroyView()
        unregisterEventListener()
    }

    /**
     * 設置Menu
     */
    override fun onCreateOptionsMenu(menu: Menu?, inflater: MenuInflater?) {
        super.onCreateOptionsMenu(menu, inflater)
        // Non-null assertion: a null inflater throws here rather than leaving the menu empty.
        inflater!!.inflate(R.menu.setting_sort_menu, menu)
        sortMenuItem = menu?.findItem(R.id.action_sort)
        // When the menu is recreated after data was shown, the sort item comes back only if a
        // snapshot is held.
        sortMenuItem?.isVisible = result != null
    }

    /**
     * Each sort choice is consumed by returning true; any other item goes to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when {
            item?.itemId == R.id.action_sort_by_name -> {
                changeSort(sortByName)
                return true
            }

            item?.itemId == R.id.action_sort_by_overdue_days -> {
                changeSort(sortByOverdueDays)
                return true
            }

            else -> return super.onOptionsItemSelected(item)
        }
    }

    /**
     * 註冊Event Listener
     */
    private fun registerEventListener() {
        // Checking first means a second onActivityCreated does not register the same listener
        // twice.
        if (HolderRegistry.getSharedHolder().isRegistered(eventListener).not()) {
            HolderRegistry.getSharedHolder().register(eventListener)
        }
    }

    /**
     * 移除Event Listener
     */
    private fun unregisterEventListener() {
        HolderRegistry.getSharedHolder().unregister(eventListener)
    }

    /**
     * 接收Bus API Event
     */
    private val eventListener = object : MainEventListener<ValueHolder<*>> {

        // Delivered on the main thread, so the handler can touch views directly.
        @Subscribe(threadMode = ThreadMode.MAIN)
        override fun onEventReceived(event: ValueHolder<*>) {
            when (event.getValue()) {
                // Only the overdue result type is handled, and the event is cast to
                // ProductOverdueResponse on that basis; any other value is ignored.
                RequestType.GetProductOverdueResult -> handleOverdueResult(event as ProductOverdueResponse)
            }
        }
    }

    /**
     * 處理製令狀態查詢結果
     */
    private fun handleOverdueResult(event: ProductOverdueResponse) {
        // loadData replaces pendingRequestId on every call, so a late response to an earlier
        // request or refresh falls out here.
        if (pendingRequestId != event.tag) {
            return
        }
        when (event.state) {
            Resource.State.HasData -> {
                // result is set before displayResult so that tab clicks and changeSort can redraw
                // from it later.
                result = event.result
                displayResult(event.result)
            }

            // false hides the summary block, because the server returned nothing for any source.
            Resource.State.Empty ->
                showEmpty(false)

            Resource.State.Error ->
                showError(event.errorType)

            // Shows the error message but still draws the cached snapshot, which also keeps
            // sorting and tab switching available.
            Resource.State.ErrorWithCache -> {
                showErrorMessage(event.errorType)
                result = event.result
                displayResult(event.result)
            }

            else -> return
        }
    }

    override fun showLoadingView(view: View?) {
        super.showLoadingView(view)
        // The summary block holds the source tabs and count header, and is hidden while loading.
        fragmentView.summaryHolder.rootLayout.visibility = View.GONE
    }

    override fun showEmptyState(view: View?, message: String?) {
        // The empty state is drawn inside detailHolder, not in the view passed in, and the message
        // is not used.
        ExampleEmptyViewHelper.showRootLayout(fragmentView.detailHolder)
    }

    override fun hideEmptyState(view: View?) {
        ExampleEmptyViewHelper.hideRootLayout(fragmentView.detailHolder)
    }

    /**
     * 初始化view設定
     */
    private fun initViews() {
        setupSwipeRefresh()
        setupRecyclerView()
        createLoadingDialog()
        // Sets up the example empty view for this screen once; showEmptyState and hideEmptyState
        // only toggle it later.
        fragmentView.detailHolder.let {
            ExampleEmptyViewHelper.bindExampleType(it, ExampleType.ProduceOverdue)
            ExampleEmptyViewHelper.setTipsVisible(it, true)
            it.manualMaintainTextView.visibility = View.GONE
        }
    }

    /**
     * 設定SwipeRefreshLayout
     */
    private fun setupSwipeRefresh() {
        setupSwipeRefresh(fragmentView.refreshLayout, object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // true is passed into the request so a pull asks for fresh data instead of a
                // cached result.
                loadData(true)
            }
        })
    }

    /**
     * 設定RecyclerView
     */
    private fun setupRecyclerView() {
        fragmentView.recyclerView.apply {
            layoutManager = LinearLayoutManager(activity)
            val itemType = contentAdapter.getViewType(OverdueViewHolder::class.java)
            // Keeps up to 50 recycled overdue rows, the repeated row type in this list.
            recycledViewPool.setMaxRecycledViews(itemType, 50)
            adapter = contentAdapter
        }
    }

    /**
     * 設定資料來源Tab(全部/廠內/委外)
     */
    private fun createLoadingDialog() {
        fragmentView.summaryHolder.apply {
            // Tab tags use the same 0, 1, 2 codes as sourceType, and highlightSourceTab and the
            // click listener read them back.
            allTextView.tag = 0
            allTextView.setOnClickListener(sourceClickListener)
            inFactoryTextView.tag = 1
            inFactoryTextView.setOnClickListener(sourceClickListener)
            outsourcingTextView.tag = 2
            outsourcingTextView.setOnClickListener(sourceClickListener)
        }
        // Marks the tab matching the current sourceType, which starts at 0 (all).
        highlightSourceTab(sourceType)
    }

    /**
     * 取得點選的Tab type
     */
    private val sourceClickListener = View.OnClickListener { view ->
        highlightSourceTab(view.tag as Int)
        // While a refresh is pending result is null, so only the tab highlight changes and the
        // list follows the selected source when the new result arrives.
        result?.let { displayResult(it) }
    }

    /**
     * 顯示被選擇的Tab
     */
    private fun highlightSourceTab(sourceTab: Int) {
        // sourceType changes only when some tab's tag equals sourceTab; with no match every tab is
        // deselected and sourceType keeps its old value.
        fragmentView.summaryHolder.tabTextViews.forEach { itemView ->
            val viewType = itemView.tag as Int
            if (sourceTab == viewType) {
                itemView.isSelected = true
                sourceType = sourceTab
            } else {
                itemView.isSelected = false
            }
        }
    }

    /** --------------------------------------------------
     *      Data
     * --------------------------------------------------*/

    /**
     * 載入所有必要資料
     */
    private fun loadData(forceRefresh: Boolean) {
        // Clearing result hides stale data from tab clicks and the sort menu until the new
        // response arrives.
        result = null
        sortMenuItem?.isVisible = false
        val request = ProductOverdueRequest(sessionToken, forceRefresh)
        // The key is stored before posting so a response delivered right away still matches.
        pendingRequestId = request.buildKey()
        HolderRegistry.getSharedHolder().post(request)
    }

    /**
     * 顯示既有資料
     */
    private fun displayResult(data: ProductOverdueSnapshot) {
        // filterItems builds a fresh list, so sortItems may reorder it without touching the
        // snapshot.
        val displayItems = filterItems(data)
        when {
            // true keeps the summary and tabs visible, so the user can switch to a source that has
            // rows.
            displayItems.isEmpty() -> showEmpty(true)
            else -> {
                // The sort item becomes visible only here, after result holds a snapshot with rows
                // for the current source.
                sortMenuItem?.isVisible = true
                fragmentView.summaryHolder.rootLayout.visibility = View.VISIBLE
                updateAdapter(data, displayItems)
                hideEmptyState(contentView)
                hideEmptyView(contentView)
                // hideLoadingView is called after the adapter is filled; its effect depends on
                // BaseFragment, and the recycler shown here is filled either way.
                hideLoadingView(contentView)
                swipeRefreshLayout.isRefreshing = false
            }
        }
    }

    /**
     * 顯示Empty State
     */
    private fun showEmpty(isFiltered: Boolean) {
        // Hiding the sort item keeps changeSort from being reached without rows to sort.
        sortMenuItem?.isVisible = false
        // isFiltered is true when the snapshot has rows but none for the selected source, and
        // false when the response itself was empty.
        fragmentView.summaryHolder.rootLayout.visibility = when (isFiltered) {
            true -> View.VISIBLE
            else -> View.GONE
        }
        // Old rows are cleared so the empty state does not sit over the previous list.
        contentAdapter.clearItems()
        showEmptyState(contentView, "")
        hideEmptyView(contentView)
        hideLoadingView(contentView)
        swipeRefreshLayout.isRefreshing = false
    }

    /**
     * 顯示Error State
     */
    private fun showError(error: RestErrorType) {
        // The error state replaces everything, including the tabs, since there is no snapshot to
        // filter.
        sortMenuItem?.isVisible = false
        fragmentView.summaryHolder.rootLayout.visibility = View.GONE
        contentAdapter.clearItems()
        showErrorState(contentView, error)
        hideEmptyState(contentView)
        hideLoadingView(contentView)
        swipeRefreshLayout.isRefreshing = false
    }

    /**
     * 更新RecyclerView
     */
    private fun updateAdapter(data: ProductOverdueSnapshot, displayItems: MutableList<OverdueViewInfo>) {
        // The list is rebuilt in full on every redraw rather than patched.
        contentAdapter.clearItems()
        contentAdapter.addItems(buildItems(data, displayItems))
    }

    /**
     * 轉換為RecyclerView資料格式
     */
    private fun buildItems(data: ProductOverdueSnapshot?, displayItems: MutableList<OverdueViewInfo>): List<ItemInfo> {
        // A null snapshot yields an empty list; otherwise the order is count header, title row,
        // sorted rows and footer.
        val items = ArrayList<ItemInfo>()
        data?.let {
            items.add(AccumulatedViewInfo(countItems(it)))// 動態累計頭部
            items.add(ClassItem(EmptyViewHolder::class.java)) // 列表頭部
            items.addAll(sortItems(displayItems))
            items.add(createSummaryItem(it)) // 表尾
        }
        return items
    }

    /**
     * 製令合計
     */
    private fun countItems(data: ProductOverdueSnapshot): Int {
        // Counts follow the selected source: with 3 in-factory and 2 outsourced orders, source 0
        // gives 5, 1 gives 3, 2 gives 2, and any other code gives 0.
        return when (sourceType) {
            0 -> (data.inFactoryList?.size ?: 0) + (data.outsourceList?.size ?: 0)
            1 -> data.inFactoryList?.size ?: 0
            2 -> data.outsourceList?.size ?: 0
            else -> 0

        }
    }

    /**
     * 資料過濾
     */
    private fun filterItems(data: ProductOverdueSnapshot): MutableList<OverdueViewInfo> {
        // Source 0 puts in-factory rows before outsourced ones; sortItems then sets the final
        // order. An unknown sourceType returns an empty list, which leads to showEmpty(true).
        val displayList = ArrayList<OverdueViewInfo>()
        when (sourceType) {
            0 -> {
                data.inFactoryList?.forEach { displayList.add(OverdueViewInfo(it)) }
                data.outsourceList?.forEach { displayList.add(OverdueViewInfo(it)) }
            }

            1 -> data.inFactoryList?.forEach {
                displayList.add(OverdueViewInfo(it))
            }

            2 -> data.outsourceList?.forEach {
                displayList.add(OverdueViewInfo(it))
            }
        }
        return displayList
    }

    /**
     * 建立表尾
     */
    private fun createSummaryItem(data: ProductOverdueSnapshot): ItemInfo {
        // The footer currency comes from the current group held by SceneHandler, not from the
        // snapshot; only updateTime is read from the data.
        val currencyCode = SceneHandler.getInstance().currentGroup.currency
        return CurrencyItem(DataRegion.getCurrencyName(currencyCode), data.updateTime)
    }

    /** --------------------------------------------------
     *      Sort
     * --------------------------------------------------*/

    /**
     * 資料排序
     */
    private fun sortItems(displayItems: MutableList<OverdueViewInfo>): MutableList<OverdueViewInfo> {
        return when {
            sortField == sortByName -> {
                // Only the first character of each product name is tested; an empty name yields an
                // empty string and counts as not alphanumeric.
                val pattern = Pattern.compile("[A-Za-z0-9]") // 正規表式，判斷第一個字是否為英文或數字
                // Collator orders names under Taiwan locale rules, used only when neither name
                // starts with a letter or digit.
                val comparator = Collator.getInstance(Locale.TAIWAN)
                displayItems.sortWith(object : Comparator<OverdueViewInfo> {
                    override fun compare(left: OverdueViewInfo, right: OverdueViewInfo): Int {
                        val leftItemName = left.getProductName()
                        val rightItemName = right.getProductName()
                        val leftFirst = leftItemName.take(1)
                        val rightFirst = rightItemName.take(1)
                        val isLeftChar = pattern.matcher(leftFirst).find()
                        val isRightChar = pattern.matcher(rightFirst).find()

                        return when {
                            // Two alphanumeric-first names use plain String.compareTo, which is
                            // case-sensitive, so "Z1" comes before "a1".
                            isLeftChar && isRightChar ->
                                when (sortOrder) {
                                    ascending -> leftItemName.compareTo(rightItemName)
                                    else -> rightItemName.compareTo(leftItemName)
                                }

                            // A name starting with a letter or digit always comes before any other
                            // name, in both directions; for example "B2" precedes a name starting
                            // with a Chinese character even when descending.
                            isLeftChar -> -1
                            // Reached only when the left name is not alphanumeric-first; if the
                            // right one is alphanumeric-first, the else branch puts the left name
                            // after it.
                            !isRightChar -> when (sortOrder) {
                                ascending -> comparator.compare(leftItemName, rightItemName)
                                else -> comparator.compare(rightItemName, leftItemName)
                            }

                            else -> 1
                        }

                    }
                })
                // The name branch sorts the list passed in and returns it, while the days branch
                // below returns a new sorted list.
                displayItems
            }

            sortField == sortByOverdueDays -> when (sortOrder) {
                ascending -> displayItems.sortedWith(DaysAscendingComparator()).toMutableList()
                else -> displayItems.sortedWith(DaysDescendingComparator()).toMutableList()
            }

            else -> displayItems
        }
    }

    /**
     * Picking the active field flips the direction; picking the other field switches to it, with
     * name starting ascending and overdue days descending. For example, name ascending plus "by
     * days" gives days descending, and picking "by days" again gives days ascending.
     */
    private fun changeSort(sortBy: Int) {
        when {
            sortField == sortBy ->
                sortOrder = when (sortOrder) {
                    ascending -> descending
                    else -> ascending
                }
            else -> {
                sortField = sortBy
                sortOrder = when (sortField) {
                    sortByName -> ascending
                    else -> descending
                }
            }
        }
        // Relies on result being non-null; the sort item is shown only after displayResult ran
        // with a stored snapshot, and it is hidden again whenever result is cleared.
        displayResult(result!!)
    }

    /**
     * Orders rows from fewest to most overdue days.
     */
    class DaysAscendingComparator : Comparator<OverdueViewInfo> {
        override fun compare(o1: OverdueViewInfo, o2: OverdueViewInfo): Int {
            return compareValues(o1.getOverdueDays(), o2.getOverdueDays())
        }
    }

    /**
     * Swaps the operands of compareValues, so the rows with the most overdue days come first.
     */
    class DaysDescendingComparator : Comparator<OverdueViewInfo> {
        override fun compare(o1: OverdueViewInfo, o2: OverdueViewInfo): Int {
            return compareValues(o2.getOverdueDays(), o1.getOverdueDays())
        }
    }

    companion object {
        /**
         * The fragment takes no arguments; it gets an empty bundle.
         */
        fun newInstance(): ProduceOverdueFragment {
            val args = Bundle()
            val fragment = ProduceOverdueFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
