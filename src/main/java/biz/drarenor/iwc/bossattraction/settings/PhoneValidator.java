/*
 * Checks mobile numbers by locale string, handling only Taiwan and China and rejecting every other
 * locale. Java's Locale constants give the compared strings "zh_TW" and "zh_CN".
 */
package biz.drarenor.iwc.bossattraction.settings;

import biz.drarenor.iwc.core.util.StringUtils;

import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Phone-number format checks per locale.
 */
public class PhoneValidator {

    /**
     * Checks whether a phone is valid for the given locale.
     */
    public static boolean isValidPhoneForLocale(String locale, String value) {

        if (StringUtils.isEmpty(locale) || StringUtils.isEmpty(value)) {
            return false;
        }

        if (locale.equals(Locale.TAIWAN.toString())) {
            return isTaiwanMobile(value);

        } else if (locale.equals(Locale.CHINA.toString())) {
            return isChinaMobile(value);

        } else {
            return false;
        }
    }

    public static boolean isTaiwanMobile(String value) {

        if (StringUtils.isEmpty(value)) {
            return false;

        } else {
            // Must match the whole string: an optional 0, a 9, then eight digits, so "0912345678"
            // and "912345678" both pass.
            String phoneRegex = "[0]?[9]{1}[0-9]{8}";

            return Pattern.matches(phoneRegex, value);
        }
    }

    public static boolean isChinaMobile(String value) {

        if (StringUtils.isEmpty(value)) {
            return false;

        } else {
            // A 1 followed by ten digits, eleven in all, such as "13812345678"; spaces or a "+86"
            // prefix fail.
            String phoneRegex = "[1]{1}[0-9]{10}";

            return Pattern.matches(phoneRegex, value);
        }
    }
}
