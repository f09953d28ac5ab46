/*
 * ItemFilter that accepts an ExchangeRate only when its currency code suffix equals an entry in
 * the given list.
 */
package biz.drarenor.iwc.bossattraction.v3.presenter2;

import biz.drarenor.iwc.bossattraction.currency.filter.ItemFilter;
import biz.drarenor.iwc.core.restful.external.currency.model.ExchangeRate;

import java.util.ArrayList;
import java.util.List;

public class GroupNameFilter implements ItemFilter {
    private List<String> names = new ArrayList<>();

    /**
     * Keeps the caller's list itself, not a copy, so later changes to that list change what accept
     * returns.
     */
    public GroupNameFilter(List<String> names) {
        this.names = names;
    }

    @Override
    public boolean accept(ExchangeRate item) {
        return names.contains(item.getCurrencyCodeSuffix());
    }
}
