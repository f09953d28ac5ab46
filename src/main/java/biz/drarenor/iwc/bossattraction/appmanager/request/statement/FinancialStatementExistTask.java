/*
 * Result resource of type SendFinancialStatementExist with an UploadMarker payload, built for a
 * company id and fiscal year.
 */
package biz.drarenor.iwc.bossattraction.appmanager.request.statement;

import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;
import biz.drarenor.iwc.bossattraction.appmanager.request.Resource;
import biz.drarenor.iwc.core.restful.financial.upload.UploadMarker;

public class FinancialStatementExistTask extends Resource<UploadMarker> {
    private String companyId;
    private String fiscalYear;

    /**
     * Both values are stored, but this class exposes no getter for them.
     */
    public FinancialStatementExistTask(String companyId, String fiscalYear) {
        super(RequestType.SendFinancialStatementExist);
        this.companyId = companyId;
        this.fiscalYear = fiscalYear;
    }

}
