/*
 * Serves material data and commodity alert settings, and caches responses locally. The material
 * list goes through dispatch with an AllMaterials task: when cached data exists it is delivered
 * first, and a network request then updates the task and the listener. Single commodities and
 * material histories are stored as JSON strings under per-item keys. They are reloaded after
 * checking three things: whether an entry is cached, whether the device is connected, and whether
 * the entry has expired. Alert settings are sent as MaterialSetting requests, and the
 * pendingRequest field lets each new send cancel the previous call.
 */
package biz.drarenor.iwc.bossattraction.notification;

import biz.drarenor.iwc.bossattraction.AppApplication;
import biz.drarenor.iwc.bossattraction.appmanager.AppManager;
import biz.drarenor.iwc.bossattraction.appmanager.NetworkManager;
import biz.drarenor.iwc.bossattraction.appmanager.NetworkType;
import biz.drarenor.iwc.bossattraction.appmanager.cache.CacheKey;
import biz.drarenor.iwc.bossattraction.appmanager.cache.key.AllMaterialsKey;
import biz.drarenor.iwc.bossattraction.appmanager.cache.key.MaterialContentKey;
import biz.drarenor.iwc.bossattraction.appmanager.cache.key.MaterialHistoryKey;
import biz.drarenor.iwc.bossattraction.appmanager.request.FlaggedResult;
import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;
import biz.drarenor.iwc.bossattraction.appmanager.request.Resource;
import biz.drarenor.iwc.bossattraction.appmanager.request.material.DisableMaterialNotificationsRequest;
import biz.drarenor.iwc.bossattraction.appmanager.request.material.GetMaterialListRequest;
import biz.drarenor.iwc.bossattraction.appmanager.request.material.GetMaterialListResult;
import biz.drarenor.iwc.bossattraction.cache.task.material.AllMaterials;
import biz.drarenor.iwc.bossattraction.request.callback.Loadable;
import biz.drarenor.iwc.bossattraction.request.BaseRequestHandler;
import biz.drarenor.iwc.bossattraction.request.BaseRequestHandler.CacheLoadListener;
import biz.drarenor.iwc.bossattraction.request.BaseRequestHandler.CacheLoadingHandler;
import biz.drarenor.iwc.bossattraction.request.BaseRequestHandler.CacheResultHandler;
import biz.drarenor.iwc.bossattraction.request.BaseRequestHandler.RequestCallbacks;
import biz.drarenor.iwc.bossattraction.request.BaseRequestHandler.ResultCallback;
import biz.drarenor.iwc.bossattraction.request.BaseRequestHandler.ResultListener;
import biz.drarenor.iwc.bossattraction.request.PageLimit;
import biz.drarenor.iwc.core.restful.ApiRequest;
import biz.drarenor.iwc.core.restful.RestErrorType;
import biz.drarenor.iwc.core.restful.Validatable;
import biz.drarenor.iwc.core.restful.external.material.MaterialHistoryRequest;
import biz.drarenor.iwc.core.restful.external.material.MaterialListRequest;
import biz.drarenor.iwc.core.restful.external.material.MaterialSettingRequest;
import biz.drarenor.iwc.core.restful.external.material.model.MaterialHistoryResponse;
import biz.drarenor.iwc.core.restful.external.material.model.MaterialListResponse;
import biz.drarenor.iwc.core.restful.external.material.model.MaterialSetting;
import biz.drarenor.iwc.core.restful.external.setting.SettingEntry;
import biz.drarenor.iwc.core.util.ErrorMapper;
import biz.drarenor.iwc.core.util.ViewUtils;
import biz.drarenor.iwc.restfulengine.ServiceException;
import biz.drarenor.iwc.restfulengine.ServiceRequest.ServiceCallback;
import com.google.gson.Gson;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Handles material list, material history and commodity notification requests,
 * backed by the local cache.
 */
public class MaterialNotificationService extends BaseRequestHandler {

    /**
     * Holds the most recent settings call, so the next send can pass it to cancelRequest before
     * replacing it.
     */
    private MaterialSettingRequest pendingRequest;

