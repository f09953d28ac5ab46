/*
 * Holds the account fields of a sign-up exchange, which Gson maps to and from JSON through the
 * SerializedName keys, and it can also go through Java serialization. RegisterRequest and
 * ResetPasswordRequest both name it as the type their server response is parsed into.
 */
package biz.drarenor.iwc.core.restful.account.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RegisterInfo implements Serializable {

    @SerializedName("email")
    private String email;

    @SerializedName("unitNumber")
    private String unitNumber;

    @SerializedName("password")
    private String password;

    /**
     * Read from and written to the JSON key "aging". There is no setter, so outside
     * deserialization it stays 0, the int default.
     */
    @SerializedName("aging")
    private int age;

    /**
     * A short code sent together with the email and unit number; VerifyCodeInfo carries a field
     * under the same JSON key.
     */
    @SerializedName("tokenShortCode")
    private String tokenShortCode;

    @SerializedName("phoneCountry")
    private String phoneCountry;

    @SerializedName("country")
    private String country;


    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getUnitNumber() {
        return unitNumber;
    }

    public void setUnitNumber(String unitNumber) {
        this.unitNumber = unitNumber;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getAge() {
        return age;
    }

    public String getTokenShortCode() {
        return tokenShortCode;
    }

    public void setTokenShortCode(String tokenShortCode) {
        this.tokenShortCode = tokenShortCode;
    }


    public void setPhoneCountry(String phoneCountry) {
        this.phoneCountry = phoneCountry;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getPhoneCountry() {
        return phoneCountry;
    }

    public String getCountry() {
        return country;
    }
}
