/*
 * Extends the period request with the groups to query and two mode flags for quarter and single.
 * The hash is built from every field so two requests with equal contents get the same code.
 */
package biz.drarenor.iwc.core.restful.financial.subject.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GroupPeriodRequest extends PeriodRequest {
    @SerializedName("groupList")
    private List<GroupRef> groupList;
    @SerializedName("isQuarter")
    private boolean isQuarter = false;
    @SerializedName("isSingle")
    private boolean isSingle = true;

    @Override
    public List<String> getSubjectIds() {
        return subjectIds;
    }

    @Override
    public void setSubjectIds(List<String> subjectIds) {
        this.subjectIds = subjectIds;
    }

    public boolean isQuarter() {
        return isQuarter;
    }

    public void setQuarter(boolean isQuarter) {
        this.isQuarter = isQuarter;
    }

    public boolean isSingle() {
        return isSingle;
    }

    public void setSingle(boolean isSingle) {
        this.isSingle = isSingle;
    }

    public List<GroupRef> getGroupList() {
        return groupList;
    }

    public void setGroupList(List<GroupRef> groupList) {
        this.groupList = groupList;
    }

    @Override
    public int hashCode() {
        // Reads the inherited fields directly, not through getPeriods, so a null periods list adds
        // 0 instead of being replaced. With everything null, isQuarter false and isSingle true: 0,
        // 0, 0, then 31*0+1=1, then 31*1+0=31.
        int code = subjectIds != null ? subjectIds.hashCode() : 0;
        code = 31 * code + (periods != null ?  periods.hashCode() : 0);
        code = 31 * code + (isQuarter ? 1 : 0);
        code = 31 * code + (isSingle ? 1 : 0);
        // Each GroupRef in the list hashes only by its uuid.
        code = 31 * code + (groupList != null ? groupList.hashCode() : 0);
        return code;
    }
}
