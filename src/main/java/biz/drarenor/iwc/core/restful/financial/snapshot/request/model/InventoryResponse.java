/*
 * Gson target of InventoryListRequest, summing up idle inventory. It holds the
 * IdleClassificationSummary entries, overall idle and stock figures, the stock cost's year and
 * month, two long update times and an int idle condition. The numeric fields come in mixed types:
 * totals such as totalIdleCost are BigDecimal, while idleRate and totalStockCost are Strings that
 * callers must parse.
 */
package biz.drarenor.iwc.core.restful.financial.snapshot.request.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class InventoryResponse implements Serializable {
    @SerializedName(value = "classificationList")
    private List<IdleClassificationSummary> classificationList;

    @SerializedName(value = "idleRate")
    private String idleRate;

    /**
     * totalClassificationNum is read as sent, not computed from classificationList.
     */
    @SerializedName(value = "totalClassificationNum")
    private int totalClassificationNum;

    @SerializedName(value = "totalIdleAmount")
    private BigDecimal totalIdleAmount;

    @SerializedName(value = "totalIdleAmountRate")
    private BigDecimal totalIdleAmountRate;

    @SerializedName(value = "totalIdleCost")
    private BigDecimal totalIdleCost;

    @SerializedName(value = "totalStockCost")
    private String totalStockCost;

    @SerializedName(value = "stockCostMonth")
    private int stockCostMonth;

    /**
     * The two update times are plain longs with no unit handling here; absent values read as 0,
     * like the other primitive fields.
     */
    @SerializedName(value = "stockCostUpdateTime")
    private long stockCostUpdateTime;

    @SerializedName(value = "stockCostYear")
    private int stockCostYear;

    @SerializedName(value = "updateTime")
    private long updateTime;

    /**
     * idleCondition is an int code whose values are not interpreted in this class.
     */
    @SerializedName(value = "idleCondition")
    private int idleCondition;


    public List<IdleClassificationSummary> getClassificationList() {
        return classificationList;
    }

    public String getIdleRate() {
        return idleRate;
    }

    public int getTotalClassificationNum() {
        return totalClassificationNum;
    }

    public BigDecimal getTotalIdleAmount() {
        return totalIdleAmount;
    }

    public BigDecimal getTotalIdleAmountRate() {
        return totalIdleAmountRate;
    }

    public BigDecimal getTotalIdleCost() {
        return totalIdleCost;
    }

    public String getTotalStockCost() {
        return totalStockCost;
    }

    public int getStockCostMonth() {
        return stockCostMonth;
    }

    public long getStockCostUpdateTime() {
        return stockCostUpdateTime;
    }

    public int getStockCostYear() {
        return stockCostYear;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public int getIdleCondition() {
        return idleCondition;
    }
}
