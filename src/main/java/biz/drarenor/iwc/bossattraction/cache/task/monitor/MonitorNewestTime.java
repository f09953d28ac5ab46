package biz.drarenor.iwc.bossattraction.cache.task.monitor;

import biz.drarenor.iwc.bossattraction.cache.JsonCachedTask;
import biz.drarenor.iwc.bossattraction.cache.RequestType;
import biz.drarenor.iwc.bossattraction.settings.CacheKeys;
import biz.drarenor.iwc.core.restful.monitor.model.MonthKey;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * Caches the newest available month for a target as JSON and parses it back as a MonthKey. Every
 * key is built from the request name and the target alone. The prefix and partial keys are
 * therefore identical, and two instances with the same target read and write the same entry.
 */
public class MonitorNewestTime extends JsonCachedTask<MonthKey> {

    private static final String key = RequestType.MONITOR_NEWEST_TIME.name();

    private String target;

    public MonitorNewestTime(String target) {
        this.target = target;
    }

    @Override
    public String getKey() {
        return CacheKeys.cacheKey(key, this.target);
    }

    @Override
    public String getPrefixKey() {
        // The target is the only varying part, so there is no wider grouping than one target.
        return CacheKeys.timeStampKey(key, this.target);
    }

    @Override
    public String getPartialKey() {
        return CacheKeys.timeStampKey(key, this.target);
    }

    @Override
    protected Type getValueType() {
        // Runtime type used by the base class to deserialize the cached MonthKey.
        return new TypeToken<MonthKey>() {
        }.getType();
    }
}
