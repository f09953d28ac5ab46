/*
 * Supplies exchange-rate maps for a base currency over a shared event bus, answering from an
 * in-memory cache or by posting a GetCurrencyListRequest. The single instance registers a
 * subscriber when it is built. Responses tagged GetCurrencyListResult are routed by their state:
 * data is merged into the cache and published, while empty or failed results publish cached or
 * default rates. Results leave as CurrencyMapEvent on the same bus, so callers start with
 * updateCurrency and then listen for that event.
 */
package biz.drarenor.iwc.bossattraction.currencyhandler

import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType
import biz.drarenor.iwc.bossattraction.appmanager.request.Resource
import biz.drarenor.iwc.bossattraction.appmanager.request.currency.GetCurrencyListRequest
import biz.drarenor.iwc.bossattraction.appmanager.request.currency.GetCurrencyListResponse
import biz.drarenor.iwc.bossattraction.bus.HolderRegistry
import biz.drarenor.iwc.bossattraction.bus.ValueHolder
import biz.drarenor.iwc.bossattraction.common.DataRegion
import biz.drarenor.iwc.bossattraction.currency.filter.CurrencyManager
import biz.drarenor.iwc.bossattraction.currency.filter.ItemFilter
import biz.drarenor.iwc.bossattraction.currencyevent.CurrencyMapEvent
import biz.drarenor.iwc.bossattraction.v3.presenter2.GroupNameFilter
import biz.drarenor.iwc.dispatcher.api.MainEventListener
import java.math.BigDecimal
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CurrencyHandler private constructor() {
    /**
     * Fallback rates of one for each known region currency code, published when a request yields
     * nothing usable and nothing is cached for that base.
     */
    private val defaultRates: HashMap<String, BigDecimal>
    /**
     * Rates per base currency code. Inner maps are created on the first response and then updated
     * in place, so a code missing from a later response keeps its old value.
     */
    private val currencyMapCache: HashMap<String, MutableMap<String, BigDecimal>>
    private val eventSubscriber: MainEventListener<ValueHolder<*>>

    init {
        currencyMapCache = HashMap()
        val rateHashMap: HashMap<String, BigDecimal> = HashMap()
        for (code in currencyCodes) {
            rateHashMap[code] = BigDecimal.ONE
        }
        defaultRates = rateHashMap
        // The dispatcher callback and the greenrobot @Subscribe method both lead to invoke, so the
        // handling is the same whichever path delivers the event.
        eventSubscriber = object : MainEventListener<ValueHolder<*>> {
            override fun onEventReceived(event: ValueHolder<*>) {
                invoke(event)
            }

            @Subscribe(threadMode = ThreadMode.MAIN)
            operator fun invoke(event: ValueHolder<*>) {
                // Identity check on the holder's tag; any other bus value is ignored, and the cast
                // relies on holders with this tag being GetCurrencyListResponse.
                if (event.getValue() === RequestType.GetCurrencyListResult) {
                    handleCurrencyEvent(event as GetCurrencyListResponse)
                }
            }
        }
        // Avoids registering the same subscriber twice with the shared holder.
        if (!HolderRegistry.getSharedHolder().isRegistered(eventSubscriber)) {
            HolderRegistry.getSharedHolder().register(eventSubscriber)
        }
    }

    /**
     * Answers at once only when a non-empty map is cached for this base and forceUpdate is false;
     * otherwise the answer arrives later through the subscriber. Example: with "USD" cached,
     * updateCurrency("USD", false) publishes straight away, while updateCurrency("USD", true)
     * posts a request.
     */
    fun updateCurrency(baseCurrencyCode: String, forceUpdate: Boolean) {
        if (!currencyMapCache.isEmpty()) {
            val currencyMap = currencyMapCache.get(baseCurrencyCode)
            if (currencyMap != null && !currencyMap.isEmpty() && !forceUpdate) {
                publishCurrencyMap(baseCurrencyCode, currencyMap)
                return
            }
        }

        requestCurrency(baseCurrencyCode)
    }

    private fun requestCurrency(baseCurrencyCode: String) {
        HolderRegistry.getSharedHolder().post(GetCurrencyListRequest(baseCurrencyCode, true))
    }

    private fun handleCurrencyEvent(event: GetCurrencyListResponse) {
        val state = event.state
        if (state != null) {
            when (state) {
                // Data, including cached data returned with an error, is merged into the cache.
                // Empty or failed results fall back to publishCurrency. Any other state, or a null
                // state, publishes nothing.
                Resource.State.HasData, Resource.State.ErrorWithCache -> storeCurrencyRates(event)
                Resource.State.Empty, Resource.State.Error -> publishCurrency(event.getCurrencyType())
                else -> {
                }
            }
        }
    }

    private fun storeCurrencyRates(event: GetCurrencyListResponse) {
        // Filters the response's currencies with GroupNameFilter over the region codes before
        // anything is cached.
        val currencyList = CurrencyManager.filterCurrencies(
            event.currency,
            GroupNameFilter(currencyCodes) as ItemFilter
        )
        // Creates and stores the inner map on first use, so the later writes go straight into the
        // cache.
        var rateMap = currencyMapCache[event.getCurrencyType()]
        if (rateMap == null) {
            rateMap = HashMap()
            currencyMapCache[event.getCurrencyType()] = rateMap
        }

        // Each rate is stored under its currency code suffix; a later rate with the same suffix
        // overwrites the earlier one.
        for (rate in currencyList.getExchangeRateList()) {
            val code = rate.getCurrencyCodeSuffix()
            val value = rate.getCurrencyValue()
            rateMap[code] = value
        }

        publishCurrencyMap(event.getCurrencyType(), rateMap)
    }

    // Uses cached rates when available, otherwise the 1:1 default rates
    private fun publishCurrency(currencyCode: String) {
        // A map that is present but empty also falls through to the defaults.
        if (!currencyMapCache.isEmpty() && currencyMapCache[currencyCode] != null) {
            val currencyRates = currencyMapCache[currencyCode]
            if (currencyRates != null && !currencyRates.isEmpty()) {
                publishCurrencyMap(currencyCode, currencyRates)
                return
            }
        }

        publishCurrencyMap(currencyCode, defaultRates)
    }

    private fun publishCurrencyMap(currencyCode: String, currencyRates: Map<String, BigDecimal>) {
        // toMap copies the rates, so later merges into the cache do not change a map already
        // handed to subscribers.
        HolderRegistry.getSharedHolder().post(CurrencyMapEvent(currencyCode, currencyRates.toMap()))
    }

    /**
     * Holds the single handler, built the first time this object is accessed.
     */
    private object CurrencyHandlerHolder {
        private val sharedHandler: CurrencyHandler = CurrencyHandler()
        val handler: CurrencyHandler
            get() = sharedHandler
    }

    companion object {
        val currencyCodes: ArrayList<String>
        /**
         * The first read of instance builds the handler and so registers its subscriber.
         */
        private val instanceLazy: Lazy<CurrencyHandler> = lazy { CurrencyHandlerHolder.handler }

        val instance: CurrencyHandler
            get() = instanceLazy.value

        /**
         * Collects each DataRegion's currency in declaration order. Repeated codes stay in the
         * list but collapse to a single key in defaultRates.
         */
        init {
            val list: ArrayList<String> = ArrayList()
            var rateMap: Array<DataRegion> = DataRegion.values()
            val rateMapSize = rateMap.size

            for (rateMapCount in 0 until rateMapSize) {
                val region = rateMap[rateMapCount]
                list.add(region.getCurrency())
            }

            currencyCodes = list
        }
    }

}
