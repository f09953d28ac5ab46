/*
 * Shows a group's menu permissions in a list grouped under panel titles. The menu list and an
 * editable flag come in through the arguments that newInstance sets. onCreate builds the adapter
 * and reads the list, onCreateView inflates the layout, and onActivityCreated registers the bus
 * subscriber, attaches the adapter and fills it through buildItems, so these steps must run in
 * that order. On back, the entities behind the shown rows are gathered and posted as a sticky
 * GroupMenuPermissionEvent, which is how edits leave this screen.
 */
package biz.drarenor.iwc.bossattraction.v3.group.ui

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import biz.drarenor.iwc.bossattraction.R
import biz.drarenor.iwc.bossattraction.bus.HolderRegistry
import biz.drarenor.iwc.bossattraction.bus.ValueHolder
import biz.drarenor.iwc.bossattraction.basefragment.BaseToolbarFragment
import biz.drarenor.iwc.bossattraction.v3.duties.state.PanelType
import biz.drarenor.iwc.bossattraction.v3.group.event.menu.GroupMenuPermissionEvent
import biz.drarenor.iwc.bossattraction.v3.viewholder.GroupMenuPermissionListViewHolder
import biz.drarenor.iwc.bossattraction.v3.group.holder.permission.GroupMenuItemHolder
import biz.drarenor.iwc.bossattraction.v3.group.holder.permission.RoleTitleHolder
import biz.drarenor.iwc.bossattraction.v3.group.items.permission.GroupMenuViewInfo
import biz.drarenor.iwc.bossattraction.v3.group.items.permission.RoleTitleViewInfo
import biz.drarenor.iwc.core.factory_recyclerview.FactoryAdapter
import biz.drarenor.iwc.core.factory_recyclerview.info.ItemInfo
import biz.drarenor.iwc.core.restful.security.group.entity.GroupMenuPermissionEntity
import biz.drarenor.iwc.dispatcher.api.MainEventListener
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class GroupMenuPermissionFragment : BaseToolbarFragment<Any>() {
    companion object {
        private const val IS_GROUP_MEMBER_ROLE_EDITABLE_KEY = "IS_GROUP_MEMBER_ROLE_EDITABLE_KEY"
        private const val GROUP_MENU_LIST_KEY = "GROUP_MENU_LIST_KEY"

        /**
         * Create the fragment with this method; the getters below read both argument keys with !!
         * and fail if they are missing.
         */
        @JvmStatic
        fun newInstance(
            menuList: ArrayList<GroupMenuPermissionEntity>,
            isMemberRoleEditable: Boolean
        ): GroupMenuPermissionFragment {
            return GroupMenuPermissionFragment().apply {
                arguments = Bundle().apply {
                    putBoolean(
                        IS_GROUP_MEMBER_ROLE_EDITABLE_KEY,
                        isMemberRoleEditable
                    )
                    putParcelableArrayList(GROUP_MENU_LIST_KEY, menuList)
                }
            }
        }
    }

    private lateinit var fragmentView: GroupMenuPermissionListViewHolder
    /**
     * Created in onCreate, so onBackPressed and setupRecyclerView can use it for the whole life of
     * the fragment.
     */
    private lateinit var contentAdapter: FactoryAdapter<in ItemInfo>
    /**
     * The argument list, read in onCreate; buildItems may rename its entities in place.
     */
    private lateinit var menuList: ArrayList<GroupMenuPermissionEntity>


    /**
     * EventSubscriber is a single object shared by every instance of this fragment, hence the
     * isRegistered check before registering.
     */
    private val eventSubscriber = EventSubscriber
    override fun getTabId(): Nothing? = null
    override fun getTab(): Nothing? = null

    override fun isTabVisible() = true

    /**
     * The posted list holds only menus that got a row, so menus with no panel and B001001 are not
     * in it, and entries follow panel order rather than argument order.
     */
    override fun onBackPressed(): Boolean {
        // publish the menus currently shown as a sticky event
        val menuList = contentAdapter.items
            .filterIsInstance<GroupMenuViewInfo>()
            .map { it.menu }
            .toCollection(arrayListOf())
        HolderRegistry.getSharedHolder().removeStickyEvent(GroupMenuPermissionEvent::class.java)
        HolderRegistry.getSharedHolder().postSticky(GroupMenuPermissionEvent(menuList))
        return super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initContentAdapter()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        contentView = inflater.inflate(R.layout.group_menu_permission_setting_fragment, container, false)
        fragmentView = GroupMenuPermissionListViewHolder(contentView)
        return contentView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        registerEventSubscriber()
        initRecyclerView()
        showMenuList(menuList)
    }


    /**
     * Clears before adding, so a second call replaces the rows instead of appending to them.
     */
    private fun showMenuList(list: ArrayList<GroupMenuPermissionEntity>) {
        contentAdapter.clearItems()
        contentAdapter.addItems(buildItems(list))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the register call in onActivityCreated, so a view that is created again later
        // registers again.
        unregisterEventSubscriber()
    }

    override fun isHomeAsUpEnabled() = true

    private fun registerEventSubscriber() {
        if (!HolderRegistry.getSharedHolder().isRegistered(eventSubscriber)) {
            HolderRegistry.getSharedHolder().register(eventSubscriber)
        }
    }

    fun unregisterEventSubscriber() {
        HolderRegistry.getSharedHolder().unregister(eventSubscriber)
    }

    private fun getIsMemberRoleEditable(): Boolean {
        // Throws if the fragment was made without arguments, that is, not through newInstance.
        return arguments!!.getBoolean(IS_GROUP_MEMBER_ROLE_EDITABLE_KEY)
    }

    private fun getMenuListArgument(): ArrayList<GroupMenuPermissionEntity> {
        return arguments!!.getParcelableArrayList(GROUP_MENU_LIST_KEY)!!
    }

    private fun initContentAdapter() {
        // Maps each holder class to its row layout; setupRecyclerView asks the adapter for the
        // menu row's view type.
        contentAdapter = FactoryAdapter(
            activity, mapOf(
                RoleTitleHolder::class.java to R.layout.group_member_role_title_item,
                GroupMenuItemHolder::class.java to R.layout.group_menu_setting_item
            )
        )
        menuList = getMenuListArgument()
    }

    private fun initRecyclerView() {
        setupRecyclerView()
    }

    private fun setupRecyclerView() {
        fragmentView.recyclerView.setHasFixedSize(true)
        // Lets up to 50 recycled menu rows be kept in the pool for their view type.
        fragmentView.recyclerView.recycledViewPool
            .setMaxRecycledViews(contentAdapter.getViewType(GroupMenuItemHolder::class.java), 50)
        with(fragmentView.recyclerView) {
            layoutManager = LinearLayoutManager(activity)
            adapter = contentAdapter
        }
    }

    /**
     * Groups menus by PanelType.fromMenuId and drops those with no panel, and B001001. It then
     * emits the tip title, followed by the title and rows of each panel that has menus, with
     * panels in PanelType.values() order and rows in input order. Example: menus A (panel P2), B
     * (P1) and C (no panel), with P1 declared before P2, give tip, P1 title, B, P2 title, A.
     */
    private fun buildItems(list: List<GroupMenuPermissionEntity>): List<ItemInfo> {
        val panelMap = HashMap<PanelType, MutableList<GroupMenuPermissionEntity>>()
        list.forEach { menu ->
            val panel = PanelType.fromMenuId(menu.menuId)
            if (panel != null) {
                if (panel == PanelType.OperatingPanel) {
                    // this operating panel menu is left out of the list
                    if (menu.menuId == "B001001") {
                        return@forEach
                    }
                    // This changes the name on the passed entity itself, so it also shows up in
                    // the list posted from onBackPressed.
                    menu.menuName = activity.getString(R.string.operating_panel)
                }
                // Gets or creates the panel's list; putting it back is harmless when it already
                // existed.
                val panelList = panelMap[panel] ?: mutableListOf<GroupMenuPermissionEntity>()
                panelList.add(menu)
                panelMap[panel] = panelList
            }
        }
        // Read once and passed to every row, so all rows share the same editable state.
        val isGroupMemberRoleEditable = getIsMemberRoleEditable()
        val items: MutableList<ItemInfo> = mutableListOf()
        items.add(RoleTitleViewInfo(activity.getString(R.string.group_menu_permission_setting_tip)))

        PanelType.values().forEach { panel ->
            val menuItems = panelMap[panel]
            // A panel with no menus gets no title; the null check also covers panels absent from
            // the map.
            if (menuItems?.isNotEmpty() == true) {
                items.add(RoleTitleViewInfo(activity.getString(panel.textRes)))
                menuItems.forEach { menu ->
                    items.add(
                        GroupMenuViewInfo(
                            menu, isGroupMemberRoleEditable
                        )
                    )
                }
            }
        }
        return items
    }


    /**
     * Bus listener called on the main thread; it accepts any ValueHolder and ignores null.
     */
    private object EventSubscriber : MainEventListener<ValueHolder<*>> {
        @Subscribe(threadMode = ThreadMode.MAIN)
        override fun onEventReceived(value: ValueHolder<*>?) {
            value?.handle()
        }

        /**
         * No bus event changes this screen: its list comes from the arguments and each row writes
         * straight into its entity, so an event is let pass.
         */
        private fun ValueHolder<*>.handle() = Unit

    }
}
