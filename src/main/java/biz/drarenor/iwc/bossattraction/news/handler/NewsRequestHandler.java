/*
 * Serves news requests: onReceiveEvent routes each event type to a handler, most of which load
 * through the inherited requestWithCache or dispatch, while read records and category updates go
 * straight to a service call. For a company, requestCompanyKeywordEntry first gets the company's
 * keyword filter from cache or the network, then runs a news search with that company's keywords
 * and excluded keywords. Force refresh in a handler calls cancel() on a cache task built from the
 * event's key fields before the request. Two fields keep the latest company-keyword and
 * news-search calls so cancel() and an auto-updating search can cancel them.
 */
package biz.drarenor.iwc.bossattraction.news.handler;

import biz.drarenor.iwc.bossattraction.appmanager.request.FlaggedResult;
import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;
import biz.drarenor.iwc.bossattraction.appmanager.request.Resource;
import biz.drarenor.iwc.bossattraction.appmanager.request.news.RecordNewsReadRequest;
import biz.drarenor.iwc.bossattraction.appmanager.request.news.RequestCustomNewsCategoryDetailRequest;
import biz.drarenor.iwc.bossattraction.appmanager.request.news.RequestCustomNewsCategoryListResult;
import biz.drarenor.iwc.bossattraction.appmanager.request.news.RequestCustomNewsDetailResult;
import biz.drarenor.iwc.bossattraction.appmanager.request.news.RequestIndustryKeywordRequest;
import biz.drarenor.iwc.bossattraction.appmanager.request.news.RequestIndustryKeywordResult;
import biz.drarenor.iwc.bossattraction.appmanager.request.news.RequestNewsListByIdRequest;
import biz.drarenor.iwc.bossattraction.appmanager.request.news.RequestNewsListRequest;
import biz.drarenor.iwc.bossattraction.appmanager.request.news.RequestNewsListResult;
import biz.drarenor.iwc.bossattraction.appmanager.request.news.UpdateCustomNewsCategoryRequest;
import biz.drarenor.iwc.bossattraction.request.callback.Loadable;
import biz.drarenor.iwc.bossattraction.cache.task.news.CustomNewsCategoryList;
import biz.drarenor.iwc.bossattraction.cache.task.news.CustomNewsDetail;
import biz.drarenor.iwc.bossattraction.cache.task.news.NewsCompany;
import biz.drarenor.iwc.bossattraction.cache.task.news.NewsIndustry;
import biz.drarenor.iwc.bossattraction.cache.task.news.NewsIndustryByCodes;
import biz.drarenor.iwc.bossattraction.network.model.usersetting.FavoriteCompany;
import biz.drarenor.iwc.bossattraction.request.BaseRequestHandler;
import biz.drarenor.iwc.core.restful.external.news.CategoryIdRequest;
import biz.drarenor.iwc.core.restful.external.news.CustomNewsCategoryDetailRequest;
import biz.drarenor.iwc.core.restful.external.news.CustomNewsCategoryListRequest;
import biz.drarenor.iwc.core.restful.external.news.CustomNewsCategoryQueryRequest;
import biz.drarenor.iwc.core.restful.external.news.CustomNewsCategoryUpdateRequest;
import biz.drarenor.iwc.core.restful.external.news.CustomNewsSettingRequest;
import biz.drarenor.iwc.core.restful.external.news.NewsListByIdRequest;
import biz.drarenor.iwc.core.restful.external.news.NewsReadRecordRequest;
import biz.drarenor.iwc.core.restful.external.news2.CategoryFilter;
import biz.drarenor.iwc.core.restful.external.news2.CategoryIdParam;
import biz.drarenor.iwc.core.restful.external.news2.IdListRequest;
import biz.drarenor.iwc.core.restful.external.news2.KeywordCategory;
import biz.drarenor.iwc.core.restful.external.news2.KeywordCategoryFilter;
import biz.drarenor.iwc.core.restful.external.news2.KeywordCategoryId;
import biz.drarenor.iwc.core.restful.external.news2.KeywordFilter;
import biz.drarenor.iwc.core.restful.external.news2.KeywordGroup;
import biz.drarenor.iwc.core.restful.external.news2.NewsEntryList;
import biz.drarenor.iwc.core.restful.external.news2.NewsSearchRequest;
import biz.drarenor.iwc.core.restful.external.news2.UnitNumberFilter;
import biz.drarenor.iwc.core.util.ErrorMapper;
import biz.drarenor.iwc.restfulengine.ServiceException;
import biz.drarenor.iwc.restfulengine.ServiceRequest;

