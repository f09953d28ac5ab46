/*
 * An InvoiceItem that shows the overdue total as a full integer-decimal string instead of an
 * auto-unit value, and that is always actionable, so its row posts a click event.
 */
package biz.drarenor.iwc.bossattraction.v3.list.model;

import biz.drarenor.iwc.core.restful.financial.overdue.model.OverdueDetail;
import biz.drarenor.iwc.core.util.DecimalParser;
import biz.drarenor.iwc.core.util.DisplayFormat;

/**
 * An ItemInfo object containing detailed data of a OverdueDetail record.
 *
 */
public class DetailedInvoiceItem extends InvoiceItem {

    public DetailedInvoiceItem(OverdueDetail record) {
        super(record);
    }

    @Override
    public String getAmountText() {
        // The total is parsed to a decimal first and then formatted, in place of the parent's
        // auto-unit format.
        return DisplayFormat.formatIntegerDecimal(DecimalParser.parseDecimal(record.getOverdueTotal()));
    }

    @Override
    public boolean isActionable() {
        return true;
    }

    @Override
    public int getItemViewType() {
        return 3;
    }
}
