/*
 * JSON body for the industry company list request. The three fields are only written through
 * setters, and Gson reads them when IndustryCompanyListRequest serializes the query.
 */
package biz.drarenor.iwc.bossattraction.network.request;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * API body for industry(by stockIndustryId) company list request.
 */
public class IndustryQuery implements Serializable {

    /**
     * This is an int, so 0 is sent when it is never set.
     */
    @SerializedName("orderType")
    private int orderType;
    @SerializedName("country")
    private String country;
    @SerializedName("stockIndustryId")
    private String stockIndustryId;

    public void setCountry(String country) {
        this.country = country;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public void setStockIndustryId(String stockIndustryId) {
        this.stockIndustryId = stockIndustryId;
    }
}
