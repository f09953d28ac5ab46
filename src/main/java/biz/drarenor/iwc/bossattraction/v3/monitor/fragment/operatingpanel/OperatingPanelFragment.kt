/*
 * Shows a monthly list of operating indicators for the current group and opens a trend page when
 * one is tapped. The fragment builds its list adapter in onCreate, wraps the inflated layout in an
 * OperatingPanelHolder in onCreateView, then in onActivityCreated wires the refresh layout and
 * recycler view before posting the first request, so the lifecycle order matters. Requests go out
 * on the EventBus and results come back through handleEvent, where each is accepted only if its
 * tag matches the current group uuid and selected year and month. Accepted indicator data is
 * sorted and expanded into two rows per indicator, while error states reset the loading and
 * refresh views.
 */
package biz.drarenor.iwc.bossattraction.v3.monitor.fragment.operatingpanel

import biz.drarenor.iwc.bossattraction.v3.duties.state.IndicatorTrendFragment
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import biz.drarenor.iwc.bossattraction.R
import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType
import biz.drarenor.iwc.bossattraction.appmanager.request.Resource
import biz.drarenor.iwc.bossattraction.appmanager.request.monitor.GetMonitorMenuListResult
import biz.drarenor.iwc.bossattraction.appmanager.request.monitor.GetMonitorRootIndicatorListRequest
import biz.drarenor.iwc.bossattraction.appmanager.request.monitor.GetMonitorRootIndicatorListResult
import biz.drarenor.iwc.bossattraction.bus.EventBus
import biz.drarenor.iwc.bossattraction.bus.ValueHolder
import biz.drarenor.iwc.bossattraction.resources.SceneHandler
import biz.drarenor.iwc.bossattraction.v3.binding.PageNavigationViews
import biz.drarenor.iwc.bossattraction.v3.duties.event.BossEventType
import biz.drarenor.iwc.bossattraction.v3.duties.event.ClickIndicatorEvent
import biz.drarenor.iwc.bossattraction.v3.duties.state.MonitorBaseFragment
import biz.drarenor.iwc.bossattraction.v3.duties.state.PanelType
import biz.drarenor.iwc.bossattraction.v3.model.indicator.item.StandardIndicatorItem
import biz.drarenor.iwc.bossattraction.v3.model.indicator.item.TargetValueItem
import biz.drarenor.iwc.bossattraction.v3.monitor.operating.view.OperatingPanelHolder
import biz.drarenor.iwc.bossattraction.v3.m.viewholder.GaugeViewHolder
import biz.drarenor.iwc.bossattraction.v3.m.viewholder.NameTargetViewHolder
import biz.drarenor.iwc.core.factory_recyclerview.FactoryAdapter
import biz.drarenor.iwc.core.factory_recyclerview.info.ItemInfo
import biz.drarenor.iwc.core.restful.RestErrorType
import biz.drarenor.iwc.core.restful.monitor.model.BoardList
import biz.drarenor.iwc.core.restful.monitor.model.IndicatorListResponse
import biz.drarenor.iwc.core.restful.monitor.model.MonitorMenuItem

class OperatingPanelFragment : MonitorBaseFragment() {
    /**
     * Sent as the page code in the indicator request, included in the indicator result tag and
     * passed on to the trend page, so all three must agree.
     */
    private val pageCode = "B001000"

