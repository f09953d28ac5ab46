/*
 * Posts a YearFilter as JSON to the revenue compare URL under the caller's Group header and
 * enriches the CurrencyValues reply in place before passing it on. notifySuccess calls
 * accumulateSubtotals, which walks the year keys in descending string order. For each year,
 * accumulateRunningTotals puts the months in order and writes a running total into every
 * MonthlyValue, and the currency, currency name and update time of the highest year are lifted
 * onto the result itself. The base notifySuccess is called last, so whoever it notifies sees these
 * filled fields.
 */
package biz.drarenor.iwc.core.restful.financial.snapshot;

import biz.drarenor.iwc.core.util.JsonUtils;
import biz.drarenor.iwc.core.config.ApiEndpoints;
import biz.drarenor.iwc.core.restful.ApiRequest;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.CurrencyDetail;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.CurrencyValues;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.MonthlyValue;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.YearFilter;
import biz.drarenor.iwc.restfulengine.ServiceRequest;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.Collections;
import java.util.Comparator;
import java.util.Map;
import java.util.TreeSet;

/**
 * Get profit compare.
 */
public class GetProfitCompareEndpoint extends ApiRequest<CurrencyValues> {
    private YearFilter request;
    private String group;

    public GetProfitCompareEndpoint(String group, YearFilter request) {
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
        return ApiEndpoints.snapshotRevenueCompare;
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
        return "GetProfitCompareEndpoint"  + group + request.hashCode();
    }

    @Override
    public Type getResultType() {
        return new TypeToken<CurrencyValues>() {
        }.getType();
    }

    @Override
    public void notifySuccess(CurrencyValues result) {
        // Order matters: the result is changed in place, and calling super first would deliver it
        // without totals or currency.
        accumulateSubtotals(result);
        super.notifySuccess(result);
    }

    // Walks the years newest first, fills running totals and takes currency info from the latest year
    private void accumulateSubtotals(CurrencyValues result) {
        if (result == null || result.isValid())
            return;

        // Reverse string comparison puts year keys of equal length newest first; keys "3" and "4"
        // are visited as "4", then "3".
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

            // Integer.parseInt throws on a non-numeric key. The currency fields come from any year
            // above the largest seen so far, which for keys of equal length is only the first one
            // visited.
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

        // Sorting the shared list in place leaves the months ascending for later readers and makes
        // the totals run from the lowest month up.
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
                // Example: values "2", "n/a", "4" produce running totals "2", "2", "6", and an
                // unparsable first value gives "-". The broad catch also covers null values.
                subtotal = subtotal.add(new BigDecimal(mContractView.getValue()));
                mContractView.setAccumulateValue(subtotal.toString());
            } catch (Exception e) {
                // Only a zero total shows "-"; for example, "3", "-3", "n/a" also yields "-" for
                // the last month.
                if (subtotal.compareTo(BigDecimal.ZERO) == 0) {
                    mContractView.setAccumulateValue("-");
                } else {
                    mContractView.setAccumulateValue(subtotal.toString());
                }
            }
        }
    }
}
