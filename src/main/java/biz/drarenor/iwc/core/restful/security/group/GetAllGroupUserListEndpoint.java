/*
 * Fetches a GroupUserSummaryEntity with a GET to the own-user-list endpoint, sending no body. It
 * needs no constructor arguments or Group header. Parsing and delivery are left to the inherited
 * ApiRequest methods, guided by getResultType.
 */
package biz.drarenor.iwc.core.restful.security.group;

import biz.drarenor.iwc.core.config.ApiEndpoints;
import biz.drarenor.iwc.core.restful.ApiRequest;
import biz.drarenor.iwc.core.restful.security.group.entity.GroupUserSummaryEntity;
import biz.drarenor.iwc.restfulengine.ServiceRequest;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class GetAllGroupUserListEndpoint extends ApiRequest<GroupUserSummaryEntity>{

    @Override
    public String getUrl() {
        return ApiEndpoints.groupOwnUserList;
    }

    @Override
    public ServiceRequest.HttpMethod getMethod() {
        return ServiceRequest.HttpMethod.GET;
    }

    @Override
    public Type getResultType() {
        return new TypeToken<GroupUserSummaryEntity>(){}.getType();
    }

    @Override
    public String getBody() {
        // A GET carries no body, so null is returned.
        return null;
    }

    @Override
    public String getRequestTag() {
        // A fixed tag, shared by every instance.
        return "GetAllGroupUserList";
    }
}
