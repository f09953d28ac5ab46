/*
 * Answers five subject-data request types: the subject list, group and public subject values, and
 * group and public subject trends. Each handler pairs a cache-side request object built from the
 * event's query with a network request from the core subject package. It then hands both to the
 * base class's requestWithCache, together with a CacheLoadingHandler that wraps the matching
 * result event and the event's computed hash. When the event asks for a forced refresh, cancel is
 * first called on the cache-side request. Group data uses SubjectValueV3Request and public data
 * uses PublicSubjectValueRequest, for values and for trends alike.
 */
package biz.drarenor.iwc.bossattraction.e.subject;

import biz.drarenor.iwc.bossattraction.appmanager.request.FlaggedResult;
import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;
import biz.drarenor.iwc.bossattraction.appmanager.event.subject.GetPublicSubjectTrendEvent;
import biz.drarenor.iwc.bossattraction.appmanager.event.subject.GetPublicSubjectValueEvent;
import biz.drarenor.iwc.bossattraction.appmanager.event.subject.GetSubjectListEvent;
import biz.drarenor.iwc.bossattraction.appmanager.event.subject.GetSubjectTrendEvent;
import biz.drarenor.iwc.bossattraction.appmanager.event.subject.GetSubjectValueEvent;
import biz.drarenor.iwc.bossattraction.appmanager.event.subject.PublicSubjectTrendResultEvent;
import biz.drarenor.iwc.bossattraction.appmanager.event.subject.PublicSubjectValueResultEvent;
import biz.drarenor.iwc.bossattraction.appmanager.event.subject.SubjectListResultEvent;
import biz.drarenor.iwc.bossattraction.appmanager.event.subject.SubjectTrendResultEvent;
import biz.drarenor.iwc.bossattraction.appmanager.event.subject.SubjectValueResultEvent;
import biz.drarenor.iwc.bossattraction.request.subject.PublicSubjectValueRequest;
import biz.drarenor.iwc.bossattraction.request.subject.SubjectValueV3Request;
import biz.drarenor.iwc.bossattraction.request.BaseRequestHandler;
import biz.drarenor.iwc.core.restful.financial.subject.GroupSubjectTrendRequest;
import biz.drarenor.iwc.core.restful.financial.subject.PublicSubjectTrendRequest;
import biz.drarenor.iwc.core.restful.financial.subject.SubjectListRequest;
import biz.drarenor.iwc.core.restful.financial.subject.SubjectPublicValueRequest;
import biz.drarenor.iwc.core.restful.financial.subject.SubjectValueRequest;
import biz.drarenor.iwc.core.restful.financial.subject.model.GroupPeriodRequest;
import biz.drarenor.iwc.core.restful.financial.subject.model.MonthTrendData;
import biz.drarenor.iwc.core.restful.financial.subject.model.PublicPeriodRequest;
import biz.drarenor.iwc.core.restful.financial.subject.model.QuarterTrendData;
import biz.drarenor.iwc.core.restful.financial.subject.model.RequestGroupSubjectTrend;
import biz.drarenor.iwc.core.restful.financial.subject.model.RequestPublicSubjectTrend;

public class SubjectHandler extends BaseRequestHandler {

    @Override
    public void onReceiveEvent(FlaggedResult request) {
        // Request types are compared by identity. Unmatched types produce no response.
        Object type = request.getRequestType();

        if (type == RequestType.GetSubjectList) {
            handleSubjectList((GetSubjectListEvent) request);
        } else if (type == RequestType.GetSubjectValue) {
            handleSubjectValue((GetSubjectValueEvent) request);
        } else if (type == RequestType.GetPublicSubjectValue) {
            handlePublicSubjectValue((GetPublicSubjectValueEvent) request);
        } else if (type == RequestType.GetSubjectTrend) {
            handleSubjectTrend((GetSubjectTrendEvent) request);
        } else if (type == RequestType.GetPublicSubjectTrend) {
            handlePublicSubjectTrend((GetPublicSubjectTrendEvent) request);
        }
    }

    private void handlePublicSubjectValue(GetPublicSubjectValueEvent requestKey) {
        // The cancel here acts on an object built from the same value query as the one that
        // fetchPublicSubjectValue creates next.
        PublicSubjectValueRequest cacheRequest = new PublicSubjectValueRequest(requestKey.getValueQuery());
        if (requestKey.isForceRefresh()) {
            cacheRequest.cancel();
        }

        // The result event carries the forced-refresh flag, not the subject code.
        this.fetchPublicSubjectValue(
                requestKey.getSubjectCode(),
                requestKey.getValueQuery(),
                new CacheLoadingHandler<>(new PublicSubjectValueResultEvent(requestKey.isForceRefresh()), requestKey.computeHash())
        );
    }

