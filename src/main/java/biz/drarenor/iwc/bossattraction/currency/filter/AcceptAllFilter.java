/*
 * Item filter that accepts every exchange rate, so filtering keeps all entries.
 */
package biz.drarenor.iwc.bossattraction.currency.filter;

import biz.drarenor.iwc.core.restful.external.currency.model.ExchangeRate;

public class AcceptAllFilter implements ItemFilter {
  @Override
  public boolean accept(ExchangeRate item) {
    return true;
  }
}
