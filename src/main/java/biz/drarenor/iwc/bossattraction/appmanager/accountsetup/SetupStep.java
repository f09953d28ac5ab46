/*
 * One setup step over UserSettings; apply returns true when it changed them.
 */
package biz.drarenor.iwc.bossattraction.appmanager.accountsetup;

import biz.drarenor.iwc.bossattraction.network.model.usersetting.UserSettings;

public interface SetupStep {

    public boolean apply(UserSettings settings);
}
