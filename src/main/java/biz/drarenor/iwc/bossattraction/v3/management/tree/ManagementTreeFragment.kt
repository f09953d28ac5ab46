/*
 * Shows a board's menu list as swipeable, tabbed pages and loads that list through the shared
 * holder bus. After onCreateView wraps the layout in a TreeHolder, onActivityCreated wires the
 * refresh layout, the pager adapter and the tab layout, shows a loading view and posts a
 * GetMonitorMenuListRequest. That request carries the current group, the selected year and month,
 * and the panel's board id. Replies come back through handleEvent, are checked against those same
 * values, and are routed by state either to the menu display or to showError. The selected page
 * index is kept so that a reload can return to the same tab.
 */
package biz.drarenor.iwc.bossattraction.v3.management.tree

import biz.drarenor.iwc.bossattraction.v3.binding.PageNavigationViews
import biz.drarenor.iwc.core.restful.monitor.model.BoardList
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import biz.drarenor.iwc.bossattraction.R
import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType
import biz.drarenor.iwc.bossattraction.appmanager.request.Resource
import biz.drarenor.iwc.bossattraction.appmanager.request.monitor.GetMonitorMenuListRequest
import biz.drarenor.iwc.bossattraction.appmanager.request.monitor.GetMonitorMenuListResult
import biz.drarenor.iwc.bossattraction.bus.HolderRegistry
import biz.drarenor.iwc.bossattraction.bus.ValueHolder
import biz.drarenor.iwc.bossattraction.resources.SceneHandler
import biz.drarenor.iwc.bossattraction.v3.duties.event.ChildShowErrorEvent
import biz.drarenor.iwc.bossattraction.v3.duties.state.MonitorBaseFragment
import biz.drarenor.iwc.bossattraction.v3.duties.state.PanelType
import biz.drarenor.iwc.bossattraction.v3.report.pager.ReportPagerAdapter
import biz.drarenor.iwc.bossattraction.v3.monitor.tree.view.TreeHolder
import biz.drarenor.iwc.core.restful.RestErrorType
import biz.drarenor.iwc.core.restful.monitor.model.MenuItem

class ManagementTreeFragment : MonitorBaseFragment() {
    override val panelType: PanelType
        get() = PanelType.ManagementTree

    companion object {
        fun newInstance() =
            ManagementTreeFragment().apply {
                arguments = Bundle()
            }
    }

    /**
     * Assigned only in onCreateView, so reading it earlier, for example through getNavigationView,
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var fragmentView: TreeHolder

    override fun getNavigationView(): PageNavigationViews = fragmentView.dateSelector

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        contentView = inflater.inflate(R.layout.management_tree_fragment, container, false)
        fragmentView = TreeHolder(contentView)
        return contentView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        createLoadingDialog()
        showLoadingView(contentView)
        // The first load passes false, while the swipe listener passes true to mark a user
        // refresh.
        loadData(false)
    }

    override fun handleEvent(event: ValueHolder<*>) {
        // Other request types are ignored, and the cast assumes any holder with this value is a
        // GetMonitorMenuListResult.
        when (event.value) {
            RequestType.GetMonitorMenuListResult -> {
                handleMenuListResult(event as GetMonitorMenuListResult)
            }
        }
    }

    private fun handleMenuListResult(event: GetMonitorMenuListResult) {
        // Ignore results requested for another group, date range or board
        if (event.tag != registerEventBus() + selectDateHelper.year + selectDateHelper.month) {
            return
        }
        // This is compared with the same boardId that loadData sets as menuFilter.
        if (panelType.boardId != event.message) {
            return
        }
        when (event.state) {
            Resource.State.HasData -> {
                showBoardMenus(event.result as BoardList, event.cached)
            }
            Resource.State.Empty -> {
                showError(RestErrorType.EMPTY)
            }
            Resource.State.Error -> {
                showError(event.errorType)
            }
            // With ErrorWithCache, the error is reported but the cached menus are still displayed.
            Resource.State.ErrorWithCache -> {
                showErrorMessage(event.errorType)
                showBoardMenus(event.result as BoardList, event.cached)
            }
            else -> {
            }
        }
    }

    /**
     * Reads the current group's uuid. Both the request and the tag check call this, so they always
     * use the same source.
     */
    private fun registerEventBus(): String {
        return SceneHandler.getInstance().currentGroup.groupUuid
    }

