/*
 * Describes a cached monthly-turnover request for a company. It either covers a start and end
 * period with a dimension type or, with the one-argument constructor, asks for the latest data.
 * Every key switches on whether both periods are set, and getValueType picks which entry class the
 * JSON result is read as.
 */
package biz.drarenor.iwc.bossattraction.request.snapshot2;

import biz.drarenor.iwc.bossattraction.cache.JsonCachedTask;
import biz.drarenor.iwc.bossattraction.cache.RequestType;
import biz.drarenor.iwc.bossattraction.settings.CacheKeys;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.AreaDimension;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.BaseSnapshotEntry;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.CustomerDimension;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.DayDimension2;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.DepartmentDimension;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.ProductDimension;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.SalesPersonDimension;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class MonthlyTurnoverRequest extends JsonCachedTask<BaseSnapshotEntry> {

    private final String requestTypeName = RequestType.MONTHLY_TURNOVER.name();

    /**
     * Used in place of the period parts when no range is set, so every latest-style request for
     * one company maps to a single entry.
     */
    private final String latestKey = "LATEST_KEY";

    private String company;

    private String startPeriod;

    private String endPeriod;

    private String type;

    public MonthlyTurnoverRequest(String company) {

        this.company = company;
    }

    public MonthlyTurnoverRequest(String company, String startPeriod, String endPeriod, int type ) {

        this.startPeriod = startPeriod;
        this.endPeriod = endPeriod;
        this.company = company;
        this.type = String.valueOf(type);

    }

    @Override
    protected Type getValueType() {

        // type is kept as a string for the keys and parsed back here. For example, 3 selects
        // ProductDimension, and any value outside 1 to 6, such as 0, falls back to
        // BaseSnapshotEntry.
        switch (Integer.valueOf(type)) {
            case 1: return new TypeToken<DayDimension2>(){}.getType();
            case 2: return new TypeToken<CustomerDimension>(){}.getType();
            case 3: return new TypeToken<ProductDimension>(){}.getType();
            case 4: return new TypeToken<DepartmentDimension>(){}.getType();
            case 5: return new TypeToken<SalesPersonDimension>(){}.getType();
            case 6: return new TypeToken<AreaDimension>(){}.getType();
            default: return new TypeToken<BaseSnapshotEntry>(){}.getType();
        }
    }

    @Override
    public String getKey() {

        // Both periods must be present to key by range. If either is null, the request is treated
        // as latest and type is left out of the key.
        if ((startPeriod != null) && (endPeriod != null)) {

            return CacheKeys.cacheKey(requestTypeName, company, startPeriod, endPeriod, type);
        } else {

            return CacheKeys.cacheKey(requestTypeName, company, latestKey);
        }
    }

    @Override
    public String getPrefixKey() {

        if ((startPeriod != null) && (endPeriod != null)) {

            return CacheKeys.timeStampKey(requestTypeName, company, startPeriod, endPeriod, type);
        } else {

            return CacheKeys.timeStampKey(requestTypeName, company, latestKey);
        }
    }

    @Override
    public String getPartialKey() {

        // Drops type from the range key, so every dimension of one range shares it.
        if ((startPeriod != null) && (endPeriod != null)) {

            return CacheKeys.timeStampKey(requestTypeName, company, startPeriod, endPeriod);
        } else {

            return CacheKeys.timeStampKey(requestTypeName, company, latestKey);
        }
    }
}
