/*
 * Sorts ExchangeRate items by where their currency code sits in a supplied list, and compares
 * currency code suffixes instead when no list is given.
 */
package biz.drarenor.iwc.bossattraction.currency.filter;

import biz.drarenor.iwc.core.restful.external.currency.model.ExchangeRate;

import java.util.Comparator;
import java.util.List;

public class OrderComparator implements Comparator {

    private List<String> order;

    public OrderComparator(List<String> orderList) {
        this.order = orderList;
    }

    public int compareByOrder(ExchangeRate o1, ExchangeRate o2) {
        if (order == null) {
            return o1.getCurrencyCodeSuffix().compareTo(o2.getCurrencyCodeSuffix());
        }
        int index1 = order.indexOf(o1.getCurrencyCode());
        int index2 = order.indexOf(o2.getCurrencyCode());

        // Listed codes sort before unlisted ones, and two unlisted codes tie. For example, indices
        // 2 and 0 give 2, so the second item sorts first.
        if ((index1 < 0 && index2 < 0))
            return 0;
        else if (index1 < 0 && !(index2 < 0)) {
            return 1;
        } else if (!(index1 < 0) && index2 < 0) {
            return -1;
        } else {
            return index1 - index2;
        }
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareByOrder((ExchangeRate) o1, (ExchangeRate) o2);
    }
}
