/*
 * The Gson-mapped reply of UnfinishedProductRequest. It has in-factory and outsource lists of
 * ProductItemGroup, each group carrying its own ProductOrderEntity list, plus an updateTime.
 */
package biz.drarenor.iwc.core.restful.financial.snapshot.product.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class UnfinishedProductSnapshot implements Serializable {
    @SerializedName("inFactoryList")
    private List<ProductItemGroup> inFactoryList;
    @SerializedName("outsourceList")
    private List<ProductItemGroup> outsourceList;
    /**
     * This is a primitive long that stays 0 if the key is missing; the list fields stay null in
     * that case.
     */
    @SerializedName("updateTime")
    private long updateTime;

    public List<ProductItemGroup> getInFactoryList() {
        return inFactoryList;
    }

    public List<ProductItemGroup> getOutsourceList() {
        return outsourceList;
    }

    public long getUpdateTime() {
        return updateTime;
    }
}
