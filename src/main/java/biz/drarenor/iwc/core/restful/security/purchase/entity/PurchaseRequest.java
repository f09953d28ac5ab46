/*
 * Builds the JSON body for the purchase and promo trial requests. Callers fill it through setters,
 * and each field is sent under the key given in its SerializedName annotation. Only
 * accountMaxCount and period can be read back.
 */
package biz.drarenor.iwc.core.restful.security.purchase.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PurchaseRequest implements Serializable {

    /**
     * Sentinel values for invoiceType; setInvoiceType accepts any int without checking it against
     * them.
     */
    public static final int INVOICE_TYPE_NOT_SELECT = -1;
    public static final int INVOICE_TYPE_DUPLICATE_UNIFORM_INVOICE = 0;
    public static final int INVOICE_TYPE_TRIPLICATE_UNIFORM_INVOICE = 1;
    /**
     * Has the value 1, the same as INVOICE_TYPE_TRIPLICATE_UNIFORM_INVOICE.
     */
    public static final int MASTER_CONTRACT = 1;

    @SerializedName("purchaseType")
    private int purchaseType;
    @SerializedName("accountMaxCount")
    private int accountMaxCount;
    @SerializedName("period")
    private int period;
    /**
     * Defaults to 0 when setInvoiceType is never called, which equals
     * INVOICE_TYPE_DUPLICATE_UNIFORM_INVOICE rather than INVOICE_TYPE_NOT_SELECT.
     */
    @SerializedName("invoiceType")
    private int invoiceType;
    @SerializedName("buyerName")
    private String buyerName;
    @SerializedName("buyerEmail")
    private String buyerEmail;
    @SerializedName("buyerPhone")
    private String buyerPhone;
    @SerializedName("deliveryAddress")
    private String deliveryAddress;
    @SerializedName("companyName")
    private String companyName;
    @SerializedName("unitNumber")
    private String unitNumber;
    @SerializedName("companyAddress")
    private String companyAddress;
    /**
     * Stored as given, so later changes to the caller's list show up in a body serialized
     * afterwards.
     */
    @SerializedName("reserveUserList")
    private List<String> reserveUserList;
    @SerializedName("reserveInviteEmailList")
    private List<String> reserveInviteEmailList;
    @SerializedName("promoCode")
    private String promoCode;

    /**
     * Assigns the caller's list by reference without copying it, and the same holds for
     * setReserveUserList.
     */
    public void setReserveInviteEmailList(List<String> reserveInviteEmailList) {
        this.reserveInviteEmailList = reserveInviteEmailList;
    }

    public void setReserveUserList(List<String> reserveUserList) {
        this.reserveUserList = reserveUserList;
    }


    /**
     * accountMaxCount and period have getters, unlike the other fields, which can only be set.
     */
    public int getAccountMaxCount() {
        return accountMaxCount;
    }

    public void setAccountMaxCount(int accountMaxCount) {
        this.accountMaxCount = accountMaxCount;
    }


    public void setPurchaseType(int purchaseType) {
        this.purchaseType = purchaseType;
    }

    public int getPeriod() {
        return period;
    }

    public void setPeriod(int period) {
        this.period = period;
    }

    public void setInvoiceType(int invoiceType) {
        this.invoiceType = invoiceType;
    }

    public void setBuyerName(String buyerName) {
        this.buyerName = buyerName;
    }

    public void setBuyerEmail(String buyerEmail) {
        this.buyerEmail = buyerEmail;
    }

    public void setBuyerPhone(String buyerPhone) {
        this.buyerPhone = buyerPhone;
    }

    public void setDeliveryAddress(String deliveryAddress) {
        this.deliveryAddress = deliveryAddress;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setUnitNumber(String unitNumber) {
        this.unitNumber = unitNumber;
    }

    public void setCompanyAddress(String companyAddress) {
        this.companyAddress = companyAddress;
    }

    /**
     * The promo code is sent under "promoCode", the same key PromoTrialResult and PurchaseResult
     * read back.
     */
    public void setPromoCode(String promoCode) {
        this.promoCode = promoCode;
    }
}
