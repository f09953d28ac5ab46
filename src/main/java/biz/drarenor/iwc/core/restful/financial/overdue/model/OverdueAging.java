/*
 * Holds one aging bucket of the overdue snapshot: its total as text, the per-customer rows in that
 * bucket, and an AgeType that links the bucket to an Android string resource for its label.
 */
package biz.drarenor.iwc.core.restful.financial.overdue.model;

import biz.drarenor.iwc.core.R;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class OverdueAging implements Serializable {

    @SerializedName("overdueTotal")
    private String total;

    @SerializedName("overdueDetail")
    private List<OverdueDetail> details;

    public List<OverdueDetail> getDetails() {
        return details;
    }

    /**
     * Mapped to the JSON key "ageType", but OverdueRequest overwrites it with setAgeType after
     * parsing.
     */
    @SerializedName("ageType")
    private AgeType ageType;

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public AgeType getAgeType() {
        return ageType;
    }

    public void setAgeType(AgeType ageType) {
        this.ageType = ageType;
    }

    public enum AgeType {
        Day1To30(R.string.day1To30),
        Day31To60(R.string.day31To60),
        Day61To90(R.string.day61To90),
        Day91To180(R.string.day91To180),
        Day181To360(R.string.day181To360),
        DayOver360(R.string.dayOver360);

        private int resId;

        AgeType(int resId) {
            this.resId = resId;
        }

        /**
         * Returns the R.string id given in the constant's declaration; it is resolved against the
         * app's resources to get the label.
         */
        public int getResId() {
            return resId;
        }
    }
}
