/*
 * Issues cached stock list and stock history fetches through the inherited requestWithCache,
 * pairing a request object with an endpoint built from the same arguments. The latest endpoint of
 * each kind is kept in a field so that cancelListRequest and cancelPagedRequest can cancel it
 * later. The clear methods instead build a fresh request from the given list and call cancel on
 * it.
 */
package biz.drarenor.iwc.bossattraction.e.external;

import biz.drarenor.iwc.bossattraction.request.stock.StockHistoryRequest;
import biz.drarenor.iwc.bossattraction.request.stock.StockRequest;
import biz.drarenor.iwc.bossattraction.request.BaseRequestHandler;
import biz.drarenor.iwc.core.restful.ApiRequest;
import biz.drarenor.iwc.core.restful.external.stock.StockHistoryEndpoint;
import biz.drarenor.iwc.core.restful.external.stock.StockListEndpoint;
import biz.drarenor.iwc.core.restful.external.stock.model.StockHistoryResponse;
import biz.drarenor.iwc.core.restful.external.stock.model.StockListResponse;

import java.util.List;

/**
 * Handler of ExternalData related request.
 */
public class ExternalDataHandler extends BaseRequestHandler {
    /**
     * Replaced on every loadList call, so only the latest list endpoint can be cancelled; it stays
     * null until the first call.
     */
    private StockListEndpoint listRequest;
    private StockHistoryEndpoint pagedRequest;

    public void loadList(List<String> types, CacheLoadListener<StockListResponse> callback) {

        StockRequest request = new StockRequest(types);
        listRequest = new StockListEndpoint(types);
        requestWithCache(request, listRequest, callback);

    }

    public void loadPagedList(List<String> types, int pageSize, CacheLoadListener<StockHistoryResponse> callback) {

        StockHistoryRequest request = new StockHistoryRequest(types, pageSize);
        pagedRequest = new StockHistoryEndpoint(types, pageSize);
        requestWithCache(request, pagedRequest, callback);
    }

    public void clearList(List<String> report) {
        StockRequest request = new StockRequest(report);
        request.cancel();
    }

    public void clearPagedList(List<String> report) {
        StockHistoryRequest request = new StockHistoryRequest(report);
        request.cancel();
    }

    /**
     * A null request, as before any load call, is skipped instead of throwing.
     */
    protected void cancelRequest(ApiRequest request) {
        if (request != null) {
            request.cancelByPayload();
        }
    }

    public void cancelListRequest() {
        cancelRequest(listRequest);
    }

    public void cancelPagedRequest() {
        cancelRequest(pagedRequest);
    }

}
