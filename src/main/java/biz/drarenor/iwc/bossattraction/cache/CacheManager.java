/*
 * Lazily builds one ObjectCache and returns that same instance on every later call. It is a
 * DiskCache on a DefaultCacheDirectory built from CacheType.JsonCache's value, wrapped in an
 * EncryptedDiskCache that encrypts on put and decrypts on get.
 */
package biz.drarenor.iwc.bossattraction.cache;

import android.content.Context;

import biz.drarenor.iwc.androidlrucache.disk.DiskCache;
import biz.drarenor.iwc.androidlrucache.disk.ObjectCache;
import biz.drarenor.iwc.androidlrucache.storage.DefaultCacheDirectory;

/**
 * 管理 Diskcache 和 ObjectCache 的取得
 */
public class CacheManager {
    private static long diskCacheSize = 50 * 1024 * 1024; //50 mb
    /**
     * Passed to setMaxSize as the directory's limit: 50 * 1024 * 1024 = 52,428,800.
     */
    private static long memoryCacheSize = 50 * 1024 * 1024;

    private static ObjectCache instance;

    public static ObjectCache getInstance(final Context context) {
        // Only the first call's context is used; later calls get the existing instance whatever
        // context they pass.
        if (instance == null) {
            instance = createCache(context, CacheType.JsonCache);
        }
        return instance;
    }


    private static ObjectCache createCache(Context context, CacheType cacheType) {
        DefaultCacheDirectory config = buildCacheConfig(context, cacheType);
        {
            EncryptedDiskCache diskCache = new EncryptedDiskCache(DiskCache.create(context, config));
            diskCache.setCacheDirectory(config);
            return diskCache;
        }
    }

    private static DefaultCacheDirectory buildCacheConfig(final Context context, CacheType cacheType) {
        DefaultCacheDirectory config = new DefaultCacheDirectory(context, cacheType.getValue());
        config.setMaxSize(memoryCacheSize);
        return config;
    }

}
