/*
 * Exercises ResponseCache entries keyed by CacheKey objects: save stores a body and a save time,
 * load reads the body, isExpired compares the save time with the static ttlMillis, and remove
 * clears one entry. removeAllWithPrefix drops only the save times of keys under a prefix, so their
 * bodies stay loadable. AllMaterials is tried as a key too: its isDone follows the same save time,
 * and cancelling through any instance makes the shared entry stale. The last test checks that
 * every key's getKey and getPrefixKey strings are distinct across all key types and parts.
 */
package biz.drarenor.iwc.bossattraction.appmanager.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import biz.drarenor.iwc.bossattraction.AppTestRunner;
import biz.drarenor.iwc.bossattraction.appmanager.AppManager;
import biz.drarenor.iwc.bossattraction.appmanager.cache.key.AllMaterialsKey;
import biz.drarenor.iwc.bossattraction.appmanager.cache.key.CompanyListKey;
import biz.drarenor.iwc.bossattraction.appmanager.cache.key.IndustryIwcListKey;
import biz.drarenor.iwc.bossattraction.appmanager.cache.key.IndustryListKey;
import biz.drarenor.iwc.bossattraction.appmanager.cache.key.MaterialContentKey;
import biz.drarenor.iwc.bossattraction.appmanager.cache.key.MaterialHistoryKey;
import biz.drarenor.iwc.bossattraction.appmanager.cache.key.NewIndustryCountryCompaniesKey;
import biz.drarenor.iwc.bossattraction.appmanager.cache.key.SearchCompanyKey;
import biz.drarenor.iwc.bossattraction.cache.task.material.AllMaterials;
import biz.drarenor.iwc.core.restful.external.material.model.MaterialListResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The response cache module that AppApplication registers, used as CompanyListHandler and
 * MaterialNotificationService use it (load, isExpired, save, removeAllWithPrefix) and as the
 * CachedTask loaders use it (AllMaterials: isDone, accept, cancel).
 */
@RunWith(AppTestRunner.class)
public class ResponseCacheTest {

    private ResponseCache cache;

    @Before
    public void setUp() {
        cache = AppManager.getCacheModule();
    }

    @Test
    public void aSavedAnswerIsServedUnderItsOwnKeyUntilItsTimeRunsOut() throws Exception {
        IndustryListKey taiwan = new IndustryListKey("TW");
        IndustryListKey china = new IndustryListKey("CN");
        // Removed first so entries left by earlier tests do not satisfy the null checks.
        cache.remove(taiwan);
        cache.remove(china);
        assertNull(cache.load(taiwan));

        cache.save(taiwan, "{\"stockIndustryList\":[\"A01\"]}");
        assertEquals("{\"stockIndustryList\":[\"A01\"]}", cache.load(taiwan));
        assertFalse(cache.isExpired(taiwan));
        assertNull(cache.load(china));
        // A key never saved counts as expired.
        assertTrue(cache.isExpired(china));

        // Saving again replaces the body under the same key.
        cache.save(taiwan, "{\"stockIndustryList\":[\"A02\"]}");
        assertEquals("{\"stockIndustryList\":[\"A02\"]}", cache.load(taiwan));

        // ttlMillis is static and shared by every entry, so it is restored in finally; with 0 any
        // save older than a millisecond is expired, hence the 2 ms sleep, and a 60 s limit makes
        // the same save fresh again, so expiry is worked out at each call.
        long ttl = ResponseCache.ttlMillis;
        try {
            ResponseCache.ttlMillis = 0;
            Thread.sleep(2);
            assertTrue(cache.isExpired(taiwan));
            ResponseCache.ttlMillis = 60000;
            assertFalse(cache.isExpired(taiwan));
        } finally {
            ResponseCache.ttlMillis = ttl;
        }

        // remove drops the body as well as the save time.
        cache.remove(taiwan);
        assertNull(cache.load(taiwan));
    }

