/*
 * Fetches one month's revenue snapshot broken down by a numeric dimension code and prepares daily
 * results for display. The code is wrapped in a RevenueDimension and posted as JSON to a
 * year/month URL. The same code picks the Gson target type for the reply. When the reply is the
 * daily type, notifySuccess sorts the days and fills in a running total on each one before passing
 * the result up to the base class.
 */
package biz.drarenor.iwc.core.restful.financial.snapshot.revenue;

import biz.drarenor.iwc.core.util.JsonUtils;
import biz.drarenor.iwc.core.config.ApiEndpoints;
import biz.drarenor.iwc.core.restful.ApiRequest;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.AreaDimension;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.BaseSnapshotEntry;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.CustomerDimension;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.DayDimension2;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.DaySummary;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.DepartmentDimension;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.ProductDimension;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.SalesPersonDimension;
import biz.drarenor.iwc.core.restful.financial.snapshot.revenue.revenueModel.RevenueDimension;
import biz.drarenor.iwc.core.util.StringUtils;
import biz.drarenor.iwc.restfulengine.ServiceRequest;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.Collections;
import java.util.Comparator;
import java.util.Map;

public class GetMonthlyRevenueEndpoint extends ApiRequest<BaseSnapshotEntry> {
    private String group;
    private String year;
    private String month;
    private RevenueDimension dimension;
    private int dimensionCode;

    /**
     * The int code is kept twice: wrapped in RevenueDimension for the body and the type switch,
     * and as a plain int for the request tag.
     */
    public GetMonthlyRevenueEndpoint(String group, String year, String month, int dimension) {
        this.group = group;
        this.year = year;
        this.month = month;
        this.dimension = new RevenueDimension(dimension);
        this.dimensionCode = dimension;
        this.dimensionCode = dimension;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = super.getHeaders();
        // The header is added only for a non-empty group; the other endpoints here add it without
        // checking.
        if (!StringUtils.isEmpty(group)) {
            headers.put("Group", group);
        }

        return headers;
    }

    @Override
    public String getUrl() {
        // The year and month strings are used as path segments with no checks, for example year
        // "2024" and month "3" give .../2024/3.
        return ApiEndpoints.snapshotRevenueV31 + "/" + year + "/" + month;
    }

    @Override
    public ServiceRequest.HttpMethod getMethod() {
        return ServiceRequest.HttpMethod.POST;
    }

    @Override
    public String getBody() {
        // The body is only the dimension code, serialized as {"dimension": n} because of
        // RevenueDimension's SerializedName annotation.
        return JsonUtils.toJson(dimension);
    }

    @Override
    public String getRequestTag() {
        // The tag joins group, year, month and code with no separator, so it changes whenever any
        // of them changes.
        return "GetMonthlyRevenue" + group + year + month + dimensionCode;
    }

    @Override
    public Type getResultType() {
        // Codes 1 to 6 each pick a concrete dimension type for Gson to parse the reply into. Only
        // code 1 (DayDimension2) gets the running-total step in accumulateRevenue.
        switch (this.dimension.getDimension()) {
            case 1:
                return new TypeToken<DayDimension2>() {
                }.getType();
            case 2:
                return new TypeToken<CustomerDimension>() {
                }.getType();
            case 3:
                return new TypeToken<ProductDimension>() {
                }.getType();
            case 4:
                return new TypeToken<DepartmentDimension>() {
                }.getType();
            case 5:
                return new TypeToken<SalesPersonDimension>() {
                }.getType();
            case 6:
                return new TypeToken<AreaDimension>() {
                }.getType();
            // Any other code, including 0 or a negative value, parses into the plain
            // BaseSnapshotEntry and skips accumulation.
            default:
                return new TypeToken<BaseSnapshotEntry>() {
                }.getType();
        }
    }

    @Override
    public void notifySuccess(BaseSnapshotEntry result) {
        // Accumulation runs before the base notification, so receivers of the result already see
        // sorted days with names and totals set.
        accumulateRevenue(result);

        super.notifySuccess(result);
    }

    // Sorts the daily entries by day and stores the running total on each of them.
    private void accumulateRevenue(BaseSnapshotEntry result) {
        // Stays null until the first day whose code parses as a number. This is how the failure
        // branch tells "nothing summed yet" apart from a real total.
        BigDecimal totalValue = null;
        // Results of other dimension types pass through unchanged.
        if (result != null && result instanceof DayDimension2) {
            DayDimension2 castingResult = (DayDimension2) result;
            if (castingResult.getDetailList() != null) {
                // The detail list is sorted in place in ascending day order by subtracting the day
                // numbers; a negative result puts entity1 first.
                Collections.sort(castingResult.getDetailList(), new Comparator() {
                    @Override
                    public int compare(Object o1, Object o2) {
                        return compareEntries((DaySummary) o1, (DaySummary) o2);
                    }

                    public int compareEntries(DaySummary entity1, DaySummary entity2) {
                        try {
                            int day1 = entity1.getDay();
                            int day2 = entity2.getDay();

                            return day1 - day2;
                        } catch (NumberFormatException e) {
                            return 0;
                        }
                    }
                });

                // The walk has to come after the sort so that each running total adds up days in
                // calendar order.
                for (DaySummary summary : castingResult.getDetailList()) {
                    // The display name is built as year/month/day with no zero padding, for
                    // example 2024/3/7.
                    summary.setDimensionName(result.getYear() + "/" + result.getMonth() + "/" + summary.getDay());
                    try {
                        // The entry's code string is parsed as the amount. Any parse failure, or a
                        // null code, is caught below.
                        BigDecimal value = new BigDecimal(summary.getCode());
                        if (totalValue == null) {
                            totalValue = BigDecimal.ZERO;
                        }
                        totalValue = totalValue.add(value);
                        // Example: codes "10", "x", "5" give accumulations "10", "10" and "15".
                        summary.setAccumulation(totalValue.toString());
                    } catch (Exception e) {
                        // If no earlier day parsed, the entry shows "-". Otherwise it carries
                        // forward the last total, so a failed day neither adds to the sum nor
                        // resets it.
                        if (totalValue == null) {
                            summary.setAccumulation("-");
                        } else {
                            summary.setAccumulation(totalValue.toString());
                        }
                    }
                }
            }
        }
    }
}
