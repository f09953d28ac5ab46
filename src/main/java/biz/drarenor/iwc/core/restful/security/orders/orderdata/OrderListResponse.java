/*
 * Wraps the orderList array from the order-list response. getOrderList returns the held list,
 * which is null when the JSON has no orderList key.
 */
package biz.drarenor.iwc.core.restful.security.orders.orderdata;

import biz.drarenor.iwc.core.restful.Validatable;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class OrderListResponse implements Validatable, Serializable {

    @SerializedName("orderList")
    private List<OrderDetail> orderList;

    public List<OrderDetail> getOrderList() {
        return this.orderList;
    }

    @Override
    public boolean isValid() {
        return orderList == null || orderList.isEmpty();
    }
}