import java.util.ArrayList;
import java.util.List;

public class NewsRequestHandler extends BaseRequestHandler {
    /**
     * Latest company keyword call made by requestCompanyKeyword; each call overwrites it, so
     * cancel() reaches only the newest.
     */
    private CustomNewsCategoryUpdateRequest companyKeywordCall;
    /**
     * Latest news search made by sendNewsRequest; each new search overwrites it, and cancel()
     * stops whichever is stored.
     */
    private CustomNewsSettingRequest newsListCall;

    @Override
    public void onReceiveEvent(FlaggedResult message) {
        // Events are matched by identity on their value and cast to the branch's request class; an
        // unmatched value is ignored.
        Object what = message.getValue();
        if (what == RequestType.RequestNewsList) {
            handleNewsList((RequestNewsListRequest) message);
        } else if (what == RequestType.RequestNewsListById) {
            handleNewsListById((RequestNewsListByIdRequest) message);
        } else if (what == RequestType.RequestCustomNewsCategoryList) {
            handleCustomNewsCategoryList((biz.drarenor.iwc.bossattraction.appmanager.news.CustomNewsCategoryListRequest) message);
        } else if (what == RequestType.RequestCustomNewsCategoryDetail) {
            handleCustomNewsCategoryDetail((RequestCustomNewsCategoryDetailRequest) message);
        } else if (what == RequestType.UpdateCustomNewsCategory) {
            handleUpdateCustomNewsCategory((UpdateCustomNewsCategoryRequest) message);
        } else if (what == RequestType.RequestIndustryKeyword) {
            handleIndustryKeyword((RequestIndustryKeywordRequest) message);
        } else if (what == RequestType.RecordNewsRead) {
            handleRecordNewsRead((RecordNewsReadRequest) message);
        }
    }

    private void handleRecordNewsRead(RecordNewsReadRequest request) {
        // No cache task is involved: the result goes to a CacheResultHandler tagged with the
        // RecordNewsReadResult resource.
        requestString(request.getNewsId(), new CacheResultHandler(
                new Resource(RequestType.RecordNewsReadResult), request.getData()));
    }

    /**
     * 記錄新聞瀏覽記錄
     */
    public void requestString(String newsId, ResultCallback<String> listener) {
        // Direct service call: success passes the response string through unchanged, errors are
        // converted through ErrorMapper before reaching the listener, and the request executes
        // under its own tag.
        NewsReadRecordRequest request = new NewsReadRecordRequest(newsId);
        request.setCallback(new ServiceRequest.ServiceCallback<String>() {
            @Override
            public void onSuccess(String response) {
                listener.onSuccess(response);
            }

            @Override
            public void onError(ServiceException exception) {
                listener.onError(ErrorMapper.fromServiceException(exception));
            }
        });
        request.execute(request.getTag());
    }

    private void handleIndustryKeyword(final RequestIndustryKeywordRequest request) {
        // submitIndustryKeyword cancels a NewsIndustry task for this id, the same task type and id
        // that requestIndustryKeyword dispatches on.
        if (request.isForceRefresh()) {
            submitIndustryKeyword(request.getIndustryId());
        }
        requestIndustryKeyword(request.getIndustryId(),
                new CacheLoadingHandler<>(new RequestIndustryKeywordResult(request.isForceRefresh()),
                        request.getData()));
    }

