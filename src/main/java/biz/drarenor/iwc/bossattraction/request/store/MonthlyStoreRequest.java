/*
 * Describes a cached monthly report for one store, selected by store id, year, month and a numeric
 * report type, all kept as strings. The int constructor and the three-string constructor both
 * forward to the four-string one, the latter with report type "0". The full and prefix keys use
 * all four values, while the partial key omits the report type and so is shared by every report of
 * one store and month.
 */
package biz.drarenor.iwc.bossattraction.request.store;

import biz.drarenor.iwc.bossattraction.cache.JsonCachedTask;
import biz.drarenor.iwc.bossattraction.cache.RequestType;
import biz.drarenor.iwc.bossattraction.settings.CacheKeys;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.BaseSnapshotEntry;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.DayDimension;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.ProductTypeDimension;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.StoreDimension;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class MonthlyStoreRequest<T extends BaseSnapshotEntry> extends JsonCachedTask<T> {

    private static final String typeName = RequestType.MONTHLY_STORE.name();
    private String storeId;
    private String year;
    private String month;
    /**
     * This must parse as an int, since getValueType converts it; a non-numeric value makes
     * Integer.valueOf throw NumberFormatException.
     */
    private String reportType;

    public MonthlyStoreRequest(String storeId, int year, int month, int reportType) {
        // String.valueOf never pads, so month 5 becomes "5"; the string constructor would keep
        // "05" as given and build a different key.
        this(storeId, String.valueOf(year), String.valueOf(month), String.valueOf(reportType));
    }

    public MonthlyStoreRequest(String storeId, String year, String month) {
        this(storeId, year, month, "0");
    }

    public MonthlyStoreRequest(String storeId, String year, String month, String reportType) {
        this.storeId = storeId;
        this.year = year;
        this.month = month;
        this.reportType = reportType;
    }

    @Override
    public String getKey() {
        return CacheKeys.cacheKey(typeName, storeId, year, month, reportType);
    }

    @Override
    public String getPrefixKey() {
        return CacheKeys.timeStampKey(typeName, storeId, year, month, reportType);
    }

    @Override
    public String getPartialKey() {
        return CacheKeys.timeStampKey(typeName, storeId, year, month);
    }

    /**
     * The Type comes from reportType at run time, not from T, so callers should choose T to match.
     * For example, "1" gives StoreDimension, "2" gives ProductTypeDimension, and any other number
     * such as "7" falls back to BaseSnapshotEntry.
     */
    @Override
    protected Type getValueType() {
        // the report type decides which entry type the cached JSON holds
        switch (Integer.valueOf(reportType)) {
            case 0:
                return new TypeToken<DayDimension>() {
                }.getType();
            case 1:
                return new TypeToken<StoreDimension>() {
                }.getType();
            case 2:
                return new TypeToken<ProductTypeDimension>() {
                }.getType();
            default:
                return new TypeToken<BaseSnapshotEntry>() {
                }.getType();
        }
    }
}
