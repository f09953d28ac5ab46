/*
 * Narrows server lists to the codes the user picked and orders them to match that list, once for
 * exchange rates and once for materials. Each method builds its filter and its comparator from the
 * same code list, so the kept items and their order follow one source.
 */
package biz.drarenor.iwc.bossattraction.settings;

import biz.drarenor.iwc.bossattraction.notification.ItemOrderComparator;
import biz.drarenor.iwc.bossattraction.monitor.filter.ResultFilter;
import biz.drarenor.iwc.core.restful.external.currency.model.ExchangeRate;
import biz.drarenor.iwc.core.restful.external.currency.model.ExchangeRateData;
import biz.drarenor.iwc.core.restful.external.material.model.MaterialListResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Filters and sorts assembled data by a given code order.
 */
public class ListSorter {

    /**
     * Filters the exchange-rate list to the given currency codes, sorted by that order.
     */
    public static ExchangeRateData filterAndSortProjects(ExchangeRateData originData,
                                                         List<String> currencyCodeList) {

        biz.drarenor.iwc.bossattraction.currency.filter.ItemFilter filter =
                new biz.drarenor.iwc.bossattraction.currency.filter.CodeListFilter(currencyCodeList);

        // Matches go into a fresh list, so the list being scanned is not changed during the loop.
        List<ExchangeRate> sortedList = new ArrayList<>();

        for (ExchangeRate exchangeRate : originData.getExchangeRateList()) {

            if (filter.accept(exchangeRate)) {
                sortedList.add(exchangeRate);
            }
        }

        Collections.sort(
                sortedList, new biz.drarenor.iwc.bossattraction.currency.filter.OrderComparator(currencyCodeList)
        );

        // The input object itself is modified and returned, so callers still holding originData
        // see the filtered, reordered rates.
        originData.setExchangeRateList(sortedList);

        return originData;
    }

    /**
     * Filters the material-monitor response to the given material codes, sorted by that order.
     */
    public static MaterialListResponse filterAndSortMaterials(MaterialListResponse origin,
                                                              List<String> materialCodeList) {

        ResultFilter resultFilter = new ResultFilter(materialCodeList);

        MaterialListResponse filteredResponse = resultFilter.filter(origin);

        ItemOrderComparator itemOrderComparator = new ItemOrderComparator(materialCodeList);

        // Sorts the filtered response's list in place; Collections.sort is stable, so items the
        // comparator ranks equal keep their filtered order.
        Collections.sort(
                filteredResponse.getMaterialsList(), itemOrderComparator
        );

        return filteredResponse;
    }
}
