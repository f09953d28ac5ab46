/*
 * Lets the user choose which snapshot modules are shown and in what order, and saves that choice
 * to the user profile. onCreate builds the adapter from the stored list, or from defaults, and
 * seeds selectedSnapshotIds. Row clicks and drag starts arrive as bus events: clicks edit that set
 * and refreshCheckedState copies it onto the rows, while drags go to the ItemTouchHelper. Saving
 * writes the rows in adapter order. Pressing back compares the rows with the stored list and asks
 * before discarding. setupAdapter must run before setupRecyclerView, because it fills both
 * lateinit fields.
 */
package biz.drarenor.iwc.bossattraction.v3.internaloperation.snapshot

import android.content.DialogInterface
import android.os.Bundle
import android.support.design.widget.Snackbar
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.helper.ItemTouchHelper
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import biz.drarenor.iwc.bossattraction.R
import biz.drarenor.iwc.bossattraction.appmanager.AppManagerCenter
import biz.drarenor.iwc.bossattraction.appmanager.ContentType
import biz.drarenor.iwc.bossattraction.appmanager.RequestServiceFirstException
import biz.drarenor.iwc.bossattraction.appmanager.accountsetup.DefaultData
import biz.drarenor.iwc.bossattraction.bus.ValueHolder
import biz.drarenor.iwc.bossattraction.bus.HolderRegistry
import biz.drarenor.iwc.bossattraction.common.holder.RefreshListHolder
import biz.drarenor.iwc.bossattraction.network.model.usersetting.CustomSnapshot
import biz.drarenor.iwc.bossattraction.network.model.usersetting.SnapshotType
import biz.drarenor.iwc.bossattraction.network.model.usersetting.UserSettings
import biz.drarenor.iwc.bossattraction.tabs.TabId
import biz.drarenor.iwc.bossattraction.basefragment.BaseToolbarFragment
import biz.drarenor.iwc.bossattraction.v3.event2.EventType
import biz.drarenor.iwc.bossattraction.v3.event2.SnapshotSettingItemClickEvent
import biz.drarenor.iwc.bossattraction.v3.event2.SnapshotSettingStartDragEvent
import biz.drarenor.iwc.bossattraction.v3.internaloperation.adapter.OperationRecyclerAdapter
import biz.drarenor.iwc.bossattraction.v3.internaloperation.viewholder.CheckableViewHolder
import biz.drarenor.iwc.bossattraction.v3.items2.SelectableItem
import biz.drarenor.iwc.bossattraction.ui.touch.ItemMoveCallback
import biz.drarenor.iwc.bossattraction.widget.DialogFactory
import biz.drarenor.iwc.core.factory_recyclerview.info.ItemInfo
import biz.drarenor.iwc.dispatcher.api.MainEventListener

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SnapshotSettingFragment : BaseToolbarFragment<Any?>() {

    private lateinit var fragmentView: RefreshListHolder

    /** 自订模组 content 矩阵  */
    private lateinit var contentAdapter: OperationRecyclerAdapter

    /** 打开拖拉异动的callback  */
    private lateinit var itemTouchHelper: ItemTouchHelper

    /**
     * Created on the first rejected uncheck and reused after that.
     */
    private var snackbar: Snackbar? = null

    /**
     * Holds the snapshotType keys that are checked. It is the source of truth that
     * refreshCheckedState pushes onto the rows.
     */
    private var selectedSnapshotIds: MutableSet<String> = HashSet<String>()

    override fun onBackPressed(): Boolean {
        // Back is consumed (returns true) only while there are unsaved edits. Once saved is set by
        // a save or a confirmed discard, back always goes to super.
        if (!saved && hasUnsavedChanges()) {
            showDiscardDialog()
            return true
        }

        return super.onBackPressed()
    }

    private var saved: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupAdapter()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Registered here and unregistered in onDestroyView, so click and drag events are handled
        // only while the view exists.
        registerEventBus()
        contentView = inflater.inflate(R.layout.common_actionbar_fragment_layout_white, container, false)
        fragmentView = RefreshListHolder(contentView)

        return contentView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setupToolbar()
        // Applies the seeded selection to the rows after the list is attached.
        refreshCheckedState()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        unregisterEventBus()
    }

    override fun onCreateOptionsMenu(menu: Menu?, inflater: MenuInflater?) {
        inflater!!.inflate(R.menu.setting_save, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        if (item?.itemId == R.id.action_save) {
            saveSettings()
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    private val eventSubscriber = object : MainEventListener<ValueHolder<*>> {
        override fun onEventReceived(event: ValueHolder<*>) {
            invoke(event)
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        fun invoke(event: ValueHolder<*>) {
            when (event.value) {
                // Only these two event values are acted on; any other value falls through the when
                // and is ignored.
                EventType.SnapshotSettingStartDrag -> {
                    startItemDrag(event as SnapshotSettingStartDragEvent)
                }
                EventType.SnapshotSettingItemClick -> {
                    onSnapshotItemClick(event as SnapshotSettingItemClickEvent)
                }
            }
        }
    }

    private fun registerEventBus() {
        if (!HolderRegistry.getSharedHolder().isRegistered(eventSubscriber)) {
            HolderRegistry.getSharedHolder().register(eventSubscriber)
        }
    }

    private fun unregisterEventBus() {
        HolderRegistry.getSharedHolder().unregister(eventSubscriber)
    }

    private fun onSnapshotItemClick(event: SnapshotSettingItemClickEvent) {
        if (event.isChecked) {
            selectedSnapshotIds.add(event.key)
        } else if(!event.isChecked && selectedSnapshotIds.size > 1) {
            selectedSnapshotIds.remove(event.key)
        } else {
            //删除到最后一笔时提示用户要至少保留额一笔
            if (snackbar == null) {
                snackbar = Snackbar.make(contentView, R.string.at_least_one_snapshot_tip, Snackbar.LENGTH_SHORT)
                snackbar!!.setActionTextColor(activity.getResources().getColor(R.color.material_blue_300))
                        .setAction(R.string.i_know, object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                snackbar!!.dismiss()
                            }
                        })
            }

            // The isShown check keeps repeated rejected clicks from re-showing a snackbar that is
            // already visible.
            if (!snackbar!!.isShown) {
                snackbar!!.show()
            }
        }

        refreshCheckedState()
    }

    private fun startItemDrag(event: SnapshotSettingStartDragEvent) {
        itemTouchHelper.startDrag(event.holder)
    }

    private fun setupAdapter() {
        contentAdapter = OperationRecyclerAdapter(activity,
                mapOf(
                        Pair(CheckableViewHolder::class.java, R.layout.snapshot_setting_item)
                )
        )
        val userSettings = getUserProfile()

        // With no stored list, the default modules are used.
        val contents: MutableList<CustomSnapshot> = userSettings.customSnapshotList ?: DefaultData.getDefaultModules()
        // Drops Overdue and any type that SnapshotType does not know. For example, [A, Overdue, X]
        // with X unknown gives [A].
        val shownContents = contents.filter {
            it.snapshotType != SnapshotType.Overdue.name && SnapshotType.containsName(it.snapshotType)
        }.toMutableList()
        // The set starts from the stored selection of the shown entries only.
        shownContents.forEach { if (it.isSelected) selectedSnapshotIds.add(it.snapshotType) }

        val contentItems = buildContentItems(shownContents)

        contentAdapter.addItems(contentItems)

        // Moves are handled by ItemMoveCallback over contentAdapter, so the order of
        // contentAdapter.items is what saveSettings later stores.
        itemTouchHelper = ItemTouchHelper(ItemMoveCallback(contentAdapter))
    }

    private fun setupToolbar() {
        setToolbarTitle(activity.getString(R.string.custom_operation_data))
        // The refresh layout is turned off; this list has no refresh action.
        fragmentView.refreshLayout.isEnabled = false
        setupRecyclerView()
    }

    private fun setupRecyclerView() {
        fragmentView.recyclerView.setBackgroundResource(R.color.white)
        fragmentView.recyclerView.setHasFixedSize(true)
        fragmentView.recyclerView.layoutManager = LinearLayoutManager(activity)
        val pool = fragmentView.recyclerView.recycledViewPool
        // Lets up to 50 recycled CheckableViewHolder views of this view type be kept in the pool.
        pool.setMaxRecycledViews(contentAdapter.getViewType(CheckableViewHolder::class.java), 50)
        fragmentView.recyclerView.adapter = contentAdapter
        // Attaching here lets startItemDrag begin a drag on this list's view holders.
        itemTouchHelper.attachToRecyclerView(fragmentView.recyclerView)
    }

    private fun getUserProfile(): UserSettings {
        var userProfile: UserSettings

        // The profile is loaded again on each call; when loading throws
        // RequestServiceFirstException, a default profile is created instead.
        try {
            userProfile = AppManagerCenter.getUserProfileAppManager().loadUserProfile()
        } catch (e: RequestServiceFirstException) {
            userProfile = AppManagerCenter.getUserProfileAppManager().createDefaultProfile()
        }

        return userProfile
    }

    private fun refreshCheckedState() {
        contentAdapter.items.forEach {
            // Rows that are not SelectableItem are left alone. Each SelectableItem is checked
            // exactly when its sourceKey is in selectedSnapshotIds.
            if (it is SelectableItem)
            it.isSelected = selectedSnapshotIds.contains(it.sourceKey)
        }

        // Rebinds every row, since any number of checked states may have changed.
        contentAdapter.notifyDataSetChanged()
    }

    private fun buildContentItems(contents: MutableList<CustomSnapshot>): List<ItemInfo> {
        return contents.map { item -> SelectableItem(item) }.toList()
    }

    private fun saveSettings() {
        val contents = contentAdapter.items
        val updateData: MutableList<CustomSnapshot> = ArrayList()
        // Each SelectableItem becomes CustomSnapshot(sourceKey, isSelected), in the current row
        // order. Entries filtered out in setupAdapter have no row, so they are not part of
        // updateData.
        contents.forEach { if (it is SelectableItem) updateData.add(CustomSnapshot(it.sourceKey, it.isSelected)) }

        val userSettings = getUserProfile()
        userSettings.setCustomSnapshotList(updateData)

        // The whole settings object is sent, tagged with ContentType.SnapshotSettingList.
        AppManagerCenter.getUserProfileAppManager().updateProfileField(ContentType.SnapshotSettingList, userSettings)

        // Marks the screen as saved so that the back press triggered by goBack skips the
        // unsaved-changes check.
        saved = true
        goBack()
    }

    private fun hasUnsavedChanges() : Boolean{
        val current = ArrayList<CustomSnapshot>()
        // The current rows are built the same way as in saveSettings, so both lists hold
        // comparable entries.
        contentAdapter.items.forEach { if (it is SelectableItem) current.add(CustomSnapshot(it.sourceKey, it.isSelected)) }

        // The stored list (or the default list when none is stored) is matched to the screen by
        // position after the same filtering as setupAdapter. For example, stored [A, Overdue, B]
        // gives [A, B], and those are compared with rows 0 and 1.
        (getUserProfile().customSnapshotList ?: DefaultData.getDefaultModules())
            .filter { it.snapshotType != SnapshotType.Overdue.name && SnapshotType.containsName(it.snapshotType) }
            .forEachIndexed {
                index, c ->
                current[index].let {
                    // The first position where the type or the checked state differs returns true.
                    // A pure reorder counts as a change: stored [A, B] against rows [B, A] differs
                    // at index 0.
                    if (c.snapshotType != it.snapshotType || c.isSelected != it.isSelected) {
                        return true
                    }
                }
            }

        return false
    }

    private fun showDiscardDialog() {
        val dialog = DialogFactory.createAbortUpdateDialog(activity, object : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface?, which: Int) {
                // -1 is DialogInterface.BUTTON_POSITIVE; only that button discards and leaves, and
                // saved is set so onBackPressed does not ask again.
                if (which == -1) {
                    saved = true
                    goBack()
                }
            }
        })

        dialog.show()
    }

    companion object {
        @JvmStatic
        fun newInstance(): SnapshotSettingFragment {
            val bundle = Bundle()
            val fragment = SnapshotSettingFragment()
            // The arguments bundle is empty; the fragment reads its data from the user profile
            // instead.
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun isTabVisible(): Boolean {
        return true
    }

    /**
     * This screen reports no tab id and no tab object, while isTabVisible still returns true.
     */
    override fun getTabId(): TabId? {
        return null
    }

    override fun getTab(): Any? {
        return null
    }

    protected override fun isHomeAsUpEnabled(): Boolean {
        return true
    }
}
