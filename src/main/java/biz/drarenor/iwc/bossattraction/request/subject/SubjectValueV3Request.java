/*
 * Describes a cached month-trend request for a group list, with keys built from the request's
 * parts rather than its full content. subjectHash holds the group list's hash, and ownerHash holds
 * the subject ids' hash. itemsHash holds the periods, as a hash or as a joined range. period holds
 * the isSingle flag and version holds the isQuarter flag.
 */
package biz.drarenor.iwc.bossattraction.request.subject;

import biz.drarenor.iwc.bossattraction.cache.JsonCachedTask;
import biz.drarenor.iwc.bossattraction.cache.RequestType;
import biz.drarenor.iwc.bossattraction.settings.CacheKeys;
import biz.drarenor.iwc.core.restful.financial.subject.model.GroupPeriodRequest;
import biz.drarenor.iwc.core.restful.financial.subject.model.MonthTrendData;
import biz.drarenor.iwc.core.restful.financial.subject.model.RequestGroupSubjectTrend;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class SubjectValueV3Request extends JsonCachedTask<MonthTrendData> {

    private static final String requestTypeName = RequestType.SUBJECT_VALUE_V3.name();

    private String subjectHash;

    private String ownerHash;

    private String itemsHash;

    private String period;

    private String version;

    /**
     * Both flags become "true" or "false" strings, so single and combined requests, or month and
     * quarter requests, get separate keys.
     */
    public SubjectValueV3Request(GroupPeriodRequest requestGroupSubjectTrend) {
        subjectHash = String.valueOf(requestGroupSubjectTrend.getGroupList().hashCode());
        ownerHash = String.valueOf(requestGroupSubjectTrend.getSubjectIds().hashCode());
        itemsHash = String.valueOf(requestGroupSubjectTrend.getPeriods().hashCode());
        period = String.valueOf(requestGroupSubjectTrend.isSingle());
        version = String.valueOf(requestGroupSubjectTrend.isQuarter());
    }

    /**
     * For example, start year 5, quarter 2 and month 4 with end year 5, quarter 3 and month 9 join
     * to the itemsHash "524539".
     */
    public SubjectValueV3Request(RequestGroupSubjectTrend requestGroupSubjectTrend) {
        subjectHash = String.valueOf(requestGroupSubjectTrend.getGroupList().hashCode());
        ownerHash = String.valueOf(requestGroupSubjectTrend.getSubjectIds().hashCode());
        // The key joins the start and end year, quarter and month.
        itemsHash = String.valueOf(requestGroupSubjectTrend.getStartYear()) +
                        String.valueOf(requestGroupSubjectTrend.getStartQuarter()) +
                        String.valueOf(requestGroupSubjectTrend.getStartMonth()) +
                        String.valueOf(requestGroupSubjectTrend.getEndYear()) +
                        String.valueOf(requestGroupSubjectTrend.getEndQuarter()) +
                        String.valueOf(requestGroupSubjectTrend.getEndMonth());
        period = String.valueOf(requestGroupSubjectTrend.isSingle());
        version = String.valueOf(requestGroupSubjectTrend.isQuarter());
    }

    @Override
    public String getKey() {
        return CacheKeys.cacheKey(requestTypeName, subjectHash, ownerHash, itemsHash, period, version);
    }

    @Override
    public String getPrefixKey() {
        return CacheKeys.timeStampKey(requestTypeName, subjectHash, ownerHash, itemsHash, period, version);
    }

    @Override
    public String getPartialKey() {
        // Holds only the group-list hash, so every request for one group list shares this key
        // whatever its subjects or periods.
        return CacheKeys.timeStampKey(requestTypeName, subjectHash);
    }

    @Override
    protected Type getValueType() {
        // The type token lets the base class read cached JSON as MonthTrendData.
        return new TypeToken<MonthTrendData>() {
        }.getType();
    }
}
