/*
 * Answers company and industry queries through two routes that share the inherited cache and
 * network services. Events that reach onReceiveEvent go through the base class dispatch or
 * requestWithCache helpers. On that route a set flag first cancels a local loader, and for
 * industry lists and company details any cached data is handed over before a server fetch runs
 * anyway. Non-empty server results are written back into the same local loadable. The public query
 * methods instead read appManager directly and choose between cache and server from the
 * connectivity flag and the entry's expiry. They save non-empty server replies under the same key
 * and answer through the callback interfaces.
 */
package biz.drarenor.iwc.bossattraction.query;

import android.content.Context;

import biz.drarenor.iwc.bossattraction.AppApplication;
import biz.drarenor.iwc.bossattraction.appmanager.AppManager;
import biz.drarenor.iwc.bossattraction.appmanager.NetworkManager;
import biz.drarenor.iwc.bossattraction.appmanager.NetworkType;
import biz.drarenor.iwc.bossattraction.appmanager.cache.key.CompanyListKey;
import biz.drarenor.iwc.bossattraction.appmanager.cache.key.IndustryListKey;
import biz.drarenor.iwc.bossattraction.appmanager.cache.key.SearchCompanyKey;
import biz.drarenor.iwc.bossattraction.appmanager.request.FlaggedResult;
import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;
import biz.drarenor.iwc.bossattraction.appmanager.request.industry.IndustryCompanyListRequest;
import biz.drarenor.iwc.bossattraction.appmanager.request.industry.IndustryCompanyListResponse;
import biz.drarenor.iwc.bossattraction.appmanager.request.industry.SearchCompanyRequest;
import biz.drarenor.iwc.bossattraction.appmanager.request.industry.SearchCompanyResponse;
import biz.drarenor.iwc.bossattraction.appmanager.industry.IndustryListResponse;
import biz.drarenor.iwc.bossattraction.request.callback.Loadable;
import biz.drarenor.iwc.bossattraction.cache.loader.search.CompanySearchLoader;
import biz.drarenor.iwc.bossattraction.local.loader.industry.IndustryCompanyListLoader;
import biz.drarenor.iwc.bossattraction.cache.industry.IndustryIwcListCache;
import biz.drarenor.iwc.bossattraction.request.BaseRequestHandler;
import biz.drarenor.iwc.bossattraction.service.request.CompanySearchService;
import biz.drarenor.iwc.bossattraction.service.request.IndustryCompanyListService;
import biz.drarenor.iwc.bossattraction.service.request.IndustryListService;
import biz.drarenor.iwc.bossattraction.network.model.company.CountryMapResponse;
import biz.drarenor.iwc.bossattraction.network.model.company.CountryIndustries;
import biz.drarenor.iwc.bossattraction.network.model.company.IndustryCompanies;
import biz.drarenor.iwc.bossattraction.network.model.industry.StockIndustryList;
import biz.drarenor.iwc.core.restful.RestErrorType;
import biz.drarenor.iwc.core.util.ErrorMapper;
import biz.drarenor.iwc.core.util.ViewUtils;
import biz.drarenor.iwc.restfulengine.ServiceRequest.ServiceCallback;
import biz.drarenor.iwc.restfulengine.ServiceException;

import java.util.List;

public class CompanyListHandler extends BaseRequestHandler {
    private Context context = AppApplication.getAppContext();

    @Override
    public void onReceiveEvent(FlaggedResult result) {
        Object requestType = result.getRequestType();
        // Request types are compared by reference, and a result of any other type is ignored
        // without a callback.
        if(requestType == RequestType.GetIWCIndustryList) {
            handleIndustryList(result);
        } else if (requestType == RequestType.GetIndustryCompanyList) {
            // For any GetIndustryCompanyList result the cast must hold. Despite its name,
            // cancelRequest cancels only when the flag is set, and it then always loads the
            // company detail.
            cancelRequest((IndustryCompanyListRequest) result);
        } else if (requestType == RequestType.SearchCompany) {
            searchCompany((SearchCompanyRequest) result);
        }
    }

    private void searchCompany(SearchCompanyRequest searchCompanyRequest) {
        // A set flag first cancels a new CompanySearchLoader built for the same keyword. The load
        // below runs whether the flag is set or not.
        if (searchCompanyRequest.getFlag()) {
            new CompanySearchLoader(searchCompanyRequest.getKeyword()).cancel();
        }
        // Results go to a CacheLoadingHandler built from a SearchCompanyResponse for the keyword
        // plus the request's data.
        loadCompanies(searchCompanyRequest.getKeyword(), new CacheLoadingHandler<CountryMapResponse>(
                new SearchCompanyResponse(searchCompanyRequest.getKeyword()), searchCompanyRequest.getData()));
    }

