/*
 * Gson model of one country's entry in CountryMapResponse.countryList: a country string and its
 * industries, each an IndustryCompanies. It has no setters, so both fields come only from
 * deserialization.
 */
package biz.drarenor.iwc.bossattraction.network.model.company;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CountryIndustries implements Serializable {
    /**
     * Generated serial version UID.
     */
    private static final long serialVersionUID = 859464647812551255L;

    @SerializedName("country")
    private String country;
    @SerializedName("industryList")
    private List<IndustryCompanies> industryList;

    public List<IndustryCompanies> getIndustryList() {
        return industryList;
    }

    public String getCountry() {
        return country;
    }
}
