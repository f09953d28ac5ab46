/*
 * Resolves colors and drawables against the context's current theme, applies text styles, and
 * picks one of two resources by row parity for striped lists. getRowBackground holds the parity
 * rule, and the six other index methods only forward to it, so changing it changes all of them.
 */
package biz.drarenor.iwc.core.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

/**
 * Color and drawable look-ups, and the picking of alternating row backgrounds.
 */
public class ColorUtils {

    public static int getColor(Context context, int colorRes) {
        // Passing the theme lets theme-dependent color resources resolve for this context.
        return context.getResources().getColor(colorRes, context.getTheme());
    }

    public static Drawable getDrawable(Context context, int drawableRes) {
        return context.getResources().getDrawable(drawableRes, context.getTheme());
    }

    public static void setTextAppearance(Context context, TextView textView, int styleRes) {
        textView.setTextAppearance(styleRes);
    }

    /**
     * Alternates two resources by an index: even indexes (0, 2, ...) get the first, odd ones the
     * second, so neighbouring rows differ.
     */
    public static int getRowBackground(int index, int evenRes, int oddRes) {
        // In Java, % keeps the sign, so -1 % 2 is -1: indexes -1 and -3 get the odd resource and
        // -2 the even one.
        return index % 2 == 0 ? evenRes : oddRes;
    }

    public static int getBackgroundColor(int index, int evenRes, int oddRes) {
        return getRowBackground(index, evenRes, oddRes);
    }

    public static int getColorByIndex(int index, int evenRes, int oddRes) {
        return getRowBackground(index, evenRes, oddRes);
    }

    public static int selectColor(int index, int evenRes, int oddRes) {
        return getRowBackground(index, evenRes, oddRes);
    }

    public static int selectResource(int index, int evenRes, int oddRes) {
        return getRowBackground(index, evenRes, oddRes);
    }

    public static int selectBackground(int index, int evenRes, int oddRes) {
        return getRowBackground(index, evenRes, oddRes);
    }

    public static int pickResource(int index, int evenRes, int oddRes) {
        return getRowBackground(index, evenRes, oddRes);
    }
}
