/*
 * Fetches the overdue snapshot with a GET, optionally limited to a group through the Group header,
 * and receives it parsed as OverdueData. Before the data reaches the base class's success
 * handling, notifySuccess stamps each of the six aging buckets with its AgeType, so consumers can
 * label a bucket from its own field. The request tag includes the group, so requests for different
 * groups carry different tags.
 */
package biz.drarenor.iwc.core.restful.financial.overdue;

import biz.drarenor.iwc.core.config.ApiEndpoints;
import biz.drarenor.iwc.core.restful.ApiRequest;
import biz.drarenor.iwc.core.restful.financial.overdue.model.OverdueAging;
import biz.drarenor.iwc.core.restful.financial.overdue.model.OverdueData;
import biz.drarenor.iwc.core.util.StringUtils;
import biz.drarenor.iwc.restfulengine.ServiceRequest;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

public class OverdueRequest extends ApiRequest<OverdueData> {

    private String group;

    public OverdueRequest(String group) {
        this.group = group;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> header = super.getHeaders();

        if(!StringUtils.isEmpty(group)) {
            header.put("Group", group);
        }

        return header;
    }

    @Override
    public String getUrl() {
        return ApiEndpoints.snapshotOverdue;
    }

    @Override
    public ServiceRequest.HttpMethod getMethod() {
        return ServiceRequest.HttpMethod.GET;
    }

    @Override
    public String getRequestTag() {
        // For group "A" this gives "GetOverdueA"; for a null group, string concatenation gives
        // "GetOverduenull".
        return "GetOverdue" + group;
    }

    @Override
    public String getBody() {
        return null;
    }

    @Override
    public Type getResultType() {
        return new TypeToken<OverdueData>(){}.getType();
    }

    @Override
    public void notifySuccess(OverdueData overdueData) {
        // tag each aging bucket with its range before handing the data on
        overdueData.getOverdueTotal0To30().setAgeType(OverdueAging.AgeType.Day1To30);
        overdueData.getOverdueTotal31To60().setAgeType(OverdueAging.AgeType.Day31To60);
        overdueData.getOverdueTotal61To90().setAgeType(OverdueAging.AgeType.Day61To90);
        overdueData.getOverdueTotal91To180().setAgeType(OverdueAging.AgeType.Day91To180);
        overdueData.getOverdueTotal181To360().setAgeType(OverdueAging.AgeType.Day181To360);
        overdueData.getOverdueTotalOver361().setAgeType(OverdueAging.AgeType.DayOver360);

        // Calling super last passes the data on only after all six buckets are tagged. Each bucket
        // getter must return non-null, or the tagging throws before this point.
        super.notifySuccess(overdueData);
    }
}
