/*
 * Write-only Gson request body that ConfirmTokenCodeRequest posts, with email, tokenShortCode and
 * unitNumber under the names in their SerializedName. Any field left unset stays null, and a
 * default Gson omits null fields from the JSON.
 */
package biz.drarenor.iwc.core.restful.password.model2;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EmailTokenBody implements Serializable {

    @SerializedName("email")
    private String email;

    @SerializedName("tokenShortCode")
    private String tokenShortCode;

    @SerializedName("unitNumber")
    private String unitNumber;

    public void setEmail(String email) {
        this.email = email;
    }

    public void setTokenShortCode(String tokenShortCode) {
        this.tokenShortCode = tokenShortCode;
    }

    public void setUnitNumber(String unitNumber) {
        this.unitNumber = unitNumber;
    }
}
