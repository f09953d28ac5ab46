/*
 * Input filter that accepts an edit only if the resulting text still matches a decimal pattern
 * with limited digits before and after the point.
 */
package biz.drarenor.iwc.bossattraction.controller.currency;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DecimalInputFilter implements InputFilter {

    private final static String TAG = "biz.drarenor.iwc.bossattraction.controller.i.i";

    Pattern pattern;

    /**
     * @param digitsBeforeZero number of digits to enter before '.'
     * @param digitsAfterZero number of digits to enter after '.'
     */
    public DecimalInputFilter(int digitsBeforeZero, int digitsAfterZero) {
        // With (5, 2), "123.45" and "." match while "123.456" does not; the empty alternative lets
        // the field be cleared.
        pattern = Pattern.compile("[0-9]{0," + (digitsBeforeZero) + "}+((\\.[0-9]{0," + (digitsAfterZero) + "})?)||(\\.)?");
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder builder = new StringBuilder(dest);
        // Builds the text as it would be after the edit, so deletions and pastes are checked as
        // well as typing.
        builder.replace(dstart, dend, source.subSequence(start, end).toString());
        Matcher matcher = pattern.matcher(builder.toString());

        // Returning an empty string cancels the change; returning null at the end keeps the input
        // as entered.
        if (!matcher.matches()) {
            return "";
        }

        return null;
    }
}
