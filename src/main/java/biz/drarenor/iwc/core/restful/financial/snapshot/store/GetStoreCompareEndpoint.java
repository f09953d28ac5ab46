/*
 * Fetches a multi-year store comparison by posting a CompareRequest as JSON, with the group in a
 * "Group" header, and parses the reply as CurrencyValues. Before handing the result on,
 * notifySuccess walks each year's monthly values: it sorts them by month, fills in running totals,
 * and copies currency, currency name and update time from the newest year onto the top-level
 * result.
 */
package biz.drarenor.iwc.core.restful.financial.snapshot.store;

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

public class GetStoreCompareEndpoint extends ApiRequest<CurrencyValues> {
    private String group;
    private CompareRequest compareQuery;

    public GetStoreCompareEndpoint(String group, CompareRequest compareQuery) {
        this.group = group;
        this.compareQuery = compareQuery;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = super.getHeaders();
        headers.put("Group", group);

        return headers;
    }

    @Override
    public String getUrl() {
        return ApiEndpoints.snapshotStoreCompare;
    }

    @Override
    public ServiceRequest.HttpMethod getMethod() {
        return ServiceRequest.HttpMethod.POST;
    }

    @Override
    public String getBody() {
        return JsonUtils.toJson(compareQuery);
    }

    @Override
    public String getRequestTag() {
        // The tag depends on CompareRequest's hashCode; compareQuery must not be null.
        return "GetStoreCompareEndpoint" + this.group + this.compareQuery.hashCode();
    }

    @Override
    public Type getResultType() {
        return new TypeToken<CurrencyValues>() {
        }.getType();
    }

    @Override
    public void notifySuccess(CurrencyValues result) {
        // Normalization runs before the base notification, so receivers see sorted months, totals
        // and the top-level currency fields already set.
        normalizeStoreCompare(result);
        super.notifySuccess(result);
    }

    // Walks the years newest first; the newest year's currency data is copied onto the result.
    private void normalizeStoreCompare(CurrencyValues result) {
        // The work is done only when isValid() returns false; a null result, or one where
        // isValid() is true, passes through unchanged.
        if (result != null && !result.isValid()) {
            TreeSet<String> yearSet = new TreeSet<>(
                    new Comparator<String>() {
                        @Override
                        public int compare(String o1, String o2) {
                            return compareDescending(o1,o2);
                        }

                        public int compareDescending(String o1, String o2){
                            // Years are string keys compared in reverse lexical order, which for
                            // four-digit years is newest first, for example "2023" before "2022".
                            return o2.compareTo(o1);
                        }
                    });

            yearSet.addAll(result.getValueMap().keySet());
            int currentYear = 0;
            for (String year : yearSet){
                CurrencyDetail yearDetail = result.getValueMap().get(year);
                accumulateMonths(yearDetail);
                // The numeric check means the numerically largest year ends up owning the
                // top-level fields even where lexical order differs, for example "999" is visited
                // before "2020" but 2020 still wins. A non-numeric key makes parseInt throw
                // NumberFormatException.
                if (currentYear < Integer.parseInt(year)){
                    currentYear = Integer.parseInt(year);
                    result.setCurrency(yearDetail.getCurrency());
                    result.setCurrencyName(yearDetail.getCurrencyName());
                    result.setUpdateTime(yearDetail.getUpdateTime());
                }
            }
        }
    }

    // Sorts the months and stores the running total on each of them.
    private void accumulateMonths(CurrencyDetail currencyDetail){
        if (currencyDetail != null && !currencyDetail.isValid()) {
            // Sorts the list returned by getValueList in ascending month order before the totals
            // are summed.
            Collections.sort(currencyDetail.getValueList(), new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    return compareMonths((MonthlyValue) o1, (MonthlyValue) o2);
                }

                public int compareMonths(MonthlyValue entity1, MonthlyValue entity2) {
                    int month1 = entity1.getMonth();
                    int month2 = entity2.getMonth();

                    return month1 - month2;
                }
            });

            // Starts at zero rather than null. Because of this, a failed entry shows "-" whenever
            // the total so far equals zero, even after values such as "0" have been added.
            BigDecimal totalValue = new BigDecimal(0);
            for (MonthlyValue monthly : currencyDetail.getValueList()) {
                try {
                    // A value string that does not parse, or a null one, lands in the catch
                    // branch.
                    BigDecimal value = new BigDecimal(monthly.getValue());
                    totalValue = totalValue.add(value);
                    monthly.setAccumulateValue(totalValue.toString());
                } catch (Exception e) {
                    // compareTo ignores scale, so a total of "0.00" also counts as zero. Example:
                    // values "0", "x", "5" give "0", "-" and "5"; values "100", "x", "50" give
                    // "100", "100" and "150".
                    if (totalValue.compareTo(BigDecimal.ZERO) == 0) {
                        monthly.setAccumulateValue("-");
                    } else {
                        monthly.setAccumulateValue(totalValue.toString());
                    }
                }
            }
        }
    }
}
