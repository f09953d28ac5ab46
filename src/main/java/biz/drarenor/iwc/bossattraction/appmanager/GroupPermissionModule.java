/*
 * Registered in AppManager as the GroupPermission module, and also acts as host for one
 * PermissionManager per group name. Events from AppManager fan out to every group. Broadcasts and
 * context requests from the groups are forwarded up to this module's own host, so setManager must
 * run before any group uses them.
 */
package biz.drarenor.iwc.bossattraction.appmanager;

import android.content.Context;

import biz.drarenor.iwc.bossattraction.appmanager.permission.PermissionManager;
import biz.drarenor.iwc.core.util.StringUtils;

import java.util.HashMap;

public class GroupPermissionModule implements AppModule, ModuleHost {
    private ModuleHost host;
    private HashMap<String, PermissionManager> groups = new HashMap<>();

    @Override
    public void setManager(ModuleHost manager) {
        this.host = manager;
    }

    @Override
    public ModuleType getType() {
        return ModuleType.GroupPermission;
    }

    @Override
    public void onEvent(String eventName) {
        // Every group created so far receives each event; a group not yet requested receives
        // nothing.
        for (String key : groups.keySet()) {
            groups.get(key).onEvent(eventName);
        }
    }

    public PermissionManager getGroup(String groupName) {
        // An empty name is treated as "default", so getGroup("") and getGroup("default") return
        // the same manager.
        if (StringUtils.isEmpty(groupName))
            groupName = "default";

        PermissionManager group = groups.get(groupName);
        if (group == null) {
            group = new PermissionManager(groupName);
            groups.put(groupName, group);
            // A group is created on its first request and reused after that, with this module as
            // its host.
            group.setManager(this);
        }

        return group;
    }

    @Override
    public void broadcastEvent(ModuleType type, String eventName) {
        this.host.broadcastEvent(type, eventName);
    }

    @Override
    public Context getContext() {
        return this.host.getContext();
    }
}