    private void handleCustomNewsCategoryList(final biz.drarenor.iwc.bossattraction.appmanager.news.CustomNewsCategoryListRequest request) {
        // The list cache task takes no arguments, so the refresh cancel and
        // requestCustomNewsCategory build the same task whatever the group id.
        if (request.isForceRefresh()) {
            submitEmptyCategory();
        }
        requestCustomNewsCategory(request.getGroupId(),
                new CacheLoadingHandler<KeywordCategoryFilter>(new RequestCustomNewsCategoryListResult(request.isForceRefresh()),
                        request.getData()));
    }

    /**
     * 新聞清單過濾群組
     */
    public void requestCustomNewsCategory(String groupId, CacheLoadListener<KeywordCategoryFilter> listener) {
        // Only the REST request carries the group id; the CustomNewsCategoryList task is built
        // without it.
        requestWithCache(new CustomNewsCategoryList(), new CustomNewsCategoryListRequest(groupId), listener);
    }

    private void handleCustomNewsCategoryDetail(final RequestCustomNewsCategoryDetailRequest request) {
        // The cancel reads the category id from the event's detail, which is also the body whose
        // category id builds the cache task in requestCustomNewsCategoryDetail.
        if (request.isForceRefresh()) {
            submitCategoryDetail(request.getDetail().getCategoryId());
        }
        requestCustomNewsCategoryDetail(request.getCategoryId(), request.getDetail(),
                new CacheLoadingHandler<KeywordCategory>(new RequestCustomNewsDetailResult(request.isForceRefresh()),
                        request.getData()));
    }

    /**
     * 新聞清單過濾群組
     */
    public void requestCustomNewsCategoryDetail(String groupId, KeywordCategoryId body, CacheLoadListener<KeywordCategory> listener) {
        // The cache task is built from the body's category id, while the REST request carries both
        // the group id and the body.
        requestWithCache(new CustomNewsDetail(body.getCategoryId()), new CustomNewsCategoryDetailRequest(groupId, body), listener);
    }

    private void handleUpdateCustomNewsCategory(UpdateCustomNewsCategoryRequest request) {
        // Updates skip the cache and report through a CacheResultHandler tagged with
        // UpdateCustomNewsCategoryResult.
        updateCustomNewsCategory(request.getCategoryId(), request.getCategory(),
                new CacheResultHandler(new Resource(RequestType.UpdateCustomNewsCategoryResult),
                        request.getData()));
    }

    /**
     * 新聞清單過濾群組
     */
    public void updateCustomNewsCategory(String groupId, KeywordCategory body, ResultCallback<KeywordCategoryId> listener) {
        CustomNewsCategoryQueryRequest request = new CustomNewsCategoryQueryRequest(groupId, body);
        request.setCallback(new ServiceRequest.ServiceCallback<KeywordCategoryId>() {
            @Override
            public void onSuccess(KeywordCategoryId response) {
                listener.onSuccess(response);
            }

            @Override
            public void onError(ServiceException exception) {
                listener.onError(ErrorMapper.fromServiceException(exception));
            }
        });
        // The execute tag joins a fixed prefix with the category id, e.g. id 42 gives
        // UpdateCustomNewsCategory42.
        request.execute("UpdateCustomNewsCategory" + body.getCategoryId());
    }

    private void handleNewsListById(final RequestNewsListByIdRequest request) {
        // No force-refresh branch here; the result is tagged with the RequestNewsListByIdResult
        // resource.
        requestNewsByIds(request.getNewsIds(), new CacheLoadingHandler<NewsEntryList>(
                new Resource(RequestType.RequestNewsListByIdResult), request.getData()));
    }

