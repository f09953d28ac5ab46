/*
 * Holds permission code lists grouped under fixed category keys, cached in shared preferences per
 * company. The constructor loads the stored copy. requestPermissions fetches from the server, and
 * on success stores the JSON with a timestamp, swaps the map under the write lock, posts a
 * PermissionsUpdateEvent and then calls the callback. refreshIfNeeded starts a fetch when the role
 * list is empty or the stored timestamp is old. The check methods only read the current map, so
 * they answer false until data is loaded.
 */
package biz.drarenor.iwc.bossattraction.appmanager.permission;

import biz.drarenor.iwc.bossattraction.appmanager.AppManager;
import biz.drarenor.iwc.bossattraction.appmanager.AppModule;
import biz.drarenor.iwc.bossattraction.appmanager.ModuleHost;
import biz.drarenor.iwc.bossattraction.appmanager.ModuleType;
import biz.drarenor.iwc.bossattraction.appmanager.event.PermissionsUpdateEvent;
import biz.drarenor.iwc.bossattraction.bus.HolderRegistry;
import biz.drarenor.iwc.core.restful.security.permissions.PermissionsQuery;
import biz.drarenor.iwc.core.restful.security.permissions.permissiondata.PermissionsResponse;
import biz.drarenor.iwc.core.util.StringUtils;
import biz.drarenor.iwc.restfulengine.ServiceException;
import biz.drarenor.iwc.restfulengine.ServiceRequest;

import com.google.gson.Gson;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Manage permission info.
 *
 */
public class PermissionManager implements AppModule {
    private ModuleHost state;
    private Gson gson = new Gson();
    /**
     * Starts empty, so every lookup returns null and every check false until stored or fetched
     * data arrives.
     */
    private Map<String, List<String>> permissionMap = new HashMap<>();
    /**
     * Guards reads and replacements of the permissionMap reference.
     */
    private ReentrantReadWriteLock lock = new ReentrantReadWriteLock();

    private String companyId;

    public PermissionManager(String companyId) {
        this.companyId = companyId;

        // Runs after companyId is set because the storage key is built from it.
        loadStoredPermissions();
    }

    private void loadStoredPermissions() {
        lock.writeLock().lock();
        try {
            // Nothing stored yields "", which Gson parses to null, leaving the empty map in place.
            PermissionsResponse permissionsResponse = gson.fromJson(getStoredPermissions(), PermissionsResponse.class);
            if (permissionsResponse != null) {
                permissionMap = permissionsResponse.getPermissions();
            }
        } finally {
            lock.writeLock().unlock();
        }
    }

    @Override
    public void setManager(ModuleHost state) {
        this.state = state;
    }

    @Override
    public ModuleType getType() {
        return ModuleType.Permission;
    }

    @Override
    public void onEvent(String event) {
    }

    private List<String> getSysPermissions() {
        lock.readLock().lock();
        try {
            return permissionMap.get("SYS");
        } finally {
            lock.readLock().unlock();
        }
    }

    private List<String> getRolePermissions() {
        lock.readLock().lock();
        try {
            return permissionMap.get("0000000051");
        } finally {
            lock.readLock().unlock();
        }
    }

    private List<String> getUserPermissions() {
        lock.writeLock().lock();
        try {
            return permissionMap.get("0000000075");
        } finally {
            lock.writeLock().unlock();
        }
    }

    private List<String> getManagerPermissions() {
        lock.writeLock().lock();
        try {
            return permissionMap.get("0000000077");
        } finally {
            lock.writeLock().unlock();
        }
    }

    public boolean hasPermission(String permission) {
        // Only the "SYS" list is consulted; a missing list gives false.
        return getSysPermissions() != null && getSysPermissions().contains(permission);
    }

    public boolean hasUserPermissions() {
        return getUserPermissions() != null;
    }

    public boolean hasManagerPermissions() {
        return getManagerPermissions() != null;
    }

    public boolean hasRolePermission(String permission) {
        return getRolePermissions() != null && getRolePermissions().contains(permission);
    }

