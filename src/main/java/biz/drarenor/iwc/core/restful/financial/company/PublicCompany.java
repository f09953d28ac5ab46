/*
 * Describes a listed company as Gson reads it from JSON: identifiers, names, stock code, country
 * and industry. Only the country and the industry id can be changed afterwards through setters.
 */
package biz.drarenor.iwc.core.restful.financial.company;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PublicCompany implements Serializable {

    /**
     * A fixed serialVersionUID keeps Java-serialized copies readable by builds with a compatible
     * class, instead of depending on a computed id that changes when members change.
     */
    private static final long serialVersionUID = 2351543225554816623L;

    @SerializedName("publicCompanyId")
    private String publicCompanyId;

    @SerializedName("publicCompanyName")
    private String publicCompanyName;

    @SerializedName("stockCode")
    private String stockCode;

    @SerializedName("briefName")
    private String briefName;

    @SerializedName("country")
    private String country;

    @SerializedName("industryId")
    private String industryId;

    public String getPublicCompanyId() {
        return publicCompanyId;
    }

    public String getPublicCompanyName() {
        return publicCompanyName;
    }

    public String getStockCode() {
        return stockCode;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getBriefName() {
        return briefName;
    }

    public String getIndustryId() {
        return industryId;
    }

    public void setIndustryId(String industryId) {
        this.industryId = industryId;
    }
}
