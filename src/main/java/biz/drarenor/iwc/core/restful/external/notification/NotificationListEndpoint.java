/*
 * Describes a GET to the configured notification list URL with no body; the response is parsed as
 * NotificationList.
 */
package biz.drarenor.iwc.core.restful.external.notification;

import biz.drarenor.iwc.core.config.ApiEndpoints;
import biz.drarenor.iwc.core.restful.ApiRequest;
import biz.drarenor.iwc.core.restful.external.notification.model.NotificationList;
import biz.drarenor.iwc.restfulengine.ServiceRequest;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class NotificationListEndpoint extends ApiRequest<NotificationList> {

    @Override
    public String getUrl() {
        return ApiEndpoints.notificationList;
    }

    @Override
    public ServiceRequest.HttpMethod getMethod() {
        return ServiceRequest.HttpMethod.GET;
    }

    @Override
    public Type getResultType() {
        // An anonymous TypeToken subclass captures the type so the parser receives it as a Type
        // value. This is needed for generic types and works the same for this plain class.
        return new TypeToken<NotificationList>() {}.getType();
    }

    @Override
    public String getBody() {
        return null;
    }

    @Override
    public String getRequestTag() {
        return "GetNotificationListEndpoint";
    }
}
