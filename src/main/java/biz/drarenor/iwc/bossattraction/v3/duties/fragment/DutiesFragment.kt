/*
 * Shows the duties board of the monitor screen as a tabbed pager, with one page per menu item for
 * the selected group, year and month. After the base class has set up the date helper,
 * onActivityCreated builds the swipe container, pager and tabs, shows loading and calls loadData,
 * which posts a menu-list request on the shared holder. The matching result comes back through
 * handleEvent to onMenuListResult. That method drops answers meant for another request, then
 * either passes the board list to showBoardMenus, which ends in showMenus or showError, or calls
 * showError directly. currentPage keeps the selected tab across reloads.
 */
package biz.drarenor.iwc.bossattraction.v3.duties.fragment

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
import biz.drarenor.iwc.bossattraction.v3.binding.PageNavigationViews
import biz.drarenor.iwc.bossattraction.v3.duties.pager.DutiesPagerAdapter
import biz.drarenor.iwc.bossattraction.v3.duties.views.DutiesPanelViews
import biz.drarenor.iwc.bossattraction.v3.duties.event.ChildShowErrorEvent
import biz.drarenor.iwc.bossattraction.v3.duties.state.MonitorBaseFragment
import biz.drarenor.iwc.bossattraction.v3.duties.state.PanelType
import biz.drarenor.iwc.core.restful.RestErrorType
import biz.drarenor.iwc.core.restful.monitor.model.BoardList
import biz.drarenor.iwc.core.restful.monitor.model.MenuItem

class DutiesFragment : MonitorBaseFragment() {
    private lateinit var fragmentView: DutiesPanelViews
    private lateinit var pageAdapter: DutiesPagerAdapter
    /**
     * Index of the tab the user last selected; showMenus resets it to 0 when a reload returns
     * fewer menus.
     */
    private var currentPage = 0

    companion object Factory {
        fun newInstance(): DutiesFragment {
            val fragment = DutiesFragment()
            val args = Bundle()
            // The arguments are an empty Bundle; nothing in this fragment reads them.
            fragment.arguments = args
            return fragment
        }
    }

    override fun getNavigationView(): PageNavigationViews {
        // Works only after onCreateView has assigned fragmentView; the base class calls this from
        // its own onActivityCreated.
        return fragmentView.datePicker
    }

