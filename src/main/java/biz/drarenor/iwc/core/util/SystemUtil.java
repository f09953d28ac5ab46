package biz.drarenor.iwc.core.util;

import android.content.Context;
import android.view.View;

import java.util.List;
import java.util.Locale;

/**
 * System helpers as the Kotlin screens name them; the work is done by ViewUtils.
 */
public class SystemUtil {

    /**
     * The countries a phone number may belong to.
     */
    public static final List<Locale> projectName = ViewUtils.projectName;

    /**
     * A null view is ignored.
     */
    public static void hideKeyboard(View view) {
        ViewUtils.hideKeyboard(view);
    }

    /**
     * The system locale as text, e.g. "zh_TW".
     */
    public static String getLocale(Context context) {
        // Locale.toString form, language and country joined by '_', unlike getLanguage's '-'.
        return ViewUtils.getLocaleString(context);
    }
}
