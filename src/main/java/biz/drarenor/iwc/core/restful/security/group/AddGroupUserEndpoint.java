/*
 * Answers a group invitation. The GroupAcceptEntity is sent as a JSON POST body to the
 * invite-answer endpoint. The response string is parsed into a GroupPlaceholderEntity, which is
 * then handed to the caller's callback.
 */
package biz.drarenor.iwc.core.restful.security.group;

import biz.drarenor.iwc.core.config.ApiEndpoints;
import biz.drarenor.iwc.core.restful.ApiRequest;
import biz.drarenor.iwc.core.restful.security.group.entity.GroupAcceptEntity;
import biz.drarenor.iwc.core.restful.security.group.entity.GroupPlaceholderEntity;
import biz.drarenor.iwc.restfulengine.ServiceException;
import biz.drarenor.iwc.restfulengine.ServiceRequest;

public class AddGroupUserEndpoint extends ApiRequest{

    /**
     * Both notifySuccess and notifyError call this directly with no null check, so it must be set.
     */
    private ServiceRequest.ServiceCallback<GroupPlaceholderEntity> callback;
    private GroupAcceptEntity groupAccept;

    public AddGroupUserEndpoint(ServiceRequest.ServiceCallback<GroupPlaceholderEntity> callback,
                                GroupAcceptEntity groupAccept) {
        this.callback = callback;
        this.groupAccept = groupAccept;
    }

    @Override
    public String getUrl() {
        return ApiEndpoints.groupInviteAnswer;
    }

    @Override
    public ServiceRequest.HttpMethod getMethod() {
        return ServiceRequest.HttpMethod.POST;
    }

    @Override
    public String getBody() {
        return gson.toJson(groupAccept);
    }

    @Override
    public void notifySuccess(String response) {
        // The inherited gson does the parsing here, so a body that is not valid JSON makes
        // fromJson throw before onSuccess is reached.
        callback.onSuccess(gson.fromJson(response, GroupPlaceholderEntity.class));
    }

    @Override
    public void notifyError(ServiceException error) {
        callback.onError(error);
    }
}
