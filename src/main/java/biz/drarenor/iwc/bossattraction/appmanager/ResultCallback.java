/*
 * Callback for user-settings requests, with a start notice, an error path, and a result carrying a
 * success flag.
 */
package biz.drarenor.iwc.bossattraction.appmanager;

import biz.drarenor.iwc.bossattraction.network.model.usersetting.UserSettings;

public interface ResultCallback {
    void onStart();
    void onError(Exception e);
    void onResult(boolean success, UserSettings userSettings);
}
