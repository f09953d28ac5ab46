/*
 * Request of type GetFinancialStatementExist for one company and fiscal year, both kept as strings
 * and only read back.
 */
package biz.drarenor.iwc.bossattraction.appmanager.request.statement;

import biz.drarenor.iwc.bossattraction.appmanager.request.FlaggedResult;
import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;

public class FinancialStatementExistRequest extends FlaggedResult {
    private String companyId;
    private String fiscalYear;

    /**
     * isGetAll is passed to FlaggedResult as its flag, ahead of the company id and fiscal year.
     */
    public FinancialStatementExistRequest(boolean isGetAll, String companyId, String fiscalYear) {
        super(RequestType.GetFinancialStatementExist, isGetAll);
        this.companyId = companyId;
        this.fiscalYear = fiscalYear;
    }

    public String getFiscalYear() {
        return fiscalYear;
    }

    public String getCompanyId() {
        return companyId;
    }
}