    private void loadCompanies(String companyName, CacheLoadingHandler<CountryMapResponse> requestCallback) {
        // The loader and the service are built from the same name, so the cache lookup and the
        // server search cover one keyword. How the two are combined is left to the inherited
        // requestWithCache.
        CompanySearchLoader loader = new CompanySearchLoader(companyName);
        CompanySearchService request = new CompanySearchService(companyName);
        requestWithCache(loader, request, requestCallback);
    }

    private void cancelRequest(IndustryCompanyListRequest industryCompanyListRequest) {
        if (industryCompanyListRequest.getFlag()) {
            new IndustryCompanyListLoader(industryCompanyListRequest.getIndustry(), industryCompanyListRequest.getCompany())
                    .cancel();
        }
        loadCompanyDetail(industryCompanyListRequest.getIndustry(),
                industryCompanyListRequest.getCompany(), new CacheLoadingHandler<CountryMapResponse>
                        (new IndustryCompanyListResponse(industryCompanyListRequest.getCompany()), industryCompanyListRequest.getData()));
    }


    private void loadCompanyDetail(final String industry, final String company,
                                   final CacheLoadListener<CountryMapResponse> requestCallback) {
        // The loadable and the service are built once and captured by the callbacks below, so a
        // server result is stored in the same loadable that was read.
        final IndustryCompanyListLoader localLoadable = new IndustryCompanyListLoader(industry, company);
        final IndustryCompanyListService request = new IndustryCompanyListService(industry, company);
        dispatch(localLoadable, requestCallback, new RequestCallbacks<CountryMapResponse>() {

            @Override
            public void onRequestEmpty(Loadable<CountryMapResponse> loadable, ResultListener resultListener) {
                // No cached detail, so the server is asked directly.
                fetchCompanyDetail(request, localLoadable, requestCallback);
            }

            @Override
            public void onRequestWithData(Loadable loadable,
                                          CountryMapResponse companyDetailResponse,
                                          ResultListener resultListener) {
                // Cached detail is delivered at once through onLoadingSuccess, and the server is
                // still asked. The caller can therefore receive two results, cached first and
                // fresh second.
                requestCallback.onLoadingSuccess(companyDetailResponse);
                fetchCompanyDetail(request, localLoadable, requestCallback);
            }

            @Override
            public void onDataReceived(CountryMapResponse companyDetailResponse,
                                       ResultListener resultListener) {
                // Null and empty data both go to onEmpty, so only data with content reaches
                // onSuccess.
                if (companyDetailResponse == null || companyDetailResponse.isEmpty()) {
                    resultListener.onEmpty();
                } else {
                    resultListener.onSuccess(companyDetailResponse);
                }
            }
        }, true);
    }

    private void fetchCompanyDetail(IndustryCompanyListService request,
                                    final Loadable<CountryMapResponse> localLoadable,
                                    final CacheLoadListener<CountryMapResponse> requestCallback) {
        request.setCallback(new ServiceCallback<CountryMapResponse>() {
            @Override
            public void onSuccess(CountryMapResponse response) {
                // An empty reply leaves the local loadable untouched. Only non-empty data is
                // stored, and it is stored before the caller is told.
                if (response == null || response.isEmpty()) {
                    requestCallback.onEmpty();
                } else {
                    localLoadable.accept(response);
                    requestCallback.onSuccess(response);
                }
            }

            @Override
            public void onError(ServiceException exception) {
                handleError(exception, localLoadable, requestCallback);
            }
        });
        request.execute(request.getTag());
    }

    private void handleIndustryList(FlaggedResult result) {
        // This follows the same pattern as searchCompany: a set flag cancels the industry cache,
        // and the flag is also passed into the IndustryListResponse.
        if (result.getFlag()) {
            new IndustryIwcListCache().cancel();
        }
        loadIndustries(new CacheLoadingHandler<StockIndustryList>(
                new IndustryListResponse(result.getFlag()),
                result.getData())
        );
    }


    private void loadIndustries(final CacheLoadingHandler<StockIndustryList> requestCallback) {
        // One cache instance serves both the dispatch and the later fetch, so a server list is
        // stored where the cached one was read from.
        final IndustryIwcListCache localLoadable = new IndustryIwcListCache();
        dispatch(localLoadable, requestCallback, new RequestCallbacks<StockIndustryList>() {

            @Override
            public void onRequestEmpty(Loadable<StockIndustryList> loadable,
                                       ResultListener resultListener) {
                fetchIndustries(localLoadable, requestCallback);
            }

            @Override
            public void onRequestWithData(Loadable loadable,
                                          StockIndustryList industryListResponse,
                                          ResultListener resultListener) {
                // As with company details, cached industries are delivered first and a server
                // fetch still follows.
                requestCallback.onLoadingSuccess(industryListResponse);
                fetchIndustries(localLoadable, requestCallback);
            }

            @Override
            public void onDataReceived(StockIndustryList industryListResponse,
                                       ResultListener resultListener) {
                if (industryListResponse == null || industryListResponse.isEmpty()) {
                    resultListener.onEmpty();
                } else {
                    resultListener.onSuccess(industryListResponse);
                }
            }
        }, true);
    }

