/*
 * Shows one drill-down page of a financial snapshot: a summary for one Entry2 and a sorted list of
 * its child entries, each with its amount as a share of a total. Pages form a stack kept in two
 * static lists in the companion. newInstance pushes an entity and its total, populateContent reads
 * the head, and onBackPressed pops it, so every instance shares that state. A click event from the
 * shared holder bus builds the next page through newInstance and passes it to postFragmentEvent.
 * The order of setup is onCreate (adapter), then onCreateView (bus registration and inflation),
 * then onActivityCreated (views, then content).
 */
package biz.drarenor.iwc.bossattraction.v3.subcategory

import android.os.Build
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import biz.drarenor.iwc.bossattraction.R
import biz.drarenor.iwc.bossattraction.appmanager.AppManagerCenter
import biz.drarenor.iwc.bossattraction.bus.HolderRegistry
import biz.drarenor.iwc.bossattraction.bus.ValueHolder
import biz.drarenor.iwc.bossattraction.common.DataRegion
import biz.drarenor.iwc.bossattraction.resources.SessionManager
import biz.drarenor.iwc.bossattraction.basefragment.BaseToolbarFragment
import biz.drarenor.iwc.bossattraction.v3.currency.viewholder.CurrencyNameViewHolder
import biz.drarenor.iwc.bossattraction.v3.currency.viewinfo.CurrencyNameViewInfo
import biz.drarenor.iwc.bossattraction.v3.internaloperation.OverviewSection
import biz.drarenor.iwc.bossattraction.v3.viewholder5.ItemViewHolder
import biz.drarenor.iwc.bossattraction.v3.items2.AmountItem
import biz.drarenor.iwc.bossattraction.v3.subdimension.event.SubDimensionClickEvent
import biz.drarenor.iwc.bossattraction.v3.subdimension.event.SubDimensionEventType
import biz.drarenor.iwc.bossattraction.v3.subdimension.view.SubDimensionViewHolder
import biz.drarenor.iwc.core.factory_recyclerview.FactoryAdapter
import biz.drarenor.iwc.core.factory_recyclerview.info.ItemInfo
import biz.drarenor.iwc.core.restful.RestErrorType
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.AreaEntry
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.CustomerDetail
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.DayEntry
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.DaySummary
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.DepartmentDetail
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.ProductTypeEntry
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.ProductTypeStoreEntry
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.SalesPersonEntry
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.StoreEntry
import biz.drarenor.iwc.core.restful.financial.snapshot.entry.Entry2
import biz.drarenor.iwc.core.util.DecimalParser
import biz.drarenor.iwc.core.util.DisplayFormat
import biz.drarenor.iwc.core.util.StringUtils
import biz.drarenor.iwc.dispatcher.api.MainEventListener
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Collections
import java.util.LinkedList

class SubCategoryFragment : BaseToolbarFragment<Any>() {

    /**
     * Tab ids are compared against selectedTab in updateTabSelection and both buildTabItems
     * overloads, so the customer and product tabs must hold different values.
     */
    private var customerTabId = 0
    private val productTabId = 1
    /**
     * Starts on the customer tab and is kept across tab clicks and refreshes. The clerk and area
     * pages re-apply it rather than resetting it.
     */
    private var selectedTab = 0
    /**
     * Assigned in onCreateView. Any method that touches it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var fragmentView: SubDimensionViewHolder
    /**
     * Built in onCreate, so one adapter outlives view recreation and is reattached by
     * setupRecyclerView.
     */
    private lateinit var contentAdapter: FactoryAdapter<ItemInfo>

    /**
     * Removes the head of both stacks together, keeping them paired, before the base class decides
     * whether loading may show. Empty stacks (a page restored without newInstance) are left as
     * they are.
     */
    override fun onBackPressed(): Boolean {
        entityStack.pollFirst()
        totalStack.pollFirst()
        return super.onBackPressed()
    }

