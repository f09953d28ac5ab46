package biz.drarenor.iwc.sqlsharedpreference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.SharedPreferences;

import biz.drarenor.iwc.bossattraction.AppTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The store the app opens for its user profile (PreferenceFactory.open), through the
 * PreferenceContentProvider that the manifest declares.
 */
@RunWith(AppTestRunner.class)
@Config(application = Application.class)
public class SqlPreferencesTest {

    private final Application context = RuntimeEnvironment.getApplication();

    // The provider keeps one database open for the process (and so for the whole test run), so
    // each test uses tables of its own.

    @Test
    public void writesReadsBackAndRemoves() {
        PreferenceStore store = PreferenceFactory.open("profile", context);
        assertTrue(store.edit()
                .putString("name", "Ann")
                .putInt("count", 42)
                .putLong("time", 1700000000123L)
                .putFloat("rate", 1.5f)
                .putBoolean("signed", true)
                .putStringSet("tags", new HashSet<>(Arrays.asList("a", "b")))
                .commit());

        // A new store object over the same table sees what the first one wrote.
        PreferenceStore reopened = PreferenceFactory.open("profile", context);
        assertEquals("Ann", reopened.getString("name", null));
        assertEquals(42, reopened.getInt("count", 0));
        assertEquals(1700000000123L, reopened.getLong("time", 0));
        assertEquals(1.5f, reopened.getFloat("rate", 0), 0);
        assertTrue(reopened.getBoolean("signed", false));
        assertEquals(new HashSet<>(Arrays.asList("a", "b")), reopened.getStringSet("tags", null));
        assertEquals(6, reopened.getAll().size());

        assertTrue(reopened.edit().remove("name").commit());
        assertFalse(store.contains("name"));
        assertEquals("gone", store.getString("name", "gone"));
        assertEquals(42, store.getInt("count", 0));
    }

    @Test
    public void keepsQuotesInKeysValuesAndTableNames() {
        String value = "it's \"quoted\"; DROP TABLE x; --";
        PreferenceStore quoted = PreferenceFactory.open("we\"ird'name", context);
        PreferenceStore other = PreferenceFactory.open("plain", context);

        assertTrue(quoted.edit().putString("k'\"ey", value).commit());
        assertTrue(other.edit().putString("k'\"ey", "other").commit());

        assertEquals(value, quoted.getString("k'\"ey", null));
        assertEquals("other", other.getString("k'\"ey", null));
    }

    @Test
    public void clearEmptiesOnlyItsOwnTable() {
        PreferenceStore first = PreferenceFactory.open("first", context);
        PreferenceStore second = PreferenceFactory.open("second", context);
        first.edit().putString("a", "1").putString("b", "2").commit();
        second.edit().putString("a", "3").commit();

        assertEquals(2, first.getAll().size());

        assertTrue(first.edit().clear().commit());

        assertTrue(first.getAll().isEmpty());
        assertFalse(first.contains("a"));
        assertEquals("3", second.getString("a", null));
    }

    @Test
    public void emptyNameFallsBackToThePackageTable() {
        PreferenceFactory.open(null, context).edit().putString("k", "v").commit();

        assertEquals("v", PreferenceFactory.open(context.getPackageName(), context).getString("k", null));
    }

    @Test
    public void textThatIsNoNumberReadsAsTheDefault() {
        PreferenceStore store = PreferenceFactory.open("numbers", context);
        store.edit().putString("n", "1.5").commit();

        assertEquals(7, store.getInt("n", 7));
        assertEquals(1.5f, store.getFloat("n", 0), 0);
    }

    @Test
    public void listenersHearEachCommittedKey() {
        PreferenceStore store = PreferenceFactory.open("listened", context);
        List<String> heard = new ArrayList<>();
        SharedPreferences.OnSharedPreferenceChangeListener listener = (prefs, key) -> heard.add(key);
        store.registerOnSharedPreferenceChangeListener(listener);

        SharedPreferences.Editor editor = store.edit().putString("a", "1");
        editor.commit();
        // The editor's staged changes are emptied by a successful commit.
        editor.putString("b", "2").commit();
        store.unregisterOnSharedPreferenceChangeListener(listener);
        store.edit().putString("c", "3").commit();

        assertEquals(Arrays.asList("a", "b"), heard);
    }
}
