package biz.drarenor.iwc.bossattraction.cache;

import biz.drarenor.iwc.bossattraction.appmanager.AppManager;
import biz.drarenor.iwc.bossattraction.appmanager.cache.CacheKey;

/**
 * Static access to the app's response cache module, for tasks that store their value as JSON
 * text under their own cache key.
 */
public class CacheStore {

    /**
     * Stores the JSON text under the key and marks its save time, replacing any earlier entry.
     */
    public static void store(CacheKey key, Object json) {
        // String.valueOf turns a null value into the text "null", and that text is what gets
        // stored.
        AppManager.getCacheModule().save(key, String.valueOf(json));
    }

    /**
     * Returns the stored value for the key, or null when nothing is stored.
     */
    public static Object load(CacheKey key) {
        return AppManager.getCacheModule().load(key);
    }

    public static void clear(CacheKey key) {
        // Removes the entry for this one key only; removeByPrefix handles groups of keys.
        AppManager.getCacheModule().remove(key);
    }

    public static void remove(CacheKey key) {
        // Same as clear.
        clear(key);
    }

    /**
     * Drops the save times of every entry whose time-stamp key starts with the prefix, so those
     * entries count as expired.
     */
    public static void removeByPrefix(String prefix) {
        AppManager.getCacheModule().removeAllWithPrefix(prefix);
    }
}
