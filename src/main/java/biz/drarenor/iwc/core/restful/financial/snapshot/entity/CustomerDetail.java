/*
 * Describes one customer in a snapshot: an id, a name, a total value and nested product and
 * sales-person lists. Entry2 callers see the name through getName and the total through getCode.
 */
package biz.drarenor.iwc.core.restful.financial.snapshot.entity;

import biz.drarenor.iwc.core.restful.financial.snapshot.entry.Entry2;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CustomerDetail implements Entry2, Serializable {
    @SerializedName("customerId") private String customerId;
    @SerializedName("customerName") private String customerName;
    /**
     * Kept as a String, so any numeric formatting is exactly as it arrived in the JSON.
     */
    @SerializedName("valueSum") private String valueSum;
    /**
     * Per-product breakdown for this customer; it is null when the key is absent.
     */
    @SerializedName("productList") private List<DimensionDetail> productList;
    @SerializedName("salesPersonList") private List<SalesPersonEntry> salesPersonList; //销售员

    public String getCustomerId() {
        return customerId;
    }

    @Override
    public String getName() {
        return customerName;
    }

    @Override
    public String getCode() {
        return valueSum;
    }

    @Override
    public void setName(String name) {
        valueSum = name;
    }

    public List<SalesPersonEntry> getSalesPersonList() {
        return salesPersonList;
    }

    public List<DimensionDetail> getProductList() {
        return productList;
    }
}
