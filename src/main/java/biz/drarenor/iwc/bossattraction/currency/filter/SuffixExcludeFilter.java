/*
 * Rejects exchange rates whose code ends with the configured suffix and accepts all others; with
 * suffix "TWD", "USDTWD" is rejected.
 */
package biz.drarenor.iwc.bossattraction.currency.filter;

import biz.drarenor.iwc.core.restful.external.currency.model.ExchangeRate;

public class SuffixExcludeFilter implements ItemFilter {
  private String suffix;

  public SuffixExcludeFilter(String suffix) {
    this.suffix = suffix;
  }

  @Override
  public boolean accept(ExchangeRate item) {
    String code = item.getCurrencyCode();
    return !code.endsWith(suffix);
  }
}
