/*
 * Sends a dimension, month and year selection as a JSON POST body to the collection query
 * endpoint, with the caller's group added as a "Group" header, and parses the reply as a
 * SnapshotSummary. Before the reply goes to the inherited success notification, its detail list is
 * sorted by day and each row gets a running total of its value sum. Listeners therefore receive
 * rows already in day order with AccumulateValue filled in. The request tag is built from the
 * group, year, month and dimension, so repeated queries for the same selection produce the same
 * tag.
 */
package biz.drarenor.iwc.core.restful.financial.snapshot.collection;

import biz.drarenor.iwc.core.config.ApiEndpoints;
import biz.drarenor.iwc.core.restful.ApiRequest;
import biz.drarenor.iwc.core.restful.financial.snapshot.contract.model.DimensionSummary;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.DimensionMonthYear;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.SnapshotSummary;
import biz.drarenor.iwc.core.util.JsonUtils;
import biz.drarenor.iwc.restfulengine.ServiceRequest;
import biz.drarenor.iwc.restfulengine.ServiceRequest.HttpMethod;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.Collections;
import java.util.Comparator;
import java.util.Map;

public class CollectionQueryRequest extends ApiRequest<SnapshotSummary> {
    /**
     * Sent as the "Group" header and also used in the request tag.
     */
    private String group;
    private DimensionMonthYear params;

    public CollectionQueryRequest(String iwcGroup, DimensionMonthYear dimensionMonthYear) {
        this.group = iwcGroup;
        this.params = dimensionMonthYear;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = super.getHeaders();
        // Puts the group into the map returned by the base request and returns that same map, so
        // any headers the base class sets are kept.
        headers.put("Group", group);
        return headers;
    }

    @Override
    public String getUrl() {
        return ApiEndpoints.snapshotCollectionQuery;
    }

    @Override
    public HttpMethod getMethod() {
        return ServiceRequest.HttpMethod.POST;
    }

    @Override
    public String getBody() {
        return JsonUtils.toJson(params);
    }

    @Override
    public String getRequestTag() {
        return "GetCollectionQueryEndpoint"
                + group
                + params.getYear()
                + params.getMonth()
                + params.getDimension();
    }

    @Override
    public Type getResultType() {
        return new TypeToken<SnapshotSummary>(){}.getType();
    }

    @Override
    public void notifySuccess(SnapshotSummary result) {
        // Totals are computed before super.notifySuccess, so whatever the base class notifies
        // already sees the sorted rows with running totals set.
        accumulateRunningTotals(result);
        super.notifySuccess(result);
    }

    private void accumulateRunningTotals(SnapshotSummary result) {
        // A missing summary or a missing detail list is handed on unchanged.
        if (result == null || result.getDetailList() == null) {
            return;
        }

        // Sorts the reply's own list in place by ascending day, so the running total follows
        // calendar order; Collections.sort is stable, so rows with the same day keep their reply
        // order.
        Collections.sort(result.getDetailList(), new Comparator() {
            @Override
            public int compare(Object o, Object o2) {
                return compareByDay((DimensionSummary) o, (DimensionSummary) o2);
            }

            public int compareByDay(DimensionSummary a, DimensionSummary b) {
                return a.getDay() - b.getDay();
            }
        });

        // Entries before the first numeric value show "-"; later non-numeric ones repeat the running total.
        BigDecimal sum = null;
        for (DimensionSummary summary : result.getDetailList()) {
            try {
                // A value sum that BigDecimal cannot parse, including a null one, goes to the
                // catch branch. Example: sums "abc", "10", "x", "5.5" become "-", "10", "10",
                // "15.5".
                BigDecimal newValue = new BigDecimal(summary.getValueSum());
                if (sum == null) {
                    sum = BigDecimal.ZERO;
                }
                sum = sum.add(newValue);
                summary.setAccumulateValue(sum.toString());
            } catch (Exception e) {
                if (sum == null) {
                    summary.setAccumulateValue("-");
                } else {
                    summary.setAccumulateValue(sum.toString());
                }
            }

        }
    }
}
