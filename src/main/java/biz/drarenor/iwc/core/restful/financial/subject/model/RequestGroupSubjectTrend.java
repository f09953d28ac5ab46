/*
 * A trend request for groups over a start and end month or quarter. It carries subject ids, the
 * single and quarter flags, and the groups to cover. It is a flat JSON shape with one field per
 * bound, unlike the period request subclasses, which hold a list of period specs. No setters are
 * declared for startQuarter or endQuarter, so when not read from JSON they stay 0.
 */
package biz.drarenor.iwc.core.restful.financial.subject.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class RequestGroupSubjectTrend implements Serializable {
    @SerializedName("endMonth")
    private int endMonth;
    @SerializedName("endQuarter")
    private int endQuarter;
    @SerializedName("endYear")
    private int endYear;
    @SerializedName("startMonth")
    private int startMonth;
    @SerializedName("startQuarter")
    private int startQuarter;
    @SerializedName("startYear")
    private int startYear;
    @SerializedName("subjectIds")
    private List<String> subjectIds;
    /**
     * Both flags default to false here, while GroupPeriodRequest defaults isSingle to true.
     */
    @SerializedName("isSingle")
    private boolean isSingle;
    @SerializedName("isQuarter")
    private boolean isQuarter;
    @SerializedName("groupList")
    private List<GroupRef> groupList;

    public int getEndMonth() {
        return endMonth;
    }

    public void setEndMonth(int endMonth) {
        this.endMonth = endMonth;
    }

    public int getEndYear() {
        return endYear;
    }

    public void setEndYear(int endYear) {
        this.endYear = endYear;
    }

    public void setStartMonth(int startMonth) {
        this.startMonth = startMonth;
    }

    public int getStartYear() {
        return startYear;
    }

    public void setStartYear(int startYear) {
        this.startYear = startYear;
    }

    public List<String> getSubjectIds() {
        return subjectIds;
    }

    public void setSubjectIds(List<String> subjectIds) {
        this.subjectIds = subjectIds;
    }

    public int getEndQuarter() {
        return endQuarter;
    }

    public int getStartMonth() {
        return startMonth;
    }

    public int getStartQuarter() {
        return startQuarter;
    }

    public boolean isSingle() {
        return isSingle;
    }

    public void setSingle(boolean isSingle) {
        this.isSingle = isSingle;
    }

    public boolean isQuarter() {
        return isQuarter;
    }

    public void setQuarter(boolean isQuarter) {
        this.isQuarter = isQuarter;
    }

    public List<GroupRef> getGroupList() {
        return groupList;
    }

    public void setGroupList(List<GroupRef> groupList) {
        this.groupList = groupList;
    }

    @Override
    public int hashCode() {
        // Seeds with a fixed string's hash, so a request with all fields zero or null still hashes
        // to that seed times 31 powers, not 0.
        int code = "RequestGroupSubjectTrendEntity".hashCode();
        // The int fields are folded in order: end month, end quarter, end year, then the start
        // fields. Swapping two of these lines changes every resulting code.
        code = 31 * code + endMonth;
        code = 31 * code + endQuarter;
        code = 31 * code + endYear;
        code = 31 * code + startMonth;
        code = 31 * code + startQuarter;
        code = 31 * code + startYear;
        // List hashes depend on element order, so the same ids in another order give another code.
        code = 31 * code + (subjectIds != null ? subjectIds.hashCode() : 0);
        code = 31 * code + (isSingle ? 1 : 0);
        code = 31 * code + (isQuarter ? 1 : 0);
        // Groups contribute only their uuids, through GroupRef.hashCode.
        return 31 * code + (groupList != null ? groupList.hashCode() : 0);
    }
}