    override val panelType: PanelType
        get() = PanelType.DutiesPanel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Assigns the inherited contentView, which the base class checks before it reacts to date
        // changes.
        contentView = inflater.inflate(R.layout.duties_panel_fragment, container, false)
        fragmentView = DutiesPanelViews(contentView)
        return contentView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        // super must run first: it creates selectDateHelper, which loadData reads for year and
        // month, and it wires the date navigation views.
        super.onActivityCreated(savedInstanceState)
        initViews()
        showLoadingView(contentView)
        loadData(false)
    }

    override fun handleEvent(event: ValueHolder<*>) {
        // Identity comparison on the event's value tag; any other event is ignored here.
        if (event.value === RequestType.GetMonitorMenuListResult) {
            onMenuListResult(event as GetMonitorMenuListResult)
        }
    }

    private fun onMenuListResult(event: GetMonitorMenuListResult) {
        val result: BoardList
        // Only handle results requested for the current group, date and board
        if (event.tag != currentGroupId() + selectDateHelper.year + selectDateHelper.month || panelType.boardId != event.message) {
            // The tag is compared with the string concatenation of group uuid, year and month, and
            // message must equal this panel's board id (B002 for DutiesPanel), so answers for
            // another month, group or board are dropped.
            return
        }
        when (event.state) {
            Resource.State.HasData -> {
                result = event.result as BoardList
                showBoardMenus(result, event.cached)
            }
            Resource.State.Empty -> showError(RestErrorType.EMPTY)
            Resource.State.Error -> showError(event.errorType)
            // ErrorWithCache reports the error but still renders the cached board list carried in
            // the event.
            Resource.State.ErrorWithCache -> {
                showErrorMessage(event.errorType)
                result = event.result as BoardList
                showBoardMenus(result, event.cached)
            }
            else -> {}
        }
    }

    private fun currentGroupId(): String {
        return SceneHandler.getInstance().currentGroup.groupUuid
    }

    private fun initViews() {
        setupSwipeContainer()
        setupViewPager()
        // Runs after setupViewPager so the tabs bind to a pager that already has its adapter.
        setupTabLayout()
    }

    private fun setupSwipeContainer() {
        swipeRefreshLayout = fragmentView.refreshLayout
        swipeRefreshLayout.setColorSchemeResources(
                android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light)
        // Pull-to-refresh reloads with isRefresh true; the first load in onActivityCreated passes
        // false.
        swipeRefreshLayout.setOnRefreshListener { loadData(true) }
    }

    private fun setupViewPager() {
        pageAdapter = DutiesPagerAdapter(childFragmentManager)
        fragmentView.viewPager.adapter = pageAdapter
        fragmentView.viewPager.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                // Remembered so that showMenus can restore the same tab after a reload.
                currentPage = position
            }

            override fun onPageScrollStateChanged(state: Int) {
                // Pull-to-refresh is off while the user drags the pager sideways and comes back on
                // when the state turns idle or settling, so horizontal swipes don't start a
                // refresh.
                swipeRefreshLayout.isEnabled = !(ViewPager.SCROLL_STATE_DRAGGING == state)
            }
        })
    }

    private fun setupTabLayout() {
        fragmentView.tabLayout.setupWithViewPager(fragmentView.viewPager)
    }

    override fun loadData(isRefresh: Boolean) {
        refreshData(isRefresh)
        // The result arrives later, and not as a return value, through handleEvent on the same
        // shared holder.
        val dispatcher = HolderRegistry.getSharedHolder()
        val request = GetMonitorMenuListRequest(currentGroupId(),
                selectDateHelper.year,
                selectDateHelper.month,
                isRefresh)
        // Limits the request to this panel's board id, which onMenuListResult also checks against
        // the result's message.
        request.setMenuFilter(panelType.boardId)
        dispatcher.post(request)
    }

    override fun showMenus(menuList: List<MenuItem>, cached: Boolean) {
        // The adapter gets the selected year and month before its items, then notifyDataSetChanged
        // rebuilds the pages.
        pageAdapter.setRange(selectDateHelper.year, selectDateHelper.month)
        pageAdapter.setItems(menuList)
        pageAdapter.notifyDataSetChanged()

        // Clamps the remembered tab: with 3 menus and currentPage 4, 4 > 2, so the pager returns
        // to page 0; an empty list gives size - 1 = -1, which also resets it to 0.
        if (currentPage > menuList.size - 1) {
            currentPage = 0
        }
        // false switches pages without the scroll animation.
        fragmentView.viewPager.setCurrentItem(currentPage, false)
        fragmentView.tabLayout.visibility = View.VISIBLE

        hideEmptyView(fragmentView.emptyLayout)
        hideLoadingView(fragmentView.loadingLayout)
        swipeRefreshLayout.isRefreshing = false
    }

    override fun showError(errorType: RestErrorType) {
        // A single blank MenuItem keeps one page in the pager while the tabs are hidden.
        pageAdapter.setItems(mutableListOf(MenuItem()))
        pageAdapter.notifyDataSetChanged()
        // The error goes out on the shared holder as a ChildShowErrorEvent tagged with this class,
        // and this fragment's own empty layout is hidden below.
        HolderRegistry.getSharedHolder().post(ChildShowErrorEvent(DutiesFragment::class.java, errorType))
        fragmentView.tabLayout.visibility = View.GONE

        hideEmptyView(fragmentView.emptyLayout)
        hideLoadingView(fragmentView.loadingLayout)
        swipeRefreshLayout.isRefreshing = false
    }
}
