package biz.drarenor.iwc.bossattraction.resources;

import biz.drarenor.iwc.bossattraction.network.model.usersetting.FavoriteCompany;
import biz.drarenor.iwc.core.restful.security.group.entity.GroupEntity;

/**
 * The scene the user is in: the group and the public company chosen in the session. Every answer
 * is read from SessionManager at call time.
 */
public class SceneHandler {
    /**
     * One instance, made when the class loads; getInstance always returns it.
     */
    private static final SceneHandler instance = new SceneHandler();

    /**
     * Protected so alias subclasses can extend it; they still share this one instance.
     */
    protected SceneHandler() {
    }

    public static SceneHandler getInstance() {
        return instance;
    }

    /**
     * The group chosen in the session, or the default group.
     */
    public GroupEntity getCurrentGroup() {
        // Reads the same session value as getCurrentUser, so the two always agree.
        return SessionManager.getInstance().getCurrentUser();
    }

    /**
     * The id that the chosen group's data and permissions are looked up by.
     */
    public String getCurrentGroupId() {
        // Reads the same session value as getCurrentAccount.
        return SessionManager.getInstance().getCurrentAccount();
    }

    public GroupEntity getCurrentUser() {
        return SessionManager.getInstance().getCurrentUser();
    }

    public String getCurrentAccount() {
        return SessionManager.getInstance().getCurrentAccount();
    }

    public FavoriteCompany getCurrentCompany() {
        return SessionManager.getInstance().getCurrentCompany();
    }
}
