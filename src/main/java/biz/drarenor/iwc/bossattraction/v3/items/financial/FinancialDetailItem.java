/*
 * Wraps a FinancialSummary and a selected flag through AbstractItemInfo, and takes the row title
 * from the name of the summary that getValue returns.
 */
package biz.drarenor.iwc.bossattraction.v3.items.financial;

import biz.drarenor.iwc.bossattraction.controller.list.model.AbstractItemInfo;
import biz.drarenor.iwc.core.restful.financial.subject.model.FinancialSummary;

public class FinancialDetailItem extends AbstractItemInfo<FinancialSummary> {
    public FinancialDetailItem(FinancialSummary financialSummary, boolean isSelected) {
        super(financialSummary, isSelected);
    }

    @Override
    public String getTitle() {
        return getValue().getName();
    }

}