    @Override
    public void onReceiveEvent(FlaggedResult flaggedResult) {
        // The two checks are independent ifs, and an event matching neither is ignored.
        if (flaggedResult.getRequestType() == RequestType.GetMaterialList) {
            handleMaterialList((GetMaterialListRequest) flaggedResult);
        }
        if (flaggedResult.getRequestType() == RequestType.DisableMaterialNotifications) {
            handleDisableNotifications((DisableMaterialNotificationsRequest) flaggedResult);
        }

    }

    private void handleMaterialList(GetMaterialListRequest request) {
        // A forced refresh removes every cached entry under the AllMaterials key prefix before the
        // load starts.
        if (request.isForceRefresh()) {
            clearAll();
        }

        fetchMaterials(new CacheLoadingHandler<>(new GetMaterialListResult(request.isForceRefresh()), request.getData()));
    }

    public void fetchMaterials(CacheLoadListener<MaterialListResponse> loadListener) {
        dispatch(new AllMaterials(), loadListener, new RequestCallbacks<MaterialListResponse>() {
            @Override
            public void onDataReceived(MaterialListResponse data, ResultListener listener) {
                // The && binds tighter than ||, so this means null, or else a Validatable that
                // reports itself empty.
                if (data == null || data instanceof Validatable && data.isEmpty()) {
                    listener.onEmpty();
                } else {
                    listener.onSuccess(data);
                }
            }

            @Override
            public void onRequestWithData(Loadable task,
                                          MaterialListResponse cache,
                                          ResultListener listener) {
                // The listener can receive two successes here: first the cached list, then the
                // network result once requestMaterials completes.
                loadListener.onLoadingSuccess(cache); // call the callback directly
                requestMaterials(task, loadListener); // let the request take over loadable
            }

            @Override
            public void onRequestEmpty(Loadable<MaterialListResponse> task, ResultListener listener) {
                requestMaterials(task, loadListener); // let the request take over loadable
            }
        }, true);
    }

    private void requestMaterials(final Loadable<MaterialListResponse> task,
                                  final CacheLoadListener<MaterialListResponse> loadListener) {
        ApiRequest<MaterialListResponse> request = createMaterialListRequest();
        request.setCallback(new ServiceCallback<MaterialListResponse>() {
            @Override
            public void onSuccess(MaterialListResponse response) {
                // An empty response cancels the task without storing anything. A non-empty
                // response is stored in the task before the listener is told, so the cache is
                // already updated when onSuccess runs.
                if (response == null || response instanceof Validatable && response.isEmpty()) {
                    loadListener.onEmpty();
                    task.cancel();
                } else {
                    task.accept(response); // give back the response to Loadable
                    loadListener.onSuccess(response);
                }
            }

            @Override
            public void onError(ServiceException e) {
                // The exception may be null here, so only the printing is guarded, and ErrorMapper
                // receives the value as it is.
                if (e != null) {
                    e.printStackTrace();
                }
                // The cache is read before the error is classified, because the fallback below
                // depends on it.
                MaterialListResponse cache = task.get(); // load the cache
                RestErrorType error = ErrorMapper.fromServiceException(e);
                // Permission denied is checked first. It clears and cancels the task and reports
                // an error even if a cache exists. Otherwise a cached list is returned with the
                // error, an EMPTY error maps to onEmpty, and anything else goes to onError.
                if (RestErrorType.PERMISSION_DENIED == error) {
                    task.accept(null);
                    task.cancel();
                    loadListener.onError(error);
                } else if (cache != null) {
                    loadListener.onErrorWithCache(error, cache);
                } else if (RestErrorType.EMPTY == error) {
                    loadListener.onEmpty();
                } else {
                    loadListener.onError(error);
                }
            }
        });

        request.execute(request.getRequestTag());
    }

    private ApiRequest<MaterialListResponse> createMaterialListRequest() {
        // Requests the full list using an empty id list and the true flag, unlike the
        // single-commodity request, which passes one id and false.
        return new MaterialListRequest(new ArrayList<String>(), true);
    }

    /**
     * Turns off the notifications of the given material codes.
     */
    private void handleDisableNotifications(DisableMaterialNotificationsRequest request) {
        enableNotifications(request.getMaterialCodes(),
                new CacheResultHandler(new Resource(RequestType.DisableMaterialNotificationsResult), request.getData()));
    }

