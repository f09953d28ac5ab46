/*
 * Models the overdue snapshot that OverdueRequest receives: a grand total as text, an update time,
 * six OverdueAging buckets keyed by day range, and a flat list of OverdueDetail rows. Only the
 * total has a setter. The buckets come from Gson and get their AgeType from OverdueRequest, whose
 * tagging step reads all six.
 */
package biz.drarenor.iwc.core.restful.financial.overdue.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class OverdueData implements Serializable {

    @SerializedName("overdueTotal")
    private String overdueTotal;

    /**
     * Kept as the raw number from the JSON, with no unit or conversion applied here; it is 0 when
     * the key is absent.
     */
    @SerializedName("updateTime")
    private long updateTime;

    @SerializedName("overdueTotal0To30")
    private OverdueAging overdueTotal0To30;

    @SerializedName("overdueTotal31To60")
    private OverdueAging overdueTotal31To60;

    @SerializedName("overdueTotal61To90")
    private OverdueAging overdueTotal61To90;

    @SerializedName("overdueTotal91To180")
    private OverdueAging overdueTotal91To180;

    @SerializedName("overdueTotal181To360")
    private OverdueAging overdueTotal181To360;

    @SerializedName("overdueTotalOver361")
    private OverdueAging overdueTotalOver361;

    /**
     * Separate from the lists inside each bucket; getOverdueDetails returns this list as is.
     */
    @SerializedName("overdueDetail")
    private List<OverdueDetail> overdueDetail;

    public List<OverdueDetail> getOverdueDetails() {
        return overdueDetail;
    }

    public String getOverdueTotal() {
        return overdueTotal;
    }

    public void setOverdueTotal(String overdueTotal) {
        this.overdueTotal = overdueTotal;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public OverdueAging getOverdueTotal0To30() {
        return overdueTotal0To30;
    }

    public OverdueAging getOverdueTotal31To60() {
        return overdueTotal31To60;
    }

    public OverdueAging getOverdueTotal61To90() {
        return overdueTotal61To90;
    }

    public OverdueAging getOverdueTotal91To180() {
        return overdueTotal91To180;
    }

    public OverdueAging getOverdueTotal181To360() {
        return overdueTotal181To360;
    }

    public OverdueAging getOverdueTotalOver361() {
        return overdueTotalOver361;
    }

}
