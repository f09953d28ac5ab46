/*
 * Holds one product-type row parsed by Gson, with details listed per store rather than per
 * customer. The Entry2 name is the type name and the code is its summed amount string.
 */
package biz.drarenor.iwc.core.restful.financial.snapshot.entity;

import biz.drarenor.iwc.core.restful.financial.snapshot.entry.Entry2;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ProductTypeStoreEntry implements Entry2, Serializable {

    @SerializedName(value = "productTypeName")
    private String productTypeName;

    @SerializedName(value = "valueSum")
    private String valueSum;

    /**
     * Null when the response leaves out storeList; this class does not replace it with an empty
     * list.
     */
    @SerializedName(value = "storeList")
    private List<DimensionDetail> storeList;

    public List<DimensionDetail> getStoreList() {
        return this.storeList;
    }

    @Override
    public String getName() {
        return this.productTypeName;
    }

    @Override
    public String getCode() {
        return this.valueSum;
    }

    @Override
    public void setName(String value) {
        this.valueSum = value;
    }
}
