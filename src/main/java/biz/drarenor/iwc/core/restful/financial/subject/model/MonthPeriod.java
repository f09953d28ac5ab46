/*
 * One month of a year with the company groups reported for it, mapped by Gson. isValid is true
 * only when no group is present.
 */
package biz.drarenor.iwc.core.restful.financial.subject.model;

import biz.drarenor.iwc.core.restful.Validatable;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class MonthPeriod implements Validatable, Serializable {
    @SerializedName("year")
    private int year;
    @SerializedName("month")
    private int month;
    @SerializedName("groupList")
    private List<CompanyGroup> groupList;

    public int getYear() {
        return year;
    }

    public List<CompanyGroup> getGroupList() {
        return groupList;
    }

    public int getMonth() {
        return month;
    }

    @Override
    public boolean isValid() {
        // Null and an empty list both count as valid. The groups' own values are not checked.
        return groupList == null || groupList.isEmpty();
    }
}