    /**
     * Assigned in onCreateView; reading it earlier throws because it is lateinit.
     */
    private lateinit var fragmentView: OperatingPanelHolder
    /**
     * Written only by showMenus, which takes the first entry of the list it is given.
     */
    private var selectedMenu: MonitorMenuItem? = null
    /**
     * Built in onCreate by createLoadingDialog, before postDateChangeEvent attaches it to the
     * recycler view.
     */
    private lateinit var listAdapter: FactoryAdapter<ItemInfo>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        createLoadingDialog()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        contentView = inflater.inflate(R.layout.operating_panel_fragment, container, false)
        fragmentView = OperatingPanelHolder(contentView)
        return contentView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setupNavigationListeners()
        // The loading view is shown before loadData posts, and the result handlers hide it again
        // on success or error.
        showLoadingView(contentView)
        loadData(false)
    }

    override fun getNavigationView(): PageNavigationViews = fragmentView.dateSelector
    override val panelType: PanelType
        get() = PanelType.OperatingPanel
    override fun handleEvent(event: ValueHolder<*>) {
        // Values not listed fall through and are ignored; each cast relies on the event value
        // matching the holder's class.
        when(event.value){
            RequestType.GetMonitorMenuListResult -> handleMenuListResult(event as GetMonitorMenuListResult)
            RequestType.GetMonitorRootIndicatorListResult -> handleRootIndicatorListResult(event as GetMonitorRootIndicatorListResult)
            BossEventType.ClickIndicator -> handleClickIndicator(event as ClickIndicatorEvent)
        }
    }

    private fun handleMenuListResult(result: GetMonitorMenuListResult){
        // Only results tagged for the current group and selected date belong to this page
        if(result.tag != registerEventBus()+selectDateHelper.year+selectDateHelper.month)
            return
        when(result.state){
            Resource.State.HasData -> showBoardMenus(result.result as BoardList, result.cached)
            Resource.State.Empty -> showError(RestErrorType.EMPTY)
            Resource.State.Error -> showError(result.errorType)
            // A failed refresh that still carries cached data reports the error and then renders
            // the cache.
            Resource.State.ErrorWithCache ->{
                showErrorMessage(result.errorType)
                showBoardMenus(result.result as BoardList, result.cached)
            }
            else -> {}
        }
    }

    private fun handleRootIndicatorListResult(result: GetMonitorRootIndicatorListResult){
        // The expected tag is the group uuid, the page code, the year and the month concatenated
        // as one string, so results from another group, page or month are dropped.
        if(result.tag != registerEventBus()+pageCode+selectDateHelper.year+selectDateHelper.month)
            return
        when(result.state){
            Resource.State.HasData -> showIndicatorList(result.result)
            Resource.State.Empty -> showIndicatorError(RestErrorType.EMPTY)
            Resource.State.Error -> showIndicatorError(result.errorType)
            Resource.State.ErrorWithCache ->{
                showErrorMessage(result.errorType)
                showIndicatorList(result.result)
            }
            else -> {}
        }
    }

    private fun handleClickIndicator(event: ClickIndicatorEvent){
        // Only clicks tagged with this class name are handled, so clicks posted for other panels
        // are ignored.
        if(event.key != OperatingPanelFragment::class.java.name)
            return
        val indicatorEntity = event.payload
        // The trend page gets the same page code and selected year and month that produced the
        // clicked indicator.
        postFragmentEvent(IndicatorTrendFragment.newInstance(pageCode, event.label, indicatorEntity, selectDateHelper.year, selectDateHelper.month ))
    }

    /**
     * Returns the current group's uuid, which starts every request and tag built in this fragment.
     */
    private fun registerEventBus()= SceneHandler.getInstance().currentGroup.groupUuid

    private fun createLoadingDialog() {
        // Each view holder class is paired with its row layout; the adapter derives the view types
        // from this map, which postDateChangeEvent queries later.
        val map = mapOf<Class<*>, Int>(
                Pair(NameTargetViewHolder::class.java, R.layout.monitor_indicator_titile_item),
                Pair(GaugeViewHolder::class.java, R.layout.monitor_indicator_chart_item)
        )
        listAdapter = FactoryAdapter(
                activity,
                map
        )
    }

    private fun setupNavigationListeners() {
        reloadContent()
        postDateChangeEvent()
    }

    private fun reloadContent(){
        // swipeRefreshLayout must be assigned here before any result handler resets isRefreshing,
        // because those handlers read it.
        swipeRefreshLayout = fragmentView.refreshLayout
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light)
        swipeRefreshLayout.setOnRefreshListener { this.loadData(true) }
    }

    private fun postDateChangeEvent() {
        fragmentView.recyclerView.setHasFixedSize(true)
        // Allows up to 50 spare views of each of the two row types to be kept for reuse.
        fragmentView.recyclerView.recycledViewPool.setMaxRecycledViews(
                listAdapter.getViewType(NameTargetViewHolder::class.java),
                50
        )
        fragmentView.recyclerView.recycledViewPool.setMaxRecycledViews(
                listAdapter.getViewType(GaugeViewHolder::class.java),
                50
        )
        fragmentView.recyclerView.layoutManager = LinearLayoutManager(activity)
        fragmentView.recyclerView.adapter = listAdapter
    }

    override fun loadData(refresh: Boolean) {
        refreshData(refresh)
        // The page code goes into the same argument slot that requestIndicatorList fills with a
        // menu id.
        EventBus.getInstance().post(GetMonitorRootIndicatorListRequest(registerEventBus(), pageCode, selectDateHelper.year, selectDateHelper.month, refresh))
    }

    override fun showBoardMenus(listEntity: BoardList, refresh: Boolean) {

    }

    override fun showMenus(menuList: List<MonitorMenuItem>, refresh: Boolean) {
        // Needs a non-empty list, because menuList[0] throws when it is empty.
        selectedMenu = menuList[0]
        requestIndicatorList(selectedMenu?.menuId, refresh)
    }

    override fun showError(errorType: RestErrorType) {
        // Performs the same steps as showIndicatorError: show the error state, hide the loader and
        // stop the refresh spinner.
        showErrorState(contentView, errorType)
        hideLoadingView(contentView)
        swipeRefreshLayout.isRefreshing = false
    }

    private fun requestIndicatorList(menuId: String?, refresh: Boolean) {
        EventBus.getInstance().post(GetMonitorRootIndicatorListRequest(registerEventBus(), menuId, selectDateHelper.year, selectDateHelper.month, refresh))
    }

    private fun showIndicatorList(listEntity: IndicatorListResponse) {
        // The list is cleared before adding, so each result replaces the rows instead of appending
        // to them.
        listAdapter.clearItems()
        listAdapter.addItems(buildIndicatorItems(listEntity))
        // The empty view is hidden here, even when the response holds no indicators.
        hideEmptyView(contentView)
        hideLoadingView(contentView)
        swipeRefreshLayout.isRefreshing = false
    }

    private fun showIndicatorError(errorType: RestErrorType) {
        showErrorState(contentView, errorType)
        hideLoadingView(contentView)
        swipeRefreshLayout.isRefreshing = false
    }

    private fun buildIndicatorItems(listEntity: IndicatorListResponse): MutableList<ItemInfo> {
        // Sorts the response's own list in place by indicatorOrder; a list of zero or one entry is
        // left as it is.
        listEntity.indicatorList.also {
            if (it.size > 1) {
                it.sortWith(compareBy { it.indicatorOrder })
            }
        }
        val items = mutableListOf<ItemInfo>()
        // Each indicator adds a target-value row and then a standard indicator row, so three
        // indicators give six items, in that alternating order.
        listEntity.indicatorList.forEach {
            items.add(TargetValueItem(it))
            items.add(StandardIndicatorItem(it).apply { displayText = className })
        }
        return items
    }

    companion object {
        fun newInstance(): OperatingPanelFragment {
            // The bundle is empty, so no arguments are passed and the fragment reads its date from
            // selectDateHelper.
            val bundle = Bundle()
            val fragment = OperatingPanelFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
 }
