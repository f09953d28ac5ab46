/*
 * Describes a cached profit comparison of currency values for one profile, told apart by the hash
 * of a YearFilter. The full and prefix keys carry the profile id and the filter hash; the partial
 * key carries only the profile id, so it is common to every filter of that profile.
 */
package biz.drarenor.iwc.bossattraction.request.snapshot;

import biz.drarenor.iwc.bossattraction.cache.JsonCachedTask;
import biz.drarenor.iwc.bossattraction.cache.RequestType;
import biz.drarenor.iwc.bossattraction.settings.CacheKeys;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.CurrencyValues;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.YearFilter;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class ProfitCompareRequest extends JsonCachedTask<CurrencyValues> {

    private static final String typeName = RequestType.PROFIT_COMPARE.name();
    private String profileId;
    private YearFilter profile;

    public ProfitCompareRequest(String profileId, YearFilter profile) {
        this.profileId = profileId;
        this.profile = profile;
    }

    public ProfitCompareRequest(String profileId) {
        this.profileId = profileId;
    }

    @Override
    protected Type getValueType() {
        return new TypeToken<CurrencyValues>() {
        }.getType();
    }

    @Override
    public String getKey() {
        // profile.hashCode() is called here and in getPrefixKey, so these keys need the
        // two-argument constructor; with only an id, getPartialKey is the one key that can be
        // built.
        return CacheKeys.cacheKey(typeName, profileId, String.valueOf(profile.hashCode()));
    }

    @Override
    public String getPrefixKey() {
        return CacheKeys.timeStampKey(typeName, profileId, String.valueOf(profile.hashCode()));
    }

    @Override
    public String getPartialKey() {
        return CacheKeys.timeStampKey(typeName, profileId);
    }
}