    /**
     * Force refresh clears by the news id list; cancel() works on the partial key (the code set
     * alone), so it also covers the entry requestNews keys by page and excluded keywords.
     */
    private void handleNewsList(final RequestNewsListRequest request) {
        if (request.isForceRefresh()) {
            submitKeywords(request.getNewsIds());
        }
        // The event's news id list is passed as the keyword list, the page index goes into the
        // result object, and computeHash supplies the handler's second value.
        requestNews(request.getPageIndex(), request.getNewsIds(),
                request.getCategories(),
                new CacheLoadingHandler<NewsEntryList>(new RequestNewsListResult(request.getPageIndex()),
                        request.computeHash()));
    }

    /**
     * 透過指定的新聞Key
     */
    private void requestNewsByIds(List<String> newsIds, CacheLoadListener<NewsEntryList> listener) {
        // The same id list object is given both to the NewsIndustryByCodes task and to the
        // IdListRequest body.
        NewsIndustryByCodes entity = new NewsIndustryByCodes(newsIds);
        IdListRequest body = new IdListRequest();
        body.setIdList(newsIds);

        requestWithCache(entity, new NewsListByIdRequest(body), listener);
    }

    public void requestCompanyKeywordEntry(final FavoriteCompany item, final int page, final ResultListener<NewsEntryList> listener) {
        // The company's unit number builds the NewsCompany cache task that holds its
        // KeywordFilter.
        final NewsCompany entity = new NewsCompany(item.getUnitNumber());

        // An empty cache leads to requestCompanyKeyword; cached data that is null or has isValid
        // true also goes to the network, while other cached data goes straight to a news search
        // with autoUpdate set; onRequestWithData does nothing here.
        dispatch(entity, listener, new RequestCallbacks<KeywordFilter>() {
            @Override
            public void onRequestEmpty(Loadable old, ResultListener callbackListener) {
                requestCompanyKeyword(entity, item, page, listener);
            }

            @Override
            public void onDataReceived(KeywordFilter response, ResultListener callbackListener) {
                if (response == null || response.isValid()) {
                    requestCompanyKeyword(entity, item, page, listener);
                } else {
                    KeywordGroup group = findKeywordGroup(item.getUnitNumber(), response);
                    requestNewsWithCategories(page, getKeywords(item, group), group.getExcludeKeywords(), listener, true);
                }
            }

            @Override
            public void onRequestWithData(Loadable old, KeywordFilter response, ResultListener callbackListener) {
                // not impl.
            }
        }, false);
    }

    /**
     * Returns the first group whose unit number equals the given one, or a new KeywordGroup when
     * the filter or its group list is null or none match, so callers always get a non-null group.
     */
    private KeywordGroup findKeywordGroup(String unitNumber, KeywordFilter response) {
        if (response == null || response.getKeywordGroups() == null)
            return new KeywordGroup();

        for (KeywordGroup group : response.getKeywordGroups()) {
            if (unitNumber.equals(group.getUnitNumber()))
                return group;
        }

        return new KeywordGroup();
    }

    private List<String> getKeywords(FavoriteCompany item, KeywordGroup group) {
        // When the group has no keywords, the company's display name is added to the group's own
        // list, which is then returned; the group object is changed in place.
        if (group.getKeywords().isEmpty()) {
            group.getKeywords().add(item.getDisplayName());
        }

        return group.getKeywords();
    }

