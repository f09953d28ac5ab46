/*
 * Fixed set of selectable figures, each pairing a display label resource with a code string that
 * the getters read back.
 */
package biz.drarenor.iwc.bossattraction.v3.compare_to.budget_achieve;

import biz.drarenor.iwc.bossattraction.R;

public enum BudgetAchieveType {

  OperatingIncome(R.string.operating_income, "0440"),
  OperatingGrossProfit(R.string.operating_gross_profit, "06005950"),
  OperatingExpenses(R.string.operating_expenses, "0560"),
  CurrentNetProfit(R.string.current_net_profit, "06008200"),

  /**
   * The error entry has the same shape, with an empty code.
   */
  ErrorPageType(R.string.error, "");

  private int labelResId;
  private String code;

  BudgetAchieveType(int labelResId, String code) {
    this.labelResId = labelResId;
    this.code = code;
  }

  public int getLabelResId() {
    return labelResId;
  }

  public String getCode() {
    return code;
  }

}
