package biz.drarenor.iwc.bossattraction.appmanager;

import android.util.Log;

/**
 * The app's log output, reached through AppManager.getLogger(); every line carries one tag so the
 * app's messages can be filtered from the system log.
 */
public class AppLogger {
    private final String tag;

    public AppLogger(String tag) {
        this.tag = tag;
    }

    public void debug(String message) {
        // Writes at DEBUG priority under the shared tag.
        Log.d(tag, message);
    }
}
