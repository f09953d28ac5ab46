/*
 * Cache task for an indicator trend series tied to a target, stored as JSON and parsed as a
 * TrendSeries. One constructor fills all seven key fields from a MonitorQuery. The other sets only
 * target, start, end and interval. The full and prefix keys include all seven fields. The partial
 * key stops after interval, so entries from either constructor with the same first four values
 * share it.
 */
package biz.drarenor.iwc.bossattraction.cache.task.monitor;

import biz.drarenor.iwc.bossattraction.cache.JsonCachedTask;
import biz.drarenor.iwc.bossattraction.cache.RequestType;
import biz.drarenor.iwc.bossattraction.settings.CacheKeys;
import biz.drarenor.iwc.core.restful.monitor.model.MonitorQuery;
import biz.drarenor.iwc.core.restful.monitor.model.TrendSeries;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class MonitorIndicatorTrend extends JsonCachedTask<TrendSeries> {

    private static final String key = RequestType.MONITOR_INDICATOR_TREND.name();

    private String target;

    private String start;

    private String end;

    private String interval;

    private String periodFrom;

    private String periodTo;

    private String limit;

    /**
     * Fields are filled from the query as follows: menu id goes to start, root indicator id to
     * end, indicator id to interval, year to periodFrom, month to periodTo, and the date year
     * range to limit.
     */
    public MonitorIndicatorTrend(String target, MonitorQuery query) {
        this.target = target;
        this.start = query.getMenuId();
        this.end = query.getRootIndicatorId();
        this.interval = query.getIndicatorId();
        this.periodFrom = String.valueOf(query.getYear());
        // The month goes in as a plain number string, for example 7 becomes "7".
        this.periodTo = String.valueOf(query.getMonth());
        this.limit = String.valueOf(query.getDateYearRange());
    }

    /**
     * Leaves periodFrom, periodTo and limit null, and they are passed into the full and prefix
     * keys as null.
     */
    public MonitorIndicatorTrend(String target, String start, String end, String interval) {
        this.target = target;
        this.start = start;
        this.end = end;
        this.interval = interval;
    }

    @Override
    public String getKey() {
        return CacheKeys.cacheKey(key, this.target, this.start, this.end, this.interval,
                                  this.periodFrom, this.periodTo, this.limit);
    }

    @Override
    public String getPrefixKey() {
        return CacheKeys.timeStampKey(key, this.target,
                                      this.start, this.end, this.interval,
                                      this.periodFrom, this.periodTo, this.limit);
    }

    @Override
    public String getPartialKey() {
        // The period and limit parts are omitted, so this key does not depend on which constructor
        // built the instance.
        return CacheKeys.timeStampKey(key, this.target, this.start, this.end, this.interval);
    }

    @Override
    protected Type getValueType() {
        return new TypeToken<TrendSeries>() {
        }.getType();
    }

}
