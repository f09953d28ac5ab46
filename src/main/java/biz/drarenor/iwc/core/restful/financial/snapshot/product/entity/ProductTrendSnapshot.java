/*
 * The Gson-mapped reply of ProductTrendRequest, holding in-factory and outsource series of
 * ProductTrendItem and an updateTime.
 */
package biz.drarenor.iwc.core.restful.financial.snapshot.product.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ProductTrendSnapshot implements Serializable {
    @SerializedName("inFactoryList")
    private List<ProductTrendItem> inFactoryList;
    @SerializedName("outsourceList")
    private List<ProductTrendItem> outsourceList;
    /**
     * Defaults to 0 when absent. The lists are returned as parsed, null when their keys are
     * missing, and the getters do not copy them.
     */
    @SerializedName("updateTime")
    private long updateTime;

    public List<ProductTrendItem> getInFactoryList() {
        return inFactoryList;
    }

    public List<ProductTrendItem> getOutsourceList() {
        return outsourceList;
    }

    public long getUpdateTime() {
        return updateTime;
    }
}
