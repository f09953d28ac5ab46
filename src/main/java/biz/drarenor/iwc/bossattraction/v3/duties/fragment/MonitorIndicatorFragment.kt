/*
 * Shows the root indicators of one menu for one year and month, loaded by posting a request on a
 * shared holder and rendering the result event that matches it. The arguments Bundle holds menu
 * id, year and month: getters read it on every access and the setters write back into it, so
 * requests, tags and click routing all see the same values. The subscriber is registered in
 * onCreateView and unregistered in onDestroyView, and it routes each event to a handler by the
 * event's value. The adapter is built in onCreate, the recycler is wired in onActivityCreated, and
 * only then is the first request sent.
 */
package biz.drarenor.iwc.bossattraction.v3.duties.fragment

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import biz.drarenor.iwc.bossattraction.BaseFragment
import biz.drarenor.iwc.bossattraction.R
import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType
import biz.drarenor.iwc.bossattraction.appmanager.request.Resource
import biz.drarenor.iwc.bossattraction.appmanager.request.monitor.GetMonitorRootIndicatorListRequest
import biz.drarenor.iwc.bossattraction.appmanager.webservice.monitor.GetMonitorRootIndicatorListResultEvent
import biz.drarenor.iwc.bossattraction.bus.HolderRegistry
import biz.drarenor.iwc.bossattraction.bus.ValueHolder
import biz.drarenor.iwc.bossattraction.resources.SceneHandler
import biz.drarenor.iwc.bossattraction.v3.duties.views.ChildFragmentViews
import biz.drarenor.iwc.bossattraction.v3.duties.event.BossEventType
import biz.drarenor.iwc.bossattraction.v3.duties.event.ChildShowErrorEvent
import biz.drarenor.iwc.bossattraction.v3.duties.event.ClickIndicatorEvent
import biz.drarenor.iwc.bossattraction.v3.duties.event.DateRangeChangedEvent
import biz.drarenor.iwc.bossattraction.v3.model.indicator.item.StandardIndicatorItem
import biz.drarenor.iwc.bossattraction.v3.model.indicator.item.TargetValueItem
import biz.drarenor.iwc.bossattraction.v3.duties.state.IndicatorTrendFragment
import biz.drarenor.iwc.bossattraction.v3.duties.state.PanelType
import biz.drarenor.iwc.bossattraction.v3.m.viewholder.GaugeViewHolder
import biz.drarenor.iwc.bossattraction.v3.m.viewholder.NameTargetViewHolder
import biz.drarenor.iwc.core.factory_recyclerview.FactoryAdapter
import biz.drarenor.iwc.core.factory_recyclerview.info.ItemInfo
import biz.drarenor.iwc.core.restful.RestErrorType
import biz.drarenor.iwc.core.restful.monitor.model.IndicatorListResponse
import biz.drarenor.iwc.core.restful.monitor.model.MenuEntity
import biz.drarenor.iwc.core.restful.monitor.model.OrderedIndicator
import biz.drarenor.iwc.core.util.StringUtils
import biz.drarenor.iwc.core.util.ViewUtils
import biz.drarenor.iwc.dispatcher.api.MainEventListener
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MonitorIndicatorFragment : BaseFragment() {

    companion object Factory {
        @JvmStatic
        fun newInstance(menuEntity: MenuEntity, year: Int, month: Int): MonitorIndicatorFragment {
            val fragment = MonitorIndicatorFragment()
            val args = Bundle()
            args.putString(menuIdArgumentKey, menuEntity.menuId)
            args.putInt(yearArgumentKey, year)
            args.putInt(monthArgumentKey, month)
            fragment.arguments = args
            return fragment
        }

        private val menuIdArgumentKey: String = "MENU_ID_ARGUMENT_KEY"
        private val yearArgumentKey: String = "YEAR_ARGUMENT_KEY"
        private val monthArgumentKey: String = "MONTH_ARGUMENT_KEY"
    }

    /**
     * Appending menuId gives each menu's fragment its own key, which buildItems puts on gauge
     * items and handleClickIndicator compares against ClickIndicatorEvent.key.
     */
    override fun getClassName(): String {
        return super.getClassName() +  menuId
    }
    /**
     * Assigned in onCreateView; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var fragmentView: ChildFragmentViews
    private lateinit var listAdapter: FactoryAdapter<ItemInfo>

    // region Other Members
    private val menuId: String
        get() = arguments!!.getString(MonitorIndicatorFragment.Factory.menuIdArgumentKey, "")

    /**
     * The arguments!! calls in these getters throw if the fragment was not built through
     * newInstance; a missing year or month falls back to the current one, and a missing menu id
     * falls back to "", which skips loading.
     */
    private val year: Int
        get() = arguments!!.getInt(MonitorIndicatorFragment.Factory.yearArgumentKey, ViewUtils.currentYear())

    private val month: Int
        get() = arguments!!.getInt(MonitorIndicatorFragment.Factory.monthArgumentKey, ViewUtils.currentMonth())

    /**
     * Read fresh each time, so a result whose request was made under another group no longer
     * matches the tag and is dropped.
     */
    private val groupId: String
        get() = SceneHandler.getInstance().currentGroup.groupUuid

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Built here so that listAdapter exists before setupRecyclerView runs in
        // onActivityCreated.
        this.setupAdapter()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Registering here rather than in onCreate pairs with the unregister in onDestroyView, so
        // a recreated view registers again.
        this.registerEventBus()
        contentView = inflater.inflate(R.layout.duties_panel_child_fragment, container, false)
        fragmentView = ChildFragmentViews(contentView)
        return contentView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        this.initView()
        // With an empty menu id no spinner is shown and no request is sent, so the list stays
        // empty.
        if (!StringUtils.isEmpty(menuId)) {
            showLoadingView(contentView)
            requestIndicatorList(false)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        unregisterEventBus()
    }

    // region EventBus
    private fun registerEventBus() {
        // The isRegistered check keeps the same subscriber from being registered twice.
        if(!HolderRegistry.getSharedHolder().isRegistered(eventSubscriber)) {
            HolderRegistry.getSharedHolder().register(eventSubscriber)
        }
    }

    private fun handleChildShowError(event: ChildShowErrorEvent) {
        // Only errors raised for DutiesFragment are shown here; all others are ignored.
        if (event.errorClass != DutiesFragment::class.java) {
            return
        }

        showErrorState(contentView, event.error)
        hideLoadingView(contentView)
    }

    //endregion

    // region Eventbus handlers
    private fun handleRefreshChildFragment(event: DateRangeChangedEvent) {
        // Date changes meant for other panels leave this list untouched.
        if (PanelType.DutiesPanel != event.dateSelection) {
            return
        }

        // startValue becomes the year and endValue the month, and the event's isLoaded flag is
        // passed on as the request's force flag.
        setYear(event.startValue)
        setMonth(event.endValue)
        requestIndicatorList(event.isLoaded)
    }

    private fun handleClickIndicator(event: ClickIndicatorEvent) {
        // className includes menuId, so only the fragment whose items carry this key opens the
        // trend screen.
        if (event.key != className) {
            return
        }

        val menuId = this.menuId
        val rootIndicatorId = event.label
        val indicatorEntity = event.payload
        // The trend screen receives the year and month currently stored in the arguments.
        postFragmentEvent(IndicatorTrendFragment.newInstance(menuId, rootIndicatorId, indicatorEntity,
                        year, month))
    }

    private fun handleRootIndicatorList(event: GetMonitorRootIndicatorListResultEvent) {
        // Results are tagged with the group, menu and period they were requested for
        if (event.tag != groupId + menuId + year + month) {
            return
        }

        // For example, group "G", menu "A", year 7 and month 3 give the tag "GA73". Loading and
        // any other states fall through to the empty else branch.
        when (event.state) {
            Resource.State.HasData -> this.showIndicatorList(event.result)
            Resource.State.Empty -> showError(RestErrorType.EMPTY)
            Resource.State.Error -> showError(event.errorType)
            // A cached result is still rendered after the error message is shown.
            Resource.State.ErrorWithCache -> {
                showErrorMessage(event.errorType)
                showIndicatorList(event.result)
            }
            else -> {}
        }
    }
    // endregion

    // region UI setup
    private fun setupAdapter() {
        // Maps each view holder class to its item layout; getViewType in setupRecyclerView looks
        // up these same classes.
        val map = mapOf<Class<*>, Int>(
                NameTargetViewHolder::class.java to R.layout.monitor_indicator_titile_item,
                GaugeViewHolder::class.java to R.layout.monitor_indicator_chart_item)
        listAdapter = FactoryAdapter(activity, map)
    }

    private fun initView() {
        setupRecyclerView()
    }

    private fun setupRecyclerView() {
        fragmentView.recyclerView.setHasFixedSize(true)
        // Each of the two view types keeps up to 50 spare views in the pool, one setting per type.
        fragmentView.recyclerView.recycledViewPool.setMaxRecycledViews(
                listAdapter.getViewType(NameTargetViewHolder::class.java), 50)
        fragmentView.recyclerView.recycledViewPool.setMaxRecycledViews(
                listAdapter.getViewType(GaugeViewHolder::class.java), 50)
        fragmentView.recyclerView.layoutManager = LinearLayoutManager(activity)
        fragmentView.recyclerView.adapter = listAdapter
    }

    override fun showErrorState(view: View?, errorType: RestErrorType) {
        // EMPTY shows the no-data image with a tip text; every other error hides that image and
        // falls back to the base error display.
        if (RestErrorType.EMPTY == errorType) {
            view?.findViewById<View>(R.id.emptyLayout_noDataImageView)?.visibility = View.VISIBLE
            showEmptyState(view, activity.getString(R.string.internal_no_date_tip))
        } else {
            view?.findViewById<View>(R.id.emptyLayout_noDataImageView)?.visibility = View.GONE
            super.showErrorState(view, errorType)
        }
    }
    // endregion

    private fun requestIndicatorList(force: Boolean) {
        // force is false on the first load and on a menu switch, and comes from the event on a
        // date change.
        val reqeust = GetMonitorRootIndicatorListRequest(groupId, menuId,
                year, month, force)
        HolderRegistry.getSharedHolder().post(reqeust)
    }

    private fun showIndicatorList(listEntity: IndicatorListResponse) {
        // The list is replaced rather than appended to, so a refreshed or cached result never
        // duplicates rows.
        listAdapter.clearItems()
        listAdapter.addItems(buildItems(listEntity))
        hideEmptyView(contentView)
        hideLoadingView(contentView)
    }

    private fun showError(errorType: RestErrorType) {
        showErrorState(contentView, errorType)
        hideLoadingView(contentView)
    }

    private fun buildItems(listEntity: IndicatorListResponse): List<ItemInfo> {
        val result = ArrayList<ItemInfo>()
        val indicatorList = listEntity.indicatorList
        // Sorting happens in place on the response's own list, which the loop below then walks;
        // lists of zero or one item are left as they are.
        if (indicatorList.size > 1) {
            indicatorList.sortWith(IndexComparator())
        }

        // Each indicator yields two rows, a title/target row followed by a gauge row, so 3
        // indicators give 6 rows in indicatorOrder.
        for (indicatorEntity in listEntity.indicatorList) {
            result.add(TargetValueItem(indicatorEntity))
            result.add(StandardIndicatorItem(indicatorEntity).apply {
                // Gives the gauge item this fragment's className, the value handleClickIndicator
                // compares event.key against.
                displayText = className
            })
        }

        return result
    }

    /**
     * Writing into arguments is what makes the year and month getters, the request and the result
     * tag see the new period.
     */
    private fun setYear(year: Int) {
        arguments!!.putInt(MonitorIndicatorFragment.Factory.yearArgumentKey, year)
    }

    private fun setMonth(month: Int) {
        arguments!!.putInt(MonitorIndicatorFragment.Factory.monthArgumentKey, month)
    }

    /**
     * Does nothing before the view exists, or when the menu and period are unchanged. Otherwise it
     * stores the new values and reloads, unless the new menu id is empty, in which case the old
     * rows stay.
     */
    fun updateMenu(menuEntity: MenuEntity, year: Int, month: Int) {
        if (activity == null || contentView == null || fragmentView == null) {
            return
        }

        val arguments = arguments!!
        val currentMenuId = this.menuId
        val currentYear = this.year
        val currentMonth = this.month

        if (currentMenuId == menuEntity.menuId && currentYear == year && currentMonth == month) {
            return
        }

        arguments.putString(MonitorIndicatorFragment.Factory.menuIdArgumentKey, menuEntity.menuId)
        setYear(year)
        setMonth(month)

        if (!StringUtils.isEmpty(menuEntity.menuId)) {
            showLoadingView(contentView)
            requestIndicatorList(false)
        }
    }

    /**
     * Delivered on the main thread, so handlers may touch views. Each cast assumes a given value
     * is only ever carried by its matching event class; values not listed here are ignored.
     */
    private val eventSubscriber = object : MainEventListener<ValueHolder<*>> {
        @Subscribe(threadMode = ThreadMode.MAIN)
        override fun onEventReceived(`object`: ValueHolder<*>?) {
            val value = `object`?.value
            when (value) {
                BossEventType.ClickIndicator -> this@MonitorIndicatorFragment.handleClickIndicator(`object` as ClickIndicatorEvent)
                BossEventType.RefreshChildFragment -> this@MonitorIndicatorFragment.handleRefreshChildFragment(`object` as DateRangeChangedEvent)
                BossEventType.ChildShowError -> this@MonitorIndicatorFragment.handleChildShowError(`object` as ChildShowErrorEvent)
                RequestType.GetMonitorRootIndicatorListResult -> this@MonitorIndicatorFragment.handleRootIndicatorList(`object` as GetMonitorRootIndicatorListResultEvent)
            }
        }
    }

    /**
     * Public so that code owning this fragment can detach it early; it is also called from
     * onDestroyView.
     */
    fun unregisterEventBus() {
        HolderRegistry.getSharedHolder().unregister(eventSubscriber)
    }

    /**
     * Orders indicators by indicatorOrder through compareValues, which puts a null before any
     * non-null value. An element that is not an OrderedIndicator throws ClassCastException.
     */
    class IndexComparator<T> : Comparator<T> {
        override fun compare(o1: T, o2: T): Int {
            val indicator1 = o1 as OrderedIndicator
            val indicator2 = o2 as OrderedIndicator
            return compareValues(indicator1.indicatorOrder, indicator2.indicatorOrder)
        }
    }
}
