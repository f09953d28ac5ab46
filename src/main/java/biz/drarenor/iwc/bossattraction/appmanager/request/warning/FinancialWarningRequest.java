/*
 * Requests a company's financial warning list over a range of years, type GetFinancialWarningList,
 * with the caller's useStaleVersion value as its flag.
 */
package biz.drarenor.iwc.bossattraction.appmanager.request.warning;

import biz.drarenor.iwc.bossattraction.appmanager.request.FlaggedResult;
import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;

public class FinancialWarningRequest extends FlaggedResult {
    private String companyId;
    private int startYear;
    private int endYear;

    /**
     * Returns composeKey, so company id and both years form the data value.
     */
    @Override
    public Object getData() {
        return composeKey();
    }

    public FinancialWarningRequest(String companyId, int startYear, int endYear, boolean useStaleVersion) {
        super(RequestType.GetFinancialWarningList, useStaleVersion);

        this.companyId = companyId;
        this.startYear = startYear;
        this.endYear = endYear;
    }

    public String getCompanyId() {
        return companyId;
    }

    public int getStartYear() {
        return startYear;
    }

    public int getEndYear() {
        return endYear;
    }

    /**
     * The ints are appended as decimal text with no separator: company "c9" with start 10 and end
     * 12 gives "c91012"; a null company id appears as "null".
     */
    public String composeKey() {
        return companyId + startYear + endYear;
    }
}
