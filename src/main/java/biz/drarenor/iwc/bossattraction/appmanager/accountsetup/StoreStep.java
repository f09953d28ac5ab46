package biz.drarenor.iwc.bossattraction.appmanager.accountsetup;

import biz.drarenor.iwc.bossattraction.network.model.usersetting.CustomSnapshot;
import biz.drarenor.iwc.bossattraction.network.model.usersetting.SnapshotType;
import biz.drarenor.iwc.bossattraction.network.model.usersetting.UserSettings;

import java.util.List;

/**
 * Level 7: appends Store in the same way as ProduceStockStep, only when the list does not hold it
 * yet.
 */
public class StoreStep extends LeveledStep {

    @Override
    protected boolean applyStep(UserSettings settings) {
        final List<CustomSnapshot> snapshots = settings.getCustomSnapshotList();
        if (snapshots != null && !snapshots.isEmpty()) {
            addIfMissing(snapshots, SnapshotType.Store);
        } else {
            settings.setCustomSnapshotList(DefaultData.getDefaultModules());
        }

        return true;
    }

    @Override
    protected int getLevel() {
        return 7;
    }
}
