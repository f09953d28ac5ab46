/*
 * Trend request for public companies over a quarter range from start year and quarter to end year
 * and quarter. It also carries subject ids and a single flag. The hash mixes a fixed seed with
 * every field.
 */
package biz.drarenor.iwc.core.restful.financial.subject.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class RequestPublicSubjectTrend implements Serializable {
    @SerializedName("endQuarter")
    private int endQuarter;
    @SerializedName("endYear")
    private int endYear;
    /**
     * Defaults to false when absent from JSON.
     */
    @SerializedName("isSingle")
    private boolean isSingle;
    @SerializedName("publicCompanyIdList")
    private List<String> publicCompanyIdList;
    @SerializedName("startQuarter")
    private int startQuarter;
    @SerializedName("startYear")
    private int startYear;
    @SerializedName("subjectIds")
    private List<String> subjectIds;

    public int getEndQuarter() {
        return endQuarter;
    }

    public void setEndQuarter(int endQuarter) {
        this.endQuarter = endQuarter;
    }

    public int getEndYear() {
        return endYear;
    }

    public void setEndYear(int endYear) {
        this.endYear = endYear;
    }

    public int getStartQuarter() {
        return startQuarter;
    }

    public void setStartQuarter(int startQuarter) {
        this.startQuarter = startQuarter;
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

    public List<String> getPublicCompanyIdList() {
        return publicCompanyIdList;
    }

    public void setPublicCompanyIdList(List<String> publicCompanyIdList) {
        this.publicCompanyIdList = publicCompanyIdList;
    }

    public boolean isSingle() {
        return isSingle;
    }

    public void setSingle(boolean isSingle) {
        this.isSingle = isSingle;
    }

    @Override
    public int hashCode() {
        // The seed string differs from the group request's seed, which keeps the two fold
        // sequences apart.
        int code = "RequestPublicSubjectTrendEntity".hashCode();
        // Folds end quarter and end year first, then the company ids, then the start bounds.
        // Reordering these steps changes the result.
        code = 31 * code + endQuarter;
        code = 31 * code + endYear;
        code = 31 * code + (publicCompanyIdList != null
                ? publicCompanyIdList.hashCode() : 0);
        code = 31 * code + startQuarter;
        code = 31 * code + startYear;
        // A null list adds 0 and a non-null list adds its order-dependent hash, so null and empty
        // lists give different codes.
        code = 31 * code + (subjectIds != null ? subjectIds.hashCode() : 0);
        return 31 * code + (isSingle ? 1 : 0);
    }
}
