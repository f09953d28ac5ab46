/*
 * Checks that SetupRunner brings settings up to version 7, runs only the steps above the stored
 * version, and reports whether anything changed. The first test writes a raw version-0 JSON
 * profile into the profile preferences, loads it through loadUserProfile and reads back the JSON
 * that was saved. The second calls runSteps directly on settings built in memory at versions 5, 6
 * and 7, and runs it a second time to show that it then returns false.
 */
package biz.drarenor.iwc.bossattraction.appmanager.accountsetup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import biz.drarenor.iwc.bossattraction.AppTestRunner;
import biz.drarenor.iwc.bossattraction.appmanager.AppManager;
import biz.drarenor.iwc.bossattraction.network.model.usersetting.CustomSnapshot;
import biz.drarenor.iwc.bossattraction.network.model.usersetting.NewsCategory;
import biz.drarenor.iwc.bossattraction.network.model.usersetting.UserSettings;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The account set-up steps as UserProfileAppManager runs them: on every loadUserProfile of the
 * cached settings, saving them back when a step changed something.
 */
@RunWith(AppTestRunner.class)
public class SetupRunnerTest {

    /**
     * Keeps the types in list order, so the assertions catch reordering and duplicates as well as
     * missing modules.
     */
    private static List<String> snapshotTypes(UserSettings settings) {
        List<String> types = new ArrayList<>();
        for (CustomSnapshot snapshot : settings.getCustomSnapshotList()) {
            types.add(snapshot.getSnapshotType());
        }
        return types;
    }

    /**
     * This is the raw JSON as it was saved, so the test checks what was written and not only what
     * loadUserProfile returned.
     */
    private static String cachedProfile() {
        return AppManager.getSharedPreferenceModule().getSqlUserProfilePrefs().getString("USER_PROFILE_CACHE_KEY", "");
    }

    @Test
    public void aFirstVersionProfileGetsEveryDefaultOnLoadAndIsSavedBack() throws Exception {
        // Version 0 with one group pin and one indicator, so every step runs. The results show
        // which steps replace data: indicators become the four defaults, and the pins end up
        // empty.
        AppManager.getSharedPreferenceModule().getSqlUserProfilePrefs().edit()
                .putString("USER_PROFILE_CACHE_KEY", "{\"Version\":0,\"GroupPin\":[\"g-old\"],\"Indicators\":[1]}").commit();

        UserSettings settings = AppManager.getUserProfileModule().loadUserProfile();

        assertEquals(7, settings.getVersion());
        assertEquals(Arrays.asList(152, 155, 87, 114), settings.getIndicators());
        assertFalse(settings.getNewsCategories().isEmpty());
        assertEquals(DefaultData.getDefaultReportItems(), settings.getOperatingPerformanceSubjects());
        assertTrue(settings.getGroupPins().isEmpty());
        // Level 5 sets the six modules; levels 6 and 7 find theirs already there.
        assertEquals(Arrays.asList("Contract", "Profit", "Collection", "Produce", "Stock", "Store"),
                snapshotTypes(settings));

        JsonObject saved = JsonParser.parseString(cachedProfile()).getAsJsonObject();
        assertEquals(7, saved.get("Version").getAsInt());
        assertEquals(DefaultData.getDefaultIndexItems(), new Gson().fromJson(saved.get("FinanceOverviewSubjectList"), List.class));
        assertEquals(DefaultData.getDefaultSummaryItems(), new Gson().fromJson(saved.get("CompareCompanySubjectList"), List.class));
        // Six snapshots, one per module listed above, with no duplicates from the later levels.
        assertEquals(6, saved.getAsJsonArray("CustomSnapshotList").size());

        // Loaded again: nothing left to do, nothing added twice.
        UserSettings again = AppManager.getUserProfileModule().loadUserProfile();
        assertEquals(6, again.getCustomSnapshotList().size());
        // On already-migrated settings runSteps returns false, which means a load would not save
        // anything again.
        assertFalse(SetupRunner.runSteps(again));
    }

    @Test
    public void onlyTheStepsAboveTheStoredVersionRun() {
        NewsCategory news = new NewsCategory();
        // Version 5 with one item in each list, so the test can tell which data the later steps
        // leave alone (indicators, pins, news) and which they extend (snapshots).
        UserSettings atFive = new UserSettings();
        atFive.setVersion(5);
        atFive.setIndicators(new ArrayList<>(Collections.singletonList(1)));
        atFive.setGroupPins(new ArrayList<>(Collections.singletonList("g-kept")));
        atFive.setNewsCategories(new ArrayList<>(Collections.singletonList(news)));
        atFive.setCustomSnapshotList(new ArrayList<>(Collections.singletonList(new CustomSnapshot("Contract", false))));

        assertTrue(SetupRunner.runSteps(atFive));
        assertEquals(7, atFive.getVersion());
        assertEquals(Collections.singletonList(1), atFive.getIndicators());
        assertEquals(Collections.singletonList("g-kept"), atFive.getGroupPins());
        // Contract stays first and is not added twice; running from version 5 adds Produce, Stock
        // and Store after it.
        assertEquals(Arrays.asList("Contract", "Produce", "Stock", "Store"), snapshotTypes(atFive));

        // Level 6 reports no change; level 7 still runs after it.
        UserSettings atSix = new UserSettings();
        atSix.setVersion(6);
        atSix.setNewsCategories(new ArrayList<>(Collections.singletonList(news)));
        atSix.setCustomSnapshotList(new ArrayList<>(Collections.singletonList(new CustomSnapshot("Contract", false))));
        assertTrue(SetupRunner.runSteps(atSix));
        // From version 6 only Store is added after Contract, unlike the three modules added from
        // version 5.
        assertEquals(Arrays.asList("Contract", "Store"), snapshotTypes(atSix));

        // At the last version only missing news categories are filled in.
        UserSettings current = new UserSettings();
        current.setVersion(7);
        current.setNewsCategories(null);
        // Even at the last version runSteps returns true when it has to fill in the missing news
        // categories; indicators that were never set read back empty, not null.
        assertTrue(SetupRunner.runSteps(current));
        assertFalse(current.getNewsCategories().isEmpty());
        assertTrue(current.getIndicators().isEmpty());
        // Once the categories are present, a second run at version 7 changes nothing.
        assertFalse(SetupRunner.runSteps(current));
    }
}
