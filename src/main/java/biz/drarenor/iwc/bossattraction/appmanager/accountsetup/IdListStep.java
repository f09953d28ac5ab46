/*
 * Level 1 step that stores DefaultData's four default indicator ids, replacing any existing
 * indicators.
 */
package biz.drarenor.iwc.bossattraction.appmanager.accountsetup;

import biz.drarenor.iwc.bossattraction.network.model.usersetting.UserSettings;

public class IdListStep extends LeveledStep {

    @Override
    protected boolean applyStep(UserSettings settings) {
        settings.setIndicators(DefaultData.getDefaultIds());
        return true;
    }

    @Override
    protected int getLevel() {
        return 1;
    }
}
