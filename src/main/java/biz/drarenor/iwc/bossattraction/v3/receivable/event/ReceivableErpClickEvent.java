/*
 * Carries an ERP row click as a ValueHolder tagged ReceivableErpDataItemClick, together with a key
 * string. Each constructor fills exactly one source: either customer or overdueRecord, and the
 * other stays null. type records which constructor was used, so receivers should check getType
 * before calling the matching getter.
 */
package biz.drarenor.iwc.bossattraction.v3.receivable.event;

import biz.drarenor.iwc.bossattraction.bus.ValueHolder;
import biz.drarenor.iwc.bossattraction.v3.compare.FieldType;
import biz.drarenor.iwc.core.restful.financial.overdue.model.OverdueAging;
import biz.drarenor.iwc.core.restful.financial.overdue.model.OverdueDetail;

public class ReceivableErpClickEvent extends ValueHolder {
    private OverdueDetail customer;
    private OverdueAging overdueRecord;
    private String key;
    /**
     * Customer when customer is set, OverdueAge when overdueRecord is set; this field is never
     * null after construction.
     */
    private FieldType type;

    public ReceivableErpClickEvent(OverdueDetail customer, String key) {
        super(ReceivableEventType.ReceivableErpDataItemClick);
        this.customer = customer;
        this.key = key;
        type = FieldType.Customer;
    }


    /**
     * The overdue-age variant leaves customer null.
     */
    public ReceivableErpClickEvent(OverdueAging overdueRecord, String key) {
        super(ReceivableEventType.ReceivableErpDataItemClick);
        this.overdueRecord = overdueRecord;
        this.key = key;
        type = FieldType.OverdueAge;
    }


    public FieldType getType() {
        return type;
    }

    public OverdueDetail getCustomer() {
        return customer;
    }

    public OverdueAging getOverdueRecord() {
        return overdueRecord;
    }

    public String getKey() {
        return key;
    }
}
