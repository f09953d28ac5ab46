/*
 * Stores serializable responses in a disk object cache and records, in a separate preferences
 * store, when each was saved. Each CacheKey supplies two strings: getKey addresses the cached
 * object and getPrefixKey the timestamp entry. Through the Listener callbacks, a request clears
 * matching timestamps when it starts and stamps the time on success. On failure it asks whether
 * its timestamp is missing or past the TTL. open must run before any method that touches the cache
 * or preferences, since it fills both fields.
 */
package biz.drarenor.iwc.bossattraction.appmanager.cache;

import android.content.Context;
import android.content.SharedPreferences;

import biz.drarenor.iwc.androidlrucache.disk.ObjectCache;
import biz.drarenor.iwc.bossattraction.appmanager.AppManager;
import biz.drarenor.iwc.bossattraction.appmanager.AppModule;
import biz.drarenor.iwc.bossattraction.appmanager.ModuleHost;
import biz.drarenor.iwc.bossattraction.appmanager.ModuleType;
import biz.drarenor.iwc.bossattraction.cache.CacheManager;
import biz.drarenor.iwc.bossattraction.request.callback.KeyProvider;
import biz.drarenor.iwc.bossattraction.request.callback.Listener;

import java.io.Serializable;
import java.util.Date;

public class ResponseCache implements AppModule, Listener {
    /**
     * Lifetime of a saved entry in milliseconds: 2,400,000 ms is 40 minutes. It is public and
     * static, so changing it affects every instance and both expiry checks.
     */
    public static long ttlMillis = 2400000L;
    private ObjectCache cache;
    private SharedPreferences prefs;
    private Context context;
    private ModuleHost owner;

    public ResponseCache(Context context) {
        this.context = context;
    }

    /**
     * 開始使用cache
     *
     * @return ResponseCache
     */
    public ResponseCache open() {
        // The cache and preferences are fetched only while either is unset; later calls reuse them
        // and just return this for chaining.
        if (cache == null || prefs == null) {
            cache = CacheManager.getInstance(context);
            prefs = AppManager.getSharedPreferenceModule().getCachePreferences();
        }
        return this;
    }

    @Override
    public ModuleType getType() {
        return ModuleType.Cache;
    }

    @Override
    public void setManager(ModuleHost moduleHost) {
        owner = moduleHost;
    }

    /**
     * load cache data
     *
     * @param key cache key
     * @return data
     */
    public Object load(CacheKey key) {
        return cache.get(key.getKey());
    }

    /**
     * Save cache data
     *
     * @param key  cache key
     * @param data data
     * @return ResponseCache
     */
    public ResponseCache save(CacheKey key, Serializable data) {
        // Any earlier object under the key is removed before the write, and the save time is
        // recorded afterwards so the expiry checks see a fresh timestamp.
        cache.remove(key.getKey());
        cache.put(context, key.getKey(), data);
        markTime(key);
        return this;
    }

    /**
     * Remove cache data
     *
     * @param key cache key
     */
    public void remove(CacheKey key) {
        cache.remove(key.getKey());
    }

    /**
     * Check if cache data has expired
     *
     * @param key cache key
     * @return if expired
     */
    @Deprecated
    public boolean isExpired(CacheKey key) {
        long cacheTime = getTimestamp(key);
        // A zero timestamp means none was ever recorded and counts as expired. Example: saved at
        // 1,000,000 ms, the entry expires once the clock reaches 3,400,000 ms.
        return cacheTime == 0 || cacheTime + ttlMillis <= new Date().getTime();
    }

    private long getTimestamp(CacheKey key) {
        return prefs.getLong(key.getPrefixKey(), 0);
    }

    @Deprecated
    private void markTime(CacheKey key) {
        prefs.edit().putLong(key.getPrefixKey(), new Date().getTime()).commit();
    }

    private long getTimestamp(String key) {
        return prefs.getLong(key, 0);
    }

    public ResponseCache removeAllWithPrefix(String prefix) {
        // Only timestamp entries in preferences are removed, not cached objects; an empty prefix
        // matches every key, and each match is committed separately.
        for (String key : prefs.getAll().keySet()) {
            if (key.startsWith(prefix)) {
                prefs.edit().remove(key).commit();
            }
        }

        return this;
    }

    public void clearWithPrefix(String prefix) {
        for (String key : prefs.getAll().keySet()) {
            if (key.startsWith(prefix)) {
                prefs.edit().remove(key).commit();
            }
        }
    }

    @Override
    public void onEvent(String event) {

    }

    @Override
    public void onStart(KeyProvider listener) {
        clearWithPrefix(listener.getPartialKey());
    }

    @Override
    public void onSuccess(KeyProvider listener) {
        prefs.edit().putLong(listener.getPrefixKey(), new Date().getTime()).commit();
    }

    /**
     * Checks whether the stored timestamp for the key is missing or older than the TTL.
     *
     * @param callback key provider
     * @return if expired
     */
    @Override
    public boolean onFailure(KeyProvider callback) {
        long cacheTime = getTimestamp(callback.getPrefixKey());
        return cacheTime == 0 || cacheTime + ttlMillis <= new Date().getTime();
    }
}
