/*
 * Shows a month's combined operation figures as a horizontal strip of groups above a vertical list
 * of one summary header and three sections (signed, shipment, receivable). onCreate builds the
 * adapters and the presenter. onCreateView then registers the bus listener and the presenter, so
 * it must run after onCreate. onActivityCreated builds the month picker before wiring the views,
 * since the date navigation reads it, and then starts the first load. The presenter reports back
 * through viewCallback, which refills the adapters and shows content, the empty prompt or the
 * error state; click events from the shared bus either navigate or scroll the list.
 */
package biz.drarenor.iwc.bossattraction.v3.combinedoperation.fragment

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import biz.drarenor.iwc.bossattraction.R
import biz.drarenor.iwc.bossattraction.RetryListener
import biz.drarenor.iwc.bossattraction.bus.HolderRegistry
import biz.drarenor.iwc.bossattraction.bus.ValueHolder
import biz.drarenor.iwc.bossattraction.common.DataRegion
import biz.drarenor.iwc.bossattraction.resources.SessionManager
import biz.drarenor.iwc.bossattraction.tabs.TabId
import biz.drarenor.iwc.bossattraction.basefragment.BaseToolbarFragment
import biz.drarenor.iwc.bossattraction.v3.combinedoperation.holder.OperationGroupViewHolder
import biz.drarenor.iwc.bossattraction.v3.combinedoperation.holder.OperationSummaryViewHolder
import biz.drarenor.iwc.bossattraction.v3.combinedoperation.model.OperationGroupModel
import biz.drarenor.iwc.bossattraction.v3.combinedoperation.model.OperationSummaryModel
import biz.drarenor.iwc.bossattraction.v3.compare.ShipmentFragment
import biz.drarenor.iwc.bossattraction.v3.compare_to.placement.CompareModel
import biz.drarenor.iwc.bossattraction.v3.home.operation.setting.CombinedOperationSettingFragment
import biz.drarenor.iwc.bossattraction.v3.internaloperation.MonthPicker
import biz.drarenor.iwc.bossattraction.v3.item2.InternalGroupItem
import biz.drarenor.iwc.bossattraction.v3.internaloperation.combinedoperation.AmountItem
import biz.drarenor.iwc.bossattraction.v3.internaloperation.combinedoperation.SummaryData
import biz.drarenor.iwc.bossattraction.v3.internaloperation.combinedoperation.event.ClickType
import biz.drarenor.iwc.bossattraction.v3.internaloperation.combinedoperation.event.OperationDataGroupEvent
import biz.drarenor.iwc.bossattraction.v3.internaloperation.combinedoperation.view.CombinedOperationView
import biz.drarenor.iwc.bossattraction.v3.internaloperation.combinedoperation.view.CombinedOperationViewHolder
import biz.drarenor.iwc.bossattraction.maintain.SignedFragment
import biz.drarenor.iwc.bossattraction.v3.receivable.ReceiptFragment
import biz.drarenor.iwc.bossattraction.v3.viewholder2.InternalOperationViewHolder
import biz.drarenor.iwc.bossattraction.appmanager.AppManagerCenter
import biz.drarenor.iwc.core.factory_recyclerview.FactoryAdapter
import biz.drarenor.iwc.core.factory_recyclerview.info.ItemInfo
import biz.drarenor.iwc.core.restful.RestErrorType
import biz.drarenor.iwc.core.restful.security.group.entity.GroupEntity
import biz.drarenor.iwc.core.util.ViewUtils
import biz.drarenor.iwc.dispatcher.api.MainEventListener
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CombinedOperationFragment : BaseToolbarFragment<Any>() {
    // Scroll to the requested section only once, on the first loaded summary.
    private var shouldReload = true
    /**
     * Wraps the inflated layout and is rebuilt on each onCreateView; every view lookup goes
     * through it.
     */
    private lateinit var fragmentView: CombinedOperationViewHolder
    /**
     * Created in setupDataRecyclerView; any scroll request before initViews runs would hit an
     * uninitialised lateinit and throw.
     */
    private lateinit var layoutManager: LinearLayoutManager

    private lateinit var groupImageAdapter: FactoryAdapter<ItemInfo>
    private lateinit var dataAdapter: FactoryAdapter<ItemInfo>
    /**
     * Created in initAdapters with viewCallback, so each result it delivers lands in the adapters
     * below.
     */
    private lateinit var combinedPresenter: SnapshotPresenter
    /**
     * Holds the selected month; loadData reads its year and month and the header shows its title.
     */
    private lateinit var dateHelper: CompareModel

    override fun isTabVisible(): Boolean = true
    override fun getTabId(): TabId? = null
    override fun getTab(): Any? = null
    override fun isHomeAsUpEnabled(): Boolean = true

    companion object {
        /**
         * These values are also list positions: position 0 is the summary header and showSummary
         * adds the sections in this order, so scrolling to a type lands on its section.
         * handleOperationClick also matches them against an event's position.
         */
        val signedType = 1
        val shipmentType = 2
        val receivableType = 3
        private val scrollToDataTypeKey = "SCROLL_TO_DATA_TYPE_KEY"

        @JvmStatic
        fun newInstance(position: Int): CombinedOperationFragment {
            val arg = Bundle()
            arg.putInt(scrollToDataTypeKey, position)

            val fragment = CombinedOperationFragment()
            fragment.arguments = arg

            return fragment
        }
    }

    /**
     * Dispatch uses the holder's value; any value other than the five click types is ignored.
     */
    private val eventListener: MainEventListener<ValueHolder<*>> = object : MainEventListener<ValueHolder<*>> {
        @Subscribe(threadMode = ThreadMode.MAIN)
        override fun onEventReceived(valueHolder: ValueHolder<*>?) {
            valueHolder?.let {
                when (valueHolder.value) {
                    ClickType.CombinedOperationDataGroupClick -> {
                        // A holder carrying this click type must be an OperationDataGroupEvent,
                        // because it is cast directly.
                        handleOperationClick(valueHolder as OperationDataGroupEvent)
                    }
                    ClickType.CurrencyClick -> {
                        showOperationDetail()
                    }
                    ClickType.SummarySignedClick -> {
                        scrollToPositionWithOffset(signedType)
                    }
                    ClickType.SummaryShipmentClick -> {
                        scrollToPositionWithOffset(shipmentType)
                    }
                    ClickType.SummaryReceivableClick -> {
                        scrollToPositionWithOffset(receivableType)
                    }
                }
            }
        }
    }

    override fun onFragmentShown() {
        AppManagerCenter.getAnalyticsAppManager().apply {
            pageModule.trackScreen("Operation Sum Page")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The presenter has to exist before onCreateView, because registerEvents calls it.
        initAdapters()
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // Runs on every view creation and pairs with unregisterEvents in onDestroyView, so the
        // listener lives only as long as the view.
        registerEvents()

        contentView = inflater.inflate(R.layout.combined_operation_fragment, container, false)

        fragmentView = CombinedOperationViewHolder(contentView)
        return contentView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initDateHelper()
        initViews()
        SessionManager.getInstance().setSessionEnabled(true)
        // The loading view stays up until one of the viewCallback methods hides it.
        showLoadingView(contentView)
        loadData(false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        unregisterEvents()
    }

    fun registerEvents() {
        // The isRegistered check keeps a recreated view from registering the same listener twice.
        if (!HolderRegistry.getSharedHolder().isRegistered(eventListener)) {
            HolderRegistry.getSharedHolder().register(eventListener)
        }
        // Unlike the listener, the presenter is registered without checking whether it already is.
        combinedPresenter.register()
    }

    fun unregisterEvents() {
        HolderRegistry.getSharedHolder().unregister(eventListener)
        combinedPresenter.unregister()
    }

    /**
     * Each callback ends in one final state (content, setup prompt or error) and stops the
     * swipe-refresh spinner, so a pull-to-refresh never stays spinning.
     */
    private val viewCallback = object : CombinedOperationView {
        override fun showCurrencies(changed: Boolean, groupList: ArrayList<GroupEntity>) {
            // The whole strip is replaced with one item per group on every call.
            val groupImageList = ArrayList<ItemInfo>().apply {
                addAll(groupList.map {
                    InternalGroupItem(it)
                })
            }

            groupImageAdapter.clearItems()
            groupImageAdapter.addItems(groupImageList)
        }

        override fun showSummary(data: SummaryData, baseCurrencyCode: String) {
            val dataList = ArrayList<ItemInfo>().apply {
                // Header first, then the three sections, so their indexes 1 to 3 equal signedType,
                // shipmentType and receivableType.
                add(OperationSummaryModel(data.signedSummary, data.shipmentSummary, data.receiptSummary, formatCurrencyLabel(baseCurrencyCode)))
                add(createSummaryItem(data.signedSummary, data.signedItems, signedType, R.string.signed, R.drawable.top_half_corner_bg_bluefff, R.color.mainColor_blueFFF))
                add(createSummaryItem(data.shipmentSummary, data.shipmentItems, shipmentType, R.string.shipment, R.drawable.top_half_corner_bg_green05, R.color.mainColor_green05))
                add(createSummaryItem(data.receiptSummary, data.receiptItems, receivableType, R.string.receivable_condition, R.drawable.top_half_corner_bg_purplef0, R.color.mainColor_purpleF0))
            }

            dataAdapter.clearItems()
            dataAdapter.addItems(dataList)
            // Only the first summary scrolls; later refreshes and month changes keep the user's
            // position because the flag is never set back to true.
            if (shouldReload) {
                scrollToPositionWithOffset(getScrollPositionArg())
                shouldReload = false
            }
            hideEmptyState(fragmentView.emptyLayout)
            hideEmptyView(fragmentView.errorLayout)
            hideLoadingView(contentView)
            swipeRefreshLayout.isRefreshing = false
        }

        override fun showErrorWithSummary(errorType: RestErrorType, data: SummaryData, baseCurrencyCode: String) {
            // An EMPTY result shows no message, but the summary data is still drawn like any other
            // error.
            if (RestErrorType.EMPTY != errorType) {
                showErrorMessage(errorType)
            }
            showSummary(data, baseCurrencyCode)
        }

        override fun showLoading() {
            // Shows the empty state with a working-circle prompt instead of a progress view, and
            // its retry action opens the combined operation settings screen.
            showEmptyState(fragmentView.emptyLayout, "",
                    activity.getString(R.string.set_working_circle), object : RetryListener {
                override fun onRetry() {
                    postFragmentEvent(CombinedOperationSettingFragment.newInstance())
                }
            })
            hideEmptyView(fragmentView.errorLayout)
            hideLoadingView(contentView)
            swipeRefreshLayout.isRefreshing = false
        }

        override fun showError(errorType: RestErrorType) {
            showErrorState(fragmentView.errorLayout, errorType)
            hideEmptyState(fragmentView.emptyLayout)
            hideLoadingView(contentView)
            swipeRefreshLayout.isRefreshing = false
        }
    }

    private fun showOperationDetail() {
        // Opens the currency settings with the presenter's current currency codes.
        postFragmentEvent(CurrencySettingFragment.newInstance(combinedPresenter.getCurrencyCodes()))
    }

    private fun handleOperationClick(event: OperationDataGroupEvent) {
        // The session switches to the clicked group's name first; a position other than the three
        // types still switches it but opens no screen.
        SessionManager.getInstance().switchUser(event.groupName)
        when {
            event.position == signedType -> {
                postFragmentEvent(SignedFragment.registerEvents())
            }
            event.position == shipmentType -> {
                postFragmentEvent(ShipmentFragment.registerEvents())
            }
            event.position == receivableType -> {
                postFragmentEvent(ReceiptFragment.newInstance(ReceiptFragment.Section.Receivable_Condition))
            }
        }
    }

    private fun getScrollPositionArg(): Int {
        // Throws if the fragment was built without arguments; if the key is absent, getInt returns
        // 0, which is the header position.
        return arguments!!.getInt(scrollToDataTypeKey)
    }

    private fun scrollToPositionWithOffset(position: Int) {
        // A negative offset places the item's top 16dp above the list's top edge, so scrolling to
        // 2 tucks the shipment section's top slightly out of view.
        layoutManager.scrollToPositionWithOffset(position, ViewUtils.dpToPx(activity, -16f))
    }

    private fun initAdapters() {
        groupImageAdapter = FactoryAdapter(activity,
                mapOf(InternalOperationViewHolder::class.java to R.layout.combined_group_image_item))

        // Two view types: the summary header and the section rows.
        dataAdapter = FactoryAdapter(activity,
                mapOf(OperationSummaryViewHolder::class.java to R.layout.combined_operation_summary_item,
                        OperationGroupViewHolder::class.java to R.layout.combined_operation_data_item))

        combinedPresenter = SnapshotPresenter(viewCallback)
    }

    private fun initViews() {
        // setupDataRecyclerView must run before any scroll, because it creates layoutManager.
        setupDateNavigation()
        setupHeaderClick()
        setupGoTopButton()
        setupSwipeRefresh()
        setupGroupImageRecyclerView()
        setupDataRecyclerView()
    }

    private fun setupGoTopButton() {
        fragmentView.goTopImageButton.setOnClickListener { fragmentView.dataRecyclerView.scrollToPosition(0) }
    }

    private fun setupHeaderClick() {
        fragmentView.addGroupImageButton.setOnClickListener { postFragmentEvent(CombinedOperationSettingFragment.newInstance()) }
    }

    private fun setupSwipeRefresh() {
        // swipeRefreshLayout is inherited; assigning it here lets the viewCallback methods stop
        // its spinner.
        swipeRefreshLayout = fragmentView.refreshLayout

        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light)

        // A pull passes refresh as true; the initial load and month changes pass false.
        swipeRefreshLayout.setOnRefreshListener { loadData(true) }
    }

    private fun setupDataRecyclerView() {
        layoutManager = LinearLayoutManager(activity)

        fragmentView.dataRecyclerView.setHasFixedSize(true)
        ((fragmentView.dataRecyclerView.recycledViewPool)
                .setMaxRecycledViews(dataAdapter.getViewType(OperationGroupViewHolder::class.java), 50))

        fragmentView.dataRecyclerView.layoutManager = layoutManager
        fragmentView.dataRecyclerView.adapter = dataAdapter
        fragmentView.dataRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView?, dx: Int, dy: Int) {
                // The go-top button hides only while the header at position 0 is the first visible
                // item.
                if (layoutManager.findFirstVisibleItemPosition() == 0) {
                    fragmentView.goTopImageButton.visibility = View.GONE
                } else {
                    fragmentView.goTopImageButton.visibility = View.VISIBLE
                }
            }
        })
    }

    private fun setupGroupImageRecyclerView() {
        fragmentView.groupImageRecyclerView.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        fragmentView.groupImageRecyclerView.adapter = groupImageAdapter
    }

    private fun setupDateNavigation() {
        // The title and button states are set once here; later changes go through
        // refreshNavigation.
        bindDateDescription()
        updateNavigationButtons()

        fragmentView.summaryHolder.apply {
            descriptionTextView.setOnClickListener { refreshDateHelper() }
            // These only change dateHelper; the screen updates through the listener set in
            // initDateHelper.
            nextImageView.setOnClickListener { dateHelper.next() }
            previousImageView.setOnClickListener { dateHelper.previous() }
        }
    }

    private fun refreshDateHelper() {
        dateHelper.showPicker()
    }

    private fun bindDateDescription() {
        fragmentView.summaryHolder.descriptionTextView.text = dateHelper.getTitle()
    }

    private fun updateNavigationButtons() {
        fragmentView.summaryHolder.nextImageView.isEnabled = dateHelper.hasNext()
        (fragmentView.summaryHolder.previousImageView).isEnabled = dateHelper.hasPrevious()
    }

    private fun initDateHelper() {
        dateHelper = MonthPicker(activity, true)
        // Each date change rebinds the title and buttons and reloads that month.
        dateHelper.setListener(object : CompareModel.CompareListener {
            override fun onDateChanged() {
                refreshNavigation()
            }
        })
    }

    private fun refreshNavigation() {
        bindDateDescription()
        updateNavigationButtons()
        // The loading view is shown again before reloading, after which the presenter callbacks
        // decide the final state.
        showLoadingView(contentView)
        loadData(false)
    }

    private fun loadData(refresh: Boolean) {
        // Both year and month come from dateHelper at call time, so a reload always uses the month
        // currently shown.
        combinedPresenter.load(refresh, dateHelper.getYear(), dateHelper.getMonth())
    }

    private fun createSummaryItem(data: AmountItem, items: List<GroupSnapshotItem>, type: Int, titleRes: Int, backgroundRes: Int, textColorRes: Int): ItemInfo {
        // The type lets the model and its click event carry the section identity; the title,
        // background and text colour resources style each section.
        return OperationGroupModel(data, items, type).apply {
            setTitleRes(titleRes)
            setBackgroundRes(backgroundRes)
            setTextColorRes(textColorRes)
        }
    }

    /**
     * Produces the header's unit label: the base currency's name, a slash, then the
     * thousand-dollars string.
     */
    private fun formatCurrencyLabel(baseCurrencyCode: String) =
            "${DataRegion.getCurrencyName(baseCurrencyCode)}/${activity.getString(R.string.thousand_dollars)}"
}
