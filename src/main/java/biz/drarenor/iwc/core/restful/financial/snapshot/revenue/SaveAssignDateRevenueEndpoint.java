/*
 * Saves a revenue amount for a specific date by posting a RevenueRecord as JSON to the revenue
 * endpoint, with the group in a "Group" header. On success the raw response string goes to the
 * callback if one is set.
 */
package biz.drarenor.iwc.core.restful.financial.snapshot.revenue;

import biz.drarenor.iwc.core.util.JsonUtils;
import biz.drarenor.iwc.core.config.ApiEndpoints;
import biz.drarenor.iwc.core.restful.ApiRequest;
import biz.drarenor.iwc.core.restful.financial.snapshot.revenue.revenueModel.RevenueRecord;
import biz.drarenor.iwc.restfulengine.ServiceRequest;

import java.util.Map;

public class SaveAssignDateRevenueEndpoint extends ApiRequest<String> {
    private String group;
    private RevenueRecord revenueRecord;

    public SaveAssignDateRevenueEndpoint(String group, RevenueRecord record) {
        this.group = group;
        this.revenueRecord = record;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = super.getHeaders();
        headers.put("Group", group);
        return headers;
    }

    @Override
    public String getUrl() {
        return ApiEndpoints.snapshotRevenue;
    }

    @Override
    public ServiceRequest.HttpMethod getMethod() {
        return ServiceRequest.HttpMethod.POST;
    }

    @Override
    public String getBody() {
        return JsonUtils.toJson(revenueRecord);
    }

    @Override
    public void notifySuccess(String result) {
        if (callback != null) {
            callback.onSuccess(result);
        }
    }

    @Override
    public String getRequestTag() {
        // The tag joins group, year, month and day with no separators, for example group "g1" and
        // 2024-3-7 give "SaveAssignDateRevenueg1202437". revenueRecord must not be null here.
        return "SaveAssignDateRevenue" + group +
                revenueRecord.getYear() + revenueRecord.getMonth() + revenueRecord.getDay();
    }
}
