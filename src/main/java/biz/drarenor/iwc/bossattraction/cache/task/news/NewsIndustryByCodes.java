/*
 * Caches a news entry list for a set of industry codes as JSON in appCache, under the same request
 * name used by NewsIndustry. The codes are copied into a HashSet, and the keys use hash values of
 * that set, the variant and the excluded keywords instead of the raw values. Without codes, every
 * key falls back to the bare request name. Results are cast and saved, empty results remove the
 * entry, and get parses the stored text.
 */
package biz.drarenor.iwc.bossattraction.cache.task.news;

import biz.drarenor.iwc.bossattraction.appmanager.cache.CacheKey;
import biz.drarenor.iwc.bossattraction.cache.CachedTask;
import biz.drarenor.iwc.bossattraction.cache.RequestType;
import biz.drarenor.iwc.bossattraction.settings.CacheKeys;
import biz.drarenor.iwc.core.restful.external.news2.NewsEntryList;

import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

public class NewsIndustryByCodes extends CachedTask implements CacheKey {

    private final String key = RequestType.NEWS_INDUSTRY_KEY.name();
    private int variant;
    /**
     * Holding the codes as a set makes the key independent of order and duplicates: ["a","b"] and
     * ["b","a","a"] give the same set and the same hashCode.
     */
    private Set<String> industryCodes;
    /**
     * Kept as a list, so its hash depends on order: ["x","y"] and ["y","x"] usually give different
     * keys.
     */
    private List<String> excludedKeywords;

    @Override
    protected void handleResult(Object result) {
        NewsEntryList response = (NewsEntryList) result;
        storeResponse(response);
    }

    /**
     * Leaves industryCodes null, so all keys reduce to the bare request name.
     */
    public NewsIndustryByCodes() {
    }

    public NewsIndustryByCodes(int variant, List<String> industryCodes, List<String> excludedKeywords) {
        this.variant = variant;
        this.excludedKeywords = excludedKeywords;
        if (industryCodes != null) {
            this.industryCodes = new HashSet<>(industryCodes);
        }
    }

    /**
     * Variant stays 0 and excludedKeywords stays null, which hash into the key as "0" and "0".
     */
    public NewsIndustryByCodes(List<String> industryCodes) {
        if (industryCodes != null) {
            this.industryCodes = new HashSet<>(industryCodes);
        }
    }

    /**
     * Saves the serialized list under the hashed key of this instance.
     */
    public void storeResponse(NewsEntryList response) {
        appCache.save(this, gson.toJson(response));
    }

    @Override
    protected void handleEmpty() {
        appCache.remove(this);
    }

    @Override
    public Object get() {
        return loadCached();
    }

    public NewsEntryList loadCached() {
        // A null load becomes the text "null" through String.valueOf before parsing.
        String data = String.valueOf(appCache.load(this));
        return gson.fromJson(data, NewsEntryList.class);
    }

    @Override
    public String getKey() {
        // The hashed form keeps the key short whatever the number of codes. Objects.hashCode
        // returns 0 for a null exclusion list.
        if (this.industryCodes != null) {
            return CacheKeys
                .cacheKey(key, String.valueOf(this.industryCodes.hashCode()),
                          String.valueOf(this.variant), String.valueOf(Objects.hashCode(this.excludedKeywords)));
        }
        return CacheKeys.cacheKey(key);
    }

    @Override
    public String getPrefixKey() {
        if (this.industryCodes != null) {
            return CacheKeys
                .timeStampKey(key, String.valueOf(this.industryCodes.hashCode()),
                              String.valueOf(this.variant), String.valueOf(Objects.hashCode(this.excludedKeywords)));
        }
        return CacheKeys.timeStampKey(key);
    }

    @Override
    public String getPartialKey() {
        if (this.industryCodes != null) {
            // Only the code-set hash is kept, so every variant and exclusion list for the same
            // codes shares this partial key.
            return CacheKeys
                .timeStampKey(key, String.valueOf(this.industryCodes.hashCode()));
        }
        // Without codes, this matches the partial key NewsIndustry builds for a null id, since
        // both use the same request name.
        return CacheKeys.timeStampKey(key);
    }
}