    /**
     * A single listener object for each fragment, so the isRegistered check in registerEventBus
     * can stop a second registration when the view is created again.
     */
    private val eventSubscriber = object : MainEventListener<ValueHolder<*>> {
        override fun onEventReceived(event: ValueHolder<*>?) {
            invoke(event as ValueHolder<*>)
        }

        // EventBus delivers on the main thread, so openSubDimension and the fragment work it
        // triggers run on the UI thread.
        @Subscribe(threadMode = ThreadMode.MAIN)
        fun invoke(holder: ValueHolder<*>) {
            // Holders with any other value are ignored. A holder carrying SubDimensionClick is
            // cast to SubDimensionClickEvent, so it must be of that class.
            if (holder.value == SubDimensionEventType.SubDimensionClick) {
                openSubDimension(holder as SubDimensionClickEvent)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before onCreateView, so the adapter exists when setupRecyclerView attaches it.
        initAdapter()
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Paired with unregisterEventBus in onDestroyView, so click events reach this page only
        // while its view exists.
        registerEventBus()
        contentView = inflater.inflate(R.layout.sub_category_fragment, container, false)
        fragmentView = SubDimensionViewHolder(contentView)
        return contentView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Views are configured before content is bound, because the bind methods write into
        // fragmentView and contentAdapter.
        initViews()
        populateContent()
    }

    override fun isTabVisible() = true

    override fun getTabId() = null

    override fun getTab() = null

    override fun isHomeAsUpEnabled() = true

    override fun onDestroyView() {
        super.onDestroyView()
        unregisterEventBus()
    }

    private fun registerEventBus() {
        // getSharedHolder() is unwrapped with !!, so a missing holder throws here and in
        // unregisterEventBus.
        if (!HolderRegistry.getSharedHolder()!!.isRegistered(eventSubscriber)) {
            HolderRegistry.getSharedHolder()!!.register(eventSubscriber)
        }
    }

    private fun unregisterEventBus() {
        HolderRegistry.getSharedHolder()!!.unregister(eventSubscriber)
    }

    private fun openSubDimension(event: SubDimensionClickEvent) {
        val operation = operationType
        // The clicked dimension must be an Entry2, or the cast throws.
        val entity = event.dimension as Entry2
        val totalText = event.label
        // The new page keeps this page's operation type, so its colours match. The click's label
        // becomes the total that the next page's percentages are measured against. newInstance
        // pushes onto the shared stacks before the fragment is posted.
        val fragment = newInstance(operation, entity, totalText)
        postFragmentEvent(fragment)
    }

    private val operationType: OverviewSection
        get() {
            // Falls back to Signed when the argument is absent. A stored name that matches no
            // OverviewSection makes valueOf throw IllegalArgumentException, and null arguments
            // make the !! throw.
            val operationKey = arguments!!.getString(operationTypeArgumentKey, OverviewSection.Signed.name)
            return OverviewSection.valueOf(operationKey)
        }

    private fun initAdapter() {
        // Maps each view holder class to the layout it inflates, so rows of AmountItem and the
        // closing currency row get their own layouts.
        contentAdapter = biz.drarenor.iwc.core.factory_recyclerview.FactoryAdapter(activity, mapOf(
                ItemViewHolder::class.java to R.layout.operation_data_item,
                CurrencyNameViewHolder::class.java to R.layout.currency_name_textview))
    }

    private fun initViews() {
        initSwipeRefresh()
        setupRecyclerView()
        applyTabColors()
    }

    private fun applyTabColors() {
        val operation = operationType
        var colorId: Int? = null
        // Signed, Shipment and Stroe each get their own colour. Any other section leaves colorId
        // null and falls back to the primary text colour below.
        when (operation) {
            OverviewSection.Signed -> {
                colorId = R.color.signed_main_color
            }
            OverviewSection.Shipment -> {
                colorId = R.color.profit_main_color
            }
            OverviewSection.Stroe -> {
                colorId = R.color.store_main_color
            }
            else -> {}
        }
        if (colorId == null) {
            colorId = R.color.primary_text_color
        }
        // The same colour is applied to the summary's name, value and percent texts.
        fragmentView.nameTextView.setTextColor(activity.getResources().getColor(colorId!!))
        fragmentView.valueTextView.setTextColor(activity.getResources().getColor(colorId))
        fragmentView.percentTextView.setTextColor(activity.getResources().getColor(colorId))
    }

    private fun bindHeaderTitles(entity: Entry2) {
        // A DaySummary page labels its two summary columns as one-day and accumulated shipment,
        // and any other entity uses amount and percentage. The list header below always reads
        // amount and percentage.
        if (entity is DaySummary) {
            fragmentView.valueTitleTextView.text = activity.getString(R.string.one_day_shimpment)
            fragmentView.percentTitleTextView.text = activity.getString(R.string.accumulation_shipment)
        } else {
            fragmentView.valueTitleTextView.text = activity.getString(R.string.amount_of_money)
            fragmentView.percentTitleTextView.text = activity.getString(R.string.percentage)
        }
        fragmentView.header.valueTextView.text = activity.getString(R.string.amount_of_money)
        fragmentView.header.percentTextView.text = activity.getString(R.string.percentage)
    }

    private fun initSwipeRefresh() {
        // A pull would re-run populateContent against the same stack head, but the layout is
        // disabled right after setup, so the listener fires only if the layout is enabled again.
        setupSwipeRefresh(fragmentView.refreshLayout, object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                populateContent()
            }
        })
        swipeRefreshLayout!!.isEnabled = false
    }

