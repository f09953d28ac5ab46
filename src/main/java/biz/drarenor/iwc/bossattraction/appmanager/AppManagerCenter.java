package biz.drarenor.iwc.bossattraction.appmanager;

import biz.drarenor.iwc.bossattraction.appmanager.password.PasswordManager;

/**
 * Static entry points for the newer screens. Each getter returns the module that AppManager holds
 * for that type, so both reach the same registered instances.
 */
public class AppManagerCenter {

    /**
     * Private: only the static getters are used.
     */
    private AppManagerCenter() {
    }

    /**
     * Returns the same module as getSettingsModule; both call AppManager.getSettingsModule.
     */
    public static SettingsManager getSettingsAppManager() {
        return AppManager.getSettingsModule();
    }

    public static SettingsManager getSettingsModule() {
        return AppManager.getSettingsModule();
    }

    /**
     * Runs initialize() on the analytics module, as AppManager.getAnalyticsModule does.
     */
    public static AnalyticsAppManager getAnalyticsAppManager() {
        return AppManager.getAnalyticsModule();
    }

    public static NotificationHelper getNotificationAppManager() {
        // The notification module is the NotificationHelper that AppManager holds as its notify
        // module.
        return AppManager.getNotifyModule();
    }

    public static PasswordManager getPasswordModule() {
        return AppManager.getPasswordModule();
    }

    public static UserProfileAppManager getUserProfileAppManager() {
        return AppManager.getUserProfileModule();
    }
}
