/*
 * Request for the overdue data of one account, tagged GetOverdue. It keeps the account number and
 * forwards the caller's cacheable flag, but does not override getData.
 */
package biz.drarenor.iwc.bossattraction.appmanager.request.receivable;

import biz.drarenor.iwc.bossattraction.appmanager.request.FlaggedResult;
import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;

public class OverdueRequest extends FlaggedResult {

    private String accountNo;

    public OverdueRequest(String accountNo, boolean isCacheable) {
        super(RequestType.GetOverdue, isCacheable);
        this.accountNo = accountNo;
    }

    public String getAccountNo() {
        return accountNo;
    }
}
