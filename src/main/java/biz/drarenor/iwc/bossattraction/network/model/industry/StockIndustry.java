/*
 * Gson model of one industry entry with an id and a display name. The id is read-only here, while
 * the name can be replaced with setStockIndustryName.
 */
package biz.drarenor.iwc.bossattraction.network.model.industry;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Industry entry for iwc.
 */
public class StockIndustry implements Serializable {
    @SerializedName("stockIndustryId")
    private String stockIndustryId;

    @SerializedName("stockIndustryName")
    private String stockIndustryName;

    public String getStockIndustryId() {
        return stockIndustryId;
    }

    public String getStockIndustryName() {
        return stockIndustryName;
    }

    public void setStockIndustryName(String stockIndustryName) {
        this.stockIndustryName = stockIndustryName;
    }
}
