/*
 * Posts a compare request as JSON under the caller's Group header and rewrites the CurrencyValues
 * reply in place before passing it on. notifySuccess first runs accumulateSubtotals, which visits
 * each year's CurrencyDetail in descending key order. For each year, accumulateRunningTotals sorts
 * the months and stores a running total on every MonthlyValue, and the currency, currency name and
 * update time of the highest year are copied onto the top-level result. The base notifySuccess
 * runs only after this, so listeners see the enriched object.
 */
package biz.drarenor.iwc.core.restful.financial.snapshot;

import biz.drarenor.iwc.core.util.JsonUtils;
import biz.drarenor.iwc.core.config.ApiEndpoints;
import biz.drarenor.iwc.core.restful.ApiRequest;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.CompareRequest;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.CurrencyDetail;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.CurrencyValues;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.MonthlyValue;
import biz.drarenor.iwc.restfulengine.ServiceRequest;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.Collections;
import java.util.Comparator;
import java.util.Map;
import java.util.TreeSet;

/**
 * Get contract compare.
 */
public class GetContractCompareEndpoint extends ApiRequest<CurrencyValues> {
    private CompareRequest request;
    private String group;

    public GetContractCompareEndpoint(String group, CompareRequest request) {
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
    public String getUrl() {
        return ApiEndpoints.snapshotContractCompare;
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
    public String getRequestTag() {
        return "GetContractCompareEndpoint"  + group + request.hashCode();
    }

    @Override
    public Type getResultType() {
        return new TypeToken<CurrencyValues>() {
        }.getType();
    }

    @Override
    public void notifySuccess(CurrencyValues result) {
        // This must run before super.notifySuccess, because the result is changed in place and
        // anything notified earlier would see no running totals.
        accumulateSubtotals(result);
        super.notifySuccess(result);
    }

    // Walks the years newest first, fills running totals and takes currency info from the latest year
    private void accumulateSubtotals(CurrencyValues result) {
        if (result == null || result.isValid())
            return;

        // Keys are compared as strings in reverse, so years with the same number of digits come
        // out newest first; for example, keys "7" and "8" are visited as "8", then "7".
        TreeSet<String> sortedKeySet = new TreeSet<>(new Comparator() {
            @Override
            public int compare(Object key1, Object key2) {
                return compareReverse((String) key1, (String) key2);
            }

            public int compareReverse(String k1, String k2) {
                return k2.compareTo(k1);
            }

        });
        sortedKeySet.addAll(result.getValueMap().keySet());

        int latestYear = 0;
        for (String year : sortedKeySet) {
            CurrencyDetail detail = result.getValueMap().get(year);
            accumulateRunningTotals(detail);

            // Every year key must parse as an int, or Integer.parseInt throws. The currency fields
            // are taken from each year larger than any seen so far, which for keys of equal length
            // is only the first one visited.
            if (latestYear < Integer.parseInt(year)) {
                latestYear = Integer.parseInt(year);
                result.setCurrency(detail.getCurrency());
                result.setCurrencyName(detail.getCurrencyName());
                result.setUpdateTime(detail.getUpdateTime());
            }
        }
    }

    // Sorts the months and stores the running total; unparsable values keep the previous total or "-"
    private void accumulateRunningTotals(CurrencyDetail detail) {
        if (detail == null || detail.isValid())
            return;

        // Months are sorted ascending in the list itself, so the running total follows month order
        // and the list stays sorted afterwards.
        Collections.sort(detail.getValueList(), new Comparator() {
            @Override
            public int compare(Object month1, Object month2) {
                return compareByMonth((MonthlyValue) month1, (MonthlyValue) month2);
            }

            public int compareByMonth(MonthlyValue v1, MonthlyValue v2) {
                return v1.getMonth() - v2.getMonth();
            }
        });

        BigDecimal subtotal = new BigDecimal(0);

        for (MonthlyValue mContractView : detail.getValueList()) {
            try {
                // Worked example: values "5", "x", "3" give running totals "5", "5", "8", and
                // values "x", "2" give "-", "2". Any exception, including one from a null value,
                // lands in the catch block.
                subtotal = subtotal.add(new BigDecimal(mContractView.getValue()));
                mContractView.setAccumulateValue(subtotal.toString());
            } catch (Exception e) {
                // A zero total is written as "-" rather than "0", so "5", "-5", "x" also ends with
                // "-" for the last month.
                if (subtotal.compareTo(BigDecimal.ZERO) == 0) {
                    mContractView.setAccumulateValue("-");
                } else {
                    mContractView.setAccumulateValue(subtotal.toString());
                }
            }
        }
    }
}
