/*
 * Every call ends in the wrapped cache: getObject and putObject forward to it by default, while
 * remove, clear and close2 skip that overridable pair and go straight to it. The directory given
 * last is kept here for getCacheDirectory and passed on to the wrapped cache on every change.
 */
package biz.drarenor.iwc.androidlrucache.disk;

import android.content.Context;

import biz.drarenor.iwc.androidlrucache.storage.CacheDirectory;

/**
 * Wraps another ObjectCache, so a subclass can change what is stored (e.g. encrypt it) and pass
 * the rest on: get reads through getObject, put writes through putObject.
 */
public class CacheAdapter implements ObjectCache {

    private final ObjectCache cache;
    private CacheDirectory cacheDirectory;

    public CacheAdapter(ObjectCache cache) {
        this.cache = cache;
    }

    /**
     * Sets where the wrapped cache keeps its files and opens it there.
     */
    public void setCacheDirectory(CacheDirectory directory) {
        this.cacheDirectory = directory;
        cache.onDirectoryChanged(directory);
    }

    public CacheDirectory getCacheDirectory() {
        return cacheDirectory;
    }

    @Override
    public Object get(String key) {
        return getObject(key);
    }

    @Override
    public void put(Context context, String key, Object data) {
        putObject(context, key, data);
    }

    @Override
    public Object remove(String key) {
        // The wrapped cache's return value is handed back as is, without passing through
        // getObject, so a subclass that changes values on read does not apply that change here.
        return cache.remove(key);
    }

    @Override
    public void putObject(Context context, String key, Object data) {
        cache.putObject(context, key, data);
    }

    @Override
    public Object getObject(String key) {
        return cache.getObject(key);
    }

    @Override
    public void onDirectoryChanged(CacheDirectory directory) {
        // A directory change sent to the adapter itself takes the same path as setCacheDirectory,
        // so the stored field and the wrapped cache stay in step.
        setCacheDirectory(directory);
    }

    @Override
    public void clear() {
        cache.clear();
    }

    @Override
    public void close2() {
        cache.close2();
    }
}
