/*
 * Wraps a request's data, error and cached flag, and works out a display State from them. The
 * first time getState is read, it asks ResourceDispatcher to classify the resource and keeps that
 * answer until setState replaces it. getError reports EMPTY whenever no error is set and data is
 * null, which steers the dispatcher to onEmpty.
 */
package biz.drarenor.iwc.bossattraction.appmanager.request;

import biz.drarenor.iwc.bossattraction.bus.ValueHolder;
import biz.drarenor.iwc.bossattraction.request.BaseRequestHandler.ResultListener;
import biz.drarenor.iwc.core.restful.RestErrorType;

public class Resource<T> extends ValueHolder {
    private State state;

    private Object tag;
    private RestErrorType error;
    private T data;
    private boolean cached;

    public Resource(Object requestData) {
        super(requestData);
    }

    public Resource(Object requestData, boolean cached) {
        super(requestData);
        // The cached flag is set only here and plays no part in deriving the state.
        this.cached = cached;
    }

    public Resource(Object requestData, RestErrorType error, T data) {
        super(requestData);
        this.error = error;
        this.data = data;
    }

    // Derives the state from error and data on first access
    public State getState() {
        if (state == null) {
            // The callbacks run inside dispatch before it returns, so state is set by the time it
            // is returned; later setData or setError calls leave an already derived state
            // unchanged.
            ResourceDispatcher.dispatch(this, new ResultListener<T>() {
                @Override
                public void onSuccess(T result) {
                    state = State.HasData;
                }

                @Override
                public void onEmpty() {
                    state = State.Empty;
                }

                @Override
                public void onError(RestErrorType error) {
                    state = State.Error;
                }

                @Override
                public void onErrorWithCache(RestErrorType error, T cache) {
                    state = State.ErrorWithCache;
                }
            });
        }
        return state;
    }

    public void setState(State state) {
        this.state = state;
    }

    public RestErrorType getError() {
        if (error != null) return error;
        // For example, a resource built with only requestData has neither error nor data, so this
        // yields EMPTY and getState gives Empty.
        if (data == null) return RestErrorType.EMPTY;
        return error;
    }

    /**
     * Same as getError, under the name the result screens read.
     */
    public RestErrorType getErrorType() {
        return getError();
    }

    public void setError(RestErrorType error) {
        this.error = error;
    }

    public T getData() {
        return data;
    }

    /**
     * Same as getData, so a subclass that overrides getData is honoured here too.
     */
    public T getResult() {
        return getData();
    }

    public void setData(T data) {
        this.data = data;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public boolean getCached() {
        return cached;
    }

    public enum State {
        Empty,
        HasData,
        Error,
        /**
         * The dispatcher never picks CacheWithLoading; it only appears through setState.
         */
        CacheWithLoading,
        ErrorWithCache
    }
}
