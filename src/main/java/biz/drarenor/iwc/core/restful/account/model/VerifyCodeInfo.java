/*
 * Request body that RegisterRequest serializes with Gson; it names an account by email and unit
 * number, plus a short code.
 */
package biz.drarenor.iwc.core.restful.account.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VerifyCodeInfo implements Serializable {
    @SerializedName("email")
    private String email;

    @SerializedName("unitNumber")
    private String unitNumber;

    /**
     * Has a setter but no getter, so the value is only read back when Gson serializes this object.
     */
    @SerializedName("tokenShortCode")
    private String tokenShortCode;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setTokenShortCode(String tokenShortCode) {
        this.tokenShortCode = tokenShortCode;
    }

    public String getUnitNumber() {
        return unitNumber;
    }

    public void setUnitNumber(String unitNumber) {
        this.unitNumber = unitNumber;
    }
}
