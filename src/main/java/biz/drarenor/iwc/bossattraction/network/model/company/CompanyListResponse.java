/*
 * Deprecated Gson wrapper around the companyList array of CompanyInfo. The field has no
 * initializer, so the list is null when the JSON lacks that key.
 */
package biz.drarenor.iwc.bossattraction.network.model.company;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * API response containing a company list.
 */
@Deprecated
public class CompanyListResponse implements Serializable {
    private static final long serialVersionUID = 1307907158764307160L;

    @SerializedName("companyList")
    private List<CompanyInfo> companyList;

    public List<CompanyInfo> getCompanyList() {
        return companyList;
    }

    public void setCompanyList(List<CompanyInfo> companyList) {
        this.companyList = companyList;
    }
}
