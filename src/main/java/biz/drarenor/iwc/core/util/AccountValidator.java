package biz.drarenor.iwc.core.util;

import java.util.regex.Pattern;

/**
 * Checks of what a user types for an account before it is sent.
 */
public class AccountValidator {

    /**
     * The whole trimmed text must match: 1 to 256 local characters, '@', then one or more
     * dot-separated labels.
     */
    private static final Pattern EMAIL = Pattern.compile(
            "[a-zA-Z0-9+._%\\-]{1,256}@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+");
    private static final Pattern UNIT_NUMBER = Pattern.compile("[0-9]{1,20}");
    private static final int MIN_PASSWORD_LENGTH = 8;

    public static boolean isValidEmail(String email) {
        return email != null && EMAIL.matcher(email.trim()).matches();
    }

    /**
     * At least 8 characters.
     */
    public static boolean isValidPassword(String password) {
        return password != null && password.length() >= MIN_PASSWORD_LENGTH;
    }

    /**
     * An account name: not blank and without spaces.
     */
    public static boolean isValidAccount(String account) {
        // Only the trimmed text is checked, so leading or trailing spaces still pass.
        return !StringUtils.isBlank(account) && !account.trim().contains(" ");
    }

    /**
     * A unit number (or cellphone number): digits only.
     */
    public static boolean isValidUnitNumber(String unitNumber) {
        // 1 to 20 digits after trimming; a leading '+' or dashes fail.
        return unitNumber != null && UNIT_NUMBER.matcher(unitNumber.trim()).matches();
    }
}