    private void fetchIndustries(final Loadable<StockIndustryList> localLoadable,
                                 final CacheLoadListener<StockIndustryList> requestCallback) {
        // A new service object is created on every fetch.
        IndustryListService request = new IndustryListService();
        request.setCallback(new ServiceCallback<StockIndustryList>() {
            @Override
            public void onSuccess(StockIndustryList industryListResponse) {
                // Empty replies are reported without touching the cache; non-empty ones are stored
                // first and then passed on.
                if (industryListResponse == null || industryListResponse.isEmpty()) {
                    requestCallback.onEmpty();
                } else {
                    localLoadable.accept(industryListResponse);
                    requestCallback.onSuccess(industryListResponse);
                }
            }

            @Override
            public void onError(ServiceException exception) {
                handleError(exception, localLoadable, requestCallback);
            }
        });
        request.execute(request.getTag());
    }

    public void queryIndustryList(IndustryListCallback callback) {
        // The country code is taken from the application context via ViewUtils.
        queryIndustryList(ViewUtils.getCountryCode(AppApplication.getAppContext()), callback);
    }

    public void queryIndustryList(String countryCode, IndustryListCallback callback) {
        // The key is per country, so each country code has its own stored list and expiry.
        IndustryListKey key = new IndustryListKey(countryCode);
        Object rawData = appManager.load(key);
        // String.valueOf turns a missing entry into the text "null", which Gson parses to null.
        // The check below therefore covers both an absent entry and an entry that holds null.
        StockIndustryList data = gson.fromJson(String.valueOf(rawData), StockIndustryList.class);
        if (data != null) {
            // Expired cache is refreshed from the server while online
            if (NetworkManager.connected && appManager.isExpired(key)) {
                fetchIndustryList(countryCode, callback);
            } else {
                // Offline, a cached list is served even when expired. A cached list with no
                // entries reports EMPTY instead of being loaded.
                if (data.getStockIndustryList() == null || data.getStockIndustryList().isEmpty()) {
                    callback.onIndustryListError(RestErrorType.EMPTY);
                } else {
                    callback.onIndustryListLoaded(data);
                }
            }

        } else if (NetworkManager.connected) {
            fetchIndustryList(countryCode, callback);
        } else {
            // Example: if nothing is cached for "US" and connected is false, this reports
            // WEB_IO_ERROR; with connected true, the list is fetched instead.
            callback.onIndustryListError(RestErrorType.WEB_IO_ERROR);
        }
    }

    private void fetchIndustryList(final String countryCode, final IndustryListCallback callback) {
        // The fetch runs only if the network module's check passes; when it fails, the method
        // returns and the callback is never called.
        if (AppManager.getNetworkModule().checkNetwork(NetworkType.ALL)) {
            IndustryListService request = new IndustryListService(new ServiceCallback<StockIndustryList>() {
                @Override
                public void onSuccess(StockIndustryList result) {
                    // A null result, or a null or empty inner list, is reported as EMPTY and
                    // nothing is saved.
                    if (result == null || result.getStockIndustryList() == null || result.getStockIndustryList().isEmpty()) {
                        callback.onIndustryListError(RestErrorType.EMPTY);
                    } else {
                        // The list is stored under the key that queryIndustryList reads, so the
                        // next query for this country can be answered from the cache.
                        appManager.save(new IndustryListKey(countryCode), gson.toJson(result, StockIndustryList.class));
                        callback.onIndustryListLoaded(result);
                    }
                }

                @Override
                public void onError(ServiceException e) {
                    callback.onIndustryListError(ErrorMapper.fromServiceException(e));
                }
            });
            request.execute("IndustryList");
        }
    }

    public void queryCompanyList(String countryCode, String industry, CompanyListCallback callback) {
        // The key combines country and industry, so the same industry in two countries is cached
        // separately.
        CompanyListKey key = new CompanyListKey(countryCode, industry);
        Object cached = appManager.load(key);
        if (cached != null) {
            // Offline, a cached list is used whatever its age. Online, only an unexpired entry is
            // used, and an expired one triggers a fetch.
            if (NetworkManager.connected) {
                if (appManager.isExpired(key)) {
                    fetchCompanyList(countryCode, industry, callback);
                } else {
                    callback.onCompanyListLoaded(gson.fromJson(String.valueOf(cached), CountryMapResponse.class));
                }
            } else {
                callback.onCompanyListLoaded(gson.fromJson(String.valueOf(cached), CountryMapResponse.class));
            }
        } else if (NetworkManager.connected) {
            fetchCompanyList(countryCode, industry, callback);
        } else {
            callback.onCompanyListFailed();
        }
    }

