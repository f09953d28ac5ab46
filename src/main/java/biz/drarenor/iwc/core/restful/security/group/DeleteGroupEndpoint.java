/*
 * Deletes a group by POSTing a PlatformLoginEntity as JSON to the group delete endpoint. The group
 * to delete is named in a Group header. The response string is passed unparsed to the inherited
 * callback, when one is set.
 */
package biz.drarenor.iwc.core.restful.security.group;

import biz.drarenor.iwc.core.config.ApiEndpoints;
import biz.drarenor.iwc.core.restful.ApiRequest;
import biz.drarenor.iwc.core.restful.security.group.entity.PlatformLoginEntity;
import biz.drarenor.iwc.restfulengine.ServiceRequest;

import java.util.Map;

public class DeleteGroupEndpoint extends ApiRequest<String>{

    private String groupUuid;
    /**
     * Serialized as the request body, so it travels with the delete.
     */
    private PlatformLoginEntity platformLogin;

    public DeleteGroupEndpoint(String groupUuid, PlatformLoginEntity platformLogin) {
        this.groupUuid = groupUuid;
        this.platformLogin = platformLogin;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = super.getHeaders();
        // Adds the uuid of the group being deleted to the base headers.
        headers.put("Group", groupUuid);
        return headers;
    }

    @Override
    public String getUrl() {
        return ApiEndpoints.groupDelete;
    }

    @Override
    public ServiceRequest.HttpMethod getMethod() {
        return ServiceRequest.HttpMethod.POST;
    }

    @Override
    public String getBody() {
        return gson.toJson(platformLogin);
    }

    @Override
    public String getRequestTag() {
        // For example, uuid "g7" yields "DeleteGroupg7"; a null uuid yields "DeleteGroupnull".
        return "DeleteGroup" + groupUuid;
    }

    @Override
    public void notifySuccess(String result) {
        // With no callback set, the success result is discarded.
        if(callback!=null) callback.onSuccess(result);
    }
}
