/*
 * Base for request handlers that combine data already held in a Loadable with a network call.
 * requestWithCache builds RequestCallbacks and hands them to dispatch. dispatch weighs the
 * Loadable's data, its done flag and NetworkManager.connected to deliver stored data, fire the
 * request, or do both. executeRequest stores each response in the Loadable and reports it, and it
 * routes failures through handleError, which maps them to a RestErrorType. CacheLoadingHandler and
 * CacheResultHandler turn those outcomes into Resource updates posted on the shared holder.
 */
package biz.drarenor.iwc.bossattraction.request;

import biz.drarenor.iwc.bossattraction.appmanager.AppManager;
import biz.drarenor.iwc.bossattraction.appmanager.NetworkManager;
import biz.drarenor.iwc.bossattraction.appmanager.cache.ResponseCache;
import biz.drarenor.iwc.bossattraction.appmanager.request.FlaggedResult;
import biz.drarenor.iwc.bossattraction.appmanager.request.Resource;
import biz.drarenor.iwc.bossattraction.bus.HolderRegistry;
import biz.drarenor.iwc.bossattraction.request.callback.Loadable;
import biz.drarenor.iwc.core.restful.ApiRequest;
import biz.drarenor.iwc.core.restful.RestErrorType;
import biz.drarenor.iwc.core.restful.Validatable;
import biz.drarenor.iwc.core.util.ErrorMapper;
import biz.drarenor.iwc.restfulengine.ServiceException;
import biz.drarenor.iwc.restfulengine.ServiceRequest;

import com.google.gson.Gson;

public class BaseRequestHandler {
    protected Gson gson;
    protected ResponseCache appManager;

    /**
     * Takes the ResponseCache from AppManager.getCacheModule() once per handler instance.
     */
    public BaseRequestHandler() {
        gson = new Gson();
        appManager = AppManager.getCacheModule();
    }

    /**
     * The base version always throws RuntimeException, so any subclass that receives FlaggedResult
     * events must override it.
     */
    public void onReceiveEvent(FlaggedResult result) {
        throw new RuntimeException("Implement your own onReceiveEvent");
    }

    /**
     * A null request is ignored. Otherwise cancellation goes through the request's
     * cancelByPayload().
     */
    protected void cancelRequest(ApiRequest apiRequest) {
        if (apiRequest != null) {
            apiRequest.cancelByPayload();
        }
    }

    /**
     * Passes forceLoading as true to dispatch. So when connected with a done Loadable that holds
     * data, the listener first gets onLoadingSuccess with that data, and then the request runs
     * again.
     */
    protected <result> void requestWithCache(
            final Loadable<result> loadable,
            final ApiRequest<result> request,
            final CacheLoadListener<result> listener) {

        RequestCallbacks<result> callbacks = new RequestCallbacks<result>() {
            @Override
            public void onDataReceived(result data, ResultListener listenable) {
                // Reached when offline with data, or while the Loadable is not done. Data goes to
                // onSuccess only when it is non-null and is either not Validatable or its
                // isValid() returns false; otherwise onEmpty.
                if (data != null && (!(data instanceof Validatable) || !((Validatable) data).isValid())) {
                    listenable.onSuccess(data);
                } else {
                    listenable.onEmpty();
                }
            }

            @Override
            public void onRequestEmpty(Loadable loadable, ResultListener listenable) {
                // Nothing is stored, so the request runs directly with no earlier callback.
                executeRequest(request, loadable, listener);
            }

            @Override
            public void onRequestWithData(Loadable loadable, result data, ResultListener listenable) {
                // The order matters: stored data reaches the listener before the fresh request
                // starts.
                listener.onLoadingSuccess(data);
                executeRequest(request, loadable, listener);
            }
        };
        dispatch(loadable, listener, callbacks, true);
    }

    private <result> void executeRequest(final ApiRequest<result> request, final Loadable<result> loadable,
                                         final CacheLoadListener<result> listener) {
        // The callback is attached before execute, and execute receives the request's own tag.
        request.setCallback(new ServiceRequest.ServiceCallback<result>() {
            @Override
            public void onSuccess(result result) {
                // A null result, or a Validatable whose isValid() returns true, clears the
                // Loadable to null and reports onEmpty. Any other result is stored in the Loadable
                // and sent to onSuccess.
                if (result == null || ((result instanceof Validatable) && ((Validatable) result).isValid())) {
                    loadable.accept(null);
                    listener.onEmpty();
                } else {
                    loadable.accept(result);
                    listener.onSuccess(result);
                }
            }

            @Override
            public void onError(ServiceException ex) {
                handleError(ex, loadable, listener);
            }
        });
        request.execute(request.getRequestTag());
    }

    // Chooses between delivering the loaded data and requesting again, depending on load state and connectivity.
    protected void dispatch(Loadable loadable, ResultListener listenable, RequestCallbacks callback, boolean forceLoading) {
        Object data = loadable.get();

        // Done but empty: when connected, fetch now; offline, report WEB_IO_ERROR. For example,
        // isDone true, data null and connected false gives listenable.onError(WEB_IO_ERROR).
        if (loadable.isDone() && data == null) {
            if (NetworkManager.connected) {
                callback.onRequestEmpty(loadable, listenable);
            } else {
                listenable.onError(RestErrorType.WEB_IO_ERROR);
            }
        } else {
            // Offline with stored data: hand back the stored data and make no request.
            if (!NetworkManager.connected) {
                callback.onDataReceived(data, listenable);
            } else {

                if (loadable.isDone()) {
                    // Connected, done and holding data: true shows the stored data and refetches,
                    // while false refetches without showing it.
                    if (forceLoading) {
                        callback.onRequestWithData(loadable, data, listenable);
                    } else {
                        callback.onRequestEmpty(loadable, listenable);
                    }
                } else {
                    if (!loadable.isDone()) {
                        // Connected but not done: the Loadable's current value is delivered, even
                        // when it is null.
                        callback.onDataReceived(data, listenable);
                    }
                }
            }
        }
    }

