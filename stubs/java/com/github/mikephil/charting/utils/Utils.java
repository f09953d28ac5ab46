// Stand-in for MPAndroidChart's Utils: unit conversion and text measuring used by the charts.
package com.github.mikephil.charting.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.DisplayMetrics;

public abstract class Utils {

    private static final Rect TEXT_BOUNDS = new Rect();
    private static DisplayMetrics metrics;

    /** Takes the display metrics of the context for the dp conversions (else the system's). */
    public static void init(Context context) {
        if (context != null) {
            metrics = context.getResources().getDisplayMetrics();
        }
    }

    private static float density() {
        // Before init this stub falls back to the system metrics; MPAndroidChart's Utils leaves
        // the value unconverted instead.
        DisplayMetrics m = metrics != null ? metrics : Resources.getSystem().getDisplayMetrics();
        return m.density;
    }

    /** Converts dp to pixels with the screen density. */
    public static float convertDpToPixel(float dp) {
        return dp * density();
    }

    /** Converts pixels to dp with the screen density. */
    public static float convertPixelsToDp(float px) {
        return px / density();
    }

    /** Width of the text drawn with the paint, in pixels. */
    public static int calcTextWidth(Paint paint, String text) {
        return text == null ? 0 : (int) paint.measureText(text);
    }

    /** Height of one line of text drawn with the paint, in pixels. */
    public static int calcTextHeight(Paint paint, String text) {
        if (text == null || text.isEmpty()) {
            text = "0";
        }
        paint.getTextBounds(text, 0, text.length(), TEXT_BOUNDS);
        return TEXT_BOUNDS.height();
    }

    /** Brings an angle into 0 (inclusive) to 360 (exclusive) degrees. */
    public static float normalizeAngle(float angle) {
        float result = angle % 360f;
        return result < 0 ? result + 360f : result;
    }
}
