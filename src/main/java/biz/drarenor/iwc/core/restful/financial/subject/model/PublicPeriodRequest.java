/*
 * Period request aimed at a list of public company ids instead of groups. Its hash also covers the
 * inherited periods and subject ids.
 */
package biz.drarenor.iwc.core.restful.financial.subject.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PublicPeriodRequest extends PeriodRequest {
    @SerializedName("isSingle")
    private boolean isSingle;

    @SerializedName("publicCompanyIdList")
    private List<String> publicCompanyIdList;

    public boolean isSingle() {
        return isSingle;
    }

    public void setSingle(boolean isSingle) {
        this.isSingle = isSingle;
    }

    public List<String> getPublicCompanyIdList() {
        return publicCompanyIdList;
    }

    public void setPublicCompanyIdList(List<String> publicCompanyIdList) {
        this.publicCompanyIdList = publicCompanyIdList;
    }

    @Override
    public int hashCode() {
        // Starts from the flag: true gives 1. Then periods, company ids and subject ids are folded
        // in with 31. Null lists add 0. List hashes depend on element order.
        int code = isSingle ? 1 : 0;
        code = 31 * code + (periods != null ? periods.hashCode() : 0);
        code = 31 * code + (publicCompanyIdList != null
                ?  publicCompanyIdList.hashCode() : 0);
        return 31 * code + (subjectIds != null ? subjectIds.hashCode() : 0);
    }
}
