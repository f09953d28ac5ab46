/*
 * Asks for the companies of one industry and also carries a company value. Both strings are fixed
 * at construction, the caller's refresh flag is passed through, and the request is tagged
 * GetIndustryCompanyList.
 */
package biz.drarenor.iwc.bossattraction.appmanager.request.industry;

import biz.drarenor.iwc.bossattraction.appmanager.request.FlaggedResult;
import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;

public class IndustryCompanyListRequest extends FlaggedResult {
    private String industry;
    private String company;

    public IndustryCompanyListRequest(String industry, String company, boolean isRefresh) {
        super(RequestType.GetIndustryCompanyList, isRefresh);

        this.industry = industry;
        this.company = company;
    }

    public String getIndustry() {
        return industry;
    }

    public String getCompany() {
        return company;
    }
}
