/*
 * Callbacks for app launch and pause, implemented by GaLifecycleTracker.
 */
package biz.drarenor.iwc.bossattraction.appmanager.a;

public interface AppLifecycleTracker {
    void onLaunch();
    void onPause();
}
