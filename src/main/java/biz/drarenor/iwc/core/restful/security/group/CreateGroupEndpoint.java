/*
 * Creates a group by POSTing the GroupBasicInfoEntity as JSON to the group alias endpoint. Unlike
 * the callback-holding endpoints, it declares GroupUuidEntity as its type argument and supplies
 * that type through getResultType. Parsing and delivery are left to the inherited ApiRequest
 * methods.
 */
package biz.drarenor.iwc.core.restful.security.group;

import biz.drarenor.iwc.core.config.ApiEndpoints;
import biz.drarenor.iwc.core.restful.ApiRequest;
import biz.drarenor.iwc.core.restful.security.group.entity.GroupBasicInfoEntity;
import biz.drarenor.iwc.core.restful.security.group.entity.GroupUuidEntity;
import biz.drarenor.iwc.restfulengine.ServiceRequest;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class CreateGroupEndpoint extends ApiRequest<GroupUuidEntity>{
    private GroupBasicInfoEntity groupBasicInfo;

    public CreateGroupEndpoint(GroupBasicInfoEntity groupBasicInfo) {
        this.groupBasicInfo = groupBasicInfo;
    }

    @Override
    public String getUrl() {
        return ApiEndpoints.groupAlias;
    }

    @Override
    public ServiceRequest.HttpMethod getMethod() {
        return ServiceRequest.HttpMethod.POST;
    }

    @Override
    public String getBody() {
        return gson.toJson(groupBasicInfo);
    }

    @Override
    public Type getResultType() {
        // The anonymous TypeToken subclass captures GroupUuidEntity as a reflective Type.
        return new TypeToken<GroupUuidEntity>() {}.getType();
    }

    @Override
    public String getRequestTag() {
        // The tag is fixed, so every instance shares it, whatever group info it sends.
        return "CreateGroupEndpoint";
    }
}
