/*
 * Single-method predicate that decides whether an ExchangeRate item is kept.
 */
package biz.drarenor.iwc.bossattraction.currency.filter;

import biz.drarenor.iwc.core.restful.external.currency.model.ExchangeRate;

public interface ItemFilter {
    boolean accept(ExchangeRate item);
}
