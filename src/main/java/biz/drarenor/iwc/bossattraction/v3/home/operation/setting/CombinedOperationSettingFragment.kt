/*
 * A settings screen where the user picks which operation groups are combined. In onActivityCreated
 * it loads the saved checked group ids into checkSet, sets up the toolbar, refresh layout and
 * list, shows loading, and posts a CrossGroupPermissionRequest on the shared holder bus. The
 * result arrives on the main thread through eventListener, which stores the per-group permission
 * map and rebuilds the rows from the profile's groups, that map and checkSet. Row clicks arrive as
 * OperationSettingEvent and edit checkSet, which is written back to the profile only on back
 * press. The listener is registered in onCreateView and unregistered in onDestroyView.
 */
package biz.drarenor.iwc.bossattraction.v3.home.operation.setting

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import biz.drarenor.iwc.bossattraction.R
import biz.drarenor.iwc.bossattraction.appmanager.AppManagerCenter
import biz.drarenor.iwc.bossattraction.appmanager.ContentType
import biz.drarenor.iwc.bossattraction.appmanager.RequestServiceFirstException
import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType
import biz.drarenor.iwc.bossattraction.appmanager.request.Resource
import biz.drarenor.iwc.bossattraction.appmanager.webservice.snapshot.CheckCrossGroupPermissionResultEvent
import biz.drarenor.iwc.bossattraction.appmanager.snapshot.CrossGroupPermissionRequest
import biz.drarenor.iwc.bossattraction.bus.HolderRegistry
import biz.drarenor.iwc.bossattraction.bus.ValueHolder
import biz.drarenor.iwc.bossattraction.common.holder.RefreshListHolder
import biz.drarenor.iwc.bossattraction.network.model.usersetting.UserSettings
import biz.drarenor.iwc.bossattraction.tabs.TabId
import biz.drarenor.iwc.bossattraction.basefragment.BaseToolbarFragment
import biz.drarenor.iwc.bossattraction.v3.operation.OperationSettingEvent
import biz.drarenor.iwc.bossattraction.v3.operation.OperationEventType
import biz.drarenor.iwc.bossattraction.v3.item2.SettingGroupItem
import biz.drarenor.iwc.bossattraction.v3.viewholder2.SettingOperationViewHolder
import biz.drarenor.iwc.core.factory_recyclerview.FactoryAdapter
import biz.drarenor.iwc.core.factory_recyclerview.info.ItemInfo
import biz.drarenor.iwc.core.restful.RestErrorType
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.GroupStatusMap
import biz.drarenor.iwc.dispatcher.api.MainEventListener
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/** 自選營運集團 */
class CombinedOperationSettingFragment: BaseToolbarFragment<Any>() {
    /**
     * Wraps contentView and is created in onCreateView, so its refresh layout and recycler view
     * are usable only after that.
     */
    private lateinit var fragmentView: RefreshListHolder
    /**
     * Created in onCreate, before any view exists, so initRecyclerView can attach it and read its
     * view type.
     */
    private lateinit var listAdapter: FactoryAdapter<in ItemInfo>
    /**
     * Uuids of the checked groups, filled from the profile's operationCombinedList in
     * onActivityCreated and changed by row clicks.
     */
    private lateinit var checkSet: MutableSet<String>
    /**
     * Last permission map from the result, keyed by group uuid. It starts empty, so rows rebuilt
     * before any result get canView false for every group.
     */
    private var groupStatusMap: Map<String, Boolean> = HashMap()

    companion object {

        @JvmStatic
        fun newInstance(): CombinedOperationSettingFragment {
            val fragment = CombinedOperationSettingFragment()
            val arguments = Bundle()
            fragment.arguments = arguments
            return fragment
        }
    }

    override fun getTabId(): TabId? = null

    override fun isTabVisible(): Boolean = true

    override fun isHomeAsUpEnabled(): Boolean = true

    override fun getTab(): Any? {
        return null
    }

    // region 宣告生命週期
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.initListAdapter()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Registration happens here because onDestroyView unregisters, so a recreated view
        // registers again. The isRegistered check avoids a second registration of the same
        // listener.
        this.registerEventBus()
        contentView = inflater.inflate(R.layout.home_operation_setting_fragment, container, false)
        fragmentView = RefreshListHolder(contentView)

        return contentView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // checkSet must be loaded before the request is posted, because the result handler builds
        // rows from it.
        this.initCheckSet()

