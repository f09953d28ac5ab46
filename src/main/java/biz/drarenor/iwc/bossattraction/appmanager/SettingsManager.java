/*
 * Typed getters and setters over two shared-preference files, the settings file and the group
 * file. Each setter writes with commit(), so the value is stored before it returns, and each
 * getter supplies a default for a missing key. Some keys are built per course by appending the
 * courseId to a fixed prefix, and screen flags use the flag number itself as the key. A few
 * methods hold small rules: a capped tab-select counter and version-code checks for the update
 * banner.
 */
package biz.drarenor.iwc.bossattraction.appmanager;

import java.util.HashSet;
import java.util.Set;

public class SettingsManager implements AppModule {

    private ModuleHost listener;
    /**
     * This key in the settings file holds the language; when the key is missing, getLanguage
     * returns "Sys".
     */
    private String languageKey = "lang";

    @Override
    public void setManager(ModuleHost host) {
        listener = host;
    }

    @Override
    public void onEvent(String key) {

    }

    @Override
    public ModuleType getType() {
        return ModuleType.Settings;
    }

    public String getLanguage() {
        return AppManager.getSharedPreferenceModule().getSettingsPreferences().getString(languageKey, "Sys");
    }

    public void setLanguage(String value) {
        AppManager.getSharedPreferenceModule().getSettingsPreferences().edit()
                .putString(languageKey, value).commit();
    }

    public String getGroupListFilter() {
        // Returns an empty string when no filter is stored; getCombinedOperationCurrency behaves
        // the same way.
        return AppManager.getSharedPreferenceModule().getGroupPreferences().getString("GROUP_LIST_FILTER_KEY", "");
    }

    public void setGroupListFilter(String value) {
        AppManager.getSharedPreferenceModule().getGroupPreferences().edit()
                .putString("GROUP_LIST_FILTER_KEY", value).commit();
    }

    public Set<String> getCompareCompanySet() {
        // Returns an empty HashSet when nothing has been stored.
        return AppManager.getSharedPreferenceModule().getGroupPreferences().getStringSet("COMPARE_COMPANY_SETTING_SET_KEY", new HashSet<String>());
    }

    public void setCompareCompanySet(Set<String> set) {
        AppManager.getSharedPreferenceModule().getGroupPreferences().edit()
                .putStringSet("COMPARE_COMPANY_SETTING_SET_KEY", set).commit();
    }

    public void setFlagShown(int screenFlag) {
        // The key is the number as text, so flag 3 is stored as "3" = true in the settings file.
        // No method here clears it again.
        AppManager.getSharedPreferenceModule().getSettingsPreferences().edit()
                .putBoolean(String.valueOf(screenFlag), true).commit();    }

    public boolean isFlagShown(int screenFlag) {
        return AppManager.getSharedPreferenceModule().getSettingsPreferences()
                .getBoolean(String.valueOf(screenFlag), false);
    }

    /**
     * Returns true until setFirstTimeInstall(false) is committed.
     */
    public boolean isFirstTimeInstall() {
        return AppManager.getSharedPreferenceModule().getSettingsPreferences()
                .getBoolean("IS_FIRST_TIME_INSTALL_KEY", true);
    }

    public void setFirstTimeInstall(boolean value) {
        AppManager.getSharedPreferenceModule().getSettingsPreferences().edit()
                .putBoolean("IS_FIRST_TIME_INSTALL_KEY", value).commit();
    }

    public boolean isShowCombinedOperatingGuide() {
        return AppManager.getSharedPreferenceModule().getSettingsPreferences()
                .getBoolean("IS_SHOW_COMBINED_OPERATING_GUIDE_KEY", true);
    }

    public void setShowCombinedOperatingGuide(boolean value) {
        AppManager.getSharedPreferenceModule().getSettingsPreferences().edit()
                .putBoolean("IS_SHOW_COMBINED_OPERATING_GUIDE_KEY", value).commit();
    }

    /**
     * The key is built per course: courseId "42" writes "FINANCIAL_WARNING_IGNORE_TIME_KEY42", and
     * a null courseId gives the suffix "null".
     */
    public void setFinancialWarningIgnoreTime(String courseId, long value) {
        AppManager.getSharedPreferenceModule().getGroupPreferences().edit()
                .putLong("FINANCIAL_WARNING_IGNORE_TIME_KEY" + courseId, value).commit();
    }

    public long getFinancialWarningIgnoreTime(String courseId) {
        // Returns 0 when nothing was stored for that course.
        return AppManager.getSharedPreferenceModule().getGroupPreferences().getLong("FINANCIAL_WARNING_IGNORE_TIME_KEY" + courseId, 0);
    }

    public void setFinancialWarningShowTime(String courseId, long value) {
        AppManager.getSharedPreferenceModule().getGroupPreferences().edit()
                .putLong("FINANCIAL_WARNING_SHOW_TIME_KEY" + courseId, value).commit();
    }

    public long getFinancialWarningShowTime(String courseId) {
        return AppManager.getSharedPreferenceModule().getGroupPreferences().getLong("FINANCIAL_WARNING_SHOW_TIME_KEY" + courseId, 0);
    }

