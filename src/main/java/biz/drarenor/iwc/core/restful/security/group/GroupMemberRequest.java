/*
 * Posts one GroupMemberEntity as JSON to the group member endpoint for the group named in the
 * Group header. Unlike the info update request, it passes the response body string straight to the
 * callback without parsing, and errors reach the callback's onError.
 */
package biz.drarenor.iwc.core.restful.security.group;

import biz.drarenor.iwc.core.util.JsonUtils;
import biz.drarenor.iwc.core.config.ApiEndpoints;
import biz.drarenor.iwc.core.restful.ApiRequest;
import biz.drarenor.iwc.core.restful.security.group.entity.GroupMemberEntity;
import biz.drarenor.iwc.restfulengine.ServiceException;
import biz.drarenor.iwc.restfulengine.ServiceRequest;

import java.util.Map;

public class GroupMemberRequest extends ApiRequest {

    private ServiceRequest.ServiceCallback<String> callback;
    private GroupMemberEntity member;
    private String groupName;

    public GroupMemberRequest(ServiceRequest.ServiceCallback<String> callback, String groupName, GroupMemberEntity member) {
        this.callback = callback;
        this.groupName = groupName;
        this.member = member;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = super.getHeaders();
        headers.put("Group", groupName);
        return headers;
    }

    @Override
    public String getUrl() {
        return ApiEndpoints.GROUP_MEMBER_URL;
    }

    @Override
    public ServiceRequest.HttpMethod getMethod() {
        return ServiceRequest.HttpMethod.POST;
    }

    @Override
    public String getBody() {
        return JsonUtils.toJson(member);
    }

    @Override
    public void setUrl(String url) {
        // The response body arrives here and is forwarded as is, so the callback receives the
        // unparsed text.
        callback.onSuccess(url);
    }

    @Override
    public void notifyError(ServiceException error) {
        callback.onError(error);
    }
}
