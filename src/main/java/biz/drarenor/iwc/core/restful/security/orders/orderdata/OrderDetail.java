/*
 * Gson data model for one order inside an OrderListResponse, with each field bound to the JSON key
 * in its @SerializedName. It has getters but no setters, so in this code its values come only from
 * deserialization.
 */
package biz.drarenor.iwc.core.restful.security.orders.orderdata;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class OrderDetail implements Serializable {
    /**
     * Primitive fields fall back to 0 or false when their key is absent from the JSON, so a
     * missing flag reads the same as an explicit false.
     */
    @SerializedName("accountMaxCount")
    private int accountMaxCount;
    @SerializedName("buyerName")
    private String buyerName;
    @SerializedName("companyName")
    private String companyName;
    @SerializedName("createDate")
    private long createDate;
    @SerializedName("deliveryAddress")
    private String deliveryAddress;
    @SerializedName("disabled")
    private boolean disabled;
    @SerializedName("expiredDate")
    private long expiredDate;
    @SerializedName("free")
    private boolean free;
    @SerializedName("invoiceType")
    private int invoiceType;
    /**
     * Amounts are BigDecimal, so decimal values from the JSON are kept exactly rather than rounded
     * into a double; they stay null if the key is absent.
     */
    @SerializedName("orderAmount")
    private BigDecimal orderAmount;
    @SerializedName("orderProductList")
    private List<OrderProduct> orderProductList;
    @SerializedName("paid")
    private boolean paid;
    @SerializedName("period")
    private int period;
    @SerializedName("realAmount")
    private BigDecimal realAmount;
    @SerializedName("startDate")
    private long startDate;
    @SerializedName("unitNumber")
    private String unitNumber;

    public BigDecimal getRealAmount() {
        return realAmount;
    }

    public int getAccountMaxCount() {
        return accountMaxCount;
    }

    public String getBuyerName() {
        return buyerName;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getDeliveryAddress() {
        return deliveryAddress;
    }

    public int getInvoiceType() {
        return invoiceType;
    }

    public BigDecimal getOrderAmount() {
        return orderAmount;
    }

    public int getPeriod() {
        return period;
    }

    public String getUnitNumber() {
        return unitNumber;
    }

    public long getCreateDate() {
        return createDate;
    }

    public long getExpiredDate() {
        return expiredDate;
    }

    public long getStartDate() {
        return startDate;
    }

    public boolean isDisabled() {
        return disabled;
    }

    public boolean isFree() {
        return free;
    }

    public boolean isPaid() {
        return paid;
    }

    /**
     * Returns the held list itself, so a caller that changes it changes this order too.
     */
    public List<OrderProduct> getOrderProductList() {
        return orderProductList;
    }

}
