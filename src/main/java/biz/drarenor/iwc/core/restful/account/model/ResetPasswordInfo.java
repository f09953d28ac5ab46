/*
 * Carries the fields of a password reset, which ResetPasswordRequest turns into a JSON body with
 * Gson. The password and its confirmation go out under the short keys "pwd" and "pwdic", and
 * nothing here checks that the two match.
 */
package biz.drarenor.iwc.core.restful.account.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ResetPasswordInfo implements Serializable {

    @SerializedName("country")
    private String country;

    @SerializedName("email")
    private String email;

    @SerializedName("phoneCountry")
    private String phoneCountry;

    /**
     * Both password fields have setters but no getters, so their values leave this object only
     * when Gson serializes the request body.
     */
    @SerializedName("pwd")
    private String password;

    @SerializedName("pwdic")
    private String passwordConfirmation;

    @SerializedName("unitNumber")
    private String unitNumber;

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhoneCountry() {
        return phoneCountry;
    }

    public void setPhoneCountry(String phoneCountry) {
        this.phoneCountry = phoneCountry;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPasswordConfirmation(String passwordConfirmation) {
        this.passwordConfirmation = passwordConfirmation;
    }

    public String getUnitNumber() {
        return unitNumber;
    }

    public void setUnitNumber(String unitNumber) {
        this.unitNumber = unitNumber;
    }
}