    /**
     * All codes are checked against the role list; with no arguments the loop is skipped and the
     * result is true.
     */
    public boolean hasAllPermissions(String... permissions) {
        for (String permission : permissions) {
            if (!hasRolePermission(permission)) {
                return false;
            }
        }
        return true;
    }

    /**
     * True as soon as one of the group's codes is in the role list; for example, EDIT_STORE has a
     * single code, so the answer depends on that code alone.
     */
    public boolean hasAnyPermission(PermissionGroup permissionGroup) {
        String[] codes = permissionGroup.getCodes();
        for (String permission : codes) {
            if (hasRolePermission(permission)) {
                return true;
            }
        }
        return false;
    }

    private void fetchPermissions(final String companyId, final PermissionCallback callback) {
        PermissionsQuery query = new PermissionsQuery(companyId, new ServiceRequest.ServiceCallback<PermissionsResponse>() {
            @Override
            public void onSuccess(final PermissionsResponse result) {
                // Storage is written before the map swap and the event, so anything reading
                // storage after the event sees the same data.
                storePermissions(gson.toJson(result));
                lock.writeLock().lock();
                try {
                    permissionMap = result.getPermissions();
                } finally {
                    lock.writeLock().unlock();
                }
                notifyPermissionsUpdated();
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onError(ServiceException error) {
                if (callback != null) {
                    callback.onFailure(error);
                }
            }
        });
        query.execute("GetPermission" + companyId);
    }

    private void notifyPermissionsUpdated() {
        HolderRegistry.getSharedHolder().setValue(new PermissionsUpdateEvent(companyId));
    }

    /**
     * Fetches permissions asynchronously.
     *
     * @param callback response callback
     */
    public void requestPermissions(PermissionCallback callback) {
        // The field must be non-null here. A "default" company fetches with a null id, while the
        // storage keys still use the "default" prefix taken from the field.
        if (companyId.equals("default")) {
            fetchPermissions(null, callback);
        } else {
            fetchPermissions(companyId, callback);
        }
    }

    public boolean isExpired() {
        // A timestamp of 0, when nothing was stored, makes this true; after a store at time T it
        // turns true once now passes T + 2,400,000 ms (40 minutes).
        return getTimestamp() + 2400000L < new Date().getTime();
    }

    private void storePermissions(String data) {
        AppManager.getSharedPreferenceModule().getSharedPreferences().edit().putString(getStorageKey(), data).commit();
        // Data and timestamp are two separate commits, data first.
        saveTimestamp(new Date().getTime());
    }

    private String getStoredPermissions() {
        return AppManager.getSharedPreferenceModule().getSharedPreferences().getString(getStorageKey(), "");
    }

    private String getStorageKey() {
        // Example: companyId "C1" gives "C1SAVE_PERMISSION_KEY", and a null or empty id gives the
        // bare suffix; getTimestampKey follows the same pattern.
        StringBuilder key = new StringBuilder();
        if (!StringUtils.isEmpty(companyId)) {
            key.append(companyId);
        }
        return key.append("SAVE_PERMISSION_KEY").toString();
    }

    private void saveTimestamp(long stamp) {
        AppManager.getSharedPreferenceModule().getSharedPreferences().edit().putLong(getTimestampKey(), stamp).commit();
    }

    private long getTimestamp() {
        return AppManager.getSharedPreferenceModule().getSharedPreferences().getLong(getTimestampKey(), 0);
    }

    private String getTimestampKey() {
        StringBuilder key = new StringBuilder();
        if (!StringUtils.isEmpty(companyId)) {
            key.append(companyId);
        }
        return key.append("PERMISSION_TIME_STAMP").toString();
    }

    public boolean hasPermissions() {
        // Only the role list decides this; the SYS, user and manager lists are ignored.
        return getRolePermissions() != null && getRolePermissions().size() > 0;
    }

    public void refreshIfNeeded() {
        if (!hasPermissions() || isExpired()) {
            // No callback is passed, so the outcome is seen only through the
            // PermissionsUpdateEvent on success.
            requestPermissions(null);
        }
    }
}
