/*
 * Holds the server's answer to a promo-code trial: the amounts before and after the discount, an
 * expiry value, the code, its status and the discount details. Gson fills each field from the JSON
 * key named in its annotation.
 */
package biz.drarenor.iwc.core.restful.security.purchase.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PromoTrialResult implements Serializable {

    /**
     * The JSON uses the shortened key "amtBefore", and the annotation maps it to this field;
     * "amtAfter" below works the same way.
     */
    @SerializedName("amtBefore")
    private int amountBefore;

    @SerializedName("amtAfter")
    private int amountAfter;

    @SerializedName("expiredDate")
    private long expiredDate;

    @SerializedName("promoCodeStatus")
    private int promoCodeStatus;

    @SerializedName("promoCode")
    private String promoCode;

    @SerializedName("discountType")
    private int discountType;

    @SerializedName("discountAmount")
    private int discountAmount;

    /**
     * Any status other than 200 counts as not OK. If promoCodeStatus is missing from the response,
     * it stays at 0, so this returns true.
     */
    public boolean isNotOk() {
        return promoCodeStatus != 200;
    }

    public int getAmountBefore() {
        return amountBefore;
    }

    public int getAmountAfter() {
        return amountAfter;
    }

    public long getExpiredDate() {
        return expiredDate;
    }

    public int getPromoCodeStatus() {
        return promoCodeStatus;
    }

    public String getPromoCode() {
        return promoCode;
    }

    public int getDiscountType() {
        return discountType;
    }

    public int getDiscountAmount() {
        return discountAmount;
    }
}
