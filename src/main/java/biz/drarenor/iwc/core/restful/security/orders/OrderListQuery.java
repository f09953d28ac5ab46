/*
 * Requests the order list with a GET to the orderList endpoint, with no body and the tag
 * "GetOrderList". It overrides neither setUrl nor the constructor, leaving response handling and
 * the callback to ApiRequest. Its getResultType names OrderListResponse, a single object wrapping
 * the list, not a bare list as in CertificationQuery.
 */
package biz.drarenor.iwc.core.restful.security.orders;

import biz.drarenor.iwc.core.config.ApiEndpoints;
import biz.drarenor.iwc.core.restful.ApiRequest;
import biz.drarenor.iwc.core.restful.security.orders.orderdata.OrderListResponse;
import biz.drarenor.iwc.restfulengine.ServiceRequest.HttpMethod;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class OrderListQuery extends ApiRequest<OrderListResponse> {

    @Override
    public String getUrl() {
        return ApiEndpoints.orderList;
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.GET;
    }

    @Override
    public String getBody() {
        return null;
    }

    @Override
    public String getRequestTag() {
        return "GetOrderList";
    }

    @Override
    public Type getResultType() {
        return new TypeToken<OrderListResponse>() {
        }.getType();
    }
}
