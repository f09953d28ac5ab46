/*
 * A single product record tied to a customer and a day, with its value as text; it is the leaf row
 * inside DimensionDetail.
 */
package biz.drarenor.iwc.core.restful.financial.snapshot.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ProductDetail implements Serializable {

    /**
     * The JSON key "id" is bound to the Java field identifier through SerializedName, so renaming
     * the field keeps the wire format unchanged.
     */
    @SerializedName("id")
    private String identifier; //id

    @SerializedName("customerId")
    private String customerId;

    @SerializedName("customerName")
    private String customerName;

    @SerializedName("day")
    private int day;

    @SerializedName("value")
    private String value;

    public String getIdentifier() {
        return identifier;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public int getDay() {
        return day;
    }

    public String getValue() {
        return value;
    }
}
