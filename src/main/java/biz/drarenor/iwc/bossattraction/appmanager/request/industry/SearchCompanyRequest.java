/*
 * Carries a company search keyword, always with the base flag set to true; the keyword is fixed at
 * construction, while the company name is set afterwards.
 */
package biz.drarenor.iwc.bossattraction.appmanager.request.industry;

import biz.drarenor.iwc.bossattraction.appmanager.request.FlaggedResult;
import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;

public class SearchCompanyRequest extends FlaggedResult {
    private String keyword;
    private String companyName;

    public SearchCompanyRequest(String keyword) {
        super(RequestType.SearchCompany, true);
        this.keyword = keyword;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    @Override
    public Object getData() {
        // Returns the company name, not the keyword, and stays null until setCompanyName is
        // called.
        return companyName;
    }
}
