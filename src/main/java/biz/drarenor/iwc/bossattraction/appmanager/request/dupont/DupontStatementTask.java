/*
 * Carries an income statement response tagged with the SendDupontStatement request type and an
 * error type, both handed to Resource at construction.
 */
package biz.drarenor.iwc.bossattraction.appmanager.request.dupont;

import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;
import biz.drarenor.iwc.bossattraction.appmanager.request.Resource;
import biz.drarenor.iwc.core.restful.RestErrorType;
import biz.drarenor.iwc.core.restful.financial.statement.model.IncomeStatementResponse;

public class DupontStatementTask extends Resource<IncomeStatementResponse> {
    private String statementNo;

    /**
     * The statement number is not a constructor argument; callers set it afterwards through
     * setStatementNo, and this class offers no getter for it.
     */
    public DupontStatementTask(RestErrorType errorType, IncomeStatementResponse statement) {
        super(RequestType.SendDupontStatement, errorType, statement);
    }

    public void setStatementNo(String statementNo) {
        this.statementNo = statementNo;
    }
}
