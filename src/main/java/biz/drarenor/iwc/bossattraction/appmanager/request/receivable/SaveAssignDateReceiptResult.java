/*
 * Result of saving a receipt, typed SaveAssignDateReceiptResult with a String payload type and no
 * fields of its own.
 */
package biz.drarenor.iwc.bossattraction.appmanager.request.receivable;

import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;
import biz.drarenor.iwc.bossattraction.appmanager.request.Resource;

public class SaveAssignDateReceiptResult extends Resource<String> {
    public SaveAssignDateReceiptResult() {
        super(RequestType.SaveAssignDateReceiptResult);
    }
}
