/*
 * Loads the order list and checks order permissions. A GetOrderList event becomes a request
 * through requestWithCache, with a CacheLoadingHandler that replies as a GetOrderListResult
 * resource; other events are ignored. The static helpers need no handler instance: one calls
 * cancel on a new OrderListTask, the other scans a response for an enabled product with a fixed
 * id.
 */
package biz.drarenor.iwc.bossattraction.request.order2;

import biz.drarenor.iwc.bossattraction.appmanager.request.order.OrderListRequest;
import biz.drarenor.iwc.bossattraction.appmanager.request.FlaggedResult;
import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;
import biz.drarenor.iwc.bossattraction.appmanager.request.Resource;
import biz.drarenor.iwc.bossattraction.request.order.OrderListTask;
import biz.drarenor.iwc.bossattraction.request.BaseRequestHandler;
import biz.drarenor.iwc.core.restful.security.orders.OrderListQuery;
import biz.drarenor.iwc.core.restful.security.orders.orderdata.OrderDetail;
import biz.drarenor.iwc.core.restful.security.orders.orderdata.OrderListResponse;
import biz.drarenor.iwc.core.restful.security.orders.orderdata.OrderProduct;

public class OrderHandler extends BaseRequestHandler {

    @Override
    public void onReceiveEvent(FlaggedResult event) {
        if (event.getRequestType() == RequestType.GetOrderList) {
            handleOrderListRequest((OrderListRequest) event);
        }
    }

    private void handleOrderListRequest(OrderListRequest request) {
        final OrderListTask task = new OrderListTask();

        // With the flag set, cancel is called on the same task that is then passed to
        // requestWithCache.
        if (request.getFlag()) {
            task.cancel();
        }

        final CacheLoadingHandler loadingHandler = new CacheLoadingHandler(
            new Resource(RequestType.GetOrderListResult), request.getData());

        requestWithCache(task, new OrderListQuery(), loadingHandler);
    }

    public static void resetOrderCache() {
        new OrderListTask().cancel();
    }

    /**
     * True only when some enabled order holds an enabled product whose id equals 0000100001
     * exactly; disabled orders are skipped whole, and an empty order list gives false. The
     * response, its lists and each product id must be non-null.
     */
    public static boolean hasOrderPermission(OrderListResponse response) {
        for (OrderDetail detail : response.getOrderList()) {
            if (detail.isDisabled()) {
                continue;
            }

            for (OrderProduct p : detail.getOrderProductList()) {
                if (p.getProductId().equals("0000100001") && !p.isDisabled()) {
                    return true;
                }
            }
        }

        return false;
    }
}
