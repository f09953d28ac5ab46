/*
 * Keys for the AppManager registry; each module returns one of these from getType.
 */
package biz.drarenor.iwc.bossattraction.appmanager;

public enum ModuleType {
    Network,
    Login,
    Settings,
    SharedPreference,
    UserProfile,
    Cache,
    GroupPermission,
    Permission,
    Sms,
    Analytics,
    Notify,
    Job,
    WebService,
    Certification,
    Password
}