    /**
     * Builds two disabled entries for each code, setting type 0 and type 1, both with value 0. For
     * example, codes [A, B] give four entries in the order A/0, A/1, B/0, B/1. An empty code list
     * still sends a request, with an empty batch.
     */
    public void enableNotifications(List<String> codes, ResultCallback listener) {
        MaterialSetting request = new MaterialSetting();
        List<SettingEntry> batchList = new ArrayList<>();
        request.setBatchList(batchList);
        request.setMultiMode(true);

        for (String code : codes) {
            SettingEntry upper = new SettingEntry();
            upper.setEnabled(false);
            upper.setSettingId(code);
            upper.setSettingType(0);
            upper.setValue(0);
            batchList.add(upper);

            SettingEntry lower = new SettingEntry();
            lower.setEnabled(false);
            lower.setSettingId(code);
            lower.setSettingType(1);
            lower.setValue(0);
            batchList.add(lower);
        }

        sendNotificationRequest(request, listener);
    }


    /**
     * This and the next method build the same request and differ only in the enabled flag passed
     * to buildCommodityRequest.
     */
    public void enableCommodityNotification(String commodityId, PageLimit comparison, BigDecimal price, ResultCallback<String> listener) {
        sendNotificationRequest(buildCommodityRequest(commodityId, comparison, price, true), listener);
    }

    public void disableCommodityNotification(String commodityId, PageLimit comparison, BigDecimal price, ResultCallback<String> listener) {
        sendNotificationRequest(buildCommodityRequest(commodityId, comparison, price, false), listener);
    }

    private MaterialSetting buildCommodityRequest(String commodityId, PageLimit comparison, BigDecimal price, boolean enabled) {
        MaterialSetting request = new MaterialSetting();
        // The setting type comes from the comparison's value, so the PageLimit chosen decides
        // which kind of threshold the price sets.
        request.setSettingType(comparison.getValue());
        request.setCommodityId(commodityId);
        request.setValue(price);
        request.setEnabled(enabled);

        return request;
    }

    private void sendNotificationRequest(MaterialSetting request, final ResultCallback<String> listener) {
        // The previous call is cancelled before a new one is created, so only the latest settings
        // request stays in pendingRequest.
        cancelRequest(pendingRequest);

        pendingRequest = createNotificationCall(new ServiceCallback<String>() {
            @Override
            public void onSuccess(String s) {
                listener.onSuccess(s);
            }

            @Override
            public void onError(ServiceException e) {
                e.printStackTrace();
                listener.onError(ErrorMapper.fromServiceException(e));
            }
        }, request);

        // The execute tag combines a fixed prefix with the commodity id.
        pendingRequest.execute("SetCommodityNotification" + request.getCommodityId());
    }

    protected MaterialSettingRequest createNotificationCall(ServiceCallback<String> callback,
                                                            MaterialSetting request) {
        return new MaterialSettingRequest(callback, request);
    }


    /**
     * Loads a single commodity. A cached entry is used when offline or when it has
     * not expired; otherwise a request is sent if the network is connected.
     */
    public void loadCommodity(String commodityId, ResponseCallback callback) {
        // Cached and fresh entries are returned directly. Cached but expired entries are refetched
        // when connected and returned from the cache when offline. With no cache entry, a
        // connected device fetches the commodity, and an offline device gets onEmpty.
        MaterialContentKey key = new MaterialContentKey(commodityId, currentUserId());

        Object cache = appManager.load(key);
        if (cache != null) {
            if (NetworkManager.connected) {
                if (appManager.isExpired(key)) {
                    fetchCommodityRemote(key, commodityId, callback);
                } else {
                    // The cache holds JSON text, so String.valueOf turns the loaded object back
                    // into a string before Gson parses it.
                    callback.onSuccess(gson.fromJson(String.valueOf(cache), MaterialListResponse.class));
                }
            } else {
                callback.onSuccess(gson.fromJson(String.valueOf(cache), MaterialListResponse.class));
            }
        } else {
            if (NetworkManager.connected) {
                fetchCommodityRemote(key, commodityId, callback);
            } else {
                callback.onEmpty();
            }
        }
    }

