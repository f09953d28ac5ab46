/*
 * Shows a pick-list of currencies for the combined operation view and saves the chosen one to the
 * app settings. The selection starts from the stored setting in onCreate, a GetCurrencyListRequest
 * is posted on the shared holder once the views exist, and the matching result event comes back
 * through eventSubscriber to fill the list. Tapping an option only updates selectedCurrencyCode
 * and reloads the list so the checked row is redrawn. The setting is written only when the save
 * menu action is picked. The subscriber is registered in onCreateView and removed in
 * onDestroyView.
 */
package biz.drarenor.iwc.bossattraction.v3.combinedoperation.fragment

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import biz.drarenor.iwc.bossattraction.R
import biz.drarenor.iwc.bossattraction.appmanager.AppManagerCenter
import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType
import biz.drarenor.iwc.bossattraction.appmanager.request.Resource.State
import biz.drarenor.iwc.bossattraction.appmanager.request.currency.GetCurrencyListRequest
import biz.drarenor.iwc.bossattraction.appmanager.webservice.currency.GetCurrencyListResultEvent
import biz.drarenor.iwc.bossattraction.bus.HolderRegistry
import biz.drarenor.iwc.bossattraction.bus.ValueHolder
import biz.drarenor.iwc.bossattraction.common.DataRegion
import biz.drarenor.iwc.bossattraction.currency.filter.CurrencyModel
import biz.drarenor.iwc.bossattraction.tabs.TabId
import biz.drarenor.iwc.bossattraction.basefragment.BaseToolbarFragment
import biz.drarenor.iwc.bossattraction.v3.internaloperation.combinedoperation.event.ClickType
import biz.drarenor.iwc.bossattraction.v3.internaloperation.combinedoperation.event.CurrencySettingEvent
import biz.drarenor.iwc.bossattraction.v3.combinedoperation.holder.OperationItemViewHolder
import biz.drarenor.iwc.bossattraction.v3.combinedoperation.model.OperationItemModel
import biz.drarenor.iwc.bossattraction.v3.internaloperation.combinedoperation.view.OperationCurrencySettingViewHolder
import biz.drarenor.iwc.bossattraction.v3.presenter2.GroupNameFilter
import biz.drarenor.iwc.core.factory_recyclerview.FactoryAdapter
import biz.drarenor.iwc.core.factory_recyclerview.info.ItemInfo
import biz.drarenor.iwc.core.restful.RestErrorType
import biz.drarenor.iwc.core.restful.external.currency.model.ExchangeRate
import biz.drarenor.iwc.core.restful.external.currency.model.ExchangeRateData
import biz.drarenor.iwc.dispatcher.api.MainEventListener
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CurrencySettingFragment : BaseToolbarFragment<Any>() {

    /**
     * Sets both which currencies can appear and their order in the list; buildCurrencyItems walks
     * this list and drops any code missing from the result.
     */
    private val currencyCodes = listOf(
            DataRegion.Taiwan.currency,
            DataRegion.China.currency,
            DataRegion.HongKong.currency,
            DataRegion.All.currency
    )

    /**
     * Set in onCreateView; anything that touches it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var fragmentView: OperationCurrencySettingViewHolder

    private lateinit var listAdapter: FactoryAdapter<ItemInfo>

    // Save selected currency
    private var selectedCurrencyCode = ""

    /**
     * Returns null when the fragment has no arguments or the key is absent, which happens if it
     * was built without newInstance.
     */
    private fun getAssignCurrencies(): List<String>? {
        return arguments?.getStringArrayList(assignCurrencyListArgumentKey)
    }

    /**
     * Reads the stored setting on each call, so it reflects the last saved choice and not the
     * in-memory selection.
     */
    private fun getSettingCurrency() = AppManagerCenter.getSettingsAppManager().combinedOperationCurrency

    /**
     * One fixed instance is kept so the isRegistered check and unregister both refer to the same
     * object. The event's value decides the cast, so each value must only ever arrive on its
     * matching event subclass; other values and a null event are ignored.
     */
    private val eventSubscriber =
            object : MainEventListener<ValueHolder<*>> {
                // EventBus calls this on the main thread, so the handlers can touch views
                // directly.
                @Subscribe(threadMode = ThreadMode.MAIN)
                override fun onEventReceived(event: ValueHolder<*>?) {
                    when (event?.value) {
                        ClickType.CombinedCurrencySettingOptionClick -> {
                            handleCombinedCurrencyOptionClick(event as CurrencySettingEvent)
                        }
                        RequestType.GetCurrencyListResult -> {
                            handleCurrencyListResult(event as GetCurrencyListResultEvent)
                        }
                    }
                }
            }

    override fun onFragmentShown() {
        AppManagerCenter.getAnalyticsAppManager().pageModule.trackScreen("Operation Sum - Select Currency")
    }

    /*
     **************************************************************************
     * Lifecycle
     **************************************************************************
     */

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setupAdapter()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Registering before onActivityCreated posts the first request lets that request's result
        // reach this fragment.
        subscribeEvents()

        // contentView is the inherited field that the loading, empty and error helpers take.
        contentView = inflater.inflate(R.layout.operation_currency_setting_fragment, container, false)
        fragmentView = OperationCurrencySettingViewHolder(contentView)

        return contentView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Needs both fragmentView (from onCreateView) and listAdapter (from onCreate), so it
        // cannot run any earlier.
        setupViews()
        showLoadingView(contentView)

        // false marks this load as automatic rather than user-triggered.
        postCurrencyFilterEvent(false)
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Unregisters the subscriber, so results that arrive after the view is gone are not
        // delivered here.
        createLoadingDialog()
    }

    override fun onCreateOptionsMenu(menu: Menu?, inflater: MenuInflater?) {
        // Throws if the framework passes a null inflater.
        inflater!!.inflate(R.menu.setting_save, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // Consuming the save action here stops the base class from handling it as well.
        if (item?.itemId == R.id.action_save) {
            saveSelection()
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    /*
     **************************************************************************
     * Event subscription
     **************************************************************************
     */

    fun subscribeEvents() {
        // The guard keeps a recreated view from registering the subscriber a second time.
        if (!HolderRegistry.getSharedHolder().isRegistered(eventSubscriber)) {
            HolderRegistry.getSharedHolder().register(eventSubscriber)
        }
    }

    fun createLoadingDialog() {
        HolderRegistry.getSharedHolder().unregister(eventSubscriber)
    }


    /**
     * Nothing is stored yet; the list is requested again so every row's selected flag is rebuilt
     * from the new code.
     */
    private fun handleCombinedCurrencyOptionClick(event: CurrencySettingEvent) {
        selectedCurrencyCode = event.currency
        showLoadingView(contentView)
        postCurrencyFilterEvent(false)
    }

    /**
     * HasData and ErrorWithCache both show the filtered list, and the second also shows the error
     * message; Empty and Error show the error state. A null state, or any other state, leaves the
     * screen unchanged.
     */
    private fun handleCurrencyListResult(event: GetCurrencyListResultEvent) {
        val state  = event.state
        if (state != null) {
            when (state) {
                State.HasData -> {
                    val currencyData = CurrencyModel.filter(
                            event.currency,
                            GroupNameFilter(getAssignCurrencies())
                    )
                    showCurrencies(currencyData)
                }

                State.Empty -> {
                    showError(RestErrorType.EMPTY)
                }

                State.ErrorWithCache -> {
                    showErrorMessage(event.errorType)
                    val currencyData = CurrencyModel.filter(
                            event.currency,
                            GroupNameFilter(getAssignCurrencies())
                    )
                    showCurrencies(currencyData)
                }

                State.Error -> {
                    val errorType = event.errorType
                    showError(errorType)
                }
                else -> {}
            }
        }
    }

    /*
     **************************************************************************
     * Setup views
     **************************************************************************
     */

    private fun setupAdapter() {
        // The adapter builds OperationItemViewHolder rows from the option-item layout;
        // setupRecyclerView later asks it for that holder's view type.
        listAdapter = FactoryAdapter(activity, mapOf(
                OperationItemViewHolder::class.java to R.layout.combined_currency_setting_option_item
        ))

        // Seeds the selection from the saved setting, so the first request and the first checked
        // row match what was last saved.
        selectedCurrencyCode = getSettingCurrency()
    }

    private fun setupViews() {
        setupSwipeRefresh()
        setupRecyclerView()
    }

    private fun setupSwipeRefresh() {
        swipeRefreshLayout = fragmentView.refreshLayout
        swipeRefreshLayout.setColorSchemeResources(
                android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light
        )

        // A pull-to-refresh repeats the request for the current selection with the user-trigger
        // flag set to true.
        swipeRefreshLayout.setOnRefreshListener {
            postCurrencyFilterEvent(true)
        }
    }

    private fun setupRecyclerView() {
        fragmentView.recyclerView.setHasFixedSize(true)
        // Allows the pool to keep up to 50 spare option views before it discards them.
        fragmentView.recyclerView
                .recycledViewPool
                .setMaxRecycledViews(
                        listAdapter.getViewType(OperationItemViewHolder::class.java),
                        50
                )

        fragmentView.recyclerView.layoutManager = LinearLayoutManager(activity)
        fragmentView.recyclerView.adapter = listAdapter
    }

    /*
     **************************************************************************
     * Support
     **************************************************************************
     */

    override fun getTabId(): TabId? = null

    override fun getTab(): Any? = null

    override fun isTabVisible(): Boolean = true

    override fun isHomeAsUpEnabled(): Boolean {
        return true
    }

    /*
     **************************************************************************
     * Data
     **************************************************************************
     */

    private fun postCurrencyFilterEvent(isUserTrigger: Boolean) {
        // The request carries the current selection and the trigger flag; its answer comes back
        // asynchronously as a GetCurrencyListResultEvent on the same holder.
        HolderRegistry.getSharedHolder().post(
                GetCurrencyListRequest(
                        selectedCurrencyCode,
                        isUserTrigger
                )
        )
    }

    /*
     **************************************************************************
     * DataMapper
     **************************************************************************
     */

    private fun showCurrencies(currencyData: ExchangeRateData) {
        // Clearing first makes each result replace the rows rather than add to them.
        listAdapter.clearItems()
        listAdapter.addItems(buildCurrencyItems(currencyData))
        hideEmptyView(contentView)
        hideLoadingView(contentView)
    }

    private fun showError(errorType: RestErrorType) {
        // Dropping the rows keeps stale currencies from showing with the error state.
        listAdapter.clearItems()
        showErrorState(
                contentView,
                errorType
        )
        hideLoadingView(contentView)
    }

    private fun buildCurrencyItems(currencyData: ExchangeRateData): List<ItemInfo> {
        // Keyed by currencyCodeSuffix, so when two rates share a suffix the later one wins.
        val dataMap = HashMap<String, ExchangeRate>()

        currencyData.exchangeRateList.forEach { currencyEntity ->
            dataMap[currencyEntity.currencyCodeSuffix] = currencyEntity
        }

        val returnList = mutableListOf<ItemInfo>()
        // Say the result holds rates for the China and Taiwan codes and the selection is the China
        // code: the output is Taiwan then China, with only China flagged, and HongKong and All are
        // skipped.
        currencyCodes.forEach { currency ->
            dataMap[currency].let {
                if (it != null) returnList.add(OperationItemModel(it, it.currencyCodeSuffix == selectedCurrencyCode))
            }
        }

        return returnList
    }

    private fun saveSelection() {
        // This is the only place the selection is stored; leaving by any other path discards it.
        AppManagerCenter.getSettingsAppManager().combinedOperationCurrency = selectedCurrencyCode

        goBack()
    }

    companion object {
        private const val assignCurrencyListArgumentKey = "ASSIGN_CURRENCY_LIST_ARGUMENT_KEY"

        @JvmStatic
        fun newInstance(assignCurrencyList: ArrayList<String>): CurrencySettingFragment {
            return CurrencySettingFragment().apply {
                arguments = Bundle().apply {
                    putStringArrayList(assignCurrencyListArgumentKey, assignCurrencyList)
                }
            }
        }
    }
}
