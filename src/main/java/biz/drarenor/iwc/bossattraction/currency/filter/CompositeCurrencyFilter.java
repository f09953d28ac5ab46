package biz.drarenor.iwc.bossattraction.currency.filter;

import biz.drarenor.iwc.core.restful.external.currency.model.ExchangeRate;

import java.util.List;

/**
 * Suffix filter inverted: codes ending with the suffix bypass the code list. Every other code must
 * appear in the list exactly.
 */
public class CompositeCurrencyFilter implements ItemFilter {

  private SuffixExcludeFilter suffixFilter;
  private CodeListFilter codeFilter;

  public CompositeCurrencyFilter(String suffix, List<String> codes) {
    suffixFilter = new SuffixExcludeFilter(suffix);
    codeFilter = new CodeListFilter(codes);
  }

  // Codes ending with the suffix always pass; others must be in the code list.
  @Override
  public boolean accept(ExchangeRate item) {
    if (!suffixFilter.accept(item)) {
      return true;
    }
    return codeFilter.accept(item);
  }
}
