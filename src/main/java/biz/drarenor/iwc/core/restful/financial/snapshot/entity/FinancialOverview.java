/*
 * Top-level overview that bundles seven Gson-mapped sections, each bound to its JSON key: six are
 * ProductGroupDataList and the inventory section is a StoreGroupDataList. It has getters only, so
 * its content comes entirely from deserialization, and any section missing from the JSON stays
 * null.
 */
package biz.drarenor.iwc.core.restful.financial.snapshot.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FinancialOverview implements Serializable {
    @SerializedName("contract")
    private ProductGroupDataList contract;
    @SerializedName("overdue")
    private ProductGroupDataList overdue;
    /**
     * This is the only section typed StoreGroupDataList, so code that walks every section must
     * handle it apart from the others.
     */
    @SerializedName("inventory")
    private StoreGroupDataList inventory;
    @SerializedName("revenue")
    private ProductGroupDataList revenue;
    @SerializedName("store")
    private ProductGroupDataList store;
    @SerializedName("collection")
    private ProductGroupDataList collection;
    @SerializedName("product")
    private ProductGroupDataList product;

    public ProductGroupDataList getContract() {
        return contract;
    }

    public ProductGroupDataList getOverdue() {
        return overdue;
    }

    public StoreGroupDataList getInventory() {
        return inventory;
    }

    public ProductGroupDataList getRevenue() {
        return revenue;
    }

    public ProductGroupDataList getStore() {
        return store;
    }

    public ProductGroupDataList getCollection() {
        return collection;
    }

    public ProductGroupDataList getProduct() {
        return product;
    }

}
