/*
 * One item row of the detail reply, listed in IdleClassification's recordList. It holds the item
 * name, whole idle days, and idle cost and quantity as BigDecimal, so fractional quantities and
 * exact costs survive parsing.
 */
package biz.drarenor.iwc.core.restful.financial.snapshot.request.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.math.BigDecimal;

public class IdleRecord implements Serializable {
    @SerializedName(value = "idleCost")
    private BigDecimal idleCost;
    @SerializedName(value = "idleDays")
    private int idleDays;
    @SerializedName(value = "idleQty")
    private BigDecimal idleQty;
    @SerializedName(value = "itemName")
    private String itemName;

    public BigDecimal getIdleCost() {
        return idleCost;
    }

    public int getIdleDays() {
        return idleDays;
    }

    public BigDecimal getIdleQty() {
        return idleQty;
    }

    public String getItemName() {
        return itemName;
    }
}
