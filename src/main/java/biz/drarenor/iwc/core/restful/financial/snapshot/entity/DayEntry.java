/*
 * Holds one day row parsed by Gson: a day number, that day's summed amount and the per-store
 * details under it. A dimensionName set from code overrides the label that getName returns.
 */
package biz.drarenor.iwc.core.restful.financial.snapshot.entity;

import biz.drarenor.iwc.core.restful.financial.snapshot.entry.Entry2;
import biz.drarenor.iwc.core.util.StringUtils;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * - "day": [最底層] 對應的「日」
 - "valueSum": [最底層] 對應的「日」其「金額總和」
 - "storeList": [第二層] 編號、名稱與金額總和的一維陣列：「日」下的「店家」清單
 *
 * Restful Entity (Response Data)
 */

public class DayEntry implements Entry2, Serializable {

    @SerializedName(value = "day")
    private int day;

    @SerializedName(value = "valueSum")
    private String valueSum;

    @SerializedName(value = "storeList")
    private List<DimensionDetail> storeList;

    @SerializedName(value = "dimensionName")
    private String dimensionName;

    public int getDay() {
        return day;
    }

    public String getDayText() {
        return String.valueOf(day);
    }

    @Override
    public String getName() {
        // Falls back to the day number as text when StringUtils.isEmpty reports no dimensionName.
        // For example, day 9 with no name gives "9".
        if(StringUtils.isEmpty(dimensionName)) {
            return getDayText();
        }

        return dimensionName;
    }

    public void setDimensionName(String dimensionName) {
        this.dimensionName = dimensionName;
    }

    @Override
    public String getCode() {
        // getCode returns the day's summed amount string, not the day number.
        return this.valueSum;
    }

    @Override
    public void setName(String value) {
        this.valueSum = value;
    }

    public List<DimensionDetail> getStoreList() {
        return this.storeList;
    }
}
