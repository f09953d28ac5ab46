/*
 * Result for a company search, holding a CountryMapResponse and the company string it was built
 * with, tagged SearchCompanyResult; the company is fixed at construction.
 */
package biz.drarenor.iwc.bossattraction.appmanager.request.industry;

import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;
import biz.drarenor.iwc.bossattraction.appmanager.request.Resource;

public class SearchCompanyResponse extends Resource<biz.drarenor.iwc.bossattraction.network.model.company.CountryMapResponse> {
    private String company;

    public SearchCompanyResponse(String company) {
        super(RequestType.SearchCompanyResult);
        this.company = company;
    }

    public String getCompany() {
        return company;
    }
}