    /**
     * Maps the exception through ErrorMapper and picks one outcome. EMPTY reports onEmpty and
     * clears the Loadable. PERMISSION_DENIED clears and cancels the Loadable and reports the
     * error. Any other type reports onErrorWithCache if the Loadable still holds data, and onError
     * otherwise.
     */
    protected void handleError(ServiceException ex, Loadable loadable, ResultListener listener) {
        if (ex != null) {
            ex.printStackTrace();
        }
        Object data = loadable.get();
        RestErrorType errorType = ErrorMapper.fromServiceException(ex);
        if (RestErrorType.EMPTY == errorType) {
            listener.onEmpty();
            loadable.accept(null);
        } else if (RestErrorType.PERMISSION_DENIED == errorType) {
            loadable.accept(null);
            loadable.cancel();
            listener.onError(errorType);
        } else {
            if (data != null) {
                listener.onErrorWithCache(errorType, data);
            } else {
                listener.onError(errorType);
            }
        }
    }

    /**
     * Two-outcome callback with no empty or stale-data case. CacheResultHandler implements it.
     */
    public interface ResultCallback<T> {
        void onSuccess(T result);

        void onError(RestErrorType errorType);
    }

    /**
     * The four outcomes that dispatch, executeRequest and handleError report: fresh data, empty,
     * an error with earlier data still available, or an error alone.
     */
    public interface ResultListener<result> {
        void onSuccess(result data);

        void onEmpty();

        void onErrorWithCache(RestErrorType errorType, result cachedData);

        void onError(RestErrorType errorType);

    }

    /**
     * The decisions dispatch hands back: deliver stored data, request with nothing stored, or
     * request while data is stored.
     */
    public interface RequestCallbacks<T> {
        void onDataReceived(T data, ResultListener listenable);

        void onRequestEmpty(Loadable<T> loadable, ResultListener listenable);

        void onRequestWithData(Loadable loadable, T data, ResultListener listenable);
    }

    /**
     * Adds onLoadingSuccess, which requestWithCache calls with stored data just before refetching.
     */
    public interface CacheLoadListener<result> extends ResultListener<result> {
        void onLoadingSuccess(result data);
    }

    /**
     * Writes each outcome into one Resource by overwriting data, error, state and tag, then posts
     * that same object on the shared holder. Observers therefore see only the latest call. As a
     * non-static inner class, it must be created from a BaseRequestHandler instance.
     */
    public class CacheLoadingHandler<resultClass> implements CacheLoadListener<resultClass> {
        private Resource<resultClass> cache;
        /**
         * Null when built with the one-argument constructor; it is copied to the Resource on every
         * post.
         */
        private Object tag;

        public CacheLoadingHandler(Resource<resultClass> cache) {
            this.cache = cache;
        }

        public CacheLoadingHandler(Resource<resultClass> cache, Object tag) {
            this(cache);
            this.tag = tag;
        }

        @Override
        public void onLoadingSuccess(resultClass data) {
            cache.setData(data);
            cache.setError((RestErrorType) null);
            cache.setState(Resource.State.CacheWithLoading);
            cache.setTag(tag);
            HolderRegistry.getSharedHolder().post(cache);
        }

        @Override
        public void onSuccess(resultClass data) {
            cache.setData(data);
            cache.setError((RestErrorType) null);
            cache.setState(Resource.State.HasData);
            cache.setTag(tag);
            HolderRegistry.getSharedHolder().post(cache);
        }

        @Override
        public void onEmpty() {
            cache.setData(null);
            cache.setError(RestErrorType.EMPTY);
            cache.setState(Resource.State.Empty);
            cache.setTag(tag);
            HolderRegistry.getSharedHolder().post(cache);
        }

        @Override
        public void onErrorWithCache(RestErrorType error, resultClass cachedData) {
            cache.setData(cachedData);
            cache.setError(error);
            cache.setState(Resource.State.ErrorWithCache);
            cache.setTag(tag);
            HolderRegistry.getSharedHolder().post(cache);
        }

        @Override
        public void onError(RestErrorType error) {
            // An EMPTY error is redirected to onEmpty, so the Resource ends in state Empty rather
            // than Error.
            if (error == RestErrorType.EMPTY) {
                onEmpty();
                return;
            }
            cache.setData(null);
            cache.setError(error);
            cache.setState(Resource.State.Error);
            cache.setTag(tag);
            HolderRegistry.getSharedHolder().post(cache);
        }
    }

    /**
     * Posts like CacheLoadingHandler but only as HasData or Error. An EMPTY error stays in state
     * Error here.
     */
    public class CacheResultHandler<resultClass> implements ResultCallback<resultClass> {
        private Resource<resultClass> cache;
        private Object tag;

        public CacheResultHandler(Resource<resultClass> cache) {
            this.cache = cache;
        }

        public CacheResultHandler(Resource<resultClass> cache, Object tag) {
            this(cache);
            this.tag = tag;
        }

        @Override
        public void onSuccess(resultClass data) {
            cache.setData(data);
            cache.setError((RestErrorType) null);
            cache.setState(Resource.State.HasData);
            cache.setTag(tag);
            HolderRegistry.getSharedHolder().post(cache);
        }

        @Override
        public void onError(RestErrorType error) {
            cache.setData(null);
            cache.setError(error);
            cache.setState(Resource.State.Error);
            cache.setTag(tag);
            HolderRegistry.getSharedHolder().post(cache);
        }
    }
}
