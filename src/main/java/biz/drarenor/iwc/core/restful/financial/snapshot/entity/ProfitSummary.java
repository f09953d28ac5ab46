/*
 * Gross profit summary: actual and target totals as strings, an update timestamp and a per-period
 * PeriodValue list, with setters for the totals so callers can replace them.
 */
package biz.drarenor.iwc.core.restful.financial.snapshot.entity;

import biz.drarenor.iwc.core.restful.Validatable;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ProfitSummary implements Validatable, Serializable {
    @SerializedName("profitTotal") private String profitTotal;
    @SerializedName("targetProfitTotal") private String targetProfitTotal;
    @SerializedName("updateTime") private long updateTime;
    @SerializedName("profitDetail") private List<PeriodValue> profitDetail; //实现毛利（实际和目标）

    public List<PeriodValue> getProfitDetail() {
        return profitDetail;
    }

    public String getProfitTotal() {
        return profitTotal;
    }

    public void setProfitTotal(String profitTotal) {
        this.profitTotal = profitTotal;
    }

    public String getTargetProfitTotal() {
        return targetProfitTotal;
    }

    public void setTargetProfitTotal(String targetProfitTotal) {
        this.targetProfitTotal = targetProfitTotal;
    }

    public long getUpdateTime() {
        return updateTime;
    }


    @Override
    public boolean isValid() {
        // Returns true only when both totals are exactly the string "-"; a null total or any other
        // text makes it false, and the detail list is not checked.
        return "-".equals(profitTotal) && "-".equals(targetProfitTotal);
    }
}
