/*
 * Builds a POST request for the rate history of one currency against a base currency over a number
 * of days. The constructor puts the single currency code into a one-element id list inside a
 * HistoryQuery, and getBody serializes that query with Gson. The base currency is not in the body:
 * it is sent as a "Group" header added to the parent's headers. getResultType tells the request
 * layer to parse the reply as a CurrencyHistoryResult.
 */
package biz.drarenor.iwc.core.restful.external.currency;

import biz.drarenor.iwc.core.config.ApiEndpoints;
import biz.drarenor.iwc.core.restful.ApiRequest;
import biz.drarenor.iwc.core.restful.external.currency.model.CurrencyHistoryResult;
import biz.drarenor.iwc.core.restful.external.currency.model.HistoryQuery;
import biz.drarenor.iwc.core.util.StringUtils;
import biz.drarenor.iwc.restfulengine.ServiceRequest;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 歷史匯率
 */

public class CurrencyHistoryRequest extends ApiRequest<CurrencyHistoryResult> {
    private HistoryQuery query;

    private String group;

    public CurrencyHistoryRequest(final String baseCurrency, final String currency, int days) {
        this.group = baseCurrency;
        List<String> idList = new ArrayList<>(1);
        idList.add(currency);
        this.query = new HistoryQuery(idList, days);
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = super.getHeaders();
        // When StringUtils.isEmpty reports the base currency as empty, no "Group" header is added
        // and only the inherited headers are sent.
        if(!StringUtils.isEmpty(group)) {
            headers.put("Group", group);
        }
        return headers;
    }

    @Override
    public String getUrl() {
        return ApiEndpoints.currencyHistory;
    }

    @Override
    public ServiceRequest.HttpMethod getMethod() {
        return ServiceRequest.HttpMethod.POST;
    }

    @Override
    public String getBody() {
        if (query != null){
            return gson.toJson(query, HistoryQuery.class);
        }
        else{
            // Fallback body with an empty id list and zero days; the constructor always builds a
            // query, so this branch applies only if that field is cleared.
            return "{\"idList\":[], \"days\":0}";
        }
    }

    @Override
    public String getRequestTag() {
        // The tag is built from the id list's content-based hash code, so two requests for the
        // same currency get the same tag even when their days or base currency differ.
        return "CurrencyHistory" + query.getIdList().hashCode();
    }

    @Override
    public Type getResultType() {
        // The anonymous TypeToken subclass captures the full result type for Gson to use when
        // parsing the reply.
        return new TypeToken<CurrencyHistoryResult>() {}.getType();
    }
}
