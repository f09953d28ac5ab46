package biz.drarenor.iwc.bossattraction.controller.register;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.Locale;

/**
 * Form values of the register screen, passed in as the Serializable extra
 * "INTENT_SERIALIZABLE_DEFAULT_REGISTER_INFO" and kept while the form is stopped. The register
 * form stores its phone text in region and its password text in mobile; readers use the same
 * pairing.
 */
public class RegisterInfo implements Serializable {
    /**
     * Fields start as empty strings, not null. A null set later still counts as empty in
     * isComplete, through TextUtils.isEmpty.
     */
    private String region = "";
    private String email = "";
    private String mobile = "";
    // Locale.toString() of the selected phone country, e.g. "zh_TW"; starts at the device's locale.
    private String locale = Locale.getDefault().toString();
    // False when the email comes from a social account and must not be edited.
    private boolean enabled = true;

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getLocale() {
        return locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * True when every field of the form holds a value.
     */
    public boolean isComplete() {
        // Only the three text fields count; locale and enabled play no part.
        return !TextUtils.isEmpty(region) && !TextUtils.isEmpty(email) && !TextUtils.isEmpty(mobile);
    }
}
