/*
 * Limits an input field to maxLength characters not counting commas; an edit that would exceed it
 * is dropped whole.
 */
package biz.drarenor.iwc.bossattraction.common;

import android.text.InputFilter;
import android.text.Spanned;

public class DigitLimitFilter implements InputFilter {
    private static final String TAG = "b";
    private int maxLength;

    public DigitLimitFilter(int maxLength) {
        this.maxLength = maxLength;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

        String dData = dest.toString().replaceAll(",", "");
        String sData = source.toString().replaceAll(",", "");

        // Example: maxLength 5 over "1,234" with a plain insert gives 5 - (4 - 0) = 1, so one
        // typed digit is kept (null) and two are dropped ("").
        int keep = maxLength - (dData.length() - (dend - dstart));

        if (keep <=0 ) {
            return "";
        }

        return keep >= sData.length() ? null : "";
    }
}
