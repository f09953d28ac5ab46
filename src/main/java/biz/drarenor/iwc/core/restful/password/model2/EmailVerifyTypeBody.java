/*
 * Write-only Gson request body of email, unitNumber and verifyType that RequestVerifyCodeRequest
 * posts. verifyType is a plain String, and nothing in this class limits it to the names in
 * VerifyType.
 */
package biz.drarenor.iwc.core.restful.password.model2;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EmailVerifyTypeBody implements Serializable {
    @SerializedName("email")
    private String email;

    @SerializedName("unitNumber")
    private String unitNumber;

    @SerializedName("verifyType")
    private String verifyType;

    public void setEmail(String email){
        this.email = email;
    }

    public void setUnitNumber(String unitNumber){
        this.unitNumber = unitNumber;
    }

    public void setVerifyType(String verifyType){
        this.verifyType = verifyType;
    }
}
