/*
 * Wraps either a customer's OverdueDetail or an OverdueAging bucket total. The constructor used
 * decides the FieldType. Each getter switches on that type to read the one record that is set,
 * giving the row title, the auto-unit formatted total, and the detail event posted when the row is
 * clicked.
 */
package biz.drarenor.iwc.bossattraction.v3.list.model;

import android.content.Context;

import biz.drarenor.iwc.bossattraction.bus.ValueHolder;
import biz.drarenor.iwc.bossattraction.v3.compare.FieldType;
import biz.drarenor.iwc.bossattraction.v3.receivable.event.ReceivableErpClickEvent;
import biz.drarenor.iwc.core.adapter.ItemInfo;
import biz.drarenor.iwc.core.restful.financial.overdue.model.OverdueAging;
import biz.drarenor.iwc.core.restful.financial.overdue.model.OverdueDetail;
import biz.drarenor.iwc.core.util.DisplayFormat;

/**
 * An ItemInfo object containing data of a OverdueDetail/OverdueAging record.
 *
 */
public class CustomerItem implements ItemInfo {

    /**
     * Only Customer or OverdueAge is ever assigned. The record for the other type stays null, so
     * the switches must never read it.
     */
    private FieldType type;

    private OverdueDetail customerRecord;
    private OverdueAging overdueRecord;

    public CustomerItem(OverdueDetail customerRecord) {
        this.customerRecord = customerRecord;
        this.type = FieldType.Customer;
    }

    public CustomerItem(OverdueAging overdueRecord) {
        this.overdueRecord = overdueRecord;
        this.type = FieldType.OverdueAge;
    }

    /**
     * Customer rows show the customer name. Aging rows resolve the age type's string resource
     * through the context.
     */
    public String getTitle(Context context) {
        switch (type) {
            case Customer:
                return customerRecord.getCustomerName();

            case OverdueAge:
                return context.getString(overdueRecord.getAgeType().getResId());

            default:
                return "";
        }
    }

    /**
     * Customer rows show the record's overdue total; aging rows show the bucket total; both use
     * auto-unit formatting.
     */
    public String getSubtitle() {
        switch (type) {
            case Customer:
                return DisplayFormat.formatAutoUnitString(customerRecord.getOverdueTotal());

            case OverdueAge:
                return DisplayFormat.formatAutoUnitString(overdueRecord.getTotal());

            default:
                return "-";
        }
    }

    /**
     * Matches getTitle for both assigned types but returns null instead of "" in the unreachable
     * default, and it is the value passed into the click event.
     */
    public String getTitleOrNull(Context context) {
        switch (type) {
            case Customer:
                return customerRecord.getCustomerName();

            case OverdueAge:
                return context.getString(overdueRecord.getAgeType().getResId());

            default:
                return null;
        }
    }

    /**
     * The event carries whichever record this item wraps plus its resolved title.
     */
    public ValueHolder createDetailEvent(Context context) {
        switch (type) {
            case Customer:
                return new ReceivableErpClickEvent(customerRecord, getTitleOrNull(context));

            case OverdueAge:
                return new ReceivableErpClickEvent(overdueRecord, getTitleOrNull(context));

            default:
                return null;
        }
    }

    @Override
    public int getItemViewType() {
        // View type 5 selects the clickable row layout.
        return 5;
    }
}
