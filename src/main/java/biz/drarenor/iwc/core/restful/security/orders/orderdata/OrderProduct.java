/*
 * Gson data model for one product line inside an OrderDetail, exposed through getters only.
 * startDate, endDate and orderAmount are primitives that read 0 when their key is missing, as does
 * disabled with false. productId and productName stay null in that case.
 */
package biz.drarenor.iwc.core.restful.security.orders.orderdata;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OrderProduct implements Serializable {
    @SerializedName("disabled")
    private boolean disabled;
    @SerializedName("endDate")
    private long endDate;
    @SerializedName("orderAmount")
    private int orderAmount;
    @SerializedName("productId")
    private String productId;
    @SerializedName("productName")
    private String productName;
    @SerializedName("startDate")
    private long startDate;

    public boolean isDisabled() {
        return disabled;
    }

    public long getEndDate() {
        return endDate;
    }

    public int getOrderAmount() {
        return orderAmount;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public long getStartDate() {
        return startDate;
    }
}
