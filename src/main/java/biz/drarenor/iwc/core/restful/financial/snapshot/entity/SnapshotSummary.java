/*
 * Summary response for one month: a list of DimensionSummary rows plus month, target, value, year
 * and updateTime. isValid checks the rows one at a time.
 */
package biz.drarenor.iwc.core.restful.financial.snapshot.entity;

import biz.drarenor.iwc.core.restful.Validatable;
import biz.drarenor.iwc.core.restful.financial.snapshot.contract.model.DimensionSummary;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 交易摘要信息
 *
 * - "month": 月份
 - "target": 目標金額（可能會是'-'）
 - "updateTime": 用於判斷客戶端資料是否需要更新
 - "detailList": [第一層] 維度清單，為陣列格式，每個物件各有「維度編碼」、「維度名稱」與「金額總和」，若無值則為空陣列
 - "value": 月的總額
 - "year": 年份
 * Restful Entity (Response Data)
 */

public class SnapshotSummary implements Validatable, Serializable {

    @SerializedName(value = "detailList")
    private List<DimensionSummary> detailList;

    /**
     * Month is kept as a string here while year is an int.
     */
    @SerializedName(value = "month")
    private String month;

    @SerializedName(value = "target")
    private String target;

    @SerializedName(value = "updateTime")
    private long updateTime;

    @SerializedName(value = "value")
    private String value;

    @SerializedName(value = "year")
    private int year;

    public List<DimensionSummary> getDetailList() {
        return detailList;
    }

    public String getMonth() {
        return month;
    }

    public String getTarget() {
        return target;
    }
    public void setTarget(String target) {
        this.target = target;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public String getValue() {
        return value;
    }
    public void setValue(String value) {
        this.value = value;
    }

    public int getYear() {
        return year;
    }

    @Override
    public boolean isValid() {
        // A null or empty detailList counts as valid without further checks.
        if (detailList == null || detailList.isEmpty()) {
            return true;
        }

        // Returns false at the first DimensionSummary whose isValid is false, and true if every
        // row passes. With three rows where the second fails, the result is false and the third
        // row is never checked.
        for (DimensionSummary dimension : detailList) {
            if (!dimension.isValid()) return false;
        }

        return true;
    }
}
