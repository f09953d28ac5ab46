/*
 * POSTs a PlatformCredentialEntity as JSON to the group exit endpoint. The group is named in a
 * Group header. The raw response string and any ServiceException go to the callback held by this
 * class, which extends ApiRequest without a type argument.
 */
package biz.drarenor.iwc.core.restful.security.group;

import biz.drarenor.iwc.core.config.ApiEndpoints;
import biz.drarenor.iwc.core.restful.ApiRequest;
import biz.drarenor.iwc.core.restful.security.group.entity.PlatformCredentialEntity;
import biz.drarenor.iwc.restfulengine.ServiceException;
import biz.drarenor.iwc.restfulengine.ServiceRequest;

import java.util.Map;

public class UpdateGroupMenuPermissionEndpoint extends ApiRequest {
    /**
     * Both notifySuccess and notifyError call this directly, so it must be set.
     */
    private ServiceRequest.ServiceCallback<String> callback;
    private String groupUuid;
    /**
     * Serialized by getBody as the entire POST body.
     */
    private PlatformCredentialEntity platformCredential;

    public UpdateGroupMenuPermissionEndpoint(ServiceRequest.ServiceCallback<String> callback,
                                      String groupUuid, PlatformCredentialEntity platformCredential) {
        this.callback = callback;
        this.groupUuid = groupUuid;
        this.platformCredential = platformCredential;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = super.getHeaders();
        // Adds the uuid of the group to the base headers; the URL carries no group id.
        headers.put("Group", groupUuid);
        return headers;
    }

    @Override
    public String getUrl() {
        return ApiEndpoints.groupExit;
    }

    @Override
    public ServiceRequest.HttpMethod getMethod() {
        return ServiceRequest.HttpMethod.POST;
    }

    @Override
    public String getBody() {
        return gson.toJson(platformCredential);
    }

    @Override
    public void notifySuccess(String response) {
        // The response is forwarded as raw text, with no parsing.
        callback.onSuccess(response);
    }

    @Override
    public void notifyError(ServiceException error) {
        callback.onError(error);
    }
}