    /**
     * Accepts any CacheLoadListener, not only a CacheLoadingHandler. The cache request is built
     * from the value query alone, while the API request also takes the subject code.
     */
    public void fetchPublicSubjectValue(String subjectCode, PublicPeriodRequest valueQuery,
                                        CacheLoadListener<QuarterTrendData> listener) {
        PublicSubjectValueRequest cacheRequest = new PublicSubjectValueRequest(valueQuery);
        SubjectPublicValueRequest apiRequest = new SubjectPublicValueRequest(subjectCode, valueQuery);

        this.requestWithCache(cacheRequest, apiRequest, listener);
    }

    private void handleSubjectValue(GetSubjectValueEvent requestKey) {
        SubjectValueV3Request cacheRequest = new SubjectValueV3Request(requestKey.getValueQuery());
        if (requestKey.isForceRefresh()) {
            cacheRequest.cancel();
        }

        // Unlike the public variant, the result event here is tagged with the subject code and not
        // with the refresh flag.
        this.fetchSubjectValue(
                requestKey.getSubjectCode(),
                requestKey.getValueQuery(),
                new CacheLoadingHandler<>(new SubjectValueResultEvent(requestKey.getSubjectCode()), requestKey.computeHash())
        );
    }

    /**
     * As with the public variant, the cache request sees only the value query. The subject code
     * goes to the API request alone.
     */
    public void fetchSubjectValue(String subjectCode, GroupPeriodRequest valueQuery,
                                  CacheLoadListener<MonthTrendData> listener) {
        SubjectValueV3Request cacheRequest = new SubjectValueV3Request(valueQuery);
        SubjectValueRequest apiRequest = new SubjectValueRequest(subjectCode, valueQuery);

        this.requestWithCache(cacheRequest, apiRequest, listener);
    }

    //region 科目趨勢資料
    private void handleSubjectTrend(GetSubjectTrendEvent requestKey) {
        RequestGroupSubjectTrend trendQuery = requestKey.getTrendQuery();

        // The trend query feeds the same SubjectValueV3Request type that group values use, while
        // the network side uses the trend-specific GroupSubjectTrendRequest.
        SubjectValueV3Request cacheRequest = new SubjectValueV3Request(trendQuery);
        GroupSubjectTrendRequest apiRequest = new GroupSubjectTrendRequest(requestKey.getSubjectCode(), trendQuery);

        // Both requests are built before the cancel, so only the cache-side object is affected.
        if (requestKey.isForceRefresh()) {
            cacheRequest.cancel();
        }

        // SubjectTrendResultEvent takes no arguments, so the hash passed to CacheLoadingHandler is
        // what identifies this request.
        this.requestWithCache(cacheRequest, apiRequest,
                new CacheLoadingHandler<>(new SubjectTrendResultEvent(), requestKey.computeHash()));
    }

    private void handlePublicSubjectTrend(GetPublicSubjectTrendEvent requestKey) {
        RequestPublicSubjectTrend trendQuery = requestKey.getTrendQuery();

        // Public trends share the PublicSubjectValueRequest cache type with public values, and the
        // network side uses PublicSubjectTrendRequest.
        PublicSubjectValueRequest cacheRequest = new PublicSubjectValueRequest(trendQuery);
        PublicSubjectTrendRequest apiRequest = new PublicSubjectTrendRequest(requestKey.getSubjectCode(), trendQuery);

        if (requestKey.isForceRefresh()) {
            cacheRequest.cancel();
        }

        // As with public values, the result event carries the forced-refresh flag.
        this.requestWithCache(cacheRequest, apiRequest,
                new CacheLoadingHandler<>(new PublicSubjectTrendResultEvent(requestKey.isForceRefresh()), requestKey.computeHash()));
    }
    //endregion

    //region 會計科目名單資料
    private void handleSubjectList(GetSubjectListEvent requestKey) {
        // This name is fully qualified because the imported core SubjectListRequest has the same
        // simple name. This one is the cache-side request and is built from the subject name only.
        biz.drarenor.iwc.bossattraction.request.subject.SubjectListRequest cacheRequest =
                new biz.drarenor.iwc.bossattraction.request.subject.SubjectListRequest(requestKey.getSubjectName());

        if (requestKey.isForceRefresh()) {
            cacheRequest.cancel();
        }

        // The network request also takes the subject code, and the result event is tagged with the
        // subject name.
        this.requestWithCache(cacheRequest,
                new SubjectListRequest(requestKey.getSubjectName(), requestKey.getSubjectCode()),
                new CacheLoadingHandler<>(new SubjectListResultEvent(requestKey.getSubjectName()), requestKey.computeHash()));
    }
    //endregion
}
