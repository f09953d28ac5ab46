/*
 * A named breakdown row holding a value sum and the ProductDetail records behind it. It is nested
 * inside both DaySummary and CustomerDetail, and it implements Entry2 with the dimension name as
 * getName and the sum as getCode.
 */
package biz.drarenor.iwc.core.restful.financial.snapshot.entity;

import biz.drarenor.iwc.core.restful.financial.snapshot.entry.Entry2;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class DimensionDetail implements Entry2, Serializable {
    @SerializedName("dimensionName") private String dimensionName;
    @SerializedName("valueSum") private String valueSum;
    @SerializedName("detailList") private List<ProductDetail> detailList;

    public List<ProductDetail> getDetailList() {
        return detailList;
    }

    @Override
    public String getName() {
        return dimensionName;
    }

    @Override
    public String getCode() {
        return valueSum;
    }

    @Override
    public void setName(String name) {
        valueSum = name;
    }
}
