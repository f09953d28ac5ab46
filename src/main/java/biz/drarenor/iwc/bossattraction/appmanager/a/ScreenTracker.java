/*
 * Single callback naming a viewed screen; GaScreenTracker implements it.
 */
package biz.drarenor.iwc.bossattraction.appmanager.a;

public interface ScreenTracker {
    void trackScreen(String screenName);
}
