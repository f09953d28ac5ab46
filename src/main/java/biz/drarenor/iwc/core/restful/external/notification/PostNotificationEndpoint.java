/*
 * Posts a MessageIdRequest as JSON to the configured notification-read URL and relays the outcome
 * to the caller's callback. notifySuccess and notifyError forward directly to callback21, so the
 * callback passed to the constructor must not be null.
 */
package biz.drarenor.iwc.core.restful.external.notification;

import biz.drarenor.iwc.core.config.ApiEndpoints;
import biz.drarenor.iwc.core.restful.ApiRequest;
import biz.drarenor.iwc.core.restful.external.notification.model.MessageIdRequest;
import biz.drarenor.iwc.restfulengine.ServiceException;
import biz.drarenor.iwc.restfulengine.ServiceRequest;

public class PostNotificationEndpoint extends ApiRequest {
    private MessageIdRequest request;
    private ServiceRequest.ServiceCallback<String> callback21;

    public PostNotificationEndpoint(MessageIdRequest request, ServiceRequest.ServiceCallback<String> callback21) {
        this.request = request;
        this.callback21 = callback21;
    }

    @Override
    public void notifyError( ServiceException e1) {
        callback21.onError(e1);
    }

    @Override
    public String getUrl() {
        return ApiEndpoints.notificationRead;
    }

    @Override
    public void notifySuccess(String s) {
        callback21.onSuccess(s);
    }

    @Override
    public ServiceRequest.HttpMethod getMethod() {
        return ServiceRequest.HttpMethod.POST;
    }

    @Override
    public String getBody() {
        // Serialized with the inherited gson instance on each getBody call, so changes made to the
        // request object after construction still reach the body.
        return gson.toJson(request);
    }
}
