package biz.drarenor.iwc.bossattraction.appmanager.accountsetup;

import biz.drarenor.iwc.bossattraction.network.model.usersetting.CustomSnapshot;
import biz.drarenor.iwc.bossattraction.network.model.usersetting.SnapshotType;
import biz.drarenor.iwc.bossattraction.network.model.usersetting.UserSettings;

import java.util.List;

/**
 * Level 6: appends Produce and Stock to an existing list that does not hold them yet. For a
 * settings object below version 5, level 5 has just stored the defaults, which already contain both.
 */
public class ProduceStockStep extends LeveledStep {

    @Override
    protected boolean applyStep(UserSettings settings) {
        final List<CustomSnapshot> snapshots = settings.getCustomSnapshotList();
        if (snapshots != null && !snapshots.isEmpty()) {
            // add requires the stored list to be mutable.
            addIfMissing(snapshots, SnapshotType.Produce);
            addIfMissing(snapshots, SnapshotType.Stock);
        } else {
            settings.setCustomSnapshotList(DefaultData.getDefaultModules());
        }

        return true;
    }

    @Override
    protected int getLevel() {
        return 6;
    }
}
