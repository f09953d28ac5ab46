/*
 * Builds a POST request that sends a list of group UUIDs as JSON to the cross-group check URL,
 * scoped by the caller's Group header, and expects a GroupStatusMap back. The request tag is fixed
 * in the constructor from the UUID set, so later changes to that list alter the body but not the
 * tag.
 */
package biz.drarenor.iwc.core.restful.financial.snapshot;

import biz.drarenor.iwc.core.util.JsonUtils;
import biz.drarenor.iwc.core.config.ApiEndpoints;
import biz.drarenor.iwc.core.restful.ApiRequest;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.GroupStatusMap;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.GroupUuidRequest;
import biz.drarenor.iwc.restfulengine.ServiceRequest;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashSet;
import java.util.Map;

/**
 * Check the permission of cross group query
 */
public class CheckCrossGroupPermissionEndpoint extends ApiRequest<GroupStatusMap> {
    private String group;
    private GroupUuidRequest permissionQuery;
    /**
     * Hash of the UUIDs taken as a HashSet, so order and duplicates do not matter: [a, b] and [b,
     * a, a] give the same value.
     */
    private String queryHash;

    public CheckCrossGroupPermissionEndpoint(String group, GroupUuidRequest permissionQuery) {
        this.group = group;
        this.permissionQuery = permissionQuery;
        queryHash = String.valueOf(new HashSet(permissionQuery.getGroupUuidList()).hashCode());
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = super.getHeaders();
        // The Group header is added whatever value group holds, with no empty check.
        headers.put("Group", group);
        return headers;
    }

    @Override
    public String getUrl() {
        return ApiEndpoints.snapshotOverviewCrossCheck;
    }

    @Override
    public ServiceRequest.HttpMethod getMethod() {
        return ServiceRequest.HttpMethod.POST;
    }

    @Override
    public String getBody() {
        return JsonUtils.toJson(permissionQuery);
    }

    @Override
    public Type getResultType() {
        return new TypeToken<GroupStatusMap>() {
        }.getType();
    }

    @Override
    public String getRequestTag() {
        return "CheckCrossGroupPermission" + queryHash;
    }
}
