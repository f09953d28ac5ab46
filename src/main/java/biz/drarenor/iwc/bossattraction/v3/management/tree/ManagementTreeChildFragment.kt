/*
 * Shows one management menu's indicators for a group and period as a list, loading them in two
 * stages over a shared event holder. A root-list request is posted first; its result fills the
 * list with two header rows and a loading row, then a hierarchy request for the first indicator
 * replaces that row with a nested tree. Results come back as events and are dropped unless their
 * tag matches the current group, menu, indicator and period. The menu id, year and month live in
 * the fragment arguments, and every request and tag check reads them afresh.
 */
package biz.drarenor.iwc.bossattraction.v3.management.tree

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import biz.drarenor.iwc.bossattraction.BaseFragment
import biz.drarenor.iwc.bossattraction.R
import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType
import biz.drarenor.iwc.bossattraction.appmanager.request.Resource
import biz.drarenor.iwc.bossattraction.appmanager.request.monitor.GetHierarchyIndicatorRequest
import biz.drarenor.iwc.bossattraction.appmanager.webservice.monitor.GetHierarchyIndicatorResultEvent
import biz.drarenor.iwc.bossattraction.appmanager.request.monitor.GetMonitorRootIndicatorListRequest
import biz.drarenor.iwc.bossattraction.appmanager.webservice.monitor.GetMonitorRootIndicatorListResultEvent
import biz.drarenor.iwc.bossattraction.bus.HolderRegistry
import biz.drarenor.iwc.bossattraction.bus.ValueHolder
import biz.drarenor.iwc.bossattraction.resources.SceneHandler
import biz.drarenor.iwc.bossattraction.v3.holder.EmptyViewHolder
import biz.drarenor.iwc.bossattraction.v3.item.ClassItem
import biz.drarenor.iwc.bossattraction.v3.duties.event.BossEventType
import biz.drarenor.iwc.bossattraction.v3.duties.event.ChildShowErrorEvent
import biz.drarenor.iwc.bossattraction.v3.duties.event.ClickIndicatorEvent
import biz.drarenor.iwc.bossattraction.v3.duties.event.DateRangeChangedEvent
import biz.drarenor.iwc.bossattraction.v3.m.viewholder.DropdownViewHolder
import biz.drarenor.iwc.bossattraction.v3.m.viewholder.GaugeViewHolder
import biz.drarenor.iwc.bossattraction.v3.m.viewholder.IndentViewHolder
import biz.drarenor.iwc.bossattraction.v3.m.viewholder.NameTargetViewHolder
import biz.drarenor.iwc.bossattraction.v3.model.indicator.item.IndicatorDetailItem
import biz.drarenor.iwc.bossattraction.v3.model.indicator.item.RootIndicatorItem
import biz.drarenor.iwc.bossattraction.v3.model.indicator.item.StandardIndicatorItem
import biz.drarenor.iwc.bossattraction.v3.model.indicator.item.TargetValueItem
import biz.drarenor.iwc.bossattraction.v3.duties.state.IndicatorTrendFragment
import biz.drarenor.iwc.bossattraction.v3.duties.state.PanelType
import biz.drarenor.iwc.bossattraction.v3.monitor.tree.view.TreeChildHolder
import biz.drarenor.iwc.core.factory_recyclerview.FactoryAdapter
import biz.drarenor.iwc.core.factory_recyclerview.info.ItemInfo
import biz.drarenor.iwc.core.restful.RestErrorType
import biz.drarenor.iwc.core.restful.monitor.model.IndicatorListResponse
import biz.drarenor.iwc.core.restful.monitor.model.IndicatorTree
import biz.drarenor.iwc.core.restful.monitor.model.LeveledIndicator
import biz.drarenor.iwc.core.restful.monitor.model.MenuItem2
import biz.drarenor.iwc.core.restful.monitor.model.OrderedIndicator
import biz.drarenor.iwc.core.util.StringUtils
import biz.drarenor.iwc.core.util.ViewUtils
import biz.drarenor.iwc.dispatcher.api.MainEventListener
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

internal class ManagementTreeChildFragment : BaseFragment() {
  private lateinit var holder: TreeChildHolder
  /**
   * Created in onCreate, before any view exists, because setupRecyclerView asks it for view types.
   */
  private lateinit var listAdapter: FactoryAdapter<ItemInfo>

  /**
   * First indicator of the latest root result. It stays null until one arrives, and hierarchy
   * results are ignored while it is null.
   */
  private var orderedIndicator: OrderedIndicator? = null

  /**
   * Each access reads the arguments again, so putString or putInt in updateArguments takes effect
   * at once. A missing key gives an empty id; year and month fall back to ViewUtils defaults.
   */
  private val menuId: String
    get() = arguments!!.getString(MENU_ID_ARGUMENT_KEY, "")

