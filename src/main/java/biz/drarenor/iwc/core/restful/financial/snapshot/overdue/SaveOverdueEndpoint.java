/*
 * Builds a POST to the overdue endpoint that saves one OverdueItem, sent as the JSON that
 * JsonUtils produces, with the group in a "Group" header. Unlike the delete request, it keeps the
 * inherited request tag. On success the raw response string goes to the callback if one is set.
 */
package biz.drarenor.iwc.core.restful.financial.snapshot.overdue;

import biz.drarenor.iwc.core.util.JsonUtils;
import biz.drarenor.iwc.core.config.ApiEndpoints;
import biz.drarenor.iwc.core.restful.ApiRequest;
import biz.drarenor.iwc.core.restful.financial.snapshot.overdue.overdueModel.OverdueItem;
import biz.drarenor.iwc.restfulengine.ServiceRequest;

import java.util.Map;

public class SaveOverdueEndpoint extends ApiRequest{
    private String group;
    private OverdueItem overdueItem;

    public SaveOverdueEndpoint(String group, OverdueItem overdueItem){
        this.group = group;
        this.overdueItem = overdueItem;
    }

    @Override
    public Map<String, String> getHeaders(){
        Map<String, String> headers = super.getHeaders();
        headers.put("Group", group);
        return headers;
    }

    @Override
    public void notifySuccess(String result){
        if(callback != null){
            callback.onSuccess(result);
        }
    }

    @Override
    public String getUrl(){
        return ApiEndpoints.snapshotOverdue;
    }

    @Override
    public ServiceRequest.HttpMethod getMethod(){
        return ServiceRequest.HttpMethod.POST;
    }

    @Override
    public String getBody(){
        // The item is serialized when the body is asked for, not at construction, so setter calls
        // made on it before sending are included in the JSON.
        return JsonUtils.toJson(overdueItem);
    }
}
