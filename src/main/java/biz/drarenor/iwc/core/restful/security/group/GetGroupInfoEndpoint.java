/*
 * Loads the members of one group with a bodyless GET to the group user list endpoint, scoped by a
 * Group header. It extends ApiRequest without a type argument and overrides notifySuccess(String)
 * to parse the response into GroupMembers itself. The parsed result and any error are routed to
 * the callback held here.
 */
package biz.drarenor.iwc.core.restful.security.group;

import biz.drarenor.iwc.core.config.ApiEndpoints;
import biz.drarenor.iwc.core.restful.ApiRequest;
import biz.drarenor.iwc.core.restful.security.group.entity.GroupMembers;
import biz.drarenor.iwc.restfulengine.ServiceException;
import biz.drarenor.iwc.restfulengine.ServiceRequest;

import java.util.Map;

public class GetGroupInfoEndpoint extends ApiRequest {

    /**
     * Both notifySuccess and notifyError call this directly, so it must not be null.
     */
    private ServiceRequest.ServiceCallback<GroupMembers> callback;
    private String groupUuid;

    public GetGroupInfoEndpoint(ServiceRequest.ServiceCallback<GroupMembers> callback,
                                String groupUuid) {
        this.callback = callback;
        this.groupUuid = groupUuid;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = super.getHeaders();
        // Names the group whose members are requested; the URL itself carries no group id.
        headers.put("Group", groupUuid);
        return headers;
    }

    @Override
    public void notifyError(ServiceException error) {
        callback.onError(error);
    }

    @Override
    public String getUrl() {
        return ApiEndpoints.groupUserList;
    }

    @Override
    public void notifySuccess(String response) {
        // A response that is not valid JSON makes fromJson throw here, before onSuccess runs.
        callback.onSuccess(gson.fromJson(response, GroupMembers.class));
    }

    @Override
    public ServiceRequest.HttpMethod getMethod() {
        return ServiceRequest.HttpMethod.GET;
    }

    @Override
    public String getBody() {
        return null;
    }
}
