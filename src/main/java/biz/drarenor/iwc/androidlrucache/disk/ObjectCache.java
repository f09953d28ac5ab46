package biz.drarenor.iwc.androidlrucache.disk;

import android.content.Context;

import biz.drarenor.iwc.androidlrucache.storage.CacheDirectory;

/**
 * A cache of objects by key. putObject and getObject store and read a value; put is putObject
 * under the name the app's caches use.
 */
public interface ObjectCache {

    Object get(String key);

    default void put(Context context, String key, Object data) {
        // An implementation only has to write putObject for both put and putObject to store.
        putObject(context, key, data);
    }

    Object remove(String key);

    void putObject(Context context, String key, Object data);

    Object getObject(String key);

    /**
     * Told when the cache directory is set or changed, so the cache can (re)open there.
     */
    void onDirectoryChanged(CacheDirectory directory);

    void clear();

    /**
     * Closes the cache; its files stay.
     */
    void close2();
}
