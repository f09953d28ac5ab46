/*
 * One period of a trending response: the month, quarter and year fields say which period it is.
 * companyList and groupList hold the IndicatorGroup entries for that period. Absent keys leave the
 * ints at 0 and the lists null, so either list may be null.
 */
package biz.drarenor.iwc.core.restful.financial.indicator.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class IndicatorPeriod implements Serializable {
    @SerializedName("month")
    private int month;
    @SerializedName("year")
    private int year;
    @SerializedName("quarter")
    private int quarter;
    @SerializedName("companyList")
    private List<IndicatorGroup> companyList;
    @SerializedName("groupList")
    private List<IndicatorGroup> groupList;

    public int getQuarter() {
        return quarter;
    }

    public int getMonth() {
        return month;
    }

    public int getYear() {
        return year;
    }

    public List<IndicatorGroup> getCompanyList() {
        return companyList;
    }

    public List<IndicatorGroup> getGroupList() {
        return groupList;
    }


}
