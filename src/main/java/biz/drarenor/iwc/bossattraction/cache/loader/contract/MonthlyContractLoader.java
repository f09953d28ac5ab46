/*
 * Builds cache keys for monthly contract snapshots from a code, month, year and type code, and
 * uses the type code to pick the class the cached JSON is read as. The int constructors turn
 * numbers into text, and the three-part forms default the type to "0"; every path ends in the
 * four-string constructor. The full and prefix keys use all four parts. The partial key drops the
 * type, so it spans every type for one code, month and year. Callers pick T to match the class
 * that the type code selects.
 */
package biz.drarenor.iwc.bossattraction.cache.loader.contract;

import biz.drarenor.iwc.bossattraction.cache.JsonCachedTask;
import biz.drarenor.iwc.bossattraction.cache.RequestType;
import biz.drarenor.iwc.bossattraction.settings.CacheKeys;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.AreaDimension;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.BaseSnapshotEntry;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.ProductDimension;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.SalesPersonDimension;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.CustomerDimension;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.DepartmentDimension;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.DayDimension2;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class MonthlyContractLoader<T extends BaseSnapshotEntry> extends JsonCachedTask<T> {

    private static final String typeKey = RequestType.MONTHLY_CONTRACT.name();
    private String code, month, year, type;

    public MonthlyContractLoader(String code, int month, int year) {
        // Ints pass through String.valueOf, so month 3 becomes "3", the same text the string
        // constructors would take.
        this(code, String.valueOf(month), String.valueOf(year));
    }

    public MonthlyContractLoader(String code, int month, int year, int type) {
        this(code, String.valueOf(month), String.valueOf(year), String.valueOf(type));
    }

    public MonthlyContractLoader(String code, String month, String year) {
        // "0" falls to the default branch of getValueType, which reads the plain
        // BaseSnapshotEntry.
        this(code, month, year, "0");
    }

    public MonthlyContractLoader(String code, String month, String year, String type) {
        this.code = code;
        this.month = month;
        this.year = year;
        this.type = type;
    }

    @Override
    public String getKey() {
        // Parts are joined as code, month, year, type. The int and string forms of the same values
        // give equal keys.
        return CacheKeys.cacheKey(typeKey, code, month, year, type);
    }

    @Override
    public String getPrefixKey() {
        return CacheKeys.timeStampKey(typeKey, code, month, year, type);
    }

    @Override
    public String getPartialKey() {
        // Without the type, this key is shared by all dimension views of one code and month.
        return CacheKeys.timeStampKey(typeKey, code, month, year);
    }


    // The type code selects which snapshot entry class the cached JSON is read as
    @Override
    protected Type getValueType() {
        // Integer.valueOf parses the stored text, so a type that is null or not a whole number
        // throws NumberFormatException here.
        switch (Integer.valueOf(type)) {
            case 6:
                return new TypeToken<AreaDimension>(){}.getType();
            case 5:
                return new TypeToken<SalesPersonDimension>(){}.getType();
            case 4:
                return new TypeToken<DepartmentDimension>(){}.getType();
            case 3:
                return new TypeToken<ProductDimension>(){}.getType();
            case 2:
                return new TypeToken<CustomerDimension>(){}.getType();
            case 1:
                return new TypeToken<DayDimension2>(){}.getType();
            // Any code other than 1 to 6, including the default "0", reads the plain
            // BaseSnapshotEntry.
            default:
                return new TypeToken<BaseSnapshotEntry>() {}.getType();
        }
    }
}
