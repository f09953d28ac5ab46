/*
 * Shows one idle-inventory classification as a header plus a paged list of its records, loading
 * pages of 300 through requests posted on a shared bus and answered by bus events. Each request
 * stores its key so that only the reply to the latest request is handled, and that reply goes to
 * renderClassification, showEmptyState or showError. One PageState is shared by the scroll
 * listener, the swipe-to-refresh action and the reply handler: scrolling advances the page,
 * refresh resets it, and each request and reply toggles its loading flag. The listener is
 * registered in onActivityCreated before the first request is sent and is removed in
 * onDestroyView.
 */
package biz.drarenor.iwc.bossattraction.v3.product.detail.paging

import android.os.Bundle
import android.support.design.widget.AppBarLayout
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import biz.drarenor.iwc.bossattraction.R
import biz.drarenor.iwc.bossattraction.appmanager.inventory.InventoryDetailRequest
import biz.drarenor.iwc.bossattraction.appmanager.inventory.InventoryDetailResponse
import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType
import biz.drarenor.iwc.bossattraction.appmanager.request.Resource
import biz.drarenor.iwc.bossattraction.bus.HolderRegistry
import biz.drarenor.iwc.bossattraction.bus.ValueHolder
import biz.drarenor.iwc.bossattraction.common.DataRegion
import biz.drarenor.iwc.bossattraction.resources.SceneHandler
import biz.drarenor.iwc.bossattraction.tabs.TabId
import biz.drarenor.iwc.bossattraction.basefragment.BaseToolbarFragment
import biz.drarenor.iwc.bossattraction.v3.holder.EmptyViewHolder
import biz.drarenor.iwc.bossattraction.v3.snapshot.loadmore.adapter.LoadMoreAdapter
import biz.drarenor.iwc.bossattraction.v3.snapshot.list.holder.SnapshotItemViewHolder
import biz.drarenor.iwc.bossattraction.v3.snapshot.list.model.SnapshotItemViewInfo
import biz.drarenor.iwc.bossattraction.v3.productidle.holder.ProductIdleDetailHolder
import biz.drarenor.iwc.core.factory_recyclerview.info.ItemInfo
import biz.drarenor.iwc.core.restful.RestErrorType
import biz.drarenor.iwc.core.restful.financial.snapshot.request.model.IdleClassification
import biz.drarenor.iwc.core.util.DisplayFormat
import biz.drarenor.iwc.dispatcher.api.MainEventListener
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class IdleDetailFragment : BaseToolbarFragment<Any?>() {
    private val pageSize = 300
    private val pagingState = PageState(pageSize)
    /**
     * Key of the request in flight; replies with any other tag are ignored, so a reply to a
     * request that a refresh or a later page has replaced is dropped.
     */
    private var pendingRequestId: String = ""

    /**
     * Receives every bus event of this type, and the annotation asks for main-thread delivery;
     * only events whose value is the inventory-detail result are cast and handled.
     */
    private val eventListener = object : MainEventListener<ValueHolder<*>> {
        @Subscribe(threadMode = ThreadMode.MAIN)
        override fun onEventReceived(event: ValueHolder<*>) {
            if (event.value == RequestType.GetInventoryDetailResult) {
                handleDetailResult(event as InventoryDetailResponse)
            }
        }
    }

    private lateinit var listAdapter: LoadMoreAdapter
    private lateinit var fragmentView: ProductIdleDetailHolder

    override fun isHomeAsUpEnabled(): Boolean = true

    override fun getTabId(): TabId? = null

    override fun getTab(): Any? = null

    override fun isTabVisible(): Boolean = true

    companion object {
        private const val detailKeyArgument = "DETAIL_KEY_ARGUMENT_KEY"
        /**
         * Puts the key in the arguments bundle, and getDetailKey reads it back each time a request
         * is built.
         */
        fun newInstance(detailKey: String): IdleDetailFragment = IdleDetailFragment().apply {
            arguments = Bundle().apply { putString(detailKeyArgument, detailKey) }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Built in onCreate, before any view exists, and maps each holder class to the layout it
        // inflates.
        listAdapter = LoadMoreAdapter(activity, mapOf(
            EmptyViewHolder::class.java to R.layout.loading_item_view_white,
            SnapshotItemViewHolder::class.java to R.layout.product_idle_data_item
        ))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        contentView = inflater.inflate(R.layout.product_idle_detail_fragment, container, false)
        fragmentView = ProductIdleDetailHolder(contentView)
        return contentView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Registration comes before the first request so that its reply has a listener.
        registerEventListener()

        setupViews()

        showLoadingView(contentView)

        sendDetailRequest(false)
    }

    override fun onDestroyView() {
        super.onDestroyView()

        unregisterEventListener()
    }

    private fun registerEventListener() {
        // The check keeps a second call to onActivityCreated from registering the same listener
        // twice.
        if (!HolderRegistry.getSharedHolder().isRegistered(eventListener)) {
            HolderRegistry.getSharedHolder().register(eventListener)
        }
    }

    private fun unregisterEventListener() {
        HolderRegistry.getSharedHolder().unregister(eventListener)
    }

    private fun handleDetailResult(event: InventoryDetailResponse) {
        // 確認 request id，過濾已過期的舊請求
        if (pendingRequestId != event.tag) return
        // Cleared before the state is handled so that the scroll listener can ask for the next
        // page again.
        pagingState.isLoading = false
        when (event.state) {
            Resource.State.HasData -> {
                val classification = event.result
                renderClassification(classification)
            }
            Resource.State.Empty -> showEmptyState()
            Resource.State.Error -> showError(event.errorType)
            // Shows the error message but still renders the result carried with it.
            Resource.State.ErrorWithCache -> {
                showErrorMessage(event.errorType)
                val classification = event.result
                renderClassification(classification)
            }
            else -> Unit
        }
    }

    /**
     * The !! throws when arguments is null, so the fragment has to be created through newInstance.
     */
    private fun getDetailKey() = arguments!!.getString(detailKeyArgument, "")

    private fun setupViews() {
        setupAppBar()
        setupSwipeRefresh()
        setupRecyclerView()
    }

    private fun setupAppBar() {
        fragmentView.appLayout.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(layout: AppBarLayout, offset: Int) {
                // Pull-to-refresh works only while the app bar is fully expanded (offset 0); any
                // collapse disables it.
                swipeRefreshLayout.isEnabled = (offset == 0)
            }
        })
    }

    private fun setupSwipeRefresh() {
        setupSwipeRefresh(fragmentView.refreshLayout, object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // Resetting to page 0 sends the reply down the first-page path in
                // renderClassification, which clears the list and binds the header again.
                pagingState.reset()
                sendDetailRequest(true)
            }
        })
    }

    private fun setupRecyclerView() {
        val layoutManager = LinearLayoutManager(activity)

        fragmentView.recyclerView.apply {
            // Lets up to 50 record views be kept for reuse, more than the default pool holds for
            // one view type.
            recycledViewPool.setMaxRecycledViews(listAdapter.getViewType(SnapshotItemViewHolder::class.java), 50)
            setHasFixedSize(true)
            setLayoutManager(layoutManager)
            adapter = listAdapter

            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(view: RecyclerView, dx: Int, dy: Int) {
                    val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()

                    // With 300 per page, page 0 asks for more once the last visible position
                    // passes 200 and page 1 once it passes 400; isLoading stops later scroll
                    // events from sending duplicate requests.
                    if (pagingState.shouldLoadMore(lastVisibleItemPosition)) {
                        // The page advances before the request is built so that offset and limit
                        // describe the new page.
                        pagingState.nextPage()
                        sendDetailRequest(false)
                    }
                }
            })
        }
    }


    private fun sendDetailRequest(refresh: Boolean) {
        val request = InventoryDetailRequest(
            sessionToken,
            getDetailKey(),
            pagingState.offset,
            pagingState.limit,
            refresh
        )
        // Stored before posting so that handleDetailResult can match the reply against it.
        pendingRequestId = request.buildKey()
        HolderRegistry.getSharedHolder().post(request)
        pagingState.isLoading = true
    }

    private fun renderClassification(classification: IdleClassification) {
        // Uses the current page: 450 total records on page 0 is more than 300, so another page is
        // expected and the loading footer stays.
        pagingState.updateHasMore(classification.totalRecordNum)
        // On page 0 the header is bound and existing rows are dropped, so a refresh replaces the
        // list while later pages append to it.
        if (pagingState.isFirstPage()) {
            bindHeader(classification)
            listAdapter.clearItems()
        }

        if (pagingState.isHasMore) {
            listAdapter.showLoading()
        } else {
            listAdapter.hideLoading()
        }
        listAdapter.addItems(buildItems(classification))

        hideEmptyView(contentView)
        hideLoadingView(contentView)
        swipeRefreshLayout.isRefreshing = false
    }

    private fun showEmptyState() {
        // An empty first page becomes the empty error screen, while an empty later page only ends
        // paging.
        if (pagingState.isFirstPage()) {
            showError(RestErrorType.EMPTY)
        } else {
            // Empty 在中途回傳 → hasMore = false，並保留已載入的資料
            pagingState.isHasMore = false
            listAdapter.hideLoading()
            hideEmptyView(contentView)
            hideLoadingView(contentView)
            swipeRefreshLayout.isRefreshing = false
        }
    }

    private fun showError(error: RestErrorType) {

        // Resets paging and drops all rows, so the next request, such as a refresh, starts again
        // from page 0.
        pagingState.reset()
        listAdapter.clearItems()

        showErrorState(contentView, error)
        hideLoadingView(contentView)
        swipeRefreshLayout.isRefreshing = false
    }

    private fun bindHeader(classification: IdleClassification) {
        fragmentView.nameTextView.text = classification.itemClassificationName
        fragmentView.costTextView.text = DisplayFormat.formatAutoUnit(classification.totalIdleCost)
        fragmentView.currencyTextView.text = currencyLabel
    }

    /**
     * Joins the current group's currency name and the thousand-dollars string with a slash, and is
     * read each time the header is bound.
     */
    private val currencyLabel: String
        get() {
            val sceneHandler = SceneHandler.getInstance()
            val currentGroup = sceneHandler.currentGroup
            return "${DataRegion.getCurrencyName(currentGroup.currency)}/${activity.getString(R.string.thousand_dollars)}"
        }

    /**
     * Makes one view info per record, in the order of the record list.
     */
    private fun buildItems(classification: IdleClassification): List<ItemInfo> =
        classification.recordList.map { record ->
            SnapshotItemViewInfo(record)
        }
}
