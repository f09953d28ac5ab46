/*
 * Extends a list adapter with an optional loading footer row and scroll-driven paging for a
 * task-title and task-history list. When showLoading is set, getItemCount adds one row and
 * getItemViewType tags the last position as type 8, which onCreateViewHolder inflates as the
 * footer. Each bind checks how close the row is to the end and, if paging is allowed, posts a
 * RequestNextPageEvent for page + 1 through the shared HolderRegistry holder. The caller keeps
 * page, ascending and the two flags current; loadingMore changes only through setLoadingMore, so
 * while it stays false every qualifying bind posts another event.
 */
package biz.drarenor.iwc.bossattraction.v3.project.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.bus.HolderRegistry;
import biz.drarenor.iwc.bossattraction.controller.list.holder.BackgroundViewHolder;
import biz.drarenor.iwc.bossattraction.v3.project.event.RequestNextPageEvent;
import biz.drarenor.iwc.bossattraction.v3.project.viewholder.ProjectTaskHistoryViewHolder;
import biz.drarenor.iwc.bossattraction.v3.project.viewholder.ProjectTaskTitleViewHolder;
import biz.drarenor.iwc.core.adapter.BaseInfoAdapter;
import biz.drarenor.iwc.core.adapter.BaseViewHolder;

public class LoadMoreAdapter extends BaseInfoAdapter {

    private int page;
    private boolean ascending;

    /**
     * Rows per page; only half of it is used here, as the distance from the end at which the next
     * page is requested.
     */
    private int pageSize = 20;

    private boolean showLoading = false;

    private boolean loadingMore = false;

    private LayoutInflater inflater;

    public LoadMoreAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public LoadMoreAdapter(Context context, int pageSize) {
        this(context);
        this.pageSize = pageSize;
    }


    @Override
    public int getItemCount() {
        if (isShowLoading()) {
            return super.getItemCount() + 1;
        }

        return super.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        // the extra last row is the loading footer
        if (isShowLoading() && position == getItemCount() - 1) {
            return 8;
        }

        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case 8:
                viewHolder = new BackgroundViewHolder(
                        inflater.inflate(R.layout.loading_item_view, parent, false),
                        R.color.white
                );
                break;
            case 7:
                viewHolder = new ProjectTaskTitleViewHolder(
                        inflater.inflate(R.layout.project_name_item, parent, false));
                break;
            case 9:
                viewHolder = new ProjectTaskHistoryViewHolder(
                        inflater.inflate(R.layout.project_log_list_item, parent, false));
                break;
            // Any other view type leaves viewHolder null, and that null is returned.
            default:
                break;
        }

        return viewHolder;
    }

    @Override
    public void bindHolder(BaseViewHolder holder, int position) {
        // The footer has no data row behind it, so it skips the base binding; the paging check
        // below still runs for it.
        if (holder.getItemViewType() != 8) {
            super.bindHolder(holder, position);
        }

        if (shouldLoadMore(position)) {
            requestNextPage();
        }
    }

    // request the next page once the bound row is within half a page of the end
    private boolean shouldLoadMore(int position) {
        // With pageSize 20 and 40 items plus the footer, getItemCount is 41 and the bound is 41 -
        // 10 = 31, so binding any position from 32 to 40 requests more; integer division makes
        // pageSize 1 give a bound equal to the count, which no position exceeds.
        return isShowLoading() && !isLoadingMore() && position > getItemCount() - (pageSize / 2);
    }

    private void requestNextPage() {
        HolderRegistry.getSharedHolder()
                .setValue(new RequestNextPageEvent(this.page + 1, ascending));
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setAscending(boolean ascending) {
        this.ascending = ascending;
    }

    public synchronized boolean isShowLoading() {
        return showLoading;
    }

    public synchronized void setShowLoading(boolean showLoading) {
        this.showLoading = showLoading;

        // Changing the flag changes the row count, so the whole list is refreshed to add or drop
        // the footer row.
        notifyDataSetChanged();
    }

    public synchronized boolean isLoadingMore() {
        return loadingMore;
    }

    public synchronized void setLoadingMore(boolean loadingMore) {
        this.loadingMore = loadingMore;
    }
}
