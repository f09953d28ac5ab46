package biz.drarenor.iwc.bossattraction.appmanager.accountsetup;

import biz.drarenor.iwc.bossattraction.network.model.usersetting.UserSettings;

import java.util.ArrayList;
import java.util.List;

/**
 * Migrates a UserSettings object up to version 7 by running every leveled step that is newer than
 * its stored version.
 */
public class SetupRunner {

    /**
     * Returns true when any step changed the settings, so the caller knows to save them.
     */
    public static boolean runSteps(UserSettings settings) {
        final List<SetupStep> steps = createSteps(settings);
        // The list is never empty today, so this guard only matters if steps are removed.
        if (steps.size() == 0) {
            return false;
        }

        boolean needUpdate = false;
        for (SetupStep step : steps) {
            // The non-short-circuit |= makes sure every step runs even after one has already
            // reported a change.
            needUpdate |= step.apply(settings);
        }

        // 最後才更新版本號
        settings.setVersion(7);

        return needUpdate;
    }

    /**
     * Order matters: CategoryListStep (level 5) resets the snapshot list, and the level 6 and 7
     * steps then append to it the modules it does not hold yet. InitialItemsStep is not leveled, so
     * it runs on every call.
     */
    private static List<SetupStep> createSteps(UserSettings settings) {
        final List<SetupStep> steps = new ArrayList<>();
        steps.add(new IdListStep());
        steps.add(new InitialItemsStep());
        steps.add(new AccountSetStep());
        steps.add(new ClearListStep());
        steps.add(new CategoryListStep());
        steps.add(new ProduceStockStep());
        steps.add(new StoreStep());

        return steps;
    }
}
