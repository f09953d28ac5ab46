/*
 * Builds a GET request for the unfinished-product snapshot of one group. It sends the group as a
 * "Group" header and lets Gson map the reply onto UnfinishedProductSnapshot.
 */
package biz.drarenor.iwc.core.restful.financial.snapshot.product;

import biz.drarenor.iwc.core.config.ApiEndpoints;
import biz.drarenor.iwc.core.restful.ApiRequest;
import biz.drarenor.iwc.core.restful.financial.snapshot.product.entity.UnfinishedProductSnapshot;
import biz.drarenor.iwc.restfulengine.ServiceRequest;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

public class UnfinishedProductRequest extends ApiRequest<UnfinishedProductSnapshot> {
    private String group;

    public UnfinishedProductRequest(String group) {
        this.group = group;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> head = super.getHeaders();
        // Adds to whatever headers the base request supplies, using the same "Group" header name
        // as the other snapshot requests in this package.
        head.put("Group", group);
        return head;
    }

    @Override
    public String getUrl() {
        return ApiEndpoints.snapshotProductUnfinished;
    }

    @Override
    public ServiceRequest.HttpMethod getMethod() {
        return ServiceRequest.HttpMethod.GET;
    }

    @Override
    public String getRequestTag() {
        // The tag is per group, for example "GetProductUnfinishedB", so tags differ across groups
        // but repeat for the same group.
        return "GetProductUnfinished" + group;
    }

    @Override
    public Type getResultType() {
        return new TypeToken<UnfinishedProductSnapshot>() {
        }.getType();
    }

    @Override
    public String getBody() {
        return null;
    }

}
