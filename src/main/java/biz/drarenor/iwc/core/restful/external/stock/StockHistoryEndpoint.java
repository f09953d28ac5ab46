/*
 * POSTs a history query for a list of stock ids over a number of days and reads the reply as
 * StockHistoryResponse. The ids go into the request body as given. A set copy of them is kept only
 * to build the request tag.
 */
package biz.drarenor.iwc.core.restful.external.stock;

import biz.drarenor.iwc.core.config.ApiEndpoints;
import biz.drarenor.iwc.core.restful.ApiRequest;
import biz.drarenor.iwc.core.restful.external.stock.model.StockHistoryRequest;
import biz.drarenor.iwc.core.restful.external.stock.model.StockHistoryResponse;
import biz.drarenor.iwc.restfulengine.ServiceRequest;

import java.lang.reflect.Type;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class StockHistoryEndpoint extends ApiRequest<StockHistoryResponse> {

    private StockHistoryRequest request;
    private Set<String> stockIds;

    public StockHistoryEndpoint(List<String> stockIds,int days) {
        this.request = new StockHistoryRequest(stockIds,days);
        // The set drops duplicates and order, so ["A","B"] and ["B","A","A"] give equal sets with
        // equal hash codes.
        this.stockIds = new HashSet<>(stockIds);
    }

    @Override
    public String getUrl() {
        return ApiEndpoints.stockHistory;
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
        // Set.hashCode is the sum of the element hash codes, so the tag does not depend on id
        // order.
        return "GetStockHistoryList" + stockIds.hashCode() +  request.getDays();
    }

    @Override
    public Type getResultType() {
        return new com.google.gson.reflect.TypeToken<StockHistoryResponse>(){}.getType();
    }


}
