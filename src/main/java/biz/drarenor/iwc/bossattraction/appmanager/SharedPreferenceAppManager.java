/*
 * Hands out the app's SharedPreferences stores to other modules and wipes the per-user ones when
 * the host broadcasts LOGOUT. Three platform stores are opened by name from the host's context in
 * private, multi-process mode. A fourth, SQL-backed "user_profile" store comes from
 * PreferenceFactory using the application context. The role-named getters only route to one of
 * these stores. setManager must run before any platform-store getter, because each of them reads
 * appHost's context on every call.
 */
package biz.drarenor.iwc.bossattraction.appmanager;

import android.content.Context;
import android.content.SharedPreferences;

import biz.drarenor.iwc.bossattraction.AppApplication;
import biz.drarenor.iwc.sqlsharedpreference.PreferenceFactory;

import java.util.logging.Logger;

public class SharedPreferenceAppManager implements AppModule {
    private ModuleHost appHost;
    private Logger logger;

    public SharedPreferenceAppManager() {
        logger = Logger.getLogger(this.getClass().getName());
    }

    @Override
    public void setManager(ModuleHost appHost) {
        this.appHost = appHost;
    }

    @Override
    @SuppressWarnings("all")
    public void onEvent(String eventName) {
        // LOGIN has an empty case, so only LOGOUT changes any stored state.
        switch (eventName) {
            case "LOGIN":

                break;
            case "LOGOUT":
                clearAllPrefs();
                break;
            default:
                break;
        }
    }

    @Override
    public ModuleType getType() {
        return ModuleType.SharedPreference;
    }

    public SharedPreferences getWazaiPrefs(){
        // The context is asked again on every call; the platform returns the same instance for the
        // same name within a process, so edits made through different getters land in one store.
        return appHost.getContext().getSharedPreferences( "wazai_android", Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
    }

    public SharedPreferences getUserProfilePrefs(){
        return appHost.getContext().getSharedPreferences( "user_profile", Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
    }

    public SharedPreferences getSqlUserProfilePrefs(){
        // Unlike the getters above, this one does not go through appHost, so it can be used before
        // setManager. It is opened through PreferenceFactory rather than the platform, which is
        // why clearAllPrefs clears it as well as the platform "user_profile" store.
        return PreferenceFactory.open("user_profile", AppApplication.getAppContext());
    }


    public SharedPreferences getCacheKeyPrefs(){
        return appHost.getContext().getSharedPreferences( "cache_key", Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
    }

    /*
     * The app's other modules name the stores by what they keep in them. Cache timestamps go to
     * "cache_key"; the login (default preferences) to "user_profile", so that LOGOUT clears it;
     * everything else is app-wide and kept across logout, in "wazai_android".
     */
    public SharedPreferences getPreferences() {
        return getWazaiPrefs();
    }

    public SharedPreferences getDefaultPreferences() {
        return getUserProfilePrefs();
    }

    public SharedPreferences getSharedPreferences() {
        return getWazaiPrefs();
    }

    public SharedPreferences getSettingsPreferences() {
        return getWazaiPrefs();
    }

    public SharedPreferences getGroupPreferences() {
        return getWazaiPrefs();
    }

    public SharedPreferences getCertificationPreferences() {
        return getWazaiPrefs();
    }

    public SharedPreferences getCachePreferences() {
        return getCacheKeyPrefs();
    }

    /**
     * commit writes synchronously, so the stores are empty once this returns; "wazai_android" is
     * not cleared and survives logout.
     */
    public void clearAllPrefs(){
        getSqlUserProfilePrefs().edit().clear().commit();
        getUserProfilePrefs().edit().clear().commit();
        getCacheKeyPrefs().edit().clear().commit();
    }

}