    private fun setupRecyclerView() {
        fragmentView.recyclerView.setHasFixedSize(true)
        // Lets up to 50 item rows wait in the recycled pool instead of RecyclerView's default of
        // 5, so long lists rebind fewer new views while scrolling.
        fragmentView.recyclerView.recycledViewPool.setMaxRecycledViews(contentAdapter.getViewType(ItemViewHolder::class.java), 50)
        fragmentView.recyclerView.layoutManager = LinearLayoutManager(activity)
        fragmentView.recyclerView.adapter = contentAdapter
    }

    private fun populateContent() {
        // Reads the head of both stacks, the page pushed last by newInstance. When the stacks are
        // empty, peekFirst returns null.
        val entity = entityStack.peekFirst()
        val totalText = totalStack.peekFirst()
        // With nothing on the stack there is no page to show, so the empty error state is
        // displayed instead of a list.
        if (entity == null) {
            showErrorState(contentView, RestErrorType.EMPTY)
        } else {
            setToolbarTitle(getDimensionName(entity))
            bindHeaderTitles(entity)
            // The first matching type wins. If one of these entity types extends another, the
            // order of these checks decides which bind method runs.
            if (entity is DaySummary) {
                bindCustomerEntity(entity, totalText)
            } else if (entity is CustomerDetail) {
                bindCompanyEntity(entity, totalText)
            } else if (entity is ProductTypeEntry) {
                bindProductCustomerEntity(entity, totalText)
            } else if (entity is DepartmentDetail) {
                bindDepartmentEntity(entity, totalText)
            } else if (entity is SalesPersonEntry) {
                bindClerkEntity(entity, totalText)
            } else if (entity is AreaEntry) {
                bindAreaEntity(entity, totalText)
            } else if (entity is DayEntry) {
                bindDateStoreEntity(entity, totalText)
            } else if (entity is ProductTypeStoreEntry) {
                bindStoreEntity(entity, totalText)
            } else if (entity is StoreEntry) {
                bindMemberRatioEntity(entity, totalText)
            } else {
                // An Entry2 of any type not listed above also gets the empty error state.
                showErrorState(contentView, RestErrorType.EMPTY)
            }
        }
    }

    private fun bindMemberRatioEntity(entity: StoreEntry, totalText: String) {
        // Each bind method sets the visibility of both the salesperson block and the tab bar
        // itself, so each page type shows only its own sections.
        fragmentView.salesPersonLayout.visibility = View.VISIBLE
        // Cleared before adding, so binding again on the same view does not stack a second ratio
        // view.
        fragmentView.salesPersonListLayout.removeAllViews()
        addRatioView(entity, fragmentView.salesPersonListLayout)
        fragmentView.salesPersonListTitleTextView.setText(R.string.member_non_member_contribution_ratio)
        fragmentView.tabLayout.visibility = View.GONE
        fragmentView.nameTitleTextView.text = activity.getString(R.string.store)
        fragmentView.header.nameTextView.text = activity.getString(R.string.product_category)
        fragmentView.header.arrowTextView.visibility = View.GONE
        bindSummary(entity, totalText)
        sortEntities(entity.productList)
        // The page's own code is passed as the total for every row, so each product's percent is
        // its share of this store's amount.
        submitItems(createListItems(entity.productList, entity.code, false))
    }

    private fun bindStoreEntity(entity: ProductTypeStoreEntry, totalText: String) {
        fragmentView.salesPersonLayout.visibility = View.GONE
        fragmentView.tabLayout.visibility = View.GONE
        fragmentView.nameTitleTextView.text = activity.getString(R.string.product_category)
        fragmentView.header.nameTextView.text = activity.getString(R.string.store)
        fragmentView.header.arrowTextView.visibility = View.GONE
        bindSummary(entity, totalText)
        sortEntities(entity.storeList)
        submitItems(createListItems(entity.storeList, entity.code, false))
    }