    private void fetchCompanyList(final String countryCode, final String industry, final CompanyListCallback callback) {
        // As with industries, a failed network check returns without calling the callback.
        if (AppManager.getNetworkModule().checkNetwork(NetworkType.ALL)) {
            IndustryCompanyListService request = new IndustryCompanyListService(new ServiceCallback<CountryMapResponse>() {
                @Override
                public void onSuccess(CountryMapResponse companyList) {
                    // A null or empty reply counts as a failure and leaves any cached entry as it
                    // was.
                    if (companyList == null || companyList.isEmpty()) {
                        callback.onCompanyListFailed();
                    } else {
                        // The caller is told before the list is saved, which is the reverse of the
                        // order used for the industry list.
                        callback.onCompanyListLoaded(companyList);
                        appManager.save(new CompanyListKey(countryCode, industry),
                                gson.toJson(companyList, CountryMapResponse.class));
                    }
                }

                @Override
                public void onError(ServiceException e) {
                    // A permission denial has its own callback; any other error is logged and
                    // reported as a plain failure.
                    if (ErrorMapper.isPermissionDenied(e)) {
                        callback.onPermissionDenied();
                    } else {
                        e.printStackTrace();
                        callback.onCompanyListFailed();
                    }
                }
            }, countryCode, industry);
            // The tag carries the industry; for example, industry "Banks" gives
            // "CompanyList_Banks".
            request.execute("CompanyList_" + industry);
        }
    }

    public void queryCompany(String companyName, CompanySearchCallback callback) {
        // The key is the search text itself, so a stored result is reused only for an identical
        // name.
        SearchCompanyKey keyWord = new SearchCompanyKey(companyName);
        Object cached = appManager.load(keyWord);
        if (cached != null) {
            // While online the search always goes to the server
            if (NetworkManager.connected) {
                fetchCompanyFromServer(companyName, callback);
            } else {
                // Offline, the stored result for this exact name is returned without any expiry
                // check.
                callback.onSearchResult(companyName, gson.fromJson(String.valueOf(cached), CountryMapResponse.class));
            }
        } else if (NetworkManager.connected) {
            fetchCompanyFromServer(companyName, callback);
        } else {
            // No cache while offline is reported as no result rather than as an error.
            callback.onNoResult(companyName);
        }
    }

    private void fetchCompanyFromServer(final String companyName, final CompanySearchCallback callback) {
        // Connectivity is checked again with the same flag the caller tested; checkNetwork is not
        // used on this path.
        if (NetworkManager.connected) {
            CompanySearchService request = new CompanySearchService(
                    new ServiceCallback<CountryMapResponse>() {
                @Override
                public void onSuccess(CountryMapResponse result) {
                    // The deep emptiness check means a reply with countries but no companies also
                    // reports no result and is not saved.
                    if (isCompanyResultEmpty(result)) {
                        callback.onNoResult(companyName);
                    } else {
                        appManager.save(new SearchCompanyKey(companyName)
                                , gson.toJson(result, CountryMapResponse.class));
                        callback.onSearchResult(companyName, result);
                    }
                }

                @Override
                public void onError(ServiceException e) {
                    // A permission denial surfaces as onNetworkError; other errors are logged and
                    // reported as no result.
                    if (ErrorMapper.isPermissionDenied(e)) {
                        callback.onNetworkError();
                    } else {
                        e.printStackTrace();
                        callback.onNoResult(companyName);
                    }
                }
            }, companyName);
            // The search uses one fixed tag whatever the name.
            request.execute("Company Search");
        } else {
            callback.onNoResult(companyName);
        }
    }

    // A result counts as empty when no industry in any country holds a company
    private boolean isCompanyResultEmpty(CountryMapResponse companyListResponse) {
        if (companyListResponse == null || companyListResponse.isEmpty()) {
            return true;
        }
        // The method returns false at the first industry that holds at least one company.
        // Countries with a null industry list and industries with a null company list are skipped.
        for (CountryIndustries value : companyListResponse.getCountryList().values()) {
            List<IndustryCompanies> industryList = value.getIndustryList();
            if (industryList != null) {
                for (IndustryCompanies industry : industryList) {
                    if (industry.getCompanyList() != null
                            && industry.getCompanyList().size() > 0) {
                        return false;
                    }
                }
            }
        }
        // Example: with two countries, one whose only industry has zero companies and one with an
        // industry of two companies, the loop returns false in the second country. With only the
        // first country it falls through to true.
        return true;
    }
}
