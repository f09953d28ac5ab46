package biz.drarenor.iwc.bossattraction;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * Gives an activity a base context whose resources use the chosen app language.
 */
public class LocaleHelper {

    /**
     * The locale also becomes the default, so formatting outside resources follows the same
     * language.
     */
    public static ContextWrapper wrap(Context context, Locale locale) {
        Locale.setDefault(locale);
        // A copy, so the activity's own configuration is not changed in place.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        // Texts read through the application context (AppApplication.getAppContext()) follow it too.
        Resources appResources = context.getApplicationContext().getResources();
        appResources.updateConfiguration(configuration, appResources.getDisplayMetrics());
        // The returned context carries the locale for the activity's resources; the application's
        // resources were updated above.
        return new ContextWrapper(context.createConfigurationContext(configuration));
    }
}
