/*
 * Lets the user choose which working circles and favorite companies take part in comparison, shown
 * as checkable rows in a RecyclerView. When the activity is created, the fragment loads the
 * profile, the groups and the stored compare set, drops ids that match no favorite or group, and
 * then fills the adapter. Row toggles arrive as bus events on the main thread and update two sets:
 * compareCompanyIds, which is written straight back to the settings manager, and removedFavorites,
 * which is applied to the profile only on back press. A row is checked when its id is absent from
 * compareCompanyIds, and the last checked row cannot be unchecked.
 */
package biz.drarenor.iwc.bossattraction.v3.compare.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.support.v7.widget.LinearLayoutManager
import biz.drarenor.iwc.bossattraction.R
import biz.drarenor.iwc.bossattraction.appmanager.AppManagerCenter
import biz.drarenor.iwc.bossattraction.appmanager.ContentType
import biz.drarenor.iwc.bossattraction.appmanager.RequestServiceFirstException
import biz.drarenor.iwc.bossattraction.basefragment.BaseToolbarFragment
import biz.drarenor.iwc.bossattraction.bus.HolderRegistry
import biz.drarenor.iwc.bossattraction.bus.ValueHolder
import biz.drarenor.iwc.bossattraction.common.holder.RefreshListHolder
import biz.drarenor.iwc.bossattraction.controller.list.event.ChoiceEventType
import biz.drarenor.iwc.bossattraction.controller.list.event.ChoiceItemSelectEvent
import biz.drarenor.iwc.bossattraction.controller.list.item.TypeItemInfo
import biz.drarenor.iwc.dispatcher.api.MainEventListener
import biz.drarenor.iwc.bossattraction.network.model.usersetting.FavoriteCompany
import biz.drarenor.iwc.bossattraction.network.model.usersetting.UserSettings
import biz.drarenor.iwc.bossattraction.tabs.TabId
import biz.drarenor.iwc.bossattraction.v3.search.adapter.CompareSettingAdapter
import biz.drarenor.iwc.bossattraction.v3.search.event.CompareSettingCheckEvent
import biz.drarenor.iwc.bossattraction.v3.search.event.EventType
import biz.drarenor.iwc.bossattraction.v3.section.model.BusinessUnitItem
import biz.drarenor.iwc.bossattraction.v3.section.model.SecurityGroupItem
import biz.drarenor.iwc.bossattraction.v3.section.model.TitleItem
import biz.drarenor.iwc.core.adapter.ItemInfo
import biz.drarenor.iwc.core.restful.security.group.entity.GroupEntity
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CompareSettingFragment : BaseToolbarFragment<Any>() {

    private var fragmentView: RefreshListHolder? = null
    private var adapter: CompareSettingAdapter? = null

    private var userProfileEntity: UserSettings? = null
    /**
     * Copied with toList in loadData, so rows stay listed even after saveFavorites removes entries
     * from the profile.
     */
    private var favoriteCompanies: List<FavoriteCompany>? = null
    private var workingCircles: List<GroupEntity>? = null

    /**
     * Holds the ids of unchecked rows. It is cast to HashSet before each mutation, so the settings
     * manager must return a HashSet or a ClassCastException follows.
     */
    private var compareCompanyIds: Set<String>? = null

    /**
     * Unit numbers the user has unmarked as favorites; they are removed from the profile only when
     * back is pressed.
     */
    private val removedFavorites = hashSetOf<String>()

    override fun isTabVisible(): Boolean  = true

    override fun getTabId(): TabId? = null

    override fun getTab(): Any? = null

    companion object {

        @JvmStatic
        fun createInstance(): CompareSettingFragment {
            val args = Bundle()
            val fragment = CompareSettingFragment()
            fragment.arguments = args
            return fragment
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initAdapter()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Registration is guarded by isRegistered, so a recreated view does not subscribe twice;
        // onDestroyView undoes it.
        registerEvents()

        contentView = inflater.inflate(R.layout.common_actionbar_fragment_layout_white, container, false)

        fragmentView = RefreshListHolder(contentView)
        return contentView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The order matters: pruning needs the loaded profile, groups and set, and the list needs
        // fragmentView from onCreateView and the attached adapter.
        loadData()
        pruneStaleSettings()
        createLoadingDialog()
        rebuildList()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        unregisterEvents()
    }

    //<editor-fold desc="event">

    private val eventReceiver = object : MainEventListener<ValueHolder<*>> {
        @Subscribe(threadMode = ThreadMode.MAIN)
        override fun onEventReceived(event: ValueHolder<*>?) {
            // The event's value selects the type, and the event is then cast to the matching
            // subclass; other values are ignored.
            when (event?.value) {
                ChoiceEventType.ChoiceItemSelectChange -> handleChoiceSelectChange(event as ChoiceItemSelectEvent)
                EventType.CompareCompanySettingCheckChange -> handleCompareSettingChange(event as CompareSettingCheckEvent)
            }
        }
    }

    private fun registerEvents() {
        if (!HolderRegistry.getSharedHolder().isRegistered(eventReceiver)) {
            HolderRegistry.getSharedHolder().register(eventReceiver)
        }
    }

    fun unregisterEvents() {
        HolderRegistry.getSharedHolder().unregister(eventReceiver)
    }

    private fun handleCompareSettingChange(event: CompareSettingCheckEvent) {
        if (!event.isChecked) {
            // If the adapter reports no checked rows, the set is left unchanged and the list is
            // rebuilt from it, so the row the user unchecked shows as checked again.
            val canUnselect = adapter!!.countCheckedItems() > 0
            if (!canUnselect) {
                showAlertDialog("", activity.getString(R.string.at_least_one_compare_setting_tip))
                rebuildList()
                return
            }
        }

        if (event.isChecked) {
            // Checking a working circle or a company also restores it as a favorite when its id
            // matches a favorite's unit number.
            removeCompareCompany(event.companyName)
            val company = findFavoriteCompany(event.companyName)
            if (company != null) {
                removeFavorite(company.unitNumber)
            }
        } else {
            addCompareCompany(event.companyName)
        }
    }

    /**
     * The set is mutated in place and the same object is handed back to the settings manager,
     * which persists the change immediately.
     */
    private fun removeCompareCompany(companyName: String) {
        (compareCompanyIds as HashSet<String>).remove(companyName)
        AppManagerCenter.getSettingsAppManager().compareCompanySet = compareCompanyIds
    }

    private fun addCompareCompany(companyName: String) {
        (compareCompanyIds as HashSet<String>).add(companyName)
        AppManagerCenter.getSettingsAppManager().compareCompanySet = compareCompanyIds
    }

    private fun findFavoriteCompany(companyName: String): FavoriteCompany? {
        // Matches on unitNumber, the same id the compare set stores for companies.
        return favoriteCompanies!!.firstOrNull {
            it.unitNumber == companyName
        }
    }

    private fun handleChoiceSelectChange(event: ChoiceItemSelectEvent) {
        // Only rows whose payload is a FavoriteCompany are handled here; working-circle rows come
        // through handleCompareSettingChange.
        if (event.payload == null || event.payload !is FavoriteCompany) {
            return
        }
        if (!event.selected) {
            val canUnselect = adapter!!.countCheckedItems() > 0
            if (!canUnselect) {
                showAlertDialog("", activity.getString(R.string.at_least_one_compare_setting_tip))
                rebuildList()
                return
            }
        }
        val favoriteCompany = event.payload as FavoriteCompany

        // Selecting restores both the favorite and the compare state; deselecting marks the
        // company for favorite removal and excludes it from comparison.
        if (event.selected) {
            removeFavorite(favoriteCompany.unitNumber)
            removeCompareCompany(favoriteCompany.unitNumber)
        } else {
            addFavorite(favoriteCompany.unitNumber)
            addCompareCompany(favoriteCompany.unitNumber)
        }
    }

    private fun removeFavorite(companyCode: String) {
        removedFavorites.remove(companyCode)
    }

    private fun addFavorite(companyCode: String) {
        removedFavorites.add(companyCode)
    }

    //</editor-fold>

    //<editor-fold desc="removeCompanyFromFavorites">

    override fun onBackPressed(): Boolean {
        // Pending favorite removals are saved only on this path; leaving the screen another way
        // does not apply them.
        saveFavorites()
        return super.onBackPressed()
    }

    private fun saveFavorites() {
        removedFavorites.forEach {
            userProfileEntity?.removeFavoriteCompanyByCode(it)
        }
        // Writes the whole profile even when removedFavorites is empty; the profile may be null if
        // loading never ran.
        AppManagerCenter.getUserProfileAppManager().updateProfileField(ContentType.FavoriteCompany, userProfileEntity)
    }

    //</editor-fold>

    private fun initAdapter() {
        adapter = CompareSettingAdapter(activity)
    }

    private fun loadData() {
        try {
            userProfileEntity = AppManagerCenter.getUserProfileAppManager().loadUserProfile()
        } catch (e: RequestServiceFirstException) {
            // When the profile service has not been requested yet, a default profile stands in, so
            // the later !! uses do not fail.
            userProfileEntity = AppManagerCenter.getUserProfileAppManager().createDefaultProfile()
        }
        favoriteCompanies = userProfileEntity!!.favoriteCompanies.toList()
        workingCircles = AppManagerCenter.getUserProfileAppManager().groups
        compareCompanyIds = AppManagerCenter.getSettingsAppManager().compareCompanySet
    }

    /**
     * Clear non-existent compare company from compare setting.
     */
    private fun pruneStaleSettings() {
        // Expired groups still count as valid here, although buildItemList hides them.
        val validCompanyIdSet = hashSetOf<String>()
        userProfileEntity!!.favoriteCompanies.forEach {
            validCompanyIdSet.add(it.unitNumber)
        }
        workingCircles!!.forEach {
            validCompanyIdSet.add(it.groupUuid)
        }

        // Filtering runs over a copy, so the removals below do not alter the set being iterated.
        // For example, with set {A, X}, favorite A and no groups, only X is removed.
        val allCompanyIdSetStatus = HashSet(compareCompanyIds)
        val removeList = allCompanyIdSetStatus.filter {
            !validCompanyIdSet.contains(it)
        }
        removeList.forEach {
            (compareCompanyIds as HashSet<String>).remove(it)
        }
    }

    fun createLoadingDialog() {
        // Pull-to-refresh is disabled and the loading and empty views are hidden, because all data
        // is already local.
        fragmentView!!.refreshLayout.isEnabled = false
        hideLoadingView(contentView)
        hideEmptyState(contentView)
        setupRecyclerView()
    }

    private fun setupRecyclerView() {
        val recyclerView = fragmentView!!.recyclerView
        recyclerView.setHasFixedSize(true)
        recyclerView.recycledViewPool.setMaxRecycledViews(2,50)

        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.adapter = adapter
    }

    override fun isHomeAsUpEnabled(): Boolean {
        return true
    }

    private fun rebuildList() {
        val data = buildItemList()
        // The list is replaced wholesale on each rebuild, so its checked states always come from
        // compareCompanyIds and removedFavorites.
        adapter?.clear()
        adapter?.addAll(data)
    }

    private fun buildItemList(): List<ItemInfo> {
        val result = mutableListOf<ItemInfo>()
        // The list is framed by TypeItemInfo(0) at the start and TypeItemInfo(3) at the end,
        // whatever lies between.
        result.add(TypeItemInfo(0))

        val securityGroupItems = mutableListOf<SecurityGroupItem>()

        // Only unexpired groups become rows, and a section title is added only when at least one
        // row exists.
        workingCircles?.filter { !it.isExpired }?.forEach {
            val isChecked = !compareCompanyIds!!.contains(it.groupUuid)
            securityGroupItems.add(SecurityGroupItem(it, isChecked))
        }
        if (securityGroupItems.isNotEmpty()) {
            result.add(TitleItem(activity.getString(R.string.working_circle)))
            result.addAll(securityGroupItems)
        }

        val businessUnitItems = mutableListOf<BusinessUnitItem>()
        favoriteCompanies?.forEach {
            val isChecked = !compareCompanyIds!!.contains(it.unitNumber)
            // A company is still listed after being unmarked, but with isAttention false until it
            // is restored.
            val isAttention = !removedFavorites.contains(it.unitNumber)
            businessUnitItems.add(BusinessUnitItem(it, isChecked, isAttention))
        }

        if (businessUnitItems.isNotEmpty()) {
            result.add(TitleItem(activity.getString(R.string.attention_company)))
            result.addAll(businessUnitItems)
        }
        result.add(TypeItemInfo(3))
        return result
    }
}
