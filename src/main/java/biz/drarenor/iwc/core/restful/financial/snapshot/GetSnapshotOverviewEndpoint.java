/*
 * Posts an overview request for a group and, once the SnapshotOverview arrives, fills in its
 * top-level fields before the base notifySuccess runs. fillDefaults copies currency, currency name
 * and newest day from the first of the contract, profit and collection parts that holds real
 * values. It then stamps the requested year and month onto the result. applyFirstValidSource both
 * tests a part and copies from it, and returns whether it did.
 */
package biz.drarenor.iwc.core.restful.financial.snapshot;

import biz.drarenor.iwc.core.util.JsonUtils;
import biz.drarenor.iwc.core.config.ApiEndpoints;
import biz.drarenor.iwc.core.restful.ApiRequest;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.NewestDayInfo;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.SnapshotOverview;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.SnapshotOverviewRequest;
import biz.drarenor.iwc.restfulengine.ServiceRequest;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * Get overview snapshot
 */
public class GetSnapshotOverviewEndpoint extends ApiRequest<SnapshotOverview> {
    private SnapshotOverviewRequest request;
    private String group;

    public GetSnapshotOverviewEndpoint(String group, SnapshotOverviewRequest request) {
        this.group = group;
        this.request = request;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = super.getHeaders();
        headers.put("Group", group);
        return headers;
    }

    @Override
    public Type getResultType() {
        return new TypeToken<SnapshotOverview>() {
        }.getType();
    }

    @Override
    public String getUrl() {
        return ApiEndpoints.snapshotOverview;
    }

    @Override
    public ServiceRequest.HttpMethod getMethod() {
        return ServiceRequest.HttpMethod.POST;
    }

    @Override
    public String getBody() {
        return JsonUtils.toJson(request);
    }

    @Override
    public void notifySuccess(SnapshotOverview result) {
        // This runs first so that listeners notified by super receive the completed object.
        fillDefaults(result);
        super.notifySuccess(result);
    }

    @Override
    public String getRequestTag() {
        return "GetSnapshotOverViewEndpoint" + group + request.hashCode();
    }

    // Takes currency and newest day from the first usable source: contract, then profit, then collection
    private void fillDefaults(SnapshotOverview result) {
        if (result == null)
            return;

        // The short-circuit order sets the priority: profit is checked only if contract fails, and
        // collection only if both fail. If all three fail, the reply's own currency and newest day
        // stay as sent.
        if (!applyFirstValidSource(result, result.getContract())
                && !applyFirstValidSource(result, result.getProfit()))
            applyFirstValidSource(result, result.getCollection());

        // Year and month always come from this request and override whatever the reply held.
        result.setYear(request.getYear());
        result.setMonth(request.getMonth());
    }

    private boolean applyFirstValidSource(SnapshotOverview result, NewestDayInfo source) {
        // A part counts only when both currency and newest day are present and neither is the "-"
        // marker.
        if (source == null || source.getCurrency() == null || source.getCurrency().equals("-")
                || source.getNewestDay() == null || source.getNewestDay().equals("-"))
            return false;

        result.setCurrency(source.getCurrency());
        result.setCurrencyName(source.getCurrencyName());
        result.setNewestDay(source.getNewestDay());

        return true;
    }
}
