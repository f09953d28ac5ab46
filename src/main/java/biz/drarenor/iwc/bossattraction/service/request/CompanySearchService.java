package biz.drarenor.iwc.bossattraction.service.request;

import biz.drarenor.iwc.bossattraction.network.model.company.CountryMapResponse;
import biz.drarenor.iwc.bossattraction.network.request.SearchCompanyRequest;
import biz.drarenor.iwc.restfulengine.ServiceRequest;

/**
 * The company search request under the name the query handler uses: searches public companies by
 * a fragment of their name or code.
 */
public class CompanySearchService extends SearchCompanyRequest {

    public CompanySearchService(String fragment) {
        // Passes the search fragment to SearchCompanyRequest unchanged.
        super(fragment);
    }

    /**
     * The callback comes first, then the search fragment, as SearchCompanyRequest takes them.
     */
    public CompanySearchService(ServiceRequest.ServiceCallback<CountryMapResponse> callback, String fragment) {
        super(callback, fragment);
    }
}
