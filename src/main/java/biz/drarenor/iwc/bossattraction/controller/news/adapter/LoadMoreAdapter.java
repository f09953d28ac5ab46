/*
 * RecyclerView adapter for a paged news list that asks for the next page while the user nears the
 * end. Binding a row close to the end posts a GetNextPageNewsEvent for page + 1 and the adapter's
 * category on the shared holder. Whoever handles that event is expected to call setLoading,
 * setPage and setNoMore. While loading is true, the last row is shown as a loading footer. The
 * loading and noMore flags are read and written through synchronized accessors.
 */
package biz.drarenor.iwc.bossattraction.controller.news.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.bus.HolderRegistry;
import biz.drarenor.iwc.bossattraction.controller.list.holder.BackgroundViewHolder;
import biz.drarenor.iwc.bossattraction.controller.news.events.GetNextPageNewsEvent;
import biz.drarenor.iwc.bossattraction.controller.news.holders.MoreNewsViewHolder;
import biz.drarenor.iwc.bossattraction.controller.news.holders.NewsItemViewHolder;
import biz.drarenor.iwc.core.adapter.BaseInfoAdapter;
import biz.drarenor.iwc.core.adapter.BaseViewHolder;
import biz.drarenor.iwc.core.adapter.ItemInfo;

/**
 * Item storage, the item count and the default view types come from BaseInfoAdapter.
 */
public class LoadMoreAdapter<T extends ItemInfo> extends BaseInfoAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Sets how close to the end a bind must be before the next page is requested. It defaults to
     * 20 unless the three-argument constructor gives another value.
     */
    private int pageSize = 20;
    /**
     * Last page number set through setPage. It starts at 0, so the first request asks for page 1
     * unless setPage is called earlier.
     */
    private int page;
    private int categoryId;
    /**
     * While true, the last row becomes the footer and no further page is requested.
     */
    private boolean loading = false;
    /**
     * Once true, shouldLoadMore never fires again, even if the user keeps scrolling.
     */
    private boolean noMore = false;

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder returns only BaseViewHolder subclasses.
        BaseViewHolder vh = (BaseViewHolder) holder;
        bindHolder(vh, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public LoadMoreAdapter(Context context, int categoryId) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.categoryId = categoryId;
    }

    public LoadMoreAdapter(Context context, int categoryId, int pageSize) {
        this(context, categoryId);
        this.pageSize = pageSize;
    }

    @Override
    public int getItemViewType(int position) {
        // the last row becomes the loading footer
        if (getLoading() && position == getItemCount() - 1)
            return 2;
        else
            return super.getItemViewType(position);
    }

    /**
     * View type 0 is a news item, 1 is the "more news" row and 2 is the loading footer. Any other
     * type gets null.
     */
    public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0:
                return new NewsItemViewHolder(inflater.inflate(R.layout.news_listview_item, parent, false));
            case 1:
                return new MoreNewsViewHolder(inflater.inflate(R.layout.news_list_more_news_layout, parent, false));
            case 2:
                return new BackgroundViewHolder(inflater.inflate(R.layout.loading_item_view, parent, false), R.color.white);
            default:
                return null;
        }
    }

    @Override
    public void bindHolder(BaseViewHolder holder, int position) {
        // The footer row takes the last position, so the item there is not bound into it.
        if (holder.getItemViewType() != 2)
            super.bindHolder(holder, position);

        // This check runs for every row, footer included. Nothing here sets loading, so each
        // qualifying bind posts another event until setLoading(true) is called.
        if (shouldLoadMore(position))
            loadNextPage();
    }

    /**
     * pageSize / 2 is integer division. With a page size of 21 and 40 items, the threshold is 40 -
     * 10 = 30.
     */
    private boolean shouldLoadMore(int position) {
        // Example: 40 items with page size 20 gives a threshold of 30, so binding positions 31 to
        // 39 qualifies. This needs loading and noMore to be false.
        return !getLoading() && !getNoMore() && position > getItemCount() - pageSize / 2;
    }

    synchronized public boolean getLoading() {
        return loading;
    }

    synchronized public void setLoading(boolean loading) {
        this.loading = loading;
        // Refreshing every row makes getItemViewType run again, so the footer appears or
        // disappears at once.
        notifyDataSetChanged();
    }

    public void setPage(int page) {
        this.page = page;
    }

    synchronized public boolean getNoMore() {
        return noMore;
    }

    synchronized public void setNoMore(boolean noMore) {
        this.noMore = noMore;
    }

    private void loadNextPage() {
        // Asks for the page after the last one set by setPage. The page field itself is not
        // advanced here.
        HolderRegistry.getSharedHolder().post(new GetNextPageNewsEvent(page + 1, categoryId));
    }
}