    @Test
    public void prefixRemovalExpiresOnlyTheEntriesUnderThatPrefix() {
        MaterialContentKey copperForAnn = new MaterialContentKey("M1", "ann");
        MaterialContentKey copperForBob = new MaterialContentKey("M1", "bob");
        MaterialContentKey steelForAnn = new MaterialContentKey("M2", "ann");
        MaterialHistoryKey copperHistory = new MaterialHistoryKey("M1", 30);
        for (CacheKey key : Arrays.<CacheKey>asList(copperForAnn, copperForBob, steelForAnn, copperHistory)) {
            cache.save(key, "{}");
            assertFalse(cache.isExpired(key));
        }

        // As MaterialNotificationService.removeCommodity("M1") does.
        cache.removeAllWithPrefix(MaterialContentKey.keyPrefix("M1"));

        assertTrue(cache.isExpired(copperForAnn));
        assertTrue(cache.isExpired(copperForBob));
        assertFalse(cache.isExpired(steelForAnn));
        assertFalse(cache.isExpired(copperHistory));
        // Only the save time goes: the data stays for offline use.
        assertEquals("{}", cache.load(copperForAnn));

        // History keys have a prefix of their own and need a separate call.
        cache.removeAllWithPrefix(MaterialHistoryKey.keyPrefix("M1"));
        assertTrue(cache.isExpired(copperHistory));
    }

    @Test
    public void aLoaderIsFreshAfterItsAnswerAndStaleOnceCancelledOrCleared() {
        AllMaterials loader = new AllMaterials();
        // An empty answer stores nothing, so get stays null.
        loader.accept(null);
        assertNull(loader.get());

        MaterialListResponse response = new MaterialListResponse();
        response.setMaterialsList(new ArrayList<>());
        loader.accept(response);
        // A new AllMaterials instance reads the same entry, so it sees the stored list and counts
        // it fresh.
        assertNotNull(new AllMaterials().get());
        assertFalse(new AllMaterials().isDone());

        // A new request for the same data starts: its cached copy counts as stale meanwhile.
        new AllMaterials().cancel();
        // Cancelling through a different instance made the shared entry stale for this one too,
        // yet its data is still readable.
        assertTrue(loader.isDone());
        assertNotNull(loader.get());

        loader.accept(response);
        // accept sets a new save time, so the entry is fresh again.
        assertFalse(loader.isDone());
        // MaterialNotificationService.clearAll, on a forced refresh.
        cache.removeAllWithPrefix(AllMaterialsKey.typePrefix());
        // typePrefix covers the AllMaterials entry, so clearing it makes the loader stale.
        assertTrue(loader.isDone());

        // An empty answer drops the cached list.
        loader.accept(null);
        assertNull(loader.get());
    }

    @Test
    public void keysDifferByEveryPartAndNeverMeetTheirTimestampKeys() {
        // One key of every type, with variants that differ in a single part; AllMaterialsKey and
        // AllMaterials must differ too.
        List<CacheKey> keys = Arrays.<CacheKey>asList(
                new IndustryListKey("TW"), new IndustryListKey("CN"),
                new IndustryIwcListKey("TW"),
                new CompanyListKey("TW", "A01"), new CompanyListKey("TW", "A02"), new CompanyListKey("CN", "A01"),
                new NewIndustryCountryCompaniesKey("1", "TW"), new NewIndustryCountryCompaniesKey("2", "TW"),
                new NewIndustryCountryCompaniesKey("1", "CN"),
                new SearchCompanyKey("Atlas"), new SearchCompanyKey("Beacon"),
                new MaterialContentKey("M1", "ann"), new MaterialContentKey("M2", "ann"), new MaterialContentKey("M1", "bob"),
                new MaterialHistoryKey("M1", 10), new MaterialHistoryKey("M1", 20), new MaterialHistoryKey("M2", 10),
                new AllMaterialsKey(), new AllMaterials());
        Set<String> names = new HashSet<>();
        for (CacheKey key : keys) {
            // HashSet.add returns false on a repeat, so the check fails on the first data key or
            // prefix key that clashes with any string seen before, and that string is the failure
            // message.
            assertTrue(key.getKey(), names.add(key.getKey()));
            assertTrue(key.getPrefixKey(), names.add(key.getPrefixKey()));
        }
        // Each entry's expiry follows its own key: saving one leaves the others unsaved.
        for (CacheKey key : keys) {
            // Clears every entry and, with the empty prefix, every save time, so the loop below
            // starts from nothing.
            cache.remove(key);
        }
        cache.removeAllWithPrefix("");
        // Index 3 is CompanyListKey("TW", "A01").
        cache.save(keys.get(3), "x");
        for (CacheKey key : keys) {
            // Only index 3 is fresh and loadable; every other key is expired and has no body, so
            // no two keys share storage.
            assertEquals(key.getKey(), key == keys.get(3), !cache.isExpired(key));
            assertEquals(key.getKey(), key == keys.get(3), cache.load(key) != null);
        }
    }
}
