/*
 * Carries a phone number and its country value under the JSON keys phone and phoneCountry. Both
 * are plain strings that are set and read through accessors, with no check of their format.
 */
package biz.drarenor.iwc.core.restful.account3;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PhoneBody implements Serializable {
    @SerializedName("phone")
    private String phone;

    @SerializedName("phoneCountry")
    private String phoneCountry;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPhoneCountry() {
        return phoneCountry;
    }

    public void setPhoneCountry(String phoneCountry) {
        this.phoneCountry = phoneCountry;
    }
}
