/*
 * A Gson-mapped record that pairs an item number and name with a nonProduction amount and the list
 * of ProductOrderEntity objects read from "moList". UnfinishedProductSnapshot holds lists of
 * these.
 */
package biz.drarenor.iwc.core.restful.financial.snapshot.product.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class ProductItemGroup implements Serializable {
    @SerializedName("itemName")
    private String itemName;
    @SerializedName("itemNo")
    private String itemNo;
    @SerializedName("moList")
    private List<ProductOrderEntity> moList;
    @SerializedName("nonProduction")
    private BigDecimal nonProduction;

    public String getItemName() {
        return itemName;
    }

    public String getItemNo() {
        return itemNo;
    }

    public List<ProductOrderEntity> getMoList() {
        // Returns the parsed list as is; it is null when the JSON lacks "moList".
        return moList;
    }

    public BigDecimal getNonProduction() {
        return nonProduction;
    }
}
