/*
 * Holds an account's profile as Gson reads it from JSON, with each field bound to the key in its
 * annotation. Callers read the values through getters, and only nickname, username and
 * photoTimeStamp can be changed after parsing. The last four methods turn the numeric
 * accountVersion and verifyType into yes-or-no tiers, and they treat a missing value as basic.
 */
package biz.drarenor.iwc.core.restful.account3;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AccountInfo implements Serializable {
    @SerializedName("account")
    private String account;

    @SerializedName("financeYear")
    private int financeYear;

    @SerializedName("financeMonth")
    private int financeMonth;

    @SerializedName("cellphone")
    private String cellphone;

    @SerializedName("expired")
    private boolean expired;

    @SerializedName("taxStatus")
    private String taxStatus;

    @SerializedName("email")
    private String email;

    @SerializedName("stockIndustryId")
    private String stockIndustryId;

    @SerializedName("username")
    private String username;

    @SerializedName("nickname")
    private String nickname;

    @SerializedName("photo")
    private String photo;

    @SerializedName("photoTimeStamp")
    private long photoTimeStamp;

    @SerializedName("publicYearHK")
    private int publicYearHK;

    @SerializedName("publicQuarterHK")
    private int publicQuarterHK;

    @SerializedName("publicYear")
    private int publicYear;

    @SerializedName("publicQuarter")
    private int publicQuarter;

    @SerializedName("accountVersion")
    private int accountVersion;

    /**
     * Unlike the other numbers this one is boxed, so an absent key leaves it null instead of 0,
     * and the tier checks below must test for null before unboxing.
     */
    @SerializedName("verifyType")
    private Integer verifyType;

    /**
     * The field initializer makes this list start empty. That initializer runs because Gson builds
     * the object through the implicit no-argument constructor, so a key absent from the JSON
     * leaves an empty list rather than null.
     */
    @SerializedName("professionList")
    private List<String> professionList = new ArrayList<>();

    @SerializedName("expiredDate")
    private long expiredDate;

    @SerializedName("free")
    private boolean free;

    @SerializedName("orderUserLimit")
    private int orderUserLimit;

    /**
     * The account's own currency code and name; absent in the response means null.
     */
    @SerializedName("currency")
    private String currency;

    @SerializedName("currencyName")
    private String currencyName;

    public String getCurrency() {
        return currency;
    }

    public String getCurrencyName() {
        return currencyName;
    }

    public String getAccount() {
        return account;
    }

    public String getCellphone() {
        return cellphone;
    }

    public String getEmail() {
        return email;
    }

    public boolean isExpired() {
        return expired;
    }

    public int getFinanceMonth() {
        return financeMonth;
    }

    public int getFinanceYear() {
        return financeYear;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPhoto() {
        return photo;
    }

    public int getPublicQuarter() {
        return publicQuarter;
    }

    public int getPublicYear() {
        return publicYear;
    }

    public String getStockIndustryId() {
        return stockIndustryId;
    }

    public String getTaxStatus() {
        return taxStatus;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public Integer getVerifyType() {
        return verifyType;
    }

    public long getPhotoTimeStamp() {
        return photoTimeStamp;
    }

    public void setPhotoTimeStamp(long photoTimeStamp) {
        this.photoTimeStamp = photoTimeStamp;
    }

    public int getPublicYearHK() {
        return publicYearHK;
    }

    public int getPublicQuarterHK() {
        return publicQuarterHK;
    }

    public long getExpiredDate() {
        return expiredDate;
    }

    public boolean isFree() {
        return free;
    }

    public int getOrderUserLimit() {
        return orderUserLimit;
    }

    /**
     * accountVersion is a primitive int, so an absent key reads as 0 and counts as basic along
     * with 1. For example, 0 or 1 gives true and 2 gives false.
     */
    public boolean isAccountVersionBasic() {
        return accountVersion <= 1;
    }

    /**
     * A missing verifyType counts as basic, like a missing accountVersion; the equality checks
     * below return false for it.
     */
    public boolean isVerifyTypeBasic() {
        return verifyType == null || verifyType <= 1;
    }

    /**
     * The null check short-circuits before verifyType is unboxed for the comparison, which would
     * otherwise throw NullPointerException. Null, 1 or 3 all give false.
     */
    public boolean isVerifyTypeTwo() {
        return verifyType != null && verifyType == 2;
    }

    /**
     * This uses the same guard as above, and only an exact 3 gives true, so a value of 4 is
     * neither basic, two nor three.
     */
    public boolean isVerifyTypeThree() {
        return verifyType != null && verifyType == 3;
    }
}
