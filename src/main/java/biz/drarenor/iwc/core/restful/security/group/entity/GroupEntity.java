/*
 * Holds one group as the server describes it: identity, photo, active and expiry state, roles,
 * industry, finance period, currency, presentations and ERP integration links. Most string fields
 * start as empty strings rather than null, and expired starts true. A group built without server
 * data therefore reads as expired and, having no uuid, as empty. Two groups compare equal whenever
 * the hashes of their name, finance period, active flag and currency match, even when their uuids
 * differ.
 */
package biz.drarenor.iwc.core.restful.security.group.entity;

import biz.drarenor.iwc.core.util.StringUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class GroupEntity implements Serializable {

    @SerializedName("createUser") private String createUser = "";
    @SerializedName("groupName") private String groupName = "";
    @SerializedName("groupPhoto") private String groupPhoto = "";
    /**
     * GroupListEntity.updateAllTimeStamps overwrites this locally with the current time in
     * milliseconds.
     */
    @SerializedName("photoTimeStamp") private long photoTimeStamp;
    @SerializedName("groupUuid") private String groupUuid = "";

    @SerializedName("isActive") private boolean active;

    @SerializedName("userRole") private List<Role> userRoles;
    @SerializedName("iwcIndustryId") private String industryId = "";
    @SerializedName("industryName") private String industryName = "";

    @SerializedName("isFree") private boolean free = false;
    @SerializedName("isEncrypt") private boolean encrypt = false;
    @SerializedName("isIntegration") private boolean integration;

    /**
     * Defaults to true, so a group whose JSON omits isExpired counts as expired.
     */
    @SerializedName("isExpired") private boolean expired = true;
    @SerializedName("expiredDate") private long expiredDate;
    @SerializedName("orderUserLimit") private int orderUserLimit; // userLimit
    @SerializedName("userNum") private int userNum;

    @SerializedName("financeYear") private int financeYear;
    @SerializedName("financeMonth") private int financeMonth;

    @SerializedName("isReportIndustry") private boolean reportIndustry;

    @SerializedName("currency") private String currency;
    @SerializedName("currencyName") private String currencyName;

    @SerializedName("presentationList") private List<PresentationEntity> presentationList;
    @SerializedName("integrationInfo") private List<IntegrationInfoEntity> integrationInfo;

    public boolean isFree() {
        return free;
    }

    public boolean isIntegration() {
        return integration;
    }

    /**
     * Returns the stored list itself, which is null when the JSON had no presentationList.
     */
    public List<PresentationEntity> getPresentations() {
        return presentationList;
    }

    public int getExpiredDate() {
        return orderUserLimit;
    }

    public long getExpiredDate2() {
        return expiredDate;
    }

    public int getUserNum() {
        return userNum;
    }

    public boolean isReportIndustry() {
        return reportIndustry;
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

    public boolean isEncrypt() {
        return encrypt;
    }

    public boolean isExpired() {
        return expired;
    }

    public int getFinanceMonth() {
        return financeMonth;
    }

    public void setFinanceMonth(int financeMonth) {
        this.financeMonth = financeMonth;
    }

    public int getFinanceYear() {
        return financeYear;
    }

    public void setFinanceYear(int financeYear) {
        this.financeYear = financeYear;
    }

    public String getCreateUser() {
        return createUser;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupPhoto() {
        return groupPhoto;
    }

    public long getPhotoTimeStamp() {
        return photoTimeStamp;
    }

    public void setPhotoTimeStamp(long photoTimeStamp) {
        this.photoTimeStamp = photoTimeStamp;
    }

    public String getGroupUuid() {
        return groupUuid;
    }

    public void setGroupUuid(String groupUuid) {
        this.groupUuid = groupUuid;
    }

    public boolean isActive() {
        return active;
    }

    /**
     * True for the placeholder group made when the user has no group: it has no uuid.
     */
    public boolean isEmpty() {
        return StringUtils.isEmpty(groupUuid);
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    /**
     * Returns the stored list itself, which is null when the JSON had no userRole key.
     */
    public List<Role> getUserRoles() {
        return userRoles;
    }

    public String getIndustryId() {
        return industryId;
    }

    public void setIndustryId(String industryId) {
        this.industryId = industryId;
    }

    public String getIndustryName() {
        return industryName;
    }

    public void setIndustryName(String industryName) {
        this.industryName = industryName;
    }

    /**
     * Scans integrationInfo for an entry whose ERP client equals the given number. An empty
     * argument, a null list or no match returns false. Entries with an empty client value are
     * skipped and can never match.
     */
    public boolean hasIntegrationClient(String erpClientNumber) {
        if (StringUtils.isEmpty(erpClientNumber)) {
            return false;
        }
        if (integrationInfo != null) {
            for (IntegrationInfoEntity entity : integrationInfo) {
                if (!StringUtils.isEmpty(entity.getIntegrationErpClient())) {
                    if (entity.getIntegrationErpClient().equals(erpClientNumber)) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    // Built from group name, finance year and month, active flag and currency; equals relies on it
    @Override
    public int hashCode() {
        // new StringBuilder(groupName) needs a non-null name, which holds by default because the
        // field starts as an empty string. For example, name "A", year 10, month 4, active true
        // and currency "USD" build "A104trueUSD", and a null currency appends "null".
        StringBuilder stringBuilder = new StringBuilder(groupName);
        stringBuilder.append(financeYear) ;
        stringBuilder.append(financeMonth);
        stringBuilder.append(active);
        stringBuilder.append(currency);
        return stringBuilder.toString().hashCode();
    }

    @Override
    public boolean equals(Object object) {
        if (object == null) {
            return false;
        }
        if (object == this) {
            return true;
        }
        if (!(object instanceof GroupEntity)) {
            // Object.equals compares identity, and identity was already ruled out above, so any
            // other type yields false.
            return super.equals(object);
        }
        GroupEntity target = (GroupEntity) object;
        // Matching hash codes count as equality, so uuid, photo, roles and expiry play no part.
        return this.hashCode() == target.hashCode();
    }
}
