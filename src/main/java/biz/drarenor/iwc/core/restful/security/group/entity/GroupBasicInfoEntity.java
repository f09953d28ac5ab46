/*
 * Write-only body for a group's basic info: name, currency code, currency name and industry id,
 * with no getters. Gson maps industryId to the JSON key iwcIndustryId, and any field left unset
 * stays null.
 */
package biz.drarenor.iwc.core.restful.security.group.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GroupBasicInfoEntity implements Serializable {

    @SerializedName("groupName") private String groupName;
    @SerializedName("currency") private String currency;
    @SerializedName("currencyName") private String currencyName;
    @SerializedName("iwcIndustryId") private String industryId;

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setCurrencyName(String currencyName) {
        this.currencyName = currencyName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setIndustryId(String industryId) {
        this.industryId = industryId;
    }
}
