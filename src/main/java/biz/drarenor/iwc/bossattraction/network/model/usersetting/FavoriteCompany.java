/*
 * Gson and Serializable model of a company the user has marked as a favourite, stored in
 * UserSettings, where unitNumber is the key used to add, find and remove entries. Every string
 * field except stockIndustryId starts as an empty string. The getters derive a fallback country
 * and a display label through DataRegion, PlacementHelper and LabelUtils.
 */
package biz.drarenor.iwc.bossattraction.network.model.usersetting;

import biz.drarenor.iwc.bossattraction.settings.LabelUtils;
import biz.drarenor.iwc.bossattraction.settings.PlacementHelper;
import biz.drarenor.iwc.bossattraction.common.DataRegion;
import biz.drarenor.iwc.core.util.StringUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FavoriteCompany implements Serializable {

    /**
     * The compiler generated serial version UID.
     */
    private static final long serialVersionUID = -6872214574757308433L;

    @SerializedName("unitNumber")
    private String unitNumber = "";

    @SerializedName("stockIndustryId")
    private String stockIndustryId;

    @SerializedName("companyName")
    private String companyName = "";

    @SerializedName("country")
    private String country = "";

    @SerializedName("stockCode")
    private String stockCode = "";

    @SerializedName("briefName")
    private String briefName = "";

    public String getStockIndustryId() {
        return stockIndustryId;
    }

    public void setStockIndustryId(String stockIndustryId) {
        this.stockIndustryId = stockIndustryId;
    }

    public String getStockCode() {
        return stockCode;
    }

    public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
    }

    /**
     * Falls back to DataRegion.Taiwan.getLocale() when the stored country is empty. The fallback
     * is not written back, so the field stays empty.
     */
    public String getCountry() {
        if (StringUtils.isEmpty(country)) {
            return DataRegion.Taiwan.getLocale();
        } else {
            return country;
        }
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getUnitNumber() {
        return unitNumber;
    }

    public void setUnitNumber(String unitNumber) {
        this.unitNumber = unitNumber;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    /**
     * Uses briefName unless it is empty or "N/A" in any letter case, in which case it returns
     * PlacementHelper.stripNewsKey of the company name. Example: briefName "n/a" falls back to the
     * processed company name.
     */
    public String getDisplayName() {
        if (StringUtils.isEmpty(briefName) || briefName.equalsIgnoreCase("N/A")) {
            return PlacementHelper.stripNewsKey(getCompanyName());
        } else {
            return getBriefName();
        }
    }

    /**
     * Same composition as CompanyInfo.getFullStockCode: the display name plus the suffix extracted
     * from stockCode.
     */
    public String getDisplayCode() {
        return LabelUtils.appendCountSuffix(getDisplayName(), LabelUtils.extractSuffix(stockCode));
    }

    public String getBriefName() {
        return briefName;
    }

    public void setBriefName(String briefName) {
        this.briefName = briefName;
    }
}
