/*
 * Level 5 step that replaces the custom snapshot list with the six enabled default modules,
 * discarding any existing list.
 */
package biz.drarenor.iwc.bossattraction.appmanager.accountsetup;

import biz.drarenor.iwc.bossattraction.network.model.usersetting.UserSettings;

public class CategoryListStep extends LeveledStep {

    @Override
    protected boolean applyStep(UserSettings settings) {
        settings.setCustomSnapshotList(DefaultData.getDefaultModules());
        return true;
    }

    @Override
    protected int getLevel() {
        return 5;
    }
}
