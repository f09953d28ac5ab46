/*
 * Gson target of InventoryDetailRequest: one classification's name, a list of IdleRecord rows, a
 * total idle cost and a total record count. The total cost uses BigDecimal to keep decimal digits
 * exact. An absent recordList stays null, while an absent totalRecordNum reads as 0.
 */
package biz.drarenor.iwc.core.restful.financial.snapshot.request.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class IdleClassification implements Serializable {

    @SerializedName(value = "itemClassificationName")
    private String itemClassificationName;
    @SerializedName(value = "recordList")
    private List<IdleRecord> recordList;
    @SerializedName(value = "totalIdleCost")
    private BigDecimal totalIdleCost;
    @SerializedName(value = "totalRecordNum")
    private long totalRecordNum;

    public String getItemClassificationName() {
        return itemClassificationName;
    }

    public List<IdleRecord> getRecordList() {
        return recordList;
    }

    public BigDecimal getTotalIdleCost() {
        return totalIdleCost;
    }

    public long getTotalRecordNum() {
        return totalRecordNum;
    }
}
