package biz.drarenor.iwc.bossattraction.settings;

/**
 * Helpers for building cache keys from parts.
 */
public class CacheKeys {

    /**
     * Builds a cache key: {@code <prefix>_CACHE_KEY-<part1>-<part2>-...}.
     */
    public static String cacheKey(String prefix, String... parts) {
        // Parts are joined with "-" and are not escaped, so a part that itself contains "-" can
        // make two different part lists produce the same key.
        StringBuilder keyBuilder = new StringBuilder(prefix);
        keyBuilder.append("_CACHE_KEY");
        for (String part : parts) {
            keyBuilder.append("-");
            keyBuilder.append(part);
        }

        return keyBuilder.toString();
    }

    /**
     * Builds a time-stamp key: {@code <prefix>_TIME_STAMP_KEY-<part1>-...}.
     */
    public static String timeStampKey(String prefix, String... parts) {
        // Same layout as cacheKey but with a different marker, so a time-stamp key never equals
        // the cache key built from the same prefix and parts.
        StringBuilder keyBuilder = new StringBuilder(prefix);
        keyBuilder.append("_TIME_STAMP_KEY");
        for (String part : parts) {
            keyBuilder.append("-");
            keyBuilder.append(part);
        }

        return keyBuilder.toString();
    }
}
