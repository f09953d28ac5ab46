/*
 * Wraps one verification code for a JSON body, written under the key in the annotation, which is
 * spelled differently from the field name.
 */
package biz.drarenor.iwc.core.restful.account3;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VerifyCodeBody implements Serializable {
    @SerializedName("vertifyCode")
    private String verifyCode;

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }
}
