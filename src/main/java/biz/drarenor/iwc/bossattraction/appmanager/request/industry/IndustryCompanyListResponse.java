/*
 * Result for an industry company list, holding a CountryMapResponse from the network model and
 * recording which industry it answers, so a receiver can tell which industry the data belongs to.
 */
package biz.drarenor.iwc.bossattraction.appmanager.request.industry;

import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;
import biz.drarenor.iwc.bossattraction.appmanager.request.Resource;

public class IndustryCompanyListResponse extends Resource<biz.drarenor.iwc.bossattraction.network.model.company.CountryMapResponse> {
    private String industry;

    public IndustryCompanyListResponse(String industry) {
        super(RequestType.GetIndustryCompanyListResult);
        this.industry = industry;
    }

    public String getIndustry() {
        return industry;
    }
}
