/*
 * POST request that asks for the companies in one industry and country and returns them as a
 * CountryMapResponse. The IndustryQuery body is built once at construction and is not rebuilt if
 * anything changes later. getBody serializes that query with the inherited gson. notifySuccess
 * passes the response through PlacementHelper.applyNames before the base class handles it.
 */
package biz.drarenor.iwc.bossattraction.network.request;

import biz.drarenor.iwc.bossattraction.network.model.company.CountryMapResponse;
import biz.drarenor.iwc.bossattraction.settings.PlacementHelper;
import biz.drarenor.iwc.core.config.ApiEndpoints;
import biz.drarenor.iwc.core.restful.ApiRequest;
import biz.drarenor.iwc.restfulengine.ServiceRequest;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * API request of industry company list.
 */
public class IndustryCompanyListRequest extends ApiRequest<CountryMapResponse> {

    private String stockIndustryId;
    private String country;
    private IndustryQuery query;

    public IndustryCompanyListRequest(String stockIndustryId, String country) {
        this.stockIndustryId  = stockIndustryId;
        this.country = country;
        query = buildQuery(stockIndustryId, country);
    }

    /**
     * Keeps the callback, and the id and country for the request tag as well as building the body.
     */
    public IndustryCompanyListRequest(ServiceRequest.ServiceCallback<CountryMapResponse> callback,
                                      String stockIndustryId, String country) {
        this.callback = callback;
        this.stockIndustryId = stockIndustryId;
        this.country = country;
        query = buildQuery(stockIndustryId, country);
    }

    /**
     * The order type is always 0 here, so callers cannot choose another ordering.
     */
    private IndustryQuery buildQuery(String stockIndustryId, String country) {
        IndustryQuery query = new IndustryQuery();
        query.setStockIndustryId(stockIndustryId);
        query.setCountry(country);
        query.setOrderType(0);
        return query;
    }

    @Override
    public String getUrl() {
        return ApiEndpoints.companyList;
    }

    @Override
    public ServiceRequest.HttpMethod getMethod() {
        return ServiceRequest.HttpMethod.POST;
    }

    @Override
    public String getBody() {
        return gson.toJson(query);
    }

    @Override
    public String getRequestTag() {
        // The tag is the prefix followed by the raw id and country. Example: id "12" and country
        // "zh_TW" give "GetIndustryCompanyList12zh_TW"; a null value appears as "null".
        return "GetIndustryCompanyList" + stockIndustryId + country;
    }

    @Override
    public Type getResultType() {
        // The anonymous TypeToken subclass keeps the generic type at runtime so Gson can use it.
        return new TypeToken<CountryMapResponse>() {}.getType();
    }

    @Override
    public void notifySuccess(CountryMapResponse result) {
        // The base notifySuccess receives the processed result, not the raw response.
        result = PlacementHelper.applyNames(result);
        super.notifySuccess(result);
    }
}
