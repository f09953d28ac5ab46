/*
 * Accepts an exchange rate only when its currency code is in the list given to the constructor;
 * matching uses equals, so it is exact and case-sensitive.
 */
package biz.drarenor.iwc.bossattraction.currency.filter;

import biz.drarenor.iwc.core.restful.external.currency.model.ExchangeRate;

import java.util.List;

public class CodeListFilter implements ItemFilter {
  private List<String> codes;

  public CodeListFilter(List<String> codes) {
    this.codes = codes;
  }

  @Override
  public boolean accept(ExchangeRate item) {
    String code = item.getCurrencyCode();
    return codes.contains(code);
  }
}
