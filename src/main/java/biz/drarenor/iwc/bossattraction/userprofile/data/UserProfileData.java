/*
 * Holds a user's code, email and unit number for Gson, whose JSON keys are fixed by
 * @SerializedName, and for Java serialization. Email and unit number can be set but have no
 * getters here.
 */
package biz.drarenor.iwc.bossattraction.userprofile.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserProfileData implements Serializable {
    private static final long serialVersionUID = -7710324684291010496L;

    @SerializedName("code")
    private String code;

    @SerializedName("email")
    private String email;

    @SerializedName("unitNumber")
    private String unitNumber;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setUnitNumber(String unitNumber) {
        this.unitNumber = unitNumber;
    }


}
