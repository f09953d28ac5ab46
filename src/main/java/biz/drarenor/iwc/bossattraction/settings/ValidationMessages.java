package biz.drarenor.iwc.bossattraction.settings;

import android.content.Context;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.core.util.AccountValidator;
import biz.drarenor.iwc.core.util.StringUtils;

/**
 * Validation helpers that return a localized error message, or {@code null} when valid.
 */
public class ValidationMessages {

    /**
     * Returns an error for an invalid e-mail, or {@code null}.
     */
    public static String validateEmail(Context context, String email) {

        if (StringUtils.isEmpty(email)) {
            return context.getString(R.string.error_field_required);

        } else if (!AccountValidator.isValidEmail(email)) {
            return context.getString(R.string.error_invalid_email);

        } else {
            return null;
        }
    }

    /**
     * Returns an error for an invalid password, or {@code null}.
     */
    public static String validatePassword(Context context, String password) {

        if (StringUtils.isEmpty(password)) {
            return context.getString(R.string.error_field_required);

        } else if (!AccountValidator.isValidPassword(password)) {
            return context.getString(R.string.error_invalid_password);

        } else {
            return null;
        }
    }

    /**
     * Returns a "required" error when the value is blank, or {@code null}.
     */
    public static String validateRequired(Context context, String input) {

        if (StringUtils.isEmpty(input)) {
            return context.getString(R.string.error_field_required);
        } else {
            return null;
        }
    }

    /**
     * Returns an error when the phone is blank or not valid for the locale, or {@code null}.
     */
    public static String validateCellPhoneByLocale(Context context, String locale, String value) {

        // An empty locale is reported as a required-field error, not as an invalid phone.
        if (StringUtils.isEmpty(value) || StringUtils.isEmpty(locale)) {
            return context.getString(R.string.error_field_required);

        } else if (!PhoneValidator.isValidPhoneForLocale(locale, value)) {
            return context.getString(R.string.error_invalid_cellPhone);

        } else {
            return null;
        }
    }
}
