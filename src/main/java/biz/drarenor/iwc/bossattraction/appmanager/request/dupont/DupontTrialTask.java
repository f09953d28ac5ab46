/*
 * Wraps an income statement response as the payload of a SendDupontTrial resource, together with
 * its error type, and keeps a trial number that is set after construction.
 */
package biz.drarenor.iwc.bossattraction.appmanager.request.dupont;

import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;
import biz.drarenor.iwc.bossattraction.appmanager.request.Resource;
import biz.drarenor.iwc.core.restful.RestErrorType;
import biz.drarenor.iwc.core.restful.financial.statement.model.IncomeStatementResponse;

public class DupontTrialTask extends Resource<IncomeStatementResponse> {
    private String trialNo;

    public DupontTrialTask(RestErrorType errorType, IncomeStatementResponse trial) {
        super(RequestType.SendDupontTrial, errorType, trial);
    }

    /**
     * Not part of the constructor, so getTrialNo returns null until this is called.
     */
    public void setTrialNo(String trialNo) {
        this.trialNo = trialNo;
    }

    public String getTrialNo() {
        return trialNo;
    }
}
