package biz.drarenor.iwc.core.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import biz.drarenor.iwc.core.device.DeviceInfo;
import biz.drarenor.iwc.core.restful.SessionStore;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * View, screen, device and calendar helpers shared by the screens.
 */
public class ViewUtils {

    private static final String DEVICE_PREFERENCES = "device_info";
    /**
     * Renaming the file or key loses the stored id, and a new one is made.
     */
    private static final String DEVICE_UUID_KEY = "device_uuid";
    private static final String DEFAULT_CURRENCY = "TWD";
    private static final int INVALID_VALUE = -1;
    /**
     * Half-transparent black laid over a screen behind a popup or guide.
     */
    private static final int OVERLAY_COLOR = 0x99000000;
    /**
     * clearOverlay finds overlays by this tag, so any other view given this tag would be removed
     * too.
     */
    private static final String OVERLAY_TAG = "overlay";

    /**
     * The countries a phone number may belong to (Taiwan, China).
     */
    public static final List<Locale> projectName =
            Collections.unmodifiableList(Arrays.asList(Locale.TAIWAN, Locale.CHINA));

    // ---- sizes

    public static int dpToPx(Context context, float dp) {
        // Rounded to the nearest pixel: 10 dp at density 1.5 gives 15 px, and 3 dp gives 4.5,
        // rounded to 5.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }

    /**
     * Same as dpToPx: the pixel size of a length given in dp.
     */
    public static int projectName(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static float pxToDp(Context context, float px) {
        // Not rounded: 15 px at density 1.5 gives 10.0 dp.
        return px / context.getResources().getDisplayMetrics().density;
    }

    public static int getDensityDpi(Context context) {
        return context.getResources().getDisplayMetrics().densityDpi;
    }

    public static int getScreenDensityDpi(Activity activity) {
        return getDensityDpi(activity);
    }

    public static int noteLayout(Context context) {
        return getDensityDpi(context);
    }

    /**
     * Screen height in pixels; list sections prefetch what lies within it.
     */
    public static int getDisplayMode(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // The display metrics follow the current orientation, so the value changes when the screen
        // is turned.
        return metrics.heightPixels;
    }

    /**
     * Measures a view that is not laid out yet, with no bounds, so its measured sizes can be read.
     */
    public static void measure(View view) {
        // UNSPECIFIED lets the view take whatever size it wants; read getMeasuredWidth and
        // getMeasuredHeight afterwards.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
    }

    /**
     * Height of the view when laid out across the screen's width.
     */
    public static int measureHeight(View view, Activity activity) {
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        // EXACTLY pins the width, so text wraps as it would across the screen, while the height
        // stays free.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return view.getMeasuredHeight();
    }

    /**
     * Measures and lays the view out again in its current bounds after its content changed.
     */
    public static void refreshLayout(View view, Activity activity) {
        // A view not laid out yet has width 0, so the screen's width is used instead.
        int width = view.getWidth() > 0 ? view.getWidth() : activity.getResources().getDisplayMetrics().widthPixels;
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Keeps the top-left corner and applies the newly measured size at once; requestLayout
        // lets the parent settle it on its next pass.
        view.layout(view.getLeft(), view.getTop(), view.getLeft() + view.getMeasuredWidth(),
                view.getTop() + view.getMeasuredHeight());
        view.requestLayout();
    }

    /**
     * Dims the activity's window behind a popup that is shown from parentView.
     */
    public static void setupPopupOverlay(View parentView, Activity activity) {
        applyOverlay(parentView, activity);
    }

    /**
     * Lays a dimming overlay over the activity's content that closes on a tap; the view stays
     * above it.
     */
    public static void applyOverlay(final View view, Activity activity) {
        // android.R.id.content holds the activity's layout, so the overlay covers the layout but
        // not the system bars.
        final ViewGroup content = (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content);
        if (content == null) {
            return;
        }
        final View overlay = new View(activity);
        overlay.setBackground(new ColorDrawable(OVERLAY_COLOR));
        overlay.setTag(OVERLAY_TAG);
        // Clickable so that taps land on the overlay rather than on the views beneath it.
        overlay.setClickable(true);
        overlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap removes only this overlay; others stay until clearOverlay.
                content.removeView(overlay);
            }
        });
        // Added last, it draws above the children content already has.
        content.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // bringToFront reorders the view within its own parent, which puts it above the overlay
        // when that parent is content.
        view.bringToFront();
    }

    /**
     * Takes away the overlays that applyOverlay laid over the activity's content, as when the popup
     * they dimmed behind is dismissed.
     */
    public static void clearOverlay(Activity activity) {
        ViewGroup content = (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content);
        View overlay;
        // Repeats because each applyOverlay call adds its own overlay; all of them are removed.
        while (content != null && (overlay = content.findViewWithTag(OVERLAY_TAG)) != null) {
            content.removeView(overlay);
        }
    }

    // ---- keyboard

    public static void hideKeyboard(View view) {
        if (view == null) {
            return;
        }
        // Uses the view's window token, so the view must be attached for the keyboard to close.
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showSoftInput(View view) {
        if (view == null) {
            return;
        }
        // Focus comes first, since the keyboard serves the focused view; SHOW_IMPLICIT is a
        // request the system may decline.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    // ---- calendar

    public static int getCurrentYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /**
     * 1 to 12.
     */
    public static int getCurrentMonth() {
        // Calendar.MONTH counts from 0, so January's 0 becomes 1.
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    /**
     * 1 to 4.
     */
    public static int getCurrentQuarter() {
        // Months 1 to 3 give 1 and 4 to 6 give 2; month 8 gives (8 - 1) / 3 + 1 = 3.
        return (getCurrentMonth() - 1) / 3 + 1;
    }

    public static int currentYear() {
        return getCurrentYear();
    }

    public static int currentMonth() {
        return getCurrentMonth();
    }

    public static int getCurrent() {
        return getCurrentYear();
    }

    public static int getDefaultYear() {
        return getCurrentYear();
    }

    public static int getDefaultMonth() {
        return getCurrentMonth();
    }

    public static int getDefaultQuarter() {
        return getCurrentQuarter();
    }

    public static int defaultYear() {
        return getDefaultYear();
    }

    public static int defaultMonth() {
        return getDefaultMonth();
    }

    /**
     * The default start of a year/month range: the year.
     */
    public static int getDefaultStartValue() {
        return getDefaultYear();
    }

    /**
     * The default end of a year/month range: the month.
     */
    public static int getDefaultEndValue() {
        return getDefaultMonth();
    }

    /**
     * The latest year that can be picked: the current one.
     */
    public static int getMaxYear() {
        return getCurrentYear();
    }

    /**
     * The year shown when a value cannot be read yet.
     */
    public static int getStatus() {
        return getCurrentYear();
    }

    public static int getCallOutImage() {
        return getCurrentYear();
    }

    /**
     * The year before the current one.
     */
    public static int getTaskName() {
        // By calendar year, so in January it is still the year before this one.
        return getCurrentYear() - 1;
    }

    /**
     * Marks a year or month that is not set yet.
     */
    public static int invalidValue() {
        // -1 lies outside every year and every month 1 to 12, so it cannot be mistaken for a set
        // value.
        return INVALID_VALUE;
    }

    /**
     * Days in the given month (1 to 12) of the current year.
     */
    public static int daysInMonth(int month) {
        Calendar calendar = Calendar.getInstance();
        // clear drops the current time fields, so only the year, month and day set below count.
        calendar.clear();
        // Calendar months count from 0, so month 2 becomes 1, February.
        calendar.set(getCurrentYear(), month - 1, 1);
        // February gives 28 or 29, depending on whether the current year is a leap year.
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * The last month (3, 6, 9 or 12) of a quarter 1 to 4.
     */
    public static int toQuarterNumber(int quarter) {
        // Quarter 2 gives 6 and quarter 4 gives 12.
        return quarter * 3;
    }

    // ---- currency

    public static String getDefaultCurrency() {
        return DEFAULT_CURRENCY;
    }

    public static String getDefaultCurrencyName() {
        // The name is given in the default locale's language.
        return java.util.Currency.getInstance(DEFAULT_CURRENCY).getDisplayName();
    }

    /**
     * The currency given, or the default one when none is given.
     */
    public static String resolveCurrency(String currency) {
        // Blank text counts as no currency, so "  " also gives the default.
        return StringUtils.isBlank(currency) ? getDefaultCurrency() : currency;
    }

    // ---- locale

    /**
     * Language sent in the web service's Lang header, e.g. "zh-TW".
     */
    public static String getLanguage(Context context) {
        Locale locale = getLocale(context);
        String country = locale.getCountry();
        // A locale with no country gives the language alone, e.g. "en".
        return StringUtils.isEmpty(country) ? locale.getLanguage() : locale.getLanguage() + "-" + country;
    }

    public static String getLanguageCode(Context context) {
        return getLanguage(context);
    }

    /**
     * The system locale as text, e.g. "zh_CN".
     */
    public static String getSystemLanguage(Context context) {
        return getLocale(context).toString();
    }

    public static String getLocaleString(Context context) {
        return getLocale(context).toString();
    }

    public static String getCountryCode(Context context) {
        return getLocale(context).getCountry();
    }

    private static Locale getLocale(Context context) {
        // Locales are in the user's order of preference, so the first is the top choice; a null
        // context falls back to the JVM default.
        if (context != null && context.getResources().getConfiguration().getLocales().size() > 0) {
            return context.getResources().getConfiguration().getLocales().get(0);
        }
        return Locale.getDefault();
    }

    // ---- app and device

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        // 0 when the package info cannot be read.
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        // "" when the package info cannot be read.
        return info == null ? "" : info.versionName;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * Name of the app, used to keep its cache keys apart.
     */
    public static String projectName(Context context) {
        return context.getPackageName();
    }

    public static String getUserAgent(Context context) {
        // Shaped as package/versionName (Android os version; device name).
        return context.getPackageName() + "/" + getVersionName(context) + " (Android "
                + DeviceInfo.getOsVersion() + "; " + DeviceInfo.getDeviceName() + ")";
    }

    public static String getUserId(Context context) {
        return SessionStore.getInstance().getUserId();
    }

    public static String getDeviceId(Context context) {
        // ANDROID_ID can be null; then the random id kept for this installation is used.
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id != null ? id : getDeviceUuid(context);
    }

    /**
     * A random id made once for this installation and kept after.
     */
    public static synchronized String getDeviceUuid(Context context) {
        // The method is synchronized so two threads on first use do not each make and store a
        // different id.
        SharedPreferences preferences = context.getSharedPreferences(DEVICE_PREFERENCES, Context.MODE_PRIVATE);
        String uuid = preferences.getString(DEVICE_UUID_KEY, null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            // apply writes to disk in the background, but the in-memory preferences hold the value
            // at once, so later reads in this process see it.
            preferences.edit().putString(DEVICE_UUID_KEY, uuid).apply();
        }
        return uuid;
    }

    public static String getDeviceInfo(Context context) {
        return DeviceInfo.getDeviceName() + "; Android " + DeviceInfo.getOsVersion();
    }

    public static String getSystemInfo(Context context, String buildTime) {
        return "Version " + getVersionName(context) + " (" + getVersionCode(context) + "); build "
                + buildTime + "; " + getLanguage(context);
    }

    /**
     * Name of the process this code runs in, or null when it cannot be read.
     */
    public static String getProcessName() {
        if (Build.VERSION.SDK_INT >= 28) {
            // Application.getProcessName exists only from API 28.
            return android.app.Application.getProcessName();
        }
        return null;
    }

    public static boolean isUnknownSourceEnabled(Context context) {
        if (Build.VERSION.SDK_INT >= 26) {
            // From API 26 this is per app: whether this app may request package installs.
            return context.getPackageManager().canRequestPackageInstalls();
        }
        // Before API 26 there is one system-wide setting; a missing value counts as off.
        return Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.INSTALL_NON_MARKET_APPS, 0) == 1;
    }

    public static boolean canInstallApk(Context context) {
        return isUnknownSourceEnabled(context);
    }
}
