/*
 * The Gson-mapped reply of OverdueProductRequest. It splits overdue entries into in-factory and
 * outsource lists of ProductOverdueEntity and carries an updateTime stamp.
 */
package biz.drarenor.iwc.core.restful.financial.snapshot.product.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ProductOverdueSnapshot implements Serializable {
    @SerializedName("inFactoryList")
    private List<ProductOverdueEntity> inFactoryList;
    @SerializedName("outsourceList")
    private List<ProductOverdueEntity> outsourceList;
    /**
     * This is a primitive long, so a missing "updateTime" reads as 0. Either list is null when its
     * key is absent.
     */
    @SerializedName("updateTime")
    private long updateTime;

    public List<ProductOverdueEntity> getInFactoryList() {
        return inFactoryList;
    }

    public List<ProductOverdueEntity> getOutsourceList() {
        return outsourceList;
    }

    public long getUpdateTime() {
        return updateTime;
    }

}
