/*
 * Maps a Resource to exactly one ResultListener callback per call. An EMPTY error gives onEmpty
 * even when data is set. Any other error gives onErrorWithCache when data exists and onError when
 * it does not. No error gives onSuccess with the data.
 */
package biz.drarenor.iwc.bossattraction.appmanager.request;

import biz.drarenor.iwc.bossattraction.request.BaseRequestHandler.ResultListener;
import biz.drarenor.iwc.core.restful.RestErrorType;

public class ResourceDispatcher {
    public static <T> void dispatch(Resource<T> resource, ResultListener<T> listener) {
        RestErrorType error = resource.getError();
        T data = resource.getData();

        if (error != null) {
            if (error == RestErrorType.EMPTY) {
                listener.onEmpty();
            } else if (data != null) {
                listener.onErrorWithCache(resource.getError(), data);
            } else {
                listener.onError(resource.getError());
            }
        } else if (data == null) {
            listener.onEmpty();
        } else {
            listener.onSuccess(data);
        }
    }
}