    public void setCombinedOperationCurrency(String value) {
        AppManager.getSharedPreferenceModule().getGroupPreferences().edit()
                .putString("COMBINED_OPERATION_CURRENCY_KEY", value).commit();
    }

    public String getCombinedOperationCurrency() {
        return AppManager.getSharedPreferenceModule().getGroupPreferences().getString("COMBINED_OPERATION_CURRENCY_KEY", "");
    }

    public void setBuyProfessionalDialogShowTime(long value) {
        AppManager.getSharedPreferenceModule().getGroupPreferences().edit()
                .putLong("BUY_PROFESSIONAL_DIALOG_SHOW_TIME_KEY", value).commit();
    }

    public long getBuyProfessionalDialogShowTime() {
        return AppManager.getSharedPreferenceModule().getGroupPreferences().getLong("BUY_PROFESSIONAL_DIALOG_SHOW_TIME_KEY", 0);
    }

    public void incrementWorkingCircleTabSelect() {
        int value = AppManager.getSharedPreferenceModule().getGroupPreferences().getInt("WORKING_CIRCLE_TAB_SELECT_RECORD_KEY", 0);
        // Caps the count: values 0 to 5 are incremented, so it stops at 6 and later calls write
        // nothing.
        if (value > 5) {
            return;
        }
        AppManager.getSharedPreferenceModule().getGroupPreferences().edit()
                .putInt("WORKING_CIRCLE_TAB_SELECT_RECORD_KEY", ++value).commit();
    }

    public void resetWorkingCircleTabSelect() {
        // Removing the key makes the next read return the default 0.
        AppManager.getSharedPreferenceModule().getGroupPreferences().edit()
                .remove("WORKING_CIRCLE_TAB_SELECT_RECORD_KEY").commit();
    }

    public boolean isWorkingCircleTabSelectedEnough() {
        int value = AppManager.getSharedPreferenceModule().getGroupPreferences().getInt("WORKING_CIRCLE_TAB_SELECT_RECORD_KEY", 0);
        // Returns true from the second recorded select on, that is for counts 2 to 6.
        return value >= 2;
    }

    public boolean isCheckShowGuideWorkingCircle() {
        return AppManager.getSharedPreferenceModule().getGroupPreferences().getBoolean("IS_CHECK_SHOW_GUIDE_WORKING_CIRCLE_KEY", false);
    }

    public void setCheckShowGuideWorkingCircle(boolean value) {
        AppManager.getSharedPreferenceModule().getGroupPreferences().edit()
                .putBoolean("IS_CHECK_SHOW_GUIDE_WORKING_CIRCLE_KEY", value).commit();
    }

    /**
     * Uses the same per-course key scheme as the financial warning times.
     */
    public void setInviteUserGuideSkipTime(String courseId, long value) {
        AppManager.getSharedPreferenceModule().getGroupPreferences().edit()
                .putLong("INVITE_USER_GUIDE_SKIP_TIMESTAMP_KEY" + courseId, value).commit();
    }

    public long getInviteUserGuideSkipTime(String courseId) {
        return AppManager.getSharedPreferenceModule().getGroupPreferences().getLong("INVITE_USER_GUIDE_SKIP_TIMESTAMP_KEY" + courseId, 0);
    }

    public boolean isNeverShowInviteUserAgain() {
        return AppManager.getSharedPreferenceModule().getGroupPreferences().getBoolean("NEVER_SHOW_INVITE_USER_AGAIN_KEY", false);
    }

    public void setNeverShowInviteUserAgain(boolean value) {
        AppManager.getSharedPreferenceModule().getGroupPreferences().edit()
                .putBoolean("NEVER_SHOW_INVITE_USER_AGAIN_KEY", value).commit();
    }

    /**
     * The stored version is the version code whose update banner was last closed. It counts as
     * outdated while none has been stored yet (a fresh install has no update to announce).
     */
    public boolean isVersionOutdated() {
        return !AppManager.getSharedPreferenceModule().getSettingsPreferences().contains("APP_VERSION_CODE_KEY");
    }

    /**
     * For example, after setVersion(12), isVersionDismissed(10) and isVersionDismissed(12) are
     * true, isVersionDismissed(13) is false, and isVersionOutdated becomes false.
     */
    public void setVersion(int versionCode) {
        AppManager.getSharedPreferenceModule().getSettingsPreferences().edit()
                .putInt("APP_VERSION_CODE_KEY", versionCode).commit();
    }

    /**
     * True once the banner of this version code, or of a later one, has been closed.
     */
    public boolean isVersionDismissed(int versionCode) {
        return AppManager.getSharedPreferenceModule().getSettingsPreferences()
                .getInt("APP_VERSION_CODE_KEY", 0) >= versionCode;
    }

    public void setStartFlag(boolean value) {
        AppManager.getSharedPreferenceModule().getSettingsPreferences().edit()
                .putBoolean("START_FLAG_KEY", value).commit();
    }
}
