/*
 * Gives the cache key of an entry and its timestamp key.
 */
package biz.drarenor.iwc.bossattraction.appmanager.cache;

public interface CacheKey {
    String getKey();

    String getPrefixKey();
}
