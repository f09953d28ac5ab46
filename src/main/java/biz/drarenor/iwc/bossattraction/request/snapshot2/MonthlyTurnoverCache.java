/*
 * Keeps one TargetDataList per company and period in the inherited appCache. The list is
 * serialised as JSON by the inherited gson and keyed by this object itself as a CacheKey. A
 * delivered result is stored through handleResult, an empty result deletes the entry through
 * handleEmpty, and get reads the entry back through loadTurnover.
 */
package biz.drarenor.iwc.bossattraction.request.snapshot2;

import biz.drarenor.iwc.bossattraction.appmanager.cache.CacheKey;
import biz.drarenor.iwc.bossattraction.cache.CachedTask;
import biz.drarenor.iwc.bossattraction.cache.RequestType;
import biz.drarenor.iwc.bossattraction.settings.CacheKeys;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.TargetDataList;

public class MonthlyTurnoverCache extends CachedTask implements CacheKey {

    private static final String requestTypeName = RequestType.MONTHLY_TURNOVER.name();

    private String company;

    private String period;

    @Override
    protected void handleResult(Object result) {
        store((TargetDataList)result);

    }

    @Override
    public Object get() {

        return loadTurnover();
    }

    public MonthlyTurnoverCache(String company, String period) {

        this.period = period;
        this.company = company;
    }

    public void store(TargetDataList turnoverData){

        appCache.save(this, gson.toJson(turnoverData));
    }

    @Override
    protected void handleEmpty() {

        appCache.remove((CacheKey) this);
    }

   public TargetDataList loadTurnover(){

       Object cache = appCache.load((CacheKey) this);

       // When nothing is saved under this key, the result is null rather than an empty list.
       if (cache == null) {
           return null;
       }

       return gson.fromJson(
               cache.toString(),
                   TargetDataList.class);
   }

    @Override
    public String getKey() {
        return CacheKeys.cacheKey(requestTypeName, company, period);
    }

    @Override
    public String getPrefixKey() {
        // The prefix and partial keys are the same, since the entry has no finer split than
        // company and period.
        return CacheKeys.timeStampKey(requestTypeName, company, period);
    }

    @Override
    public String getPartialKey() {
        return CacheKeys.timeStampKey(requestTypeName, company, period);
    }
}
