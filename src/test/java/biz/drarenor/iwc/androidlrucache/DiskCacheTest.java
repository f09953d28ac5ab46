/*
 * Tests DiskCache against a real directory under Robolectric. Values stored with putSerializable
 * are read back by key, survive closing and reopening, are evicted least recently used first once
 * the size limit is passed, and disappear on remove and clearCache. Each test opens the cache
 * through open, which sets the limit on the shared DefaultCacheDirectory before creating and
 * initialising the cache.
 */
package biz.drarenor.iwc.androidlrucache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;

import biz.drarenor.iwc.androidlrucache.disk.DiskCache;
import biz.drarenor.iwc.androidlrucache.storage.DefaultCacheDirectory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DiskCacheTest {

    private Context context;
    private DefaultCacheDirectory directory;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Every test and every reopen uses the same directory name, so a reopened cache sees the
        // files the earlier one wrote.
        directory = new DefaultCacheDirectory(context, "test-cache");
    }

    private DiskCache open(long maxSize) {
        // The limit is set on the directory before create, so the cache is opened with it.
        directory.setMaxSize(maxSize);
        DiskCache cache = DiskCache.create(context, directory);
        cache.initDiskCache();
        return cache;
    }

    private static String text(char c, int length) {
        // A new char array holds only '\0', which is replaced by c; text('a', 3) gives aaa.
        return new String(new char[length]).replace('\0', c);
    }

    @Test
    public void storedValueIsReadBackAfterReopeningFromTheJournal() {
        DiskCache cache = open(1024 * 1024);
        cache.putSerializable("company/42", "revenue 1,200");
        assertEquals("revenue 1,200", cache.getSerializable("company/42"));

        cache.closeCache();
        DiskCache reopened = open(1024 * 1024);
        assertEquals("revenue 1,200", reopened.getSerializable("company/42"));
        assertNull(reopened.getSerializable("company/43"));
    }

    @Test
    public void getReadsAStoredValueAndKeepsIt() {
        DiskCache cache = open(1024 * 1024);
        cache.putSerializable("company/42", "revenue 1,200");
        assertEquals("revenue 1,200", cache.get("company/42"));
        assertEquals("revenue 1,200", cache.get("company/42"));
    }

    @Test
    public void leastRecentlyUsedEntryIsEvictedPastTheMaximumSize() {
        // Each value takes at least 300 bytes, so two fit under 700 and a third does not; reading
        // a makes b the least recently used, so b is the one evicted.
        DiskCache cache = open(700);
        cache.putSerializable("a", text('a', 300));
        cache.putSerializable("b", text('b', 300));
        cache.getSerializable("a");
        cache.putSerializable("c", text('c', 300));

        assertNull(cache.getSerializable("b"));
        assertEquals(text('a', 300), cache.getSerializable("a"));
        assertEquals(text('c', 300), cache.getSerializable("c"));
        long used = 0;
        for (File f : directory.getDirectory().listFiles()) {
            // Journal files are left out; only entry files count against the limit.
            if (!f.getName().startsWith("journal")) used += f.length();
        }
        assertEquals(true, used <= 700);
    }

    @Test
    public void removeAndClearDropEntries() {
        DiskCache cache = open(1024 * 1024);
        cache.putSerializable("x", "1");
        cache.putSerializable("y", "2");
        cache.remove("x");
        assertNull(cache.getSerializable("x"));
        cache.clearCache();
        assertNull(cache.getSerializable("y"));
    }
}
