/*
 * Holds one product-type row parsed by Gson: the type name, its summed amount and the customer
 * details under it, exposed through the Entry2 accessors.
 */
package biz.drarenor.iwc.core.restful.financial.snapshot.entity;

import biz.drarenor.iwc.core.restful.financial.snapshot.entry.Entry2;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * - "productTypeName": [最底層] 商品類別名稱
 - "valueSum": [第一層] 商品類別下的金額總和
 - "customerList": [第二層] 編號、名稱與金額總和的一維陣列：「商品類別」下的「客戶」清單
 * Restful Entity (Response Data)
 */

public class ProductTypeEntry implements Entry2, Serializable {

    @SerializedName(value = "productTypeName")
    private String productTypeName;

    @SerializedName(value = "valueSum")
    private String valueSum;

    /**
     * Stays null when the response leaves out customerList.
     */
    @SerializedName(value = "customerList")
    private List<DimensionDetail> customerList;

    public List<DimensionDetail> getCustomerList() {
        return this.customerList;
    }

    @Override
    public String getName() {
        return this.productTypeName;
    }

    @Override
    public String getCode() {
        // getCode returns the summed amount string valueSum, so Entry2 callers read the type's
        // total here.
        return this.valueSum;
    }

    @Override
    public void setName(String value) {
        this.valueSum = value;
    }
}