    private fun createLoadingDialog() {
        // Order matters: swipeRefreshLayout is assigned here before the page listener and the show
        // methods use it, and the adapter is set before the tab layout is bound to the pager.
        setupNavigationListeners()
        reloadContent()
        postDateChangeEvent()
    }

    private fun setupNavigationListeners() {
        swipeRefreshLayout = fragmentView.refreshLayout
        swipeRefreshLayout.setColorSchemeResources(
            android.R.color.holo_blue_bright,
            android.R.color.holo_green_light,
            android.R.color.holo_orange_light,
            android.R.color.holo_red_light
        )
        swipeRefreshLayout.setOnRefreshListener {
            loadData(true)
        }
    }

    private lateinit var pageAdapter: ReportPagerAdapter
    /**
     * This is the last page the user selected. It is restored after each reload by showMenus.
     */
    private var currentPage = 0
    private fun reloadContent() {
        pageAdapter = ReportPagerAdapter(childFragmentManager)
        fragmentView.viewPager.adapter = pageAdapter
        fragmentView.viewPager.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
                // A state of 1 is ViewPager.SCROLL_STATE_DRAGGING. While a horizontal drag is in
                // progress, pull-to-refresh is disabled, and it is re-enabled once the state is
                // idle or settling.
                swipeRefreshLayout.isEnabled = (1 != state)
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                currentPage = position
            }
        })
    }

    private fun postDateChangeEvent() {
        // Tabs are built from the adapter's pages, so they follow every notifyDataSetChanged.
        fragmentView.tabLayout.setupWithViewPager(fragmentView.viewPager)
    }

    override fun loadData(refresh: Boolean) {
        refreshData(refresh)
        HolderRegistry.getSharedHolder().post(
            GetMonitorMenuListRequest(
                registerEventBus(),
                selectDateHelper.year,
                selectDateHelper.month,
                refresh
            ).apply {
                menuFilter = panelType.boardId
            })
    }

    override fun showMenus(menuList: List<MenuItem>, cached: Boolean) {
        pageAdapter.setRange(selectDateHelper.year, selectDateHelper.month)
        pageAdapter.setItems(menuList)
        pageAdapter.notifyDataSetChanged()
        // If the saved page no longer exists, it falls back to the first page. For example, a
        // saved page of 4 with only 3 menus gives 4 > 2, so it resets to 0. An empty list gives 0
        // > -1, which also sets it to 0.
        if (currentPage > menuList.size - 1) {
            currentPage = 0
        }
        fragmentView.viewPager.setCurrentItem(currentPage, false)
        fragmentView.tabLayout.visibility = View.VISIBLE
        hideEmptyView(fragmentView.emptyLayout)
        hideLoadingView(fragmentView.loadingLayout)
        // This stops the refresh spinner whether the load was started by a swipe or not.
        swipeRefreshLayout.isRefreshing = false
    }

    override fun showError(errorType: RestErrorType) {
        // The pages are replaced with a single default MenuItem, so stale menus from an earlier
        // load no longer remain in the pager.
        pageAdapter.setItems(mutableListOf(MenuItem()))
        pageAdapter.notifyDataSetChanged()
        // The error is posted as a ChildShowErrorEvent naming this class, and a listener on the
        // shared holder presents it. The tabs are then hidden because only the placeholder page
        // remains.
        HolderRegistry.getSharedHolder().post(ChildShowErrorEvent(ManagementTreeFragment::class.java, errorType))
        fragmentView.tabLayout.visibility = View.GONE
        hideEmptyView(fragmentView.emptyLayout)
        hideLoadingView(fragmentView.loadingLayout)
        swipeRefreshLayout.isRefreshing = false
    }
}
