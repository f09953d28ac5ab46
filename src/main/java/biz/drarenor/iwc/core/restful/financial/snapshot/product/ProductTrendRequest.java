/*
 * Builds a GET request for the product trend snapshot of one group and month. The month goes into
 * the URL path, the group goes into a header, and the reply is parsed into ProductTrendSnapshot.
 */
package biz.drarenor.iwc.core.restful.financial.snapshot.product;

import biz.drarenor.iwc.core.config.ApiEndpoints;
import biz.drarenor.iwc.core.restful.ApiRequest;
import biz.drarenor.iwc.core.restful.financial.snapshot.product.entity.ProductTrendSnapshot;
import biz.drarenor.iwc.restfulengine.ServiceRequest;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

public class ProductTrendRequest extends ApiRequest<ProductTrendSnapshot> {
    private String group;
    private int month;

    public ProductTrendRequest(String group, int month) {
        this.group = group;
        this.month = month;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> head = super.getHeaders();
        head.put("Group", group);
        return head;
    }

    @Override
    public String getUrl() {
        // Month 6 yields the snapshotProductTrend endpoint followed by "/6". No range check is
        // done on month here.
        return ApiEndpoints.snapshotProductTrend + "/" + month;
    }

    @Override
    public ServiceRequest.HttpMethod getMethod() {
        return ServiceRequest.HttpMethod.GET;
    }

    @Override
    public String getRequestTag() {
        // Group and month are joined with no separator, so group "A" and month 3 give
        // "GetProductTrendA3".
        return "GetProductTrend" + group+month;
    }

    @Override
    public Type getResultType() {
        return new TypeToken<ProductTrendSnapshot>() {
        }.getType();
    }

    @Override
    public String getBody() {
        return null;
    }

}