    private fun bindDateStoreEntity(entity: DayEntry, totalText: String) {
        fragmentView.salesPersonLayout.visibility = View.GONE
        fragmentView.tabLayout.visibility = View.GONE
        fragmentView.nameTitleTextView.text = activity.getString(R.string.date)
        fragmentView.header.nameTextView.text = activity.getString(R.string.store)
        fragmentView.header.arrowTextView.visibility = View.GONE
        bindSummary(entity, totalText)
        sortEntities(entity.storeList)
        submitItems(createListItems(entity.storeList, entity.code, false))
    }

    private fun bindCustomerEntity(entity: DaySummary, totalText: String) {
        fragmentView.salesPersonLayout.visibility = View.GONE
        fragmentView.tabLayout.visibility = View.GONE
        fragmentView.nameTitleTextView.text = activity.getString(R.string.date)
        fragmentView.header.nameTextView.text = activity.getString(R.string.purchase_customer)
        fragmentView.header.arrowTextView.visibility = View.GONE
        bindSummary(entity, totalText)
        sortEntities(entity.customerList)
        submitItems(createListItems(entity.customerList, entity.code, false))
    }

    private fun bindCompanyEntity(entity: CustomerDetail, totalText: String) {
        fragmentView.salesPersonLayout.visibility = View.VISIBLE
        fragmentView.salesPersonListLayout.removeAllViews()
        // Lists every salesperson of the customer as a plain text cell above the product rows. The
        // block is cleared first for the same reason as on the store page.
        for (salesEntity in entity.salesPersonList) {
            val contentTextView = createCellView(salesEntity)
            fragmentView.salesPersonListLayout.addView(contentTextView)
        }
        fragmentView.tabLayout.visibility = View.GONE
        fragmentView.nameTitleTextView.text = activity.getString(R.string.company_name)
        fragmentView.header.nameTextView.text = activity.getString(R.string.product_category)
        fragmentView.header.arrowTextView.visibility = View.GONE
        bindSummary(entity, totalText)
        sortEntities(entity.productList)
        submitItems(createListItems(entity.productList, entity.code, false))
    }

    private fun bindProductCustomerEntity(entity: ProductTypeEntry, totalText: String) {
        fragmentView.salesPersonLayout.visibility = View.GONE
        fragmentView.tabLayout.visibility = View.GONE
        fragmentView.nameTitleTextView.text = activity.getString(R.string.product_category)
        fragmentView.header.nameTextView.text = activity.getString(R.string.purchase_customer)
        fragmentView.header.arrowTextView.visibility = View.GONE
        bindSummary(entity, totalText)
        sortEntities(entity.customerList)
        submitItems(createListItems(entity.customerList, entity.code, false))
    }

    private fun bindDepartmentEntity(entity: DepartmentDetail, totalText: String) {
        fragmentView.salesPersonLayout.visibility = View.GONE
        fragmentView.tabLayout.visibility = View.GONE
        fragmentView.nameTitleTextView.text = activity.getString(R.string.department)
        fragmentView.header.nameTextView.text = activity.getString(R.string.clerk)
        // INVISIBLE keeps the arrow column's width, so the header lines up with the expandable
        // rows below. GONE on the other pages collapses it.
        fragmentView.header.arrowTextView.visibility = View.INVISIBLE
        bindSummary(entity, totalText)
        sortEntities(entity.salesPersonList)
        // The only fixed list built with withArrow true, so salesperson rows are marked expanded.
        submitItems(createListItems(entity.salesPersonList, entity.code, true))
    }

