/*
 * Process-wide holder of the group the app acts for, the chosen favorite company, and
 * per-SessionType count pairs. With sessionEnabled set, the current group is cached here and
 * resolved lazily from the profile's operation list. Otherwise it is read from and written to
 * AppManager's user profile module. changeCompany updates the company and then posts a
 * StartFragmentAction on the shared holder. The count maps are ConcurrentHashMaps, so a null
 * SessionType passed to the count methods throws NullPointerException.
 */
package biz.drarenor.iwc.bossattraction.resources;

import biz.drarenor.iwc.bossattraction.appmanager.AppManager;
import biz.drarenor.iwc.bossattraction.appmanager.RequestServiceFirstException;
import biz.drarenor.iwc.bossattraction.appmanager.permission.PermissionCallback;
import biz.drarenor.iwc.bossattraction.bus.HolderRegistry;
import biz.drarenor.iwc.bossattraction.common.action.StartFragmentAction;
import biz.drarenor.iwc.bossattraction.network.model.usersetting.FavoriteCompany;
import biz.drarenor.iwc.bossattraction.network.model.usersetting.UserSettings;
import biz.drarenor.iwc.bossattraction.v3.loader.PublicCompanyInfoFragment;
import biz.drarenor.iwc.core.restful.security.group.entity.GroupEntity;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SessionManager {

    private static SessionManager instance;
    private GroupEntity currentUser;
    /**
     * Starts false, so group reads and writes go to the profile module until
     * setSessionEnabled(true).
     */
    private boolean sessionEnabled;
    private FavoriteCompany currentCompany;

    private Map<SessionType, Integer> primaryCounts;
    private Map<SessionType, Integer> secondaryCounts;


    private SessionManager() {
        primaryCounts = new ConcurrentHashMap<SessionType, Integer>();
        secondaryCounts = new ConcurrentHashMap<SessionType, Integer>();
    }

    /**
     * The synchronized method guards creation of the single lazily built instance.
     */
    public static synchronized SessionManager getInstance() {
        if (instance == null) {
            synchronized (SessionManager.class) {
                if (instance == null) {
                    instance = new SessionManager();
                }
            }
        }
        return instance;
    }

    /**
     * Also drops the cached group, so the next getCurrentUser resolves it again under the new
     * mode.
     */
    public void setSessionEnabled(boolean enabled) {
        this.sessionEnabled = enabled;
        this.currentUser = null;
    }

    /**
     * When loadUserProfile throws RequestServiceFirstException, it returns createDefaultProfile()
     * instead of propagating the exception.
     */
    private UserSettings getCompanyData() {
        try {
            return AppManager.getUserProfileModule().loadUserProfile();
        } catch (RequestServiceFirstException e) {
            return AppManager.getUserProfileModule().createDefaultProfile();
        }
    }

    /**
     * With sessions on, the first id in the operation combined list is matched against the
     * profile's groups and cached. A null or empty list, sessions off, or an id with no match
     * returns the profile module's current group instead. A miss leaves currentUser null, so the
     * lookup repeats on the next call.
     */
    public GroupEntity getCurrentUser() {
        if (sessionEnabled) {
            if (currentUser == null) {
                List<String> idList = getCompanyData().getOperationCombinedList();
                if (idList != null && !idList.isEmpty()) {
                    currentUser = findUser(getCompanyData().getOperationCombinedList().get(0));
                } else {
                    return AppManager.getUserProfileModule().getCurrentGroup();
                }
            }
            if (currentUser != null) {
                return currentUser;
            }
        }
        return AppManager.getUserProfileModule().getCurrentGroup();
    }

    /**
     * Returns true at the first group that is not expired, and false for an empty group list.
     */
    public boolean hasPendingUser() {
        for (GroupEntity user : AppManager.getUserProfileModule().getGroups()) {
            if (!user.isExpired()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Session mode calls getGroupUuid on getCurrentUser's result; otherwise it returns the profile
     * module's current group id.
     */
    public String getCurrentAccount() {
        if (sessionEnabled) {
            return getCurrentUser().getGroupUuid();
        }
        return AppManager.getUserProfileModule().getCurrentGroupId();
    }

    /**
     * Session mode only replaces the cached group, and an unknown id sets it to null so
     * getCurrentUser re-resolves. Outside session mode, the profile's current group changes and
     * its permissions are requested with a null callback.
     */
    public void switchUser(String groupId) {
        if (sessionEnabled) {
            currentUser = findUser(groupId);
        } else {
            AppManager.getUserProfileModule().setCurrentGroup(groupId);
            AppManager.getGroupPermissionModule().getGroup(groupId).requestPermissions(
                    (PermissionCallback) null);
        }
    }

    /**
     * Linear search by exact UUID match; returns null when no group matches.
     */
    public GroupEntity findUser(String groupUUID) {
        for (GroupEntity each : AppManager.getUserProfileModule().getGroups()) {
            if (each.getGroupUuid().equals(groupUUID)) {
                return each;
            }
        }
        return null;
    }

    public void removeUser(String groupUUID) {
        AppManager.getUserProfileModule().removeGroup(groupUUID);
    }

    /**
     * Lazily takes the first favorite company from the loaded profile. Any exception, including
     * get(0) on an empty list, yields a newly constructed FavoriteCompany, which is kept for later
     * calls.
     */
    public FavoriteCompany getCurrentCompany() {
        if (currentCompany == null) {
            try {
                currentCompany = AppManager.getUserProfileModule().loadUserProfile().getFavoriteCompanies().get(0);
            } catch (Exception ex) {
                currentCompany = new FavoriteCompany();
            }
        }
        return currentCompany;
    }

    public void setCurrentCompany(FavoriteCompany currentCompany) {
        this.currentCompany = currentCompany;
    }

    public void postAccountChangedEvent() {
        HolderRegistry.getSharedHolder().post(new StartFragmentAction(PublicCompanyInfoFragment.createLoadingDialog()));
    }

    /**
     * 切換公企的帳號
     *
     * @param favoriteCompany 公企
     */
    public void changeCompany(FavoriteCompany favoriteCompany) {
        setCurrentCompany(favoriteCompany);
        postAccountChangedEvent();
    }

    /**
     * Returns the stored count, or defaultCount when none was set or it was removed; defaultCount
     * may itself be null.
     */
    public Integer getPrimaryCount(SessionType sessionType, Integer defaultCount) {
        Integer count = primaryCounts.get(sessionType);
        return count != null ? count : defaultCount;
    }

    public Integer getSecondaryCount(SessionType sessionType, Integer defaultCount) {
        Integer count = secondaryCounts.get(sessionType);
        return count != null ? count : defaultCount;
    }

    /**
     * Both maps are always written together, so after setCounts(Monitor, 3, 5),
     * getPrimaryCount(Monitor, 0) returns 3 and getSecondaryCount(Monitor, 0) returns 5.
     */
    public void setCounts(SessionType sessionType, int primary, int secondary) {
        primaryCounts.put(sessionType, primary);
        secondaryCounts.put(sessionType, secondary);
    }

    public void removeCounts(SessionType sessionType) {
        primaryCounts.remove(sessionType);
        secondaryCounts.remove(sessionType);
    }

    /**
     * Keys for the primary and secondary count maps.
     */
    public enum SessionType {
        PublicCompany,
        WorkingCircle,
        InternalOperation,
        Monitor
    }
}