        this.initViews()
        // The loading view stays until bindGroupStatus or showError hides it.
        this.showLoadingView(contentView)
        this.postGroupsEvent()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        this.unregisterEventBus()
    }
    // endregion 宣告生命週期

    // region 宣告 eventbus
    fun registerEventBus() {
        if (!HolderRegistry.getSharedHolder().isRegistered(eventListener))
            HolderRegistry.getSharedHolder().register(eventListener)
    }

    fun unregisterEventBus() {
        HolderRegistry.getSharedHolder().unregister(eventListener)
    }

    /**
     * Dispatches on the holder's value, and any other value or a null holder is ignored. Each cast
     * assumes that value is only posted with the matching event class.
     */
    private val eventListener: MainEventListener<ValueHolder<*>> = object : MainEventListener<ValueHolder<*>> {
        @Subscribe(threadMode = ThreadMode.MAIN)
        override fun onEventReceived(holder: ValueHolder<*>?) {
            when (holder?.value) {
                RequestType.CheckCrossGroupPermissionResult -> this@CombinedOperationSettingFragment.handleCheckCrossGroupPermission(holder as CheckCrossGroupPermissionResultEvent)
                OperationEventType.CombinedOperationSettingClick -> this@CombinedOperationSettingFragment.handleCheckChange(holder as OperationSettingEvent)
            }
        }
    }
    // endregion 宣告 eventbus

    // region 宣告 eventbus 處理函式
    private fun handleCheckChange(event: OperationSettingEvent) {
        // Unchecking is refused while at most one group is checked, so at least one stays
        // selected. Example: checkSet {A}, uncheck A → a toast is shown and the set is unchanged.
        if(checkSet.size <= 1 && !event.isChecked){
            this.showToast(activity.getString(R.string.at_least_one_working_circle_tip))
        } else {
            if (event.isChecked) {
                checkSet.add(event.groupId)
            } else {
                checkSet.remove(event.groupId)
            }
        }


        // Rows are rebuilt even when the change was refused, so the clicked row shows checkSet's
        // actual state again.
        this.submitGroups(groupStatusMap)
    }

    private fun handleCheckCrossGroupPermission(event: CheckCrossGroupPermissionResultEvent) {
        when (event.state) {
            Resource.State.HasData -> this.bindGroupStatus(event.result)

            Resource.State.Empty -> this.showError(RestErrorType.EMPTY)
            Resource.State.Error -> this.showError(event.error)
            // The error message is shown, but the cached result is still bound so the list stays
            // usable.
            Resource.State.ErrorWithCache -> {
                this.showErrorMessage(event.error)
                this.bindGroupStatus(event.result)
            }
            else -> {}
        }
    }
    // endregion 宣告 eventbus 處理函式

    // region 宣告 util
    private fun getGroupNames(): List<String> {
        // Collects each group's groupUuid in the manager's order; these are the ids the permission
        // request asks about.
        return mutableListOf<String>().apply {
            val userProfileManager = AppManagerCenter.getUserProfileAppManager()
            userProfileManager.groups.forEach {
                add(it.groupUuid)
            }
        }
    }

    private fun getUserProfile(): UserSettings {
        // If loading throws RequestServiceFirstException, a default profile is used instead of
        // failing.
        return try {
            AppManagerCenter.getUserProfileAppManager().loadUserProfile()
        } catch (e: RequestServiceFirstException) {
            AppManagerCenter.getUserProfileAppManager().createDefaultProfile()
        }
    }
    // endregion 宣告 util

    // region 宣告 init 函式
    private fun initListAdapter() {
        // Registers the single row type, SettingOperationViewHolder, with its row layout.
        listAdapter = FactoryAdapter<ItemInfo>(activity, mapOf<Class<*>, Int>(
            SettingOperationViewHolder::class.java to R.layout.combined_operation_setting_group_item))
    }

    private fun initCheckSet() {
        checkSet = this.loadCheckSet()
    }

    private fun loadCheckSet(): MutableSet<String> {
        val result = HashSet<String>()
        val list = this.getUserProfile().operationCombinedList

        // A null list in the profile yields an empty set.
        if (list != null) {
            result.addAll(list)
        }

        return result
    }
    // endregion 宣告 init 函式

    // region 初始化畫面
    private fun initViews() {
        this.setToolbarTitle(activity.getString(R.string.custom_combined_working_circle))

        this.initSwipeRefresh()
        this.initRecyclerView()
    }

    private fun initSwipeRefresh() {
        swipeRefreshLayout = fragmentView.refreshLayout
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light)
        // Pull-to-refresh reposts the same request. The spinner is stopped in bindGroupStatus or
        // showError.
        swipeRefreshLayout.setOnRefreshListener { postGroupsEvent() }
    }

    private fun initRecyclerView() {
        fragmentView.recyclerView.setBackgroundResource(R.color.white)
        fragmentView.recyclerView.setPadding(0, 0, 0, activity.resources.getDimensionPixelSize(R.dimen.padding_normal))
        fragmentView.recyclerView.setHasFixedSize(true)
        // Keeps up to 50 recycled rows of the one view type.
        fragmentView.recyclerView.recycledViewPool.setMaxRecycledViews(listAdapter.getViewType(SettingOperationViewHolder::class.java),50)
        fragmentView.recyclerView.layoutManager = LinearLayoutManager(activity)
        fragmentView.recyclerView.adapter = listAdapter
    }
    // endregion 初始化畫面

    // region 數據綁定
    private fun postGroupsEvent() {
        // The answer comes back asynchronously as a CheckCrossGroupPermissionResult event, handled
        // by eventListener.
        HolderRegistry.getSharedHolder().post(CrossGroupPermissionRequest(sessionToken, getGroupNames(), true))
    }

    private fun bindGroupStatus(entity: GroupStatusMap) {
        // The map is kept so later check changes can rebuild rows without a new request.
        groupStatusMap = entity.groupStatusList
        this.submitGroups(groupStatusMap)

        this.hideEmptyView(contentView)
        this.hideLoadingView(contentView)
        swipeRefreshLayout.isRefreshing = false
    }

    private fun submitGroups(groups: Map<String, Boolean>) {
        // The whole list is replaced on every call, not diffed.
        listAdapter.clearItems()
        listAdapter.addItems(this.buildGroupItems(groups))
    }

    private fun showError(error: RestErrorType?) {
        // Rows are cleared so old groups don't remain behind the error state.
        listAdapter.clearItems()
        this.showErrorState(contentView, error)
        this.hideLoadingView(contentView)
        swipeRefreshLayout.isRefreshing = false
    }
    // endregion 數據綁定

    // region 組成 UI
    private fun buildGroupItems(groups: Map<String, Boolean>): MutableList<ItemInfo> {
        val groupItems = mutableListOf<ItemInfo>()
        val userProfileManager = AppManagerCenter.getUserProfileAppManager()
        // Rows follow the profile's group list, not the map keys, and a group missing from the map
        // gets canView false. Example: groups [A, B], map {A: true}, checkSet {B} → A is unchecked
        // and viewable, B is checked and not viewable.
        userProfileManager.groups.forEach {
            val canView = groups[it.groupUuid] ?: false
            val isChecked = checkSet.contains(it.groupUuid)
            groupItems.add(SettingGroupItem(it, isChecked, canView))
        }
        return groupItems
    }
    // endregion 組成 UI

    // region 存檔
    private fun saveCheckedGroups() {
        // An empty set is never saved, so the stored list keeps its previous value.
        if (checkSet.isEmpty()) return

        var userSettings = this.getUserProfile()

        // The set is copied into a new list, so later edits to checkSet don't change the saved
        // settings object.
        userSettings.operationCombinedList = ArrayList(checkSet)
        val updateContentTypes = arrayListOf(ContentType.OperationCombinedList)

        // When two or more groups are combined and the guide flag is not yet shown, the flag is
        // set and ShowGuideMap is added to the fields to update. Example: 2 checked and flag false
        // → both OperationCombinedList and ShowGuideMap are sent.
        if(!userSettings.isShowGuide("isOperationAutoCombined") && userSettings.operationCombinedList.size >= 2){
            userSettings.showGuideMap.put("isOperationAutoCombined", true)
            updateContentTypes.add(ContentType.ShowGuideMap)
        }

        // Only the content types in updateContentTypes are passed for update.
        AppManagerCenter.getUserProfileAppManager().updateProfileFields(updateContentTypes, userSettings)
    }
    // endregion 存檔

    // region 追蹤
    override fun onBackPressed(): Boolean {
        // In this class the selection is saved only here, so leaving the screen without a back
        // press doesn't call saveCheckedGroups.
        this.saveCheckedGroups()
        return super.onBackPressed()
    }

    override fun onFragmentShown() {
        val pageModule = AppManagerCenter.getAnalyticsAppManager().pageModule
        // The same fixed screen name is tracked each time the fragment is shown.
        pageModule.trackScreen("Operation Sum - Choose Group")
    }
    // endregion 追蹤
}
