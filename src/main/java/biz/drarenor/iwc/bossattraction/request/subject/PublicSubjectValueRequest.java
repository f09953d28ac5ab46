/*
 * Describes a cached quarter-trend request for public companies. Its keys are built from the hash
 * codes of its id lists instead of the lists themselves. Either constructor fills the same four
 * key parts: owner, items, period and version. The full key uses all four parts, and the partial
 * key uses only the owner part.
 */
package biz.drarenor.iwc.bossattraction.request.subject;

import biz.drarenor.iwc.bossattraction.cache.JsonCachedTask;
import biz.drarenor.iwc.bossattraction.cache.RequestType;
import biz.drarenor.iwc.bossattraction.settings.CacheKeys;
import biz.drarenor.iwc.core.restful.financial.subject.model.PublicPeriodRequest;
import biz.drarenor.iwc.core.restful.financial.subject.model.QuarterTrendData;
import biz.drarenor.iwc.core.restful.financial.subject.model.RequestPublicSubjectTrend;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class PublicSubjectValueRequest extends JsonCachedTask<QuarterTrendData> {

    private static final String requestTypeName = RequestType.PUBLIC_SUBJECT_VALUE.name();

    private PublicPeriodRequest subject;

    private String ownerHash;

    private String itemsHash;

    private String period;

    private String version;

    public PublicSubjectValueRequest(PublicPeriodRequest subject) {
        this.subject = subject;
        // The keys depend on each collection's hashCode, so requests with equal lists map to the
        // same entry. version holds isSingle as "true" or "false".
        ownerHash = String.valueOf(subject.getPublicCompanyIdList().hashCode());
        itemsHash = String.valueOf(subject.getSubjectIds().hashCode());
        period = String.valueOf(subject.getPeriods().hashCode());
        version = String.valueOf(subject.isSingle());
    }

    public PublicSubjectValueRequest(RequestPublicSubjectTrend requestPublicSubjectTrend) {
        ownerHash = String.valueOf(requestPublicSubjectTrend.getPublicCompanyIdList().hashCode());
        itemsHash = String.valueOf(requestPublicSubjectTrend.getSubjectIds().hashCode());
        // The range is joined without separators. For example, start year 7, start quarter 2, end
        // year 8 and end quarter 3 give "7283".
        period = String.valueOf(requestPublicSubjectTrend.getStartYear()) +
                        String.valueOf(requestPublicSubjectTrend.getStartQuarter()) +
                        String.valueOf(requestPublicSubjectTrend.getEndYear()) +
                        String.valueOf(requestPublicSubjectTrend.getEndQuarter());
        version = String.valueOf(requestPublicSubjectTrend.isSingle());
    }

    @Override
    public String getKey() {
        return CacheKeys.cacheKey(requestTypeName, ownerHash, itemsHash, period, version);
    }

    @Override
    public String getPrefixKey() {
        return CacheKeys.timeStampKey(requestTypeName, ownerHash, itemsHash, period, version);
    }

    @Override
    public String getPartialKey() {
        // Holds only the company-list hash, so all requests for one set of companies share this
        // key.
        return CacheKeys.timeStampKey(requestTypeName, ownerHash);
    }

    @Override
    protected Type getValueType() {
        return new TypeToken<QuarterTrendData>() {
        }.getType();
    }
}