  private val year: Int
    get() = arguments!!.getInt(YEAR_ARGUMENT_KEY, ViewUtils.defaultYear())

  private val month: Int
    get() = arguments!!.getInt(MONTH_ARGUMENT_KEY, ViewUtils.defaultMonth())

  /**
   * Read on each use, so requests and tag checks follow whichever group SceneHandler holds at that
   * moment.
   */
  private val currentGroupUuid: String
    get() = SceneHandler.getInstance().currentGroup.groupUuid

  /**
   * Both the listener callback and the EventBus subscription lead into invoke, which routes by the
   * holder's value to one handler and casts the event to the matching result type.
   */
  private val eventSubscriber = object : MainEventListener<ValueHolder<*>> {
    override fun onEventReceived(event: ValueHolder<*>) {
      invoke(event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    operator fun invoke(event: ValueHolder<*>?) {

      // A null event, or a value not listed here, matches no branch and is ignored.
      when (event?.value) {
        RequestType.GetMonitorRootIndicatorListResult -> handleMonitorRootResult(event as GetMonitorRootIndicatorListResultEvent)
        RequestType.GetHierarchyIndicatorResult -> handleHierarchyResult(event as GetHierarchyIndicatorResultEvent)
        BossEventType.ClickIndicator -> handleClickIndicator(event as ClickIndicatorEvent)
        BossEventType.RefreshChildFragment -> handleRefreshChildFragment(event as DateRangeChangedEvent)
        BossEventType.ChildShowError -> handleChildShowError(event as ChildShowErrorEvent)
      }
    }
  }

  /**
   * Adding menuId gives each menu's instance its own name. Items are tagged with this name, and
   * handleClickIndicator matches on it.
   */
  override fun getClassName(): String = super.getClassName() + menuId

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    initAdapter()
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    // Registration happens before the first request is posted, so no result can arrive before the
    // subscriber is in place.
    registerEventBus()
    contentView = inflater.inflate(R.layout.management_tree_child_fragment, container, false)
    holder = TreeChildHolder(contentView)
    return contentView
  }

  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)
    initViews()
    // With an empty menu id, no request is sent and the loading view is not shown.
    if (!StringUtils.isEmpty(menuId)) {
      showLoadingView(contentView)
      loadData(false)
    }
  }

  override fun onDestroyView() {
    super.onDestroyView()
    // Pairs with the registration in onCreateView, so a recreated view registers again without
    // leaving a stale subscriber.
    unregisterEventBus()
  }

  fun updateArguments(entity: MenuItem2, year: Int, month: Int) {

    // Returns early when the fragment is not attached or its view has not been created, so no load
    // starts without a view.
    if (activity == null || contentView == null || holder == null) {
      return
    }

    // Returns when menu, year and month are unchanged, which avoids a repeat request for the same
    // data.
    if (this.menuId == entity.menuId && this.year == year && this.month == month) {
      return
    }

    // The new values are written before loadData runs, because loadData reads them through the
    // getters.
    arguments!!.putString(MENU_ID_ARGUMENT_KEY, entity.menuId)
    setYear(year)
    setMonth(month)

    if (!StringUtils.isEmpty(entity.menuId)) {
      showLoadingView(contentView)
      loadData(false)
    }
  }

  private fun registerEventBus() {
    // The check prevents a second registration when onCreateView runs again for the same fragment
    // instance.
    if (!HolderRegistry.getSharedHolder().isRegistered(eventSubscriber)) {
      HolderRegistry.getSharedHolder().register(eventSubscriber)
    }
  }

  fun unregisterEventBus() {
    HolderRegistry.getSharedHolder().unregister(eventSubscriber)
  }

  private fun setYear(year: Int) {
    arguments!!.putInt(YEAR_ARGUMENT_KEY, year)
  }

  private fun setMonth(month: Int) {
    arguments!!.putInt(MONTH_ARGUMENT_KEY, month)
  }

  private fun initAdapter() {

    // Maps each view-holder class to the layout it inflates. The adapter takes its view types from
    // these classes.
    val classFactory = mapOf<Class<*>, Int>(
            NameTargetViewHolder::class.java to R.layout.monitor_indicator_titile_item,
            GaugeViewHolder::class.java to R.layout.monitor_indicator_chart_item,
            DropdownViewHolder::class.java to R.layout.monitor_indicator_header_item,
            IndentViewHolder::class.java to R.layout.monitor_sub_indicator_item,
            EmptyViewHolder::class.java to R.layout.loading_item_view_white)

    listAdapter = FactoryAdapter(activity, classFactory)
  }

  private fun initViews() {
    setupRecyclerView()
  }

  private fun setupRecyclerView() {
    holder.recyclerView.setHasFixedSize(true)
    // Tree rows use the dropdown and indent types and can be numerous, so the pool keeps up to 50
    // of each instead of RecyclerView's default of 5.
    holder.recyclerView.recycledViewPool.setMaxRecycledViews(listAdapter.getViewType(DropdownViewHolder::class.java), 50)
    holder.recyclerView.recycledViewPool.setMaxRecycledViews(listAdapter.getViewType(IndentViewHolder::class.java), 50)
    holder.recyclerView.layoutManager = LinearLayoutManager(activity)
    holder.recyclerView.adapter = listAdapter
  }

  override fun showErrorState(parent: View?, type: RestErrorType) {
    // EMPTY shows the no-data image with a text tip. Any other error hides the image and leaves
    // the display to the base class.
    if (RestErrorType.EMPTY == type) {
      parent?.let {
        it.findViewById<View>(R.id.emptyLayout_noDataImageView)?.let {
          it.visibility = View.VISIBLE
        }
      }
      showEmptyState2(parent, activity.getString(R.string.internal_no_date_tip))
    } else {
      parent?.let {
        it.findViewById<View>(R.id.emptyLayout_noDataImageView)?.let {
          it.visibility = View.GONE
        }
      }
      super.showErrorState(parent, type)
    }
  }

  private fun loadData(loadRemote: Boolean) {
    // Passing false lets the request layer answer from its cache. The result comes back as a
    // GetMonitorRootIndicatorListResultEvent tagged with group, menu, year and month joined
    // without separators, e.g. "g", "m", 1, 2 gives "gm12".
    HolderRegistry.getSharedHolder().post(GetMonitorRootIndicatorListRequest(currentGroupUuid,
            menuId,
            year,
            month,
            loadRemote))
  }

  private fun requestHierarchy(entity: OrderedIndicator, loadRemote: Boolean) {
    // Sends the same context as loadData plus the indicator id, which also goes into the result
    // tag that handleHierarchyResult checks.
    HolderRegistry.getSharedHolder().post(GetHierarchyIndicatorRequest(currentGroupUuid,
            menuId,
            entity.indicatorId,
            year,
            month,
            loadRemote))
  }

  private fun handleIndicatorList(entity: IndicatorListResponse, loadRemote: Boolean) {
    // Only the first indicator of the response is shown. The root result's cached flag is passed
    // on as the loadRemote flag of the hierarchy request.
    orderedIndicator = entity.indicatorList[0] as OrderedIndicator
    requestHierarchy(orderedIndicator!!, loadRemote)

    listAdapter.clearItems()
    // withTree false puts a loading row where the tree will go, until handleHierarchyResult
    // rebuilds the list.
    listAdapter.addItems(buildItems(orderedIndicator!!, null, false))
    hideEmptyView(contentView)
    hideLoadingView(contentView)
  }


  private fun showErrorAndHide(error: RestErrorType) {
    showErrorState(contentView, error)
    hideLoadingView(contentView)
  }

  private fun showTree(node: IndicatorTree) {
    listAdapter.clearItems()
    listAdapter.addItems(buildItems(orderedIndicator!!, node, true))
  }

  private fun showEmptyTree() {
    listAdapter.clearItems()
    listAdapter.addItems(buildItems(orderedIndicator!!, null, true))
  }


  private fun handleChildShowError(event: ChildShowErrorEvent) {
    // Only errors sent for ManagementTreeFragment are shown here.
    if (event.errorClass != ManagementTreeFragment::class.java) {
      return
    }

    showErrorState(contentView, event.error)
    hideLoadingView(contentView)
  }

  private fun handleClickIndicator(event: ClickIndicatorEvent) {
    // Click events carry the className of the fragment whose items were clicked, so each instance
    // handles only its own clicks.
    if (event.key != className) {
      return
    }

    // Opens the trend screen for the clicked indicator, passing along this fragment's menu and
    // period.
    postFragmentEvent(IndicatorTrendFragment.newInstance(menuId, event.label, event.payload, year, month))
  }

  private fun handleRefreshChildFragment(event: DateRangeChangedEvent) {
    if (PanelType.ManagementTree != event.dateSelection) {
      return
    }
    // The event's start value is stored as the year and its end value as the month.
    setYear(event.startValue)
    setMonth(event.endValue)
    // Only events for the ManagementTree panel get here, and their isLoaded flag is used as
    // loadRemote.
    loadData(event.isLoaded)
  }

  private fun handleMonitorRootResult(event: GetMonitorRootIndicatorListResultEvent) {
    // Skip results requested for another group, menu or period
    if (event.tag != "$currentGroupUuid$menuId$year$month") {
      return
    }

    when (event.state) {
      Resource.State.HasData -> handleIndicatorList(event.result, event.cached)
      Resource.State.Empty -> showErrorAndHide(RestErrorType.EMPTY)
      Resource.State.Error -> showErrorAndHide(event.errorType)
      // A cached result is still shown after the error message.
      Resource.State.ErrorWithCache -> {
        showErrorMessage(event.errorType)
        handleIndicatorList(event.result, event.cached)
      }
        else -> {}
    }
  }

  private fun handleHierarchyResult(event: GetHierarchyIndicatorResultEvent) {
    orderedIndicator ?: return

    // The tag also holds the indicator id, so a tree asked for under an earlier root result is
    // ignored.
    if (event.tag != "$currentGroupUuid$menuId${orderedIndicator?.indicatorId}$year$month") {
      return
    }

    when (event.state) {
      Resource.State.HasData -> showTree(event.result)
      Resource.State.Empty -> showEmptyTree()
      // On error the two header rows remain and the tree area is left empty.
      Resource.State.Error -> {
        showErrorMessage(event.errorType)
        showEmptyTree()
      }
      Resource.State.ErrorWithCache -> {
        showErrorMessage(event.errorType)
        showTree(event.result)
      }
        else -> {}
    }
  }

  /**
   * Always starts with a target row and a standard row. Example: withTree false gives three items,
   * the two headers and a loading row; withTree true with a null node gives just the two headers.
   */
  private fun buildItems(orderedIndicator: OrderedIndicator, node: IndicatorTree?, withTree: Boolean): MutableList<ItemInfo> {
    val data = mutableListOf<ItemInfo>()
    data.add(TargetValueItem(orderedIndicator))

    data.add(StandardIndicatorItem(orderedIndicator).apply {
      // Tagging items with className lets click events be traced back to this instance.
      displayText = className
    })

    if (withTree) {
      data.addAll(buildRootItems(node))
    } else {
      data.add(ClassItem(EmptyViewHolder::class.java))
    }

    return data
  }

  /**
   * levelIndicatorMap is keyed by parent indicator id. Entries under rootIndicatorId become root
   * rows, and each root row is followed directly by its descendants, depth first.
   */
  private fun buildRootItems(node: IndicatorTree?): List<ItemInfo> {
    return if (node != null) {
      val result = mutableListOf<ItemInfo>()
      val rootId = node.rootIndicatorId
      node.levelIndicatorMap[rootId]?.forEach { indicator ->
        val item = RootIndicatorItem(rootId, indicator).apply { displayText = className }
        result.add(item)
        result.addAll(buildChildItems(rootId, item, indicator.indicatorId, node.levelIndicatorMap, 0))
      }
      result
    } else {
      mutableListOf()
    }
  }


  /**
   * Recursion passes level 0, 1 and 2 to the items it adds. Example: under root R, child A is
   * level 0, A's child B is level 1, B's child C is level 2, and C's children are never looked up.
   */
  private fun buildChildItems(rootId: String,
                              root: RootIndicatorItem,
                              parentId: String,
                              indicatorLevelMap: Map<String, MutableList<LeveledIndicator>>,
                              level: Int): MutableList<ItemInfo> {
    val data = mutableListOf<ItemInfo>()
    indicatorLevelMap[parentId]?.forEach { indicator ->
      data.add(IndicatorDetailItem(rootId, root, indicator).apply {
        displayText = className
        // The nesting depth is used as the item's color index, from 0 to 2.
        colorIndex = level
      })
      // Children are expanded down to level 2 only
      if (level < 2) {
        data.addAll(buildChildItems(rootId, root, indicator.indicatorId, indicatorLevelMap, level + 1))
      }
    }
    return data
  }

  companion object {
    private val MENU_ID_ARGUMENT_KEY = "MENU_ID_ARGUMENT_KEY"
    private val YEAR_ARGUMENT_KEY = "YEAR_ARGUMENT_KEY"
    private val MONTH_ARGUMENT_KEY = "MONTH_ARGUMENT_KEY"

    @JvmStatic
    fun newInstance(item: MenuItem2, year: Int, month: Int): ManagementTreeChildFragment {
      val args = Bundle()
      args.putString(MENU_ID_ARGUMENT_KEY, item.menuId)
      args.putInt(YEAR_ARGUMENT_KEY, year)
      args.putInt(MONTH_ARGUMENT_KEY, month)

      val fragment = ManagementTreeChildFragment()
      fragment.arguments = args
      return fragment
    }
  }
}
