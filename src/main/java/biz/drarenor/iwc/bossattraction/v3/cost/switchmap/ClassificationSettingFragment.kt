/*
 * Lets the user pick between one and three inventory classifications from a list fetched over the
 * shared event bus, and hands the picked ids to a SelectionListener on save. newInstance stores
 * the preselected ids in the arguments, and onCreate reads them back into checkList, which sets
 * the initial check marks. onActivityCreated subscribes to the bus and then posts a category
 * request. Its result event is matched by key and turned into checkable rows. The save menu
 * collects the checked rows and checks their count, then either shows a tip dialog or calls the
 * listener and leaves.
 */
package biz.drarenor.iwc.bossattraction.v3.cost.switchmap

import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import biz.drarenor.iwc.bossattraction.R
import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType
import biz.drarenor.iwc.bossattraction.appmanager.request.Resource
import biz.drarenor.iwc.bossattraction.appmanager.inventory.InventoryCategoryListRequest
import biz.drarenor.iwc.bossattraction.appmanager.inventory.InventoryCategoryListResponse
import biz.drarenor.iwc.bossattraction.bus.HolderRegistry
import biz.drarenor.iwc.bossattraction.bus.ValueHolder
import biz.drarenor.iwc.bossattraction.common.holder.RefreshListHolder
import biz.drarenor.iwc.bossattraction.tabs.TabId
import biz.drarenor.iwc.bossattraction.basefragment.BaseToolbarFragment
import biz.drarenor.iwc.bossattraction.v3.viewholder3.CheckableItemViewHolder
import biz.drarenor.iwc.bossattraction.v3.viewinfo.CheckableItemInfo
import biz.drarenor.iwc.core.factory_recyclerview.FactoryAdapter
import biz.drarenor.iwc.core.factory_recyclerview.info.ItemInfo
import biz.drarenor.iwc.core.restful.RestErrorType
import biz.drarenor.iwc.core.restful.financial.snapshot.request.model.CategoryListResponse
import biz.drarenor.iwc.dispatcher.api.MainEventListener
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ClassificationSettingFragment : BaseToolbarFragment<Any>() {

  /**
   * Receives the ids of the checked rows in adapter order, and is only called with one to three
   * ids.
   */
  interface SelectionListener {
    fun onSelectionConfirmed(checkList: ArrayList<String>)
  }

  private var selectionListener: SelectionListener? = null

  private lateinit var listAdapter: FactoryAdapter<in ItemInfo>
  private lateinit var fragmentView: RefreshListHolder

  /**
   * Inclusive bounds that confirmSelection enforces; maxSelection also caps the default
   * preselection in showCategoryList.
   */
  private val minSelection = 1
  private val maxSelection = 3

  /**
   * Ids that start checked; onCreate replaces this list with the one from the arguments, and it is
   * filled with defaults only when that list is empty.
   */
  private var checkList = ArrayList<String>()

  // Key of the latest request; results of other requests are ignored
  private var requestKey = ""
  /**
   * Dispatches bus events on the main thread by the holder's value. Only the inventory category
   * list result is handled, and it is cast to InventoryCategoryListResponse, so that value must
   * arrive in that type.
   */
  private val eventSubscriber = object : MainEventListener<ValueHolder<*>> {
    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onEventReceived(event: ValueHolder<*>) {
      when (event.value) {
        RequestType.GetInventoryCategoryListResult -> handleInventoryResult(event as InventoryCategoryListResponse)
      }
    }
  }

  override fun getTabId(): TabId? = null
  override fun getTab(): Any? = null
  override fun isTabVisible(): Boolean = true
  override fun isHomeAsUpEnabled(): Boolean = true

  companion object {
    private val checkListKey = "CHECK_LIST_KEY"
    /**
     * onCreate needs the arguments that hold the serialized check list, so the fragment must be
     * built here; the listener is set directly on the instance, not in the arguments.
     */
    fun newInstance(checkList: ArrayList<String>, setListener: SelectionListener): ClassificationSettingFragment {
      val args = Bundle()
      args.putSerializable(checkListKey, checkList)
      val fragment = ClassificationSettingFragment()
      fragment.arguments = args
      fragment.selectionListener = setListener
      return fragment
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    listAdapter = FactoryAdapter(activity, mapOf(CheckableItemViewHolder::class.java to R.layout.classification_setting_item))
    // Throws if the fragment has no arguments; the cast expects the list that newInstance put
    // there.
    checkList = arguments!!.getSerializable(checkListKey) as ArrayList<String>
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    contentView = inflater.inflate(R.layout.common_actionbar_fragment_layout_white, container, false)
    fragmentView = RefreshListHolder(contentView)
    return contentView
  }

  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)
    // Subscribing before the first fetch gives the result event a receiver, and the views are set
    // up before the loading view is shown over them.
    subscribeEvents()
    setupViews()
    showLoadingView(contentView)
    fetchCategoryList(false)
  }

  override fun onDestroyView() {
    super.onDestroyView()
    // Pairs with subscribeEvents in onActivityCreated, so results that arrive after the view is
    // gone are not handled.
    unsubscribeEvents()
  }

  override fun onCreateOptionsMenu(menu: Menu?, inflater: MenuInflater?) {
    super.onCreateOptionsMenu(menu, inflater)
    inflater!!.inflate(R.menu.setting_save, menu)
  }

  override fun onOptionsItemSelected(item: MenuItem?): Boolean {
    val id = item!!.itemId
    if (id == R.id.action_save) {
      confirmSelection()
      return true
    }
    return super.onOptionsItemSelected(item)
  }

  private fun subscribeEvents() {
    // Checked first so that a repeated onActivityCreated does not register the same subscriber
    // twice.
    if (!HolderRegistry.getSharedHolder().isRegistered(eventSubscriber)) {
      HolderRegistry.getSharedHolder().register(eventSubscriber)
    }
  }

  private fun unsubscribeEvents() {
    HolderRegistry.getSharedHolder().unregister(eventSubscriber)
  }

  private fun handleInventoryResult(event: InventoryCategoryListResponse) {
    if (requestKey != event.tag) return
    // Empty clears the list and shows the empty error state; ErrorWithCache shows the error but
    // still renders the cached result; any other state does nothing.
    when (event.state) {
      Resource.State.HasData -> showCategoryList(event.result)
      Resource.State.Empty -> displayError(RestErrorType.EMPTY)
      Resource.State.Error -> displayError(event.errorType)
      Resource.State.ErrorWithCache -> {
        showErrorMessage(event.errorType)
        showCategoryList(event.result)
      }
      else -> {}
    }
  }

  private fun setupViews() {
    setToolbarTitle(activity.getString(R.string.set_classification))

    setupRefresh()
    setupRecyclerView()
  }

  private fun setupRefresh() {
    setupSwipeRefresh(fragmentView.refreshLayout, object : SwipeRefreshLayout.OnRefreshListener {
      override fun onRefresh() {
        // A pull gesture forces a refresh, whereas the first load passes false.
        fetchCategoryList(true)
      }
    })
  }

  private fun setupRecyclerView() {
    // Allows up to 50 recycled checkable rows to be kept, and adds large bottom padding below the
    // last row.
    fragmentView.recyclerView.recycledViewPool.setMaxRecycledViews(listAdapter.getViewType(CheckableItemViewHolder::class.java), 50)
    fragmentView.recyclerView.setPadding(0, 0, 0, activity.resources.getDimensionPixelSize(R.dimen.padding_large))
    fragmentView.recyclerView.setHasFixedSize(true)
    fragmentView.recyclerView.layoutManager = LinearLayoutManager(activity)
    fragmentView.recyclerView.adapter = listAdapter
  }

  private fun fetchCategoryList(forceRefresh: Boolean) {
    val request = InventoryCategoryListRequest(currentAppId, forceRefresh)
    // Overwriting the key makes handleInventoryResult drop the result of any earlier request still
    // in flight.
    requestKey = request.buildKey()
    HolderRegistry.getSharedHolder().post(request)
  }

  private fun showCategoryList(result: CategoryListResponse) {
    // Without a preset selection, the first classifications are checked
    if (checkList.isEmpty()) {
      for (entity in result.classificationList) {
        if (checkList.size < maxSelection) {
          checkList.add(entity.categoryId)
        } else {
          break
        }
      }
    }
    refreshItems(result)

    // Both result paths hide the loading view and stop the pull-to-refresh spinner.
    hideEmptyView(contentView)
    hideLoadingView(contentView)
    swipeRefreshLayout.isRefreshing = false
  }

  private fun displayError(error: RestErrorType) {
    listAdapter.clearItems()
    showErrorState(contentView, error)
    hideLoadingView(contentView)
    swipeRefreshLayout.isRefreshing = false
  }

  private fun buildItems(result: CategoryListResponse): List<ItemInfo> = result.classificationList.map {
    // A row starts checked only if its id is in checkList; ids in checkList that are missing from
    // the result are ignored.
    CheckableItemInfo(it.categoryId, it.categoryName, checkList.contains(it.categoryId))
  }

  private fun refreshItems(result: CategoryListResponse) {
    // Clearing first replaces the whole list, so a refresh does not append duplicates.
    listAdapter.clearItems()
    listAdapter.addItems(buildItems(result))
  }

  private fun confirmSelection() {
    val resultCheckList = arrayListOf<String>()
    // Reads the checked flags from the adapter's current items, not from checkList, so saving
    // leaves checkList unchanged.
    listAdapter.items.forEach {
      if (it is CheckableItemInfo && it.checked)
        resultCheckList.add(it.id)
    }

    // For example, 0 or 4 checked rows show the tip and keep the screen open, while 2 checked rows
    // are passed to the listener before goBack.
    if (resultCheckList.size > maxSelection || resultCheckList.size < minSelection) {
      showSelectionError()
    } else {
      // With no listener the selection is dropped, but the screen still closes.
      selectionListener?.onSelectionConfirmed(resultCheckList)
      goBack()
    }
  }

  private fun showSelectionError() {
    AlertDialog.Builder(activity).setMessage(R.string.select_one_to_three_classification_tip)
      .setPositiveButton(R.string.confirm, null)
      .show()
  }

}
