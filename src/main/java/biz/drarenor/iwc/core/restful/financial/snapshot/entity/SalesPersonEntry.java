/*
 * Holds one salesperson row parsed by Gson: a name, a summed amount string, and nested customer
 * and product dimensions for that person.
 */
package biz.drarenor.iwc.core.restful.financial.snapshot.entity;

import biz.drarenor.iwc.core.restful.financial.snapshot.entry.Entry2;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * - "salesPersonName": [最底層] 業務人員名稱
 - "valueSum": [第一層] 業務下的金額總和
 - "customerEntity": 客戶實體
 - "productEntity": 商品實體
 * Restful Entity (Response Data)
 */

public class SalesPersonEntry implements Entry2, Serializable {
    @SerializedName(value = "salesPersonName")
    private String salesPersonName;

    @SerializedName(value = "valueSum")
    private String valueSum;

    /**
     * Null when the response leaves out customerEntity.
     */
    @SerializedName(value = "customerEntity")
    private CustomerDimension customerEntity;


    /**
     * A full ProductDimension that carries its own period, amount, currency and product-type rows.
     */
    @SerializedName(value = "productEntity")
    private ProductDimension productEntity;

    @Override
    public String getName() {
        return this.salesPersonName;
    }

    @Override
    public String getCode() {
        // getCode returns valueSum, the person's total as text.
        return this.valueSum;
    }

    @Override
    public void setName(String value) {
        this.valueSum = value;
    }


    public CustomerDimension getCustomerEntity() {
        return customerEntity;
    }

    public ProductDimension getProductEntity() {
        return productEntity;
    }
}
