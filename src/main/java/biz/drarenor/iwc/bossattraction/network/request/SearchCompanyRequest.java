/*
 * POST request that searches companies by a text fragment and returns a CountryMapResponse. The
 * search parameter is built once in the constructor with isLimit false, and the inherited gson
 * serializes it as the body. On success the response goes through PlacementHelper.applyNames
 * before the base class sees it.
 */
package biz.drarenor.iwc.bossattraction.network.request;

import biz.drarenor.iwc.bossattraction.network.model.company.CompanySearchParam;
import biz.drarenor.iwc.bossattraction.network.model.company.CountryMapResponse;
import biz.drarenor.iwc.bossattraction.settings.PlacementHelper;
import biz.drarenor.iwc.core.config.ApiEndpoints;
import biz.drarenor.iwc.core.restful.ApiRequest;
import biz.drarenor.iwc.restfulengine.ServiceRequest;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * API request for searching companies.
 */
public class SearchCompanyRequest extends ApiRequest<CountryMapResponse> {

    private CompanySearchParam searchParam;

    public SearchCompanyRequest(ServiceRequest.ServiceCallback<CountryMapResponse> callback, String fragment) {
        // Chains to the fragment constructor first, so the search parameter exists before the
        // callback is stored.
        this(fragment);
        this.callback = callback;
    }

    public SearchCompanyRequest(String fragment) {
        searchParam = new CompanySearchParam(fragment, false);
    }

    @Override
    public String getUrl() {
        return ApiEndpoints.companyListSearch;
    }

    @Override
    public ServiceRequest.HttpMethod getMethod() {
        return ServiceRequest.HttpMethod.POST;
    }

    @Override
    public String getBody() {
        return gson.toJson(searchParam);
    }

    @Override
    public String getRequestTag() {
        return "SearchCompany" + searchParam;
    }

    @Override
    public Type getResultType() {
        return new TypeToken<CountryMapResponse>() {}.getType();
    }

    @Override
    public void notifySuccess(CountryMapResponse result) {
        // Same post-processing as IndustryCompanyListRequest.notifySuccess: callers get the result
        // returned by applyNames.
        result = PlacementHelper.applyNames(result);
        super.notifySuccess(result);
    }
}
