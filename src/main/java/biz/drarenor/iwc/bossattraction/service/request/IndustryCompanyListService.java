package biz.drarenor.iwc.bossattraction.service.request;

import biz.drarenor.iwc.bossattraction.network.model.company.CountryMapResponse;
import biz.drarenor.iwc.bossattraction.network.request.IndustryCompanyListRequest;
import biz.drarenor.iwc.restfulengine.ServiceRequest;

/**
 * The industry company list request under the name the query handler uses: lists the public
 * companies of one industry in one country.
 */
public class IndustryCompanyListService extends IndustryCompanyListRequest {

    public IndustryCompanyListService(String stockIndustryId, String country) {
        // Arguments pass to IndustryCompanyListRequest unchanged and in order: industry id first,
        // then country.
        super(stockIndustryId, country);
    }

    /**
     * The callback variant takes the callback ahead of industry id and country.
     */
    public IndustryCompanyListService(ServiceRequest.ServiceCallback<CountryMapResponse> callback,
                                      String stockIndustryId, String country) {
        super(callback, stockIndustryId, country);
    }
}
