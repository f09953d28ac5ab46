/*
 * Caches an IndicatorPeriodList for one trending request, leaving storage and JSON decoding to
 * JsonCachedTask; the constructor turns the request's period ids and period numbers into key-ready
 * values, and the key methods combine them with hashes of the id sets.
 */
package biz.drarenor.iwc.bossattraction.cache.indicator;

import biz.drarenor.iwc.bossattraction.cache.JsonCachedTask;
import biz.drarenor.iwc.bossattraction.cache.RequestType;
import biz.drarenor.iwc.bossattraction.settings.CacheKeys;
import biz.drarenor.iwc.core.restful.financial.indicator.entity.IndicatorPeriodList;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AccountTrendingListCache extends JsonCachedTask<IndicatorPeriodList> {
    private static final String cacheKey = RequestType.ACCOUNT_TRENDING_LIST.name();

    /**
     * Account and user id sets are held by reference, so changing them afterwards changes the
     * keys.
     */
    private Set<String> accountIds;
    private Set<String> userIds;
    // request parameters
    private Set<Integer> periodIds;
    private String fiscalYear;
    private String fiscalPeriod;
    private String startPeriod;
    private String endPeriod;

    public AccountTrendingListCache(Set<String> accountIds, Set<String> userIds,
                                    List<Integer> periodIds, int fiscalYear, int fiscalPeriod, int startPeriod, int endPeriod) {
        this.accountIds = accountIds;
        this.userIds = userIds;
        // Copying into a HashSet drops order and duplicates, so period lists [3, 1, 3] and [1, 3]
        // give the same hashCode and key.
        this.periodIds = new HashSet<>(periodIds);
        // Numbers are stored as decimal strings, e.g. fiscalPeriod 4 becomes "4", ready to be
        // joined into keys.
        this.fiscalYear = String.valueOf(fiscalYear);
        this.fiscalPeriod = String.valueOf(fiscalPeriod);
        this.startPeriod = String.valueOf(startPeriod);
        this.endPeriod = String.valueOf(endPeriod);
    }

    @Override
    public String getKey() {
        // Set.hashCode is the sum of the element hashes, independent of iteration order; only the
        // hash, not the ids themselves, enters the key.
        return CacheKeys.cacheKey(cacheKey,
                String.valueOf(accountIds.hashCode()),
                String.valueOf(userIds.hashCode()),
                String.valueOf(periodIds.hashCode()),
                fiscalYear, fiscalPeriod, startPeriod, endPeriod
        );
    }

    @Override
    public String getPrefixKey() {
        return CacheKeys.timeStampKey(cacheKey,
                String.valueOf(accountIds.hashCode()),
                String.valueOf(userIds.hashCode()),
                String.valueOf(periodIds.hashCode()),
                fiscalYear, fiscalPeriod, startPeriod, endPeriod
        );
    }

    @Override
    public String getPartialKey() {
        // Narrower than getPrefixKey: only the account and user set hashes, without period ids or
        // fiscal values.
        return CacheKeys.timeStampKey(cacheKey, String.valueOf(accountIds.hashCode()), String.valueOf(userIds.hashCode()));
    }

    @Override
    protected Type getValueType() {
        return new TypeToken<IndicatorPeriodList>() {}.getType();
    }
}
