/*
 * Fetches the group list with a GET that has no body. The inherited code parses the response into
 * a GroupListEntity using getResultType. This class intercepts the parsed object to refresh its
 * timestamps before passing it on.
 */
package biz.drarenor.iwc.core.restful.security.group;

import biz.drarenor.iwc.core.config.ApiEndpoints;
import biz.drarenor.iwc.core.restful.ApiRequest;
import biz.drarenor.iwc.core.restful.security.group.entity.GroupListEntity;
import biz.drarenor.iwc.restfulengine.ServiceRequest;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class GetGroupListEndpoint extends ApiRequest<GroupListEntity> {
    @Override
    public String getUrl() {
        return ApiEndpoints.group;
    }

    @Override
    public ServiceRequest.HttpMethod getMethod() {
        return ServiceRequest.HttpMethod.GET;
    }

    @Override
    public void notifySuccess(GroupListEntity response) {
        // Must run before super.notifySuccess so that receivers see the updated timestamps; a null
        // response would throw here.
        response.updateAllTimeStamps();
        super.notifySuccess(response);
    }

    @Override
    public String getBody() {
        return null;
    }

    @Override
    public Type getResultType() {
        return new TypeToken<GroupListEntity>() {}.getType();
    }

    @Override
    public String getRequestTag() {
        return "GetGroupList";
    }
}
