package biz.drarenor.iwc.bossattraction.news.handler;

import biz.drarenor.iwc.bossattraction.request.BaseRequestHandler.ResultListener;
import biz.drarenor.iwc.core.restful.RestErrorType;
import biz.drarenor.iwc.core.restful.external.news2.NewsEntryList;

/**
 * Paging callback wrapper for handle the loading conditions.
 */
public class PagingCallback implements ResultListener<NewsEntryList> {

    private int page = 0;
    private boolean enabled = true;
    private boolean loading = false;
    private boolean hasMore = true;
    // Whether the load in progress (or the result last delivered) is for the first page.
    private boolean firstPage = true;

    private ResultListener<NewsEntryList> delegate;

    public PagingCallback(ResultListener<NewsEntryList> delegate) {
        this.delegate = delegate;
    }

    public synchronized boolean isEnabled() {
        return enabled;
    }

    public synchronized void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public synchronized boolean isLoading() {
        return loading;
    }

    public synchronized void setLoading(boolean loading) {
        if (loading) {
            firstPage = page == 0;
        }
        this.loading = loading;
    }

    /**
     * True from the start of a load with no page loaded yet until the next load starts, so the
     * result callbacks of the first page see it too.
     */
    public synchronized boolean isFirstPage() {
        return firstPage;
    }

    public synchronized void setPage(int page) {
        this.page = page;
    }

    public synchronized int getPage() {
        return page;
    }

    /**
     * Loads only once the scroll position reaches getThreshold(); with page 2 that is 2 * 20 - 10
     * = 30, so the next page is requested when ten items of the forty loaded remain.
     */
    public synchronized boolean canLoad(int position, int visibleItemCount) {
        return isEnabled() && !isLoading() &&
            visibleItemCount < 100 &&
            position >= getThreshold();
    }

    /**
     * Unlike canLoad, this ignores the page threshold and only needs the position to be within the
     * current size.
     */
    public synchronized boolean canPrefetch(int size, int position, int visibleCount) {
        return isEnabled() && !isLoading() &&
            visibleCount < 100 &&
            position <= size;
    }

    public synchronized void addPage(int page) {
        this.page += page;
    }

    /**
     * Page is the count of pages already loaded, so page 0 gives -10 and any position passes on
     * the first load.
     */
    public synchronized int getThreshold() {
        // -10 means at least 10 items left to load
        return getPage() * 20 - 10;
    }

    /**
     * Restores the state of a new instance, so the next load starts again from page 0.
     */
    public synchronized void reset() {
        setPage(0);
        setEnabled(true);
        setLoading(false);
        setHasMore(true);
    }

    /**
     * Offset of the page last loaded: after the first success page is 1, giving 0; after the
     * second, 20.
     */
    public synchronized int getOffset() {
        return (getPage() - 1) * 20;
    }

    public synchronized boolean isHasMore() {
        return hasMore;
    }

    public synchronized void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    @Override
    public void onSuccess(NewsEntryList result) {
        setLoading(false);
        // Page moves forward only on success, so a failed load leaves the threshold and offset
        // unchanged.
        addPage(1);
        // each pager loading should be 20 items
        if(result == null || result.getEntries() == null || result.getCount() < 20) {
            setEnabled(false);
        }
        if(delegate != null) {
            delegate.onSuccess(result);
        }
        // the default paging result was true, should set false
        if(isHasMore()) {
            setHasMore(false);
        }
    }

    @Override
    public void onEmpty() {
        // Empty, error and error-with-data results all disable paging until reset() is called.
        setEnabled(false);
        setLoading(false);
        if(delegate != null) {
            delegate.onEmpty();
        }
        // the default paging result was true, should set false
        if(isHasMore()) {
            setHasMore(false);
        }
    }

    @Override
    public void onError(RestErrorType errorType) {
        setEnabled(false);
        setLoading(false);
        if(delegate != null) {
            delegate.onError(errorType);
        }
        // the default paging result was true, should set false
        if(isHasMore()) {
            setHasMore(false);
        }
    }

    @Override
    public void onErrorWithCache(RestErrorType errorType, NewsEntryList data) {
        setEnabled(false);
        setLoading(false);
        if(delegate != null) {
            delegate.onErrorWithCache(errorType, data);
        }
        // the default paging result was true, should set false
        if(isHasMore()) {
            setHasMore(false);
        }
    }
}