    private void fetchCommodityRemote(final CacheKey key,
                                      final String commodityId,
                                      final ResponseCallback loadListener) {
        // When disconnected, this returns without calling the callback at all.
        if (!NetworkManager.connected) {
            return;
        }

        List<String> commodityList = new ArrayList<>();
        commodityList.add(commodityId);
        MaterialListRequest request = new MaterialListRequest(commodityList, false);
        request.setCallback(new ServiceCallback<MaterialListResponse>() {
            @Override
            public void onError(ServiceException e) {
                e.printStackTrace();
                if (ErrorMapper.isPermissionDenied(e)) {
                    loadListener.onFailure();
                } else {
                    loadListener.onEmpty();
                }
            }

            @Override
            public void onSuccess(MaterialListResponse response) {
                // Only a non-empty material list is saved, and it is saved before the listener is
                // told. An empty list reports onEmpty and leaves the previous cache entry as it
                // was.
                if (response.getMaterialsList() != null && response.getMaterialsList().size() > 0) {
                    appManager.save(key, gson.toJson(response, MaterialListResponse.class));
                    loadListener.onSuccess(response);
                } else {
                    loadListener.onEmpty();
                }
            }
        });
        request.execute(request.getRequestTag());
    }

    /**
     * Loads the history of a single material. A cached entry is used when offline or
     * when it has not expired; otherwise a request is sent if the network is connected.
     *
     * @return true if a remote request was started
     */
    public boolean loadMaterialDetails(String token, String materialId, int days, DataCallback loadListener) {
        // This key is built from the material id and the day count only, without the user id that
        // the commodity key includes.
        MaterialHistoryKey key = new MaterialHistoryKey(materialId, days);

        Object cache = appManager.load(key);
        if (cache != null) {
            if (NetworkManager.connected) {
                if (appManager.isExpired(key)) {
                    fetchMaterialDetails(token, materialId, days, loadListener);
                    // Returns true on both paths that hand off to fetchMaterialDetails, and false
                    // whenever the callback was already answered from the cache or with onEmpty.
                    return true;
                } else {
                    loadListener.onSuccess(new Gson().fromJson(String.valueOf(cache), MaterialHistoryResponse.class));
                }
            } else {
                loadListener.onSuccess(new Gson().fromJson(String.valueOf(cache), MaterialHistoryResponse.class));
            }
        } else {
            if (NetworkManager.connected) {
                fetchMaterialDetails(token, materialId, days, loadListener);
                return true;
            } else {
                loadListener.onEmpty();
            }
        }
        return false;
    }

    private void fetchMaterialDetails(final String token, final String materialId, final int days, final DataCallback loadListener) {
        // Connectivity is checked through the network module, not through the NetworkManager flag
        // used by the caller. If the check fails, this returns without a callback.
        if (!AppManager.getNetworkModule().checkNetwork(NetworkType.ALL)) {
            return;
        }

        MaterialHistoryRequest request = new MaterialHistoryRequest(token, materialId, days);
        request.setCallback(new ServiceCallback<MaterialHistoryResponse>() {
            @Override
            public void onSuccess(MaterialHistoryResponse response) {
                if (response.getData() != null && response.getData().size() > 0) {
                    // Here the listener is told before the response is saved, the reverse of the
                    // commodity path. The save uses a fresh key with the same material id and
                    // days.
                    loadListener.onSuccess(response);
                    appManager.save(new MaterialHistoryKey(materialId, days), gson.toJson(response, MaterialHistoryResponse.class));
                } else {
                    loadListener.onEmpty();
                }
            }

            @Override
            public void onError(ServiceException e) {
                // A permission error reports onFailure, and any other error reports onEmpty, so
                // the caller never sees the error type.
                if (ErrorMapper.isPermissionDenied(e)) {
                    loadListener.onFailure();
                } else {
                    loadListener.onEmpty();
                    e.printStackTrace();
                }
            }
        });

        request.execute(request.getRequestTag());
    }

    private String currentUserId() {
        return ViewUtils.getUserId(AppApplication.getAppContext());
    }

    public void clearAll() {
        // Removes every entry under the all-materials type prefix, which the forced refresh in
        // handleMaterialList relies on.
        appManager.removeAllWithPrefix(AllMaterialsKey.typePrefix());
    }

    public void removeCommodity(String token) {
        // Removes all commodity entries whose key prefix is built from the token.
        appManager.removeAllWithPrefix(MaterialContentKey.keyPrefix(token));
    }

    public void removeMaterial(String token) {
        // Removes all material history entries whose key prefix is built from the token.
        appManager.removeAllWithPrefix(MaterialHistoryKey.keyPrefix(token));
    }
}
