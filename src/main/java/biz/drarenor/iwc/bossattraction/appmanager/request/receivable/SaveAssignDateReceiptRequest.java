/*
 * Request to save an AssignDateReceipt for one account, tagged SaveAssignDateReceipt. The account
 * number and receipt are stored as given. Cacheable is fixed to false whatever the caller wants.
 */
package biz.drarenor.iwc.bossattraction.appmanager.request.receivable;

import biz.drarenor.iwc.bossattraction.appmanager.request.FlaggedResult;
import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;
import biz.drarenor.iwc.core.restful.financial.snapshot.receipt.model.AssignDateReceipt;

public class SaveAssignDateReceiptRequest extends FlaggedResult {

    private String accountNo;
    private AssignDateReceipt receipt;

    public SaveAssignDateReceiptRequest(String accountNo, AssignDateReceipt receipt) {
        super(RequestType.SaveAssignDateReceipt, false);
        this.accountNo = accountNo;
        this.receipt = receipt;
    }

    public String getAccountNo() {
        return accountNo;
    }

    public AssignDateReceipt getReceipt() {
        return receipt;
    }
}
