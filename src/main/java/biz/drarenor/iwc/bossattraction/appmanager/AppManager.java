/*
 * Holds the app's modules in one process-wide registry keyed by ModuleType and relays events among
 * them. registerModule adds a module and hands it this instance as its host. The static getters
 * look a module up by type and cast it to its concrete class. broadcastEvent delivers an event to
 * every registered module except those of the sender's type, in registration order.
 */
package biz.drarenor.iwc.bossattraction.appmanager;

import android.content.Context;

import biz.drarenor.iwc.bossattraction.appmanager.cache.ResponseCache;
import biz.drarenor.iwc.bossattraction.appmanager.certification.CertificationManager;
import biz.drarenor.iwc.bossattraction.appmanager.password.PasswordManager;
import biz.drarenor.iwc.bossattraction.appmanager.permission.PermissionManager;

import java.util.LinkedHashMap;
import java.util.Map;

public class AppManager implements ModuleHost {
    private static AppManager instance;
    private static final AppLogger logger = new AppLogger("IWC");

    private Context context;
    /**
     * LinkedHashMap keeps insertion order, which is the order broadcastEvent notifies modules in.
     * Registering a type a second time replaces the earlier module.
     */
    private Map<ModuleType, AppModule> modules = new LinkedHashMap<>();

    private AppManager() {
    }

    public static AppManager getInstance() {
        if (instance == null)
            instance = new AppManager();
        return instance;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void registerModule(ModuleType type, AppModule module) {
        modules.put(type, module);
        // Each module learns its host here, so a module that needs the context or broadcasts must
        // be registered before it uses them.
        module.setManager(this);
    }

    public AppModule getModule(ModuleType type) {
        return modules.get(type);
    }

    @Override
    public void broadcastEvent(ModuleType type, String eventName) {
        for (AppModule m : modules.values())
            if (m.getType() != type)
                m.onEvent(eventName);
    }

    @Override
    public Context getContext() {
        return context;
    }

    public static LoginManager getLoginModule() {
        // Returns null when no module of this type is registered; if a module of another class is
        // stored under the type, the cast throws.
        return (LoginManager) getInstance().getModule(ModuleType.Login);
    }

    public static NetworkManager getNetworkModule() {
        return (NetworkManager) getInstance().getModule(ModuleType.Network);
    }

    public static SettingsManager getSettingsModule() {
        return (SettingsManager) getInstance().getModule(ModuleType.Settings);
    }

    public static SharedPreferenceAppManager getSharedPreferenceModule() {
        return (SharedPreferenceAppManager) getInstance().getModule(ModuleType.SharedPreference);
    }

    public static UserProfileAppManager getUserProfileModule() {
        return (UserProfileAppManager) getInstance().getModule(ModuleType.UserProfile);
    }

    public static ResponseCache getCacheModule() {
        // Unlike the plain getters, this calls open() on the cache on every lookup, so the Cache
        // module must be registered or a NullPointerException follows.
        return ((ResponseCache) getInstance().getModule(ModuleType.Cache)).open();
    }

    public static PermissionManager getDefaultGroupPermission() {
        // Resolves through GroupPermissionModule, which creates the group on first use.
        return getGroupPermissionModule().getGroup("default");
    }

    public static PermissionManager getGroupPermissionFor(String groupId) {
        // getGroup maps an empty groupId to "default".
        return getGroupPermissionModule().getGroup(groupId);
    }

    public static GroupPermissionModule getGroupPermissionModule() {
        return (GroupPermissionModule) getInstance().getModule(ModuleType.GroupPermission);
    }

    public static SmsAppManager getSmsModule() {
        return (SmsAppManager) getInstance().getModule(ModuleType.Sms);
    }

    public static AnalyticsAppManager getAnalyticsModule() {
        // Runs initialize() on every lookup, but only the first call does any work, so callers
        // need not initialize the module themselves.
        return ((AnalyticsAppManager) getInstance().getModule(ModuleType.Analytics)).initialize();
    }

    public static NotificationHelper getNotifyModule() {
        return (NotificationHelper) getInstance().getModule(ModuleType.Notify);
    }

    public static JobModule getJobModule() {
        return (JobModule) getInstance().getModule(ModuleType.Job);
    }

    /**
     * The web service module is AppManager2, which routes request events to their handlers.
     */
    public static AppManager2 getWebServiceModule() {
        return (AppManager2) getInstance().getModule(ModuleType.WebService);
    }

    public static CertificationManager getCertificationModule() {
        return (CertificationManager) getInstance().getModule(ModuleType.Certification);
    }

    public static PasswordManager getPasswordModule() {
        return (PasswordManager) getInstance().getModule(ModuleType.Password);
    }

    public static AppLogger getLogger() {
        return logger;
    }
}
