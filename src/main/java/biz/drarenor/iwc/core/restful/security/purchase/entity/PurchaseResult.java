/*
 * Holds the server's answer to a purchase: an order id, a timestamp kept as text, a check value,
 * the amount, and the promo code with its status. Gson reads each field from the key named in its
 * annotation.
 */
package biz.drarenor.iwc.core.restful.security.purchase.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PurchaseResult implements Serializable {
    @SerializedName("merchantOrderId")
    private String merchantOrderId;
    @SerializedName("timestamp")
    private String timestamp;
    @SerializedName("promoCodeStatus")
    private int promoCodeStatus;
    /**
     * The "amt" key is read as a long here, whereas PromoTrialResult keeps its amounts as int.
     */
    @SerializedName("amt")
    private long amount;
    @SerializedName("checkValue")
    private String checkValue;
    @SerializedName("promoCode")
    private String promoCode;

    /**
     * Uses the same rule as PromoTrialResult: only status 200 is OK, and a missing status reads as
     * 0, which is not OK.
     */
    public boolean isNotOk() {
        return promoCodeStatus != 200;
    }

    public int getPromoCodeStatus() {
        return promoCodeStatus;
    }

    public String getPromoCode() {
        return promoCode;
    }

    public long getAmount() {
        return amount;
    }

    public String getCheckValue() {
        return checkValue;
    }

    public String getMerchantOrderId() {
        return merchantOrderId;
    }

    public String getTimestamp() {
        return timestamp;
    }
}
