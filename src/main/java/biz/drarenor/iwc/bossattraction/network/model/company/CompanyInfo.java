/*
 * Deprecated Gson and Serializable model of a listed company's name, codes, country and brief
 * name. getCountry fills in a missing country from the stock code and stores it. getFullStockCode
 * and getDisplayName build labels through LabelUtils and PlacementHelper, and getDisplayName
 * passes this object itself to PlacementHelper.
 */
package biz.drarenor.iwc.bossattraction.network.model.company;

import android.text.TextUtils;

import biz.drarenor.iwc.bossattraction.settings.LabelUtils;
import biz.drarenor.iwc.bossattraction.settings.PlacementHelper;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Locale;

@Deprecated
public class CompanyInfo implements Serializable {
    private static final long serialVersionUID = -4848360353420220419L;

    @SerializedName("companyName")
    private String companyName;

    @SerializedName("stockCode")
    private String stockCode;

    @SerializedName("unitNumber")
    private String unitNumber;

    @SerializedName("country")
    private String country;

    @SerializedName("briefName")
    private String briefName;

    public void setBriefName(String briefName) {
        this.briefName = briefName;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getStockCode() {
        return stockCode;
    }

    public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
    }

    public String getUnitNumber() {
        return unitNumber;
    }

    public void setUnitNumber(String unitNumber) {
        this.unitNumber = unitNumber;
    }

    /**
     * Returns the stored country when it is non-empty. Otherwise it derives a locale string and
     * writes it back, so later calls return that cached value even after setStockCode. Example:
     * stockCode "CN123" gives Locale.CHINA ("zh_CN"), while a null stockCode or "2330" keeps the
     * Locale.TAIWAN default ("zh_TW").
     */
    public String getCountry() {
        if (!TextUtils.isEmpty(country)) {
            return country;
        }

        // stock code starts with "CN" means company from China
        String country = Locale.TAIWAN.toString();
        if (getStockCode() == null) {
            country = Locale.TAIWAN.toString();
        } else {
            if (getStockCode().startsWith("CN")) {
                country = Locale.CHINA.toString();
            }
        }

        setCountry(country);
        return country;
    }

    /**
     * Combines the display name with the suffix that LabelUtils extracts from stockCode; the stock
     * code itself is not the base of the label.
     */
    public String getFullStockCode() {
        return LabelUtils.appendCountSuffix(getDisplayName(), LabelUtils.extractSuffix(stockCode));
    }

    public String getBriefName() {
        return briefName;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getDisplayName() {
        return PlacementHelper.getPlacementForItem(this);
    }
}
