/*
 * Gson-mapped record of a group's editable info, with getters and setters for industry id,
 * currency code, currency name and group name. The same keys appear in GroupBasicInfoEntity, which
 * has only setters. Here too industryId is read from and written to the JSON key iwcIndustryId.
 * Nothing is validated, so any field may be null.
 */
package biz.drarenor.iwc.core.restful.security.group.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GroupInfoEntity implements Serializable {

    @SerializedName("iwcIndustryId") private String industryId;
    @SerializedName("currency") private String currency;
    @SerializedName("currencyName") private String currencyName;
    @SerializedName("groupName") private String groupName;

    public String getIndustryId() {
        return industryId;
    }

    public void setIndustryId(String industryId) {
        this.industryId = industryId;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getCurrencyName() {
        return currencyName;
    }

    public void setCurrencyName(String currencyName) {
        this.currencyName = currencyName;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }
}
