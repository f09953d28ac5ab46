/*
 * Write-only Gson request body of email, unitNumber and verifyCode that CheckUuidRequest posts to
 * get a UuidBody back. Any field left unset stays null, and a default Gson leaves it out of the
 * JSON.
 */
package biz.drarenor.iwc.core.restful.password.model2;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EmailVerifyCodeBody implements Serializable {

    @SerializedName("email")
    private String email;

    @SerializedName("unitNumber")
    private String unitNumber;

    @SerializedName("verifyCode")
    private String verifyCode;

    public void setEmail(String email) {
        this.email = email;
    }

    public void setUnitNumber(String unitNumber) {
        this.unitNumber = unitNumber;
    }

    public void setVerifyCode(String verifyCode) {this.verifyCode = verifyCode;}
}
