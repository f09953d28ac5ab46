/*
 * POSTs a request for current quotes of the given stock ids and reads the reply as
 * StockListResponse. As with the history request, the ids go into the body as a StockListRequest,
 * and a set copy is kept for the tag.
 */
package biz.drarenor.iwc.core.restful.external.stock;

import biz.drarenor.iwc.core.config.ApiEndpoints;
import biz.drarenor.iwc.core.restful.ApiRequest;
import biz.drarenor.iwc.core.restful.external.stock.model.StockListRequest;
import biz.drarenor.iwc.core.restful.external.stock.model.StockListResponse;
import biz.drarenor.iwc.restfulengine.ServiceRequest;

import java.lang.reflect.Type;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class StockListEndpoint extends ApiRequest<StockListResponse> {

    private StockListRequest request;
    private Set<String> stockIds;

    public StockListEndpoint(List<String> stockIds) {
        this.request = new StockListRequest(stockIds);
        // The body uses the list held inside StockListRequest, while the tag uses this copy taken
        // at construction.
        this.stockIds = new HashSet<>(stockIds);
    }

    @Override
    public String getUrl() {
        return ApiEndpoints.stock;
    }

    @Override
    public ServiceRequest.HttpMethod getMethod() {
        return ServiceRequest.HttpMethod.POST;
    }

    @Override
    public String getBody() {
        return gson.toJson(request);
    }

    @Override
    public String getRequestTag() {
        // Duplicates and order do not change the tag, e.g. ["A","B"] and ["B","A"] both yield
        // "GetStockList" plus the same hash.
        return "GetStockList" + stockIds.hashCode();
    }

    @Override
    public Type getResultType() {
        return new com.google.gson.reflect.TypeToken<StockListResponse>(){}.getType();
    }


}
