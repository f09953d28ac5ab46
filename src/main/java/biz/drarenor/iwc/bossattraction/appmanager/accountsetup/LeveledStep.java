/*
 * Base for version-gated steps: apply runs applyStep only while the settings version is below the
 * step's level, so a level 5 step runs for versions up to 4 and is skipped from 5 on. SetupRunner
 * then stores version 7, at or above every level used, so later passes skip all leveled steps.
 */
package biz.drarenor.iwc.bossattraction.appmanager.accountsetup;

import biz.drarenor.iwc.bossattraction.network.model.usersetting.CustomSnapshot;
import biz.drarenor.iwc.bossattraction.network.model.usersetting.SnapshotType;
import biz.drarenor.iwc.bossattraction.network.model.usersetting.UserSettings;

import java.util.List;

public abstract class LeveledStep implements SetupStep {

    @Override
    public boolean apply(UserSettings settings) {
        if (settings.getVersion() >= getLevel()) {
            return false;
        }

        return applyStep(settings);
    }

    protected abstract int getLevel();

    protected abstract boolean applyStep(UserSettings settings);

    /**
     * Appends an enabled snapshot of the given type unless the list already holds one of that type.
     */
    protected static void addIfMissing(List<CustomSnapshot> snapshots, SnapshotType type) {
        for (CustomSnapshot snapshot : snapshots) {
            if (type.name().equals(snapshot.getSnapshotType())) {
                return;
            }
        }
        snapshots.add(new CustomSnapshot(type.name(), true));
    }
}
