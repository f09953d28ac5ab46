/*
 * Services a host offers its modules: cross-module event broadcast and an Android Context.
 */
package biz.drarenor.iwc.bossattraction.appmanager;

import android.content.Context;

public interface ModuleHost {
    void broadcastEvent(ModuleType type, String eventName);
    Context getContext();
}
