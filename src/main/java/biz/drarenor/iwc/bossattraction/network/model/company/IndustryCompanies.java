/*
 * Gson and Serializable model of one industry within a country: the industry id and the list of
 * public companies in it, as found in CountryIndustries.industryList. The company list can be
 * swapped with setCompanyList, while the id comes only from JSON.
 */
package biz.drarenor.iwc.bossattraction.network.model.company;

import biz.drarenor.iwc.core.restful.financial.company.PublicCompany;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class IndustryCompanies implements Serializable {

    /**
     * Generated serial version UID.
     */
    private static final long serialVersionUID = 6058065147749207146L;

    @SerializedName("stockIndustryId")
    private String stockIndustryId;

    @SerializedName("companyList")
    private List<PublicCompany> companyList;

    public String getStockIndustryId() {
        return stockIndustryId;
    }

    public List<PublicCompany> getCompanyList() {
        return companyList;
    }

    public void setCompanyList(List<PublicCompany> companyList) {
        this.companyList = companyList;
    }
}