    /**
     * 取得公司新聞關鍵字，失敗時改用快取資料
     */
    private void requestCompanyKeyword(Loadable<KeywordFilter> entity, final FavoriteCompany item,
                                       final int page, final ResultListener<NewsEntryList> listener) {
        UnitNumberFilter filter = createCompanyCategory(item.getUnitNumber());

        // The new call replaces companyKeywordCall, so a later cancel() stops only this one.
        companyKeywordCall = new CustomNewsCategoryUpdateRequest(new ServiceRequest.ServiceCallback<KeywordFilter>() {
            @Override
            public void onSuccess(KeywordFilter response) {
                // The response is handed to entity.accept before the search; onError below reads
                // entity.get() for fallback data.
                entity.accept(response);
                KeywordGroup group = findKeywordGroup(item.getUnitNumber(), response);
                requestNewsWithCategories(page, getKeywords(item, group), group.getExcludeKeywords(), listener, true);
            }

            @Override
            public void onError(ServiceException exception) {
                KeywordFilter oldData = entity.get();

                // On failure, cached data that is neither null nor isValid still drives the news
                // search; otherwise the mapped error goes to the listener.
                if (oldData == null || oldData.isValid()) {
                    listener.onError(ErrorMapper.fromServiceException(exception));
                } else {
                    KeywordGroup group = findKeywordGroup(item.getUnitNumber(), oldData);
                    requestNewsWithCategories(page, getKeywords(item, group), group.getExcludeKeywords(), listener, true);
                }
            }
        }, filter);

        // The execute tag is CompanyKeyword plus the unit number, e.g. unit 12345678 gives
        // CompanyKeyword12345678.
        companyKeywordCall.execute("CompanyKeyword" + item.getUnitNumber());
    }

    private UnitNumberFilter createCompanyCategory(String unitNumber) {
        // Double-brace initialisation creates an anonymous ArrayList subclass holding exactly one
        // element, the unit number.
        ArrayList<String> numberList = new ArrayList<String>() {{
            add(unitNumber);
        }};

        UnitNumberFilter filter = new UnitNumberFilter();
        filter.setUnitNumberList(numberList);
        return filter;
    }

    /**
     * 透過產業ID取得新聞關鍵字
     */
    public void requestIndustryKeyword(final int industryId, final ResultListener<CategoryFilter> listener) {
        final NewsIndustry entity = new NewsIndustry(industryId);

        // Cached filters go straight to the listener, as empty when null or without keywords; a
        // cache miss fetches through sendIndustryKeyword; onRequestWithData is left unimplemented.
        dispatch(entity, listener, new RequestCallbacks<CategoryFilter>() {
            @Override
            public void onRequestEmpty(Loadable old, ResultListener callbackListener) {
                sendIndustryKeyword(entity, industryId, listener);
            }

            @Override
            public void onDataReceived(CategoryFilter response, ResultListener callbackListener) {
                if (response == null || response.hasNoKeywords()) {
                    listener.onEmpty();
                } else {
                    listener.onSuccess(response);
                }
            }

            @Override
            public void onRequestWithData(Loadable old, CategoryFilter response, ResultListener callbackListener) {
                // not implemented
            }
        }, false);
    }

    private void sendIndustryKeyword(NewsIndustry entity, int industryId, final ResultListener<CategoryFilter> listener) {
        // The industry id becomes the CategoryIdParam body, and the execute tag is
        // GetIndustryKeyword plus the id, e.g. 7 gives GetIndustryKeyword7.
        final CategoryIdParam body = new CategoryIdParam(industryId);
        new CategoryIdRequest(new ServiceRequest.ServiceCallback<CategoryFilter>() {
            @Override
            public void onSuccess(CategoryFilter response) {
                // The response is stored even when null or keyword-free, then classified the same
                // way as the cached branch, so both paths give the listener the same outcome.
                entity.storeResponse(response);

                if (response == null || response.hasNoKeywords()) {
                    listener.onEmpty();
                } else {
                    listener.onSuccess(response);
                }
            }

            @Override
            public void onError(ServiceException exception) {
                // Failures go to the inherited handleError together with the entity.
                handleError(exception, entity, listener);
            }
        }, body).execute("GetIndustryKeyword" + industryId);
    }

    /**
     * 取得新聞列表
     */
    public void requestNews(int page, List<String> keywordList, List<String> excludeList, ResultListener<NewsEntryList> listener) {
        // Runs with autoUpdate false, so an earlier search still in flight is left running.
        requestNewsWithCategories(page, keywordList, excludeList, listener, false);
    }

