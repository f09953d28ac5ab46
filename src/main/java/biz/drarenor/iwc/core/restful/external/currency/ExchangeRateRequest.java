/*
 * Posts a list of currency codes to the currency endpoint and gives the parsed ExchangeRateData to
 * the callback. The constructor wraps the id list in a CurrencyIdQuery and copies the load-more
 * flag into it, so getBody serializes both together.
 */
package biz.drarenor.iwc.core.restful.external.currency;

import biz.drarenor.iwc.core.config.ApiEndpoints;
import biz.drarenor.iwc.core.restful.ApiRequest;
import biz.drarenor.iwc.core.restful.external.currency.model.CurrencyIdQuery;
import biz.drarenor.iwc.core.restful.external.currency.model.ExchangeRateData;
import biz.drarenor.iwc.restfulengine.ServiceException;
import biz.drarenor.iwc.restfulengine.ServiceRequest;

import java.util.List;

/**
 *
 * 匯率 Api
 */

public class ExchangeRateRequest extends ApiRequest {

    private ServiceRequest.ServiceCallback<ExchangeRateData> callback;
    private CurrencyIdQuery idQuery;

    public ExchangeRateRequest(final ServiceRequest.ServiceCallback<ExchangeRateData> callback, final List<String> idList, boolean needLoadMore) {
        this.callback = callback;
        this.idQuery = new CurrencyIdQuery(idList);
        // needLoadMore is sent as the JSON field "whole" next to "idList".
        this.idQuery.setWhole(needLoadMore);
    }

    @Override
    public String getUrl() {
        return ApiEndpoints.currency;
    }

    @Override
    public ServiceRequest.HttpMethod getMethod() {
        return ServiceRequest.HttpMethod.POST;
    }

    @Override
    public String getBody() {
        if (idQuery != null){
            return gson.toJson(idQuery);
        }
        else{
            // Fallback body with only an empty id list and no "whole" field; the constructor
            // always creates the query, so this branch runs only if that field is cleared.
            return "{\"idList\":[]}";
        }
    }

    @Override
    public void notifySuccess(String json) {
        // Gson parses the JSON reply into ExchangeRateData before the callback runs, so the
        // callback gets model objects rather than text.
        callback.onSuccess(gson.fromJson(json, ExchangeRateData.class));
    }

    @Override
    public void notifyError(ServiceException e) {
        callback.onError(e);
    }
}
