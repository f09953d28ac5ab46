/*
 * Wraps one OverdueDetail for a list row: the customer name, the salesperson and department, and
 * the auto-unit overdue total. It is not actionable by default, so subclasses decide whether a
 * click posts an event.
 */
package biz.drarenor.iwc.bossattraction.v3.list.model;

import biz.drarenor.iwc.core.adapter.ItemInfo;
import biz.drarenor.iwc.core.restful.financial.overdue.model.OverdueDetail;
import biz.drarenor.iwc.core.util.DisplayFormat;

/**
 * An ItemInfo object containing data of a OverdueDetail record.
 *
 */
public class InvoiceItem implements ItemInfo {

    /**
     * Protected so subclasses can format the same record differently.
     */
    protected OverdueDetail record;

    public InvoiceItem(OverdueDetail record) {
        this.record = record;
    }

    public String getTitle() {
        return record.getCustomerName();
    }

    public String getSubtitle() {
        // Salesperson and department are joined with one space; a blank part still leaves the
        // space.
        return record.getDisplaySalesPerson() + " " + record.getDisplayDepartment();
    }

    public String getAmountText() {
        return DisplayFormat.formatAutoUnitString(record.getOverdueTotal());
    }

    @Override
    public int getItemViewType() {
        return 1;
    }

    public OverdueDetail getRecord() {
        return record;
    }

    /**
     * Returns false here; RecordViewHolder reads this on each bind to set or clear the row's click
     * listener.
     */
    public boolean isActionable() {
        return false;
    }
}
