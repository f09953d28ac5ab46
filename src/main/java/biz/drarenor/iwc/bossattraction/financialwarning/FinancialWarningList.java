/*
 * Describes a cached financial-warning list for one company and a span of years. Storing, loading
 * and JSON conversion come from JsonCachedTask, which learns the target type from getValueType.
 * The full and timestamp keys also include the device id, while the partial key does not.
 */
package biz.drarenor.iwc.bossattraction.financialwarning;

import biz.drarenor.iwc.bossattraction.cache.JsonCachedTask;
import biz.drarenor.iwc.bossattraction.cache.RequestType;
import biz.drarenor.iwc.bossattraction.settings.CacheKeys;
import biz.drarenor.iwc.core.restful.financial.warning.entity.FinancialWarningListEntity;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class FinancialWarningList extends JsonCachedTask<FinancialWarningListEntity> {

    private static final String typeName = RequestType.FINANCIAL_WARNING_LIST.name();

    /*

      Fields

     */

    private String companyId;
    private String startYear;
    private String endYear;

    /*

      Constructors

     */

    public FinancialWarningList(String companyId, int startYear, int endYear) {
        this.companyId = companyId;
        // The years are turned into their decimal text once here, so each key method can pass them
        // straight to CacheKeys.
        this.startYear = String.valueOf(startYear);
        this.endYear = String.valueOf(endYear);
    }
    @Override
    public String getKey() {
        // Adding getDeviceId() gives each device its own entry for the same company and years.
        return CacheKeys.cacheKey(FinancialWarningList.typeName,
                this.companyId,
                this.startYear,
                this.endYear,
                this.getDeviceId());
    }

    @Override
    public String getPrefixKey() {
        return CacheKeys.timeStampKey(FinancialWarningList.typeName,
                this.companyId,
                this.startYear,
                this.endYear,
                this.getDeviceId());
    }

    @Override
    public String getPartialKey() {
        // Leaves out the device id, so every device asking for the same company and years gets the
        // same partial key.
        return CacheKeys.timeStampKey(FinancialWarningList.typeName,
                this.companyId,
                this.startYear,
                this.endYear);
    }

    @Override
    protected Type getValueType() {
        // The anonymous TypeToken subclass keeps the type available at runtime, so Gson can parse
        // the cached JSON into FinancialWarningListEntity.
        return new TypeToken<FinancialWarningListEntity>() {}.getType();
    }
}
