package biz.drarenor.iwc.bossattraction.query;

import biz.drarenor.iwc.bossattraction.request.BaseRequestHandler;

/**
 * Callback types of the query layer.
 */
public class QueryCallbacks {

    /**
     * Another name for BaseRequestHandler.ResultListener: hears the data, the empty answer, or
     * the error of a query, with any cached data.
     */
    public interface ResultListener<T> extends BaseRequestHandler.ResultListener<T> {
    }
}
