/*
 * Describes one GET call that fetches the overdue-product snapshot for a single group. The request
 * engine reads the URL, method, headers, tag and result type from these overrides, and Gson parses
 * the reply into ProductOverdueSnapshot.
 */
package biz.drarenor.iwc.core.restful.financial.snapshot.product;

import biz.drarenor.iwc.core.config.ApiEndpoints;
import biz.drarenor.iwc.core.restful.ApiRequest;
import biz.drarenor.iwc.core.restful.financial.snapshot.product.entity.ProductOverdueSnapshot;
import biz.drarenor.iwc.restfulengine.ServiceRequest;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

public class OverdueProductRequest extends ApiRequest<ProductOverdueSnapshot> {
    private String group;

    public OverdueProductRequest(String group) {
        this.group = group;
    }

    @Override
    public Map<String, String> getHeaders() {
        // Starts from the base headers and adds the group, so the group travels as a "Group"
        // header rather than in the URL or body.
        Map<String, String> head = super.getHeaders();
        head.put("Group", group);
        return head;
    }

    @Override
    public String getUrl() {
        return ApiEndpoints.snapshotProductOverdue;
    }

    @Override
    public ServiceRequest.HttpMethod getMethod() {
        return ServiceRequest.HttpMethod.GET;
    }

    @Override
    public String getRequestTag() {
        // The group is appended so requests for different groups get different tags; for example,
        // group "B" gives "GetProductOverDueB".
        return "GetProductOverDue" + group;
    }



    @Override
    public Type getResultType() {
        // The anonymous TypeToken subclass keeps the generic type at runtime so Gson knows what to
        // build.
        return new TypeToken<ProductOverdueSnapshot>() {
        }.getType();
    }

    @Override
    public String getBody() {
        return null;
    }
}
