package biz.drarenor.iwc.core.util;

/**
 * String checks and the password hash the web service expects.
 */
public class StringUtils {

    /**
     * True for null or "".
     */
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isNullOrEmpty(CharSequence text) {
        return isEmpty(text);
    }

    /**
     * True for null, "" or whitespace only.
     */
    public static boolean isBlank(CharSequence text) {
        // trim counts every character up to U+0020 as blank, so control characters alone count as
        // blank too.
        return text == null || text.toString().trim().length() == 0;
    }

    /**
     * SHA-256 of the text as lower-case hex, the form passwords are sent in.
     */
    public static String hash(String text) {
        return CryptoUtil.hashHex(text, "SHA-256");
    }

    /**
     * Same as hash: passwords are only ever sent hashed.
     */
    public static String encode(String text) {
        return hash(text);
    }

    /**
     * The part of an e-mail address before '@' (the whole text when there is none).
     */
    public static String nameFromEmail(String email) {
        if (email == null) {
            return null;
        }
        int at = email.indexOf('@');
        // The first '@' splits: "a@b@c" gives "a", and "@x" gives "".
        return at >= 0 ? email.substring(0, at) : email;
    }
}
