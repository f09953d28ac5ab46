/*
 * Level 4 step that replaces the group pins with a new empty list rather than null, and reports a
 * change.
 */
package biz.drarenor.iwc.bossattraction.appmanager.accountsetup;

import biz.drarenor.iwc.bossattraction.network.model.usersetting.UserSettings;

import java.util.ArrayList;

public class ClearListStep extends LeveledStep {

    @Override
    protected boolean applyStep(UserSettings settings) {
        settings.setGroupPins(new ArrayList<String>());
        return true;
    }

    @Override
    protected int getLevel() {
        return 4;
    }
}