    private fun bindClerkEntity(entity: SalesPersonEntry, totalText: String) {
        fragmentView.salesPersonLayout.visibility = View.GONE
        fragmentView.tabLayout.visibility = View.VISIBLE
        // The listeners capture this entity. Each click stores the new tab first, then rebuilds
        // the rows from that entity's customer or product entries.
        fragmentView.tabCustomerTextView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                updateTabSelection(customerTabId)
                buildTabItems(selectedTab, entity)
            }
        })
        fragmentView.tabProductTextView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                updateTabSelection(productTabId)
                buildTabItems(selectedTab, entity)
            }
        })
        fragmentView.nameTitleTextView.text = activity.getString(R.string.clerk)
        fragmentView.header.valueTextView.text = activity.getString(R.string.amount_of_money)
        bindSummary(entity, totalText)
        // Re-applies the remembered tab, so a refresh or second bind shows the same tab that was
        // last chosen.
        updateTabSelection(selectedTab)
        buildTabItems(selectedTab, entity)
    }

    private fun bindAreaEntity(entity: AreaEntry, totalText: String) {
        fragmentView.salesPersonLayout.visibility = View.GONE
        fragmentView.tabLayout.visibility = View.VISIBLE
        // Same tab wiring as the clerk page, but the area overload of buildTabItems builds rows
        // with withArrow false.
        fragmentView.tabCustomerTextView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                updateTabSelection(customerTabId)
                buildTabItems(selectedTab, entity)
            }
        })
        fragmentView.tabProductTextView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                updateTabSelection(productTabId)
                buildTabItems(selectedTab, entity)
            }
        })
        fragmentView.nameTitleTextView.text = activity.getString(R.string.area)
        fragmentView.header.arrowTextView.visibility = View.INVISIBLE
        bindSummary(entity, totalText)
        updateTabSelection(selectedTab)
        buildTabItems(selectedTab, entity)
    }

    private fun getDimensionName(dimension: Entry2): String {
        // A name that StringUtils treats as empty is shown as the localized "other" string. The
        // summary, the title and the salesperson cells all use this method.
        return if (StringUtils.isEmpty(dimension.name))
            activity.getString(R.string.other)
        else
            dimension.name
    }

    private fun addRatioView(entity: StoreEntry, container: ViewGroup) {
        // Returns without adding anything when the fragment has no activity.
        if (activity == null) {
            return
        }
        val inflater = LayoutInflater.from(activity)
        // With attachToRoot true, inflate returns the container itself. findViewById then finds
        // the ratio text inside the newly attached child, and the !! throws if the layout lacks
        // that id.
        inflater.inflate(R.layout.store_money_ratio, container, true)
                .findViewById<TextView>(R.id.storeMoneyRatio_ratioTextView)!!.text = entity.memberAneNoMemberRatio
    }

    private fun createCellView(entity: SalesPersonEntry): TextView {
        val contentTextView = TextView(activity)
        // The single-argument setTextAppearance exists only from API 23 (M). Older devices use the
        // overload that takes a Context.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            contentTextView.setTextAppearance(R.style.DigiTextAppearance_Subhead_Grey44)
        else
            contentTextView.setTextAppearance(activity, R.style.DigiTextAppearance_Subhead_Grey44)
        contentTextView.gravity = Gravity.LEFT
        val padding = activity.resources.getDimensionPixelSize(R.dimen.padding_large)
        contentTextView.setPadding(padding, padding, padding, padding)
        contentTextView.text = getDimensionName(entity)
        return contentTextView
    }

    private fun bindSummary(dimension: Entry2, totalText: String) {
        fragmentView.nameTextView.text = getDimensionName(dimension)
        // The amount shown is the entity's code string, formatted by DisplayFormat with an
        // automatic unit.
        fragmentView.valueTextView.text = DisplayFormat.formatAutoUnitString(dimension.code)
        // Percent is this entity's code against the page total. For code "250" and total "1000"
        // the ratio is 250/1000, formatted by DisplayFormat.
        val percent = getPercentText(dimension.code, totalText)
        fragmentView.percentTextView.text = percent
    }

    private fun updateTabSelection(tab: Int) {
        // An id that matches neither tab is still stored, but neither tab view changes its
        // selected state.
        selectedTab = tab
        if (tab == customerTabId) {
            fragmentView.tabCustomerTextView.isSelected = true
            fragmentView.tabProductTextView.isSelected = false
        } else if (tab == productTabId) {
            fragmentView.tabCustomerTextView.isSelected = false
            fragmentView.tabProductTextView.isSelected = true
        }
    }

    private fun sortEntities(entities: List<Entry2>) {
        // Sorts the given list in place. The list object behind it must therefore support element
        // replacement, or Collections.sort throws UnsupportedOperationException.
        Collections.sort(entities, DescendingSumComparator)
    }

    /**
     * Each row gets the parent's code as its total, and withArrow sets the row's expanded flag.
     * The currency-unit row is always appended last, so even an empty entity list yields one row.
     */
    private fun createListItems(entities: List<Entry2>, totalText: String, withArrow: Boolean): MutableList<ItemInfo> {
        val items = ArrayList<ItemInfo>()
        for (entity in entities) {
            val item = AmountItem(entity, totalText)
            item.isExpanded = withArrow
            items.add(item)
        }
        items.add(CurrencyNameViewInfo(totalLabel))
        return items
    }

    private val totalLabel: String
        get() = DataRegion.getCurrencyName(currencyCode) + "/" + activity.getString(R.string.thousand_dollars)

    private val currencyCode: String
        get() {
            var currency = settingCurrencyCode
            // The currency chosen in settings wins. When it is empty, the logged-in user's
            // currency is used, and that read throws if no user is in the session.
            if (StringUtils.isEmpty(currency)) {
                currency = groupCurrencyCode
            }
            return currency
        }

    private val settingCurrencyCode
        get() = AppManagerCenter.getSettingsAppManager().combinedOperationCurrency

    private val groupCurrencyCode: String
        get() = SessionManager.getInstance().currentUser!!.currency

    private fun getPercentText(value: String, totalPrice: String): String {
        val percent = DisplayFormat.formatRatioPercent(value, totalPrice)
        return percent
    }

    private fun submitItems(list: List<ItemInfo>) {
        // Clearing then adding replaces the whole list rather than appending to it. Hiding the
        // empty view removes any earlier empty error state.
        contentAdapter.clearItems()
        contentAdapter.addItems(list)
        hideEmptyView(contentView)
    }

    private fun buildTabItems(tab: Int, dimension: SalesPersonEntry) {
        var items = mutableListOf<ItemInfo>()
        // A tab id that matches neither branch leaves the list empty. That empty list is still
        // submitted, so the old rows are cleared and only the header text stays.
        if (tab == customerTabId) {
            fragmentView.header.nameTextView.text = activity.getString(R.string.purchase_customer)
            sortEntities(dimension.customerEntity.entries)
            // Rows on the clerk page are marked expanded, and the clerk's own code is the total
            // for their percentages.
            items = createListItems(dimension.customerEntity.entries, dimension.code, true)
        } else if (tab == productTabId) {
            fragmentView.header.nameTextView.text = activity.getString(R.string.product_category)
            sortEntities(dimension.productEntity.entries)
            items = createListItems(dimension.productEntity.entries, dimension.code, true)
        }
        submitItems(items)
    }

    private fun buildTabItems(tab: Int, dimension: AreaEntry) {
        var items: MutableList<ItemInfo> = ArrayList()
        if (tab == customerTabId) {
            fragmentView.header.nameTextView.text = activity.getString(R.string.purchase_customer)
            sortEntities(dimension.customerEntity.entries)
            // Unlike the clerk overload, area rows are built with withArrow false.
            items = createListItems(dimension.customerEntity.entries, dimension.code, false)
        } else if (tab == productTabId) {
            fragmentView.header.nameTextView.text = activity.getString(R.string.product_category)
            sortEntities(dimension.productEntity.entries)
            items = createListItems(dimension.productEntity.entries, dimension.code, false)
        }
        submitItems(items)
    }

    companion object Factory {

        /**
         * Key for the OverviewSection name that newInstance stores in the fragment arguments and
         * that operationType reads back.
         */
        private val operationTypeArgumentKey = "OPERATION_TYPE_ARGUMENT_KEY"
        /**
         * Static, so the page stack outlives any single fragment and is shared by all instances.
         * Index 0 is always the current page, and the two lists must stay the same length so that
         * each entity keeps its matching total.
         */
        private val entityStack = LinkedList<Entry2>()
        private val totalStack = LinkedList<String>()

        /**
         * @param entity      Entry2
         * @param totalValue  total that the percentages of the new page refer to
         * @return SubCategoryFragment
         */
        @JvmStatic
        fun newInstance(type: OverviewSection, entity: Entry2, totalValue: String): SubCategoryFragment {
            // push adds at the head, where populateContent reads and onBackPressed removes. After
            // opening A and then B, the stacks hold [B, A], and going back leaves A at the head
            // again.
            entityStack.push(entity)
            totalStack.push(totalValue)
            val args = Bundle()
            args.putString(operationTypeArgumentKey, type.name)
            val fragment = SubCategoryFragment()
            fragment.arguments = args
            return fragment
        }
    }

    private object DescendingSumComparator : Comparator<Entry2> {
        /**
         * Compares b with a, so larger parsed codes come first. Codes "30", "120" and "5" sort to
         * 120, 30, 5.
         */
        override fun compare(a: Entry2, b: Entry2) = DecimalParser.parseDecimal(b.code).compareTo(DecimalParser.parseDecimal(a.code))
    }
}
