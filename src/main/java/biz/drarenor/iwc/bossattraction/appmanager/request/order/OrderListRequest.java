/*
 * Request for the order list, tagged GetOrderList. It holds no parameters and forwards the
 * caller's cacheable flag.
 */
package biz.drarenor.iwc.bossattraction.appmanager.request.order;

import biz.drarenor.iwc.bossattraction.appmanager.request.FlaggedResult;
import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;

public class OrderListRequest extends FlaggedResult {

    public OrderListRequest(boolean isCacheable) {
        super(RequestType.GetOrderList, isCacheable);
    }
}
