/*
 * Keeps per-group passwords and the groups the app knows about, so callers can tell whether a
 * group needs a password and whether one is on hand. Passwords load lazily from shared preferences
 * on first access. The stored copy only counts if the last persist was within ten minutes;
 * otherwise storage is wiped and an empty map is used. persist writes the map together with the
 * current time, which restarts that window. Groups live in memory only, are added through
 * addAccount, and both maps are emptied in memory on a LOGOUT event.
 */
package biz.drarenor.iwc.bossattraction.appmanager.password;

import biz.drarenor.iwc.bossattraction.appmanager.AppManager;
import biz.drarenor.iwc.bossattraction.appmanager.AppModule;
import biz.drarenor.iwc.bossattraction.appmanager.ModuleHost;
import biz.drarenor.iwc.bossattraction.appmanager.ModuleType;
import biz.drarenor.iwc.bossattraction.appmanager.event.FinancePasswordStatusEvent;
import biz.drarenor.iwc.bossattraction.bus.HolderRegistry;
import biz.drarenor.iwc.core.restful.RestErrorType;
import biz.drarenor.iwc.core.restful.security.group.entity.GroupEntity;
import biz.drarenor.iwc.core.util.StringUtils;

import com.google.gson.Gson;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Manage group passwords
 */
public class PasswordManager implements AppModule {

    private static final String PASSWORD_MAP_PREFERENCE_KEY = "PASSWORD_MAP_PREFERENCE_KEY";
    private static final String STOP_TIME_PREFERENCE_KEY = "STOP_TIME_PREFERENCE_KEY";
    private static final int TEN_MIN_IN_MILLIS = 10 * 60 * 1000;

    /**
     * Null until first use; getPasswordMap fills it, so every access should go through that method
     * rather than the field.
     */
    private Map<String, String> passwordMap;
    private Gson gson = new Gson();
    /**
     * Keyed by group UUID; ConcurrentHashMap throws on a null key, so lookups and adds with a null
     * UUID fail.
     */
    private Map<String, GroupEntity> accountMap = new ConcurrentHashMap<>();

    @Override
    public ModuleType getType() {
        return ModuleType.Password;
    }

    @Override
    public void setManager(ModuleHost state) {
    }

    @Override
    public void onEvent(String event) {
        if (event.equals("LOGOUT")) {
            // Checking the field instead of calling getPasswordMap avoids loading from storage
            // just to clear the result; the stored JSON is not touched here.
            if (passwordMap != null) {
                getPasswordMap().clear();
            }
            accountMap.clear();
        }
    }

    private synchronized void refreshPasswordMap() {
        if (isExpired()) {
            clearStoredPasswords();
            passwordMap = new HashMap<>();
        } else {
            passwordMap = readStoredPasswords();
        }
    }

    private boolean isExpired() {
        long stopTime = getStopTime();
        // With no stored stop time the default 0 makes any current time count as expired; after
        // persist at time T, stored data stays usable until T + 600,000 ms.
        return new Date().getTime() > stopTime + TEN_MIN_IN_MILLIS;
    }

    private long getStopTime() {
        return AppManager.getSharedPreferenceModule().getSharedPreferences().getLong(STOP_TIME_PREFERENCE_KEY, 0);
    }

    private void clearStoredPasswords() {
        AppManager.getSharedPreferenceModule().getSharedPreferences().edit().remove(PASSWORD_MAP_PREFERENCE_KEY).commit();
    }

    private Map<String, String> readStoredPasswords() {
        String json = AppManager.getSharedPreferenceModule().getSharedPreferences().getString(PASSWORD_MAP_PREFERENCE_KEY, "");
        if (StringUtils.isEmpty(json)) {
            return new HashMap<>();
        } else {
            // A stored JSON null parses to null, so an empty map is returned instead.
            Map<String, String> stored = gson.fromJson(json, HashMap.class);
            return stored != null ? stored : new HashMap<String, String>();
        }
    }

    /**
     * Clears data if time expired.
     */
    public synchronized void clearIfExpired() {
        // Unlike refreshPasswordMap, this leaves a loaded map alone when not expired, and when
        // expired it replaces even a never-loaded map with an empty one.
        if (isExpired()) {
            clearStoredPasswords();
            passwordMap = new HashMap<>();
        }
    }

    /**
     * Persist password info.
     */
    public synchronized void persist() {
        // Both values go in one commit, so the stop time always belongs to the map written with
        // it.
        AppManager.getSharedPreferenceModule().getSharedPreferences().edit()
                .putLong(STOP_TIME_PREFERENCE_KEY, new Date().getTime())
                .putString(PASSWORD_MAP_PREFERENCE_KEY, gson.toJson(passwordMap))
                .commit();
    }

    private synchronized Map<String, String> getPasswordMap() {
        if (passwordMap == null) {
            refreshPasswordMap();
        }
        return passwordMap;
    }

    /**
     * Consumes service error and returns whether input a correct password is needed.
     */
    public boolean handleServiceError(String groupId, RestErrorType type) {
        // Returns true for exactly the two types isPasswordError accepts: a rejected password is
        // dropped and status 1 posted, while a missing one only posts status 2.
        if (type == RestErrorType.PASSWORD_VERIFICATION_FAILED) {
            removePassword(groupId);
            return true;
        } else if (type == RestErrorType.MISSING_PARAMETER) {
            notifyPasswordMissing(groupId);
            return true;
        }
        return false;
    }

    /**
     * Removes account password
     */
    public void removePassword(String groupId) {
        getPasswordMap().remove(groupId);
        // Status 1 is posted even when no password was stored for the group.
        HolderRegistry.getSharedHolder().setValue(new FinancePasswordStatusEvent(groupId, 1));
    }

    public void notifyPasswordMissing(String groupId) {
        HolderRegistry.getSharedHolder().setValue(new FinancePasswordStatusEvent(groupId, 2));
    }

    /**
     * Check if a group is valid
     *
     * @param groupId group UUID
     * @return true if the group is added and either needs no password or has one stored
     */
    public boolean hasValidPassword(String groupId) {
        GroupEntity group = accountMap.get(groupId);
        // Example: an unencrypted group is valid without any password, an encrypted one needs a
        // non-empty stored entry, and an unknown group is never valid.
        return group != null &&
                (!group.isEncrypt()
                        || group.isEncrypt() && !StringUtils.isEmpty(getPasswordMap().get(groupId)));
    }

    /**
     * Check if a group account needs password.
     *
     * @param groupId group UUID
     * @return false if group is not yet added
     */
    public boolean requiresPassword(String groupId) {
        GroupEntity group = accountMap.get(groupId);
        return group != null && group.isEncrypt();
    }

    public void addAccount(GroupEntity group) {
        // A later group with the same UUID replaces the earlier entry.
        accountMap.put(group.getGroupUuid(), group);
    }

    public String getPassword(String groupId) {
        return getPasswordMap().get(groupId);
    }

    public void setPassword(String groupId, String password) {
        getPasswordMap().put(groupId, password);
    }

    public boolean isPasswordError(RestErrorType type) {
        return type == RestErrorType.MISSING_PARAMETER || type == RestErrorType.PASSWORD_VERIFICATION_FAILED;
    }

    public boolean hasAccount(String uuid) {
        return accountMap.keySet().contains(uuid);
    }
}