    /**
     * 取得新聞列表
     */
    public void requestNewsWithCategories(final int page, List<String> keywordList, List<String> excludeList,
                                          ResultListener<NewsEntryList> listener, boolean autoUpdate) {
        // The request body and the cache entity are both built from page, keyword list and exclude
        // list.
        final NewsSearchRequest body = createNewsRequest(page, keywordList, excludeList);
        final NewsIndustryByCodes entity = new NewsIndustryByCodes(page, keywordList, excludeList);

        // Cached data alone goes to onEmpty or onSuccess, and a miss fetches from the network; in
        // onRequestWithData a CacheLoadListener first gets the cached list through
        // onLoadingSuccess and a network fetch follows, so such a listener can see cached entries
        // and then fresh ones.
        dispatch(entity, listener, new RequestCallbacks<NewsEntryList>() {
            @Override
            public void onDataReceived(NewsEntryList response, ResultListener callbackListener) {
                if (response == null || response.isValid()) {
                    listener.onEmpty();
                } else {
                    listener.onSuccess(response);
                }
            }

            @Override
            public void onRequestEmpty(Loadable old, ResultListener callbackListener) {
                sendNewsRequest(entity, body, listener, autoUpdate);
            }

            @Override
            public void onRequestWithData(Loadable old, NewsEntryList response, ResultListener callbackListener) {
                if (callbackListener instanceof CacheLoadListener) {
                    ((CacheLoadListener<NewsEntryList>) listener).onLoadingSuccess(response);
                }
                sendNewsRequest(entity, body, listener, autoUpdate);
            }
        }, true);
    }

    private NewsSearchRequest createNewsRequest(int page, List<String> keywordList,
                                                List<String> excludeList) {
        NewsSearchRequest body = new NewsSearchRequest();
        body.setPage(page);
        body.setKeywords(keywordList);
        body.setExcluded(excludeList);
        return body;
    }

    /**
     * @param autoUpdate cancels the previous news request when true
     */
    private void sendNewsRequest(final NewsIndustryByCodes entity, NewsSearchRequest body,
                                 final ResultListener<NewsEntryList> listener, boolean autoUpdate) {
        if (autoUpdate) {
            cancelRequest(newsListCall);
        }
        // Assigned before execute so cancel() and the next autoUpdate search can reach this call.
        newsListCall = new CustomNewsSettingRequest(new ServiceRequest.ServiceCallback<NewsEntryList>() {
            @Override
            public void onSuccess(NewsEntryList response) {
                // Stored before classification, including null responses.
                entity.storeResponse(response);

                // A null response or one with isValid true is reported as empty, as in the cached path.
                if (response == null || response.isValid()) {
                    listener.onEmpty();
                } else {
                    listener.onSuccess(response);
                }
            }

            @Override
            public void onError(ServiceException exception) {
                handleError(exception, entity, listener);
            }
        }, body);

        // The execute tag joins GetNews with the body's hashCode.
        newsListCall.execute("GetNews" + body.hashCode());
    }

    public void cancel() {
        // Stops both tracked calls; calls already replaced in a field are not reached.
        cancelRequest(companyKeywordCall);
        cancelRequest(newsListCall);
    }

    /**
     * Each submit method builds a cache task from the given key and cancels it: an industry id for
     * NewsIndustry, an id for NewsCompany, the id list or no argument for NewsIndustryByCodes; the
     * two private ones serve the category handlers.
     */
    public void submitIndustryKeyword(Integer industryId) {
        new NewsIndustry(industryId).cancel();
    }

    public void submitNewsRead(String newsId) {
        new NewsCompany(newsId).cancel();
    }

    public void submitKeywords(List<String> newsIds) {
        new NewsIndustryByCodes(newsIds).cancel();
    }

    public void submitDefaultKeywords() {
        new NewsIndustryByCodes().cancel();
    }

    private void submitEmptyCategory() {
        new CustomNewsCategoryList().cancel();
    }

    private void submitCategoryDetail(int categoryId) {
        new CustomNewsDetail(categoryId).cancel();
    }
}
