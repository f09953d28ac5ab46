/*
 * Describes a cached JSON request whose result is a ProfitSummary, identified by company, period
 * and an integer type. Every key starts with the COMPARE_TURNOVER_TARGET type name. getValueType
 * supplies the ProfitSummary type token used to parse the result.
 */
package biz.drarenor.iwc.bossattraction.request.snapshot2;

import biz.drarenor.iwc.bossattraction.cache.JsonCachedTask;
import biz.drarenor.iwc.bossattraction.cache.RequestType;
import biz.drarenor.iwc.bossattraction.settings.CacheKeys;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.ProfitSummary;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class CompareTurnoverTargetRequest extends JsonCachedTask<ProfitSummary> {

    private static final String requestTypeName = RequestType.COMPARE_TURNOVER_TARGET.name();

    private String company;

    private String period;

    private int type;

    public CompareTurnoverTargetRequest(String company, int period, int type) {

        this.company = company;
        this.period = String.valueOf(period);
        this.type = type;
    }

    /**
     * Delegates to the String constructor, which never sets type, so its keys end in "0". For
     * example, company X and period 3 give the parts X, 3 and 0.
     */
    public CompareTurnoverTargetRequest(String company, int period) {

        this(company, String.valueOf(period));
    }

    public CompareTurnoverTargetRequest(String company, String period) {

        this.company = company;
        this.period = period;
    }

    @Override
    public String getKey() {

        return CacheKeys.cacheKey(requestTypeName, company, period, String.valueOf(type));
    }

    @Override
    public String getPrefixKey() {

        return CacheKeys.timeStampKey(requestTypeName, company, period, String.valueOf(type));
    }

    @Override
    public String getPartialKey() {

        // Leaves out type, so requests for the same company and period share this key whatever
        // their type.
        return CacheKeys.timeStampKey(requestTypeName, company, period);
    }

    @Override
    protected Type getValueType() {

        return new TypeToken<ProfitSummary>(){}.getType();
    }
}
