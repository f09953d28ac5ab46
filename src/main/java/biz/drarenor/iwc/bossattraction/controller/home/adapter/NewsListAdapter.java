/*
 * ListView adapter for news entries, with an optional loading footer as one extra last row. Item
 * rows are created and bound by a NewsItemViewFactory, their thumbnails are loaded through the
 * image handler, and each bind passes the row position to the OnLoadMoreListener so it can fetch
 * the next page. Callers replace or append entries with setItems and addItems and switch the
 * footer with setHasFooter; none of these call notifyDataSetChanged, so the caller has to.
 */
package biz.drarenor.iwc.bossattraction.controller.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.controller.news2.NewsItemViewFactory;
import biz.drarenor.iwc.bossattraction.controller.news2.NewsThumbnailRequest;
import biz.drarenor.iwc.bossattraction.controller.news2.OnLoadMoreListener;
import biz.drarenor.iwc.core.restful.external.news2.NewsEntry;
import biz.drarenor.iwc.core.util.ViewUtils;
import biz.drarenor.iwc.imagehandler.ImageHandlerFactory;

import java.util.ArrayList;
import java.util.List;

public class NewsListAdapter extends BaseAdapter {
    private List<NewsEntry> items = new ArrayList<>();
    private OnLoadMoreListener listener;
    private boolean hasFooter = false;
    private int pageSize = 10;

    private Context context;
    private int lastPosition;
    private NewsItemViewFactory footerFactory;
    /**
     * Created once in the constructor and returned for the footer row on every call, so it is
     * never rebuilt.
     */
    private View footerView;

    public NewsListAdapter(Context context) {
        this.context = context;
        this.lastPosition = 0;
        footerFactory = new NewsItemViewFactory(context);
        footerView = footerFactory.createLoadingView();
    }

    /**
     * Keeps the given list itself rather than a copy, so later addItems calls append into the
     * caller's list.
     */
    public NewsListAdapter(Context context, List<NewsEntry> list) {
        this(context);
        this.items = list;
    }

    @Override
    public int getCount() {
        // With the footer on, one extra row is counted: 10 entries give a count of 11, and row 10
        // is the footer.
        if (hasFooter) {
            return items.size() + 1;
        } else {
            return items.size();
        }
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The last row is the loading footer when it is enabled
        if (hasFooter && position == getCount() - 1) {
            return footerView;
        }

        NewsEntry entity = items.get(position);
        ViewHolder viewHolder;

        // A view with no ViewHolder tag is replaced by a new item view whose holder is stored as
        // its tag, so later recycled views reuse the found child views.
        if (convertView == null || convertView.getTag() == null) {
            convertView = footerFactory.createItemView();
            viewHolder = footerFactory.createViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        footerFactory.bindViewHolder(viewHolder, entity);
        // The thumbnail is requested on every bind, recycled views included, so the image always
        // follows the entry now shown.
        ImageHandlerFactory.getHandler().load(context,
                new NewsThumbnailRequest(viewHolder.thumbnailView, getThumbnailUrl(entity)));

        // The listener gets every bound position and decides itself when to load more.
        if (listener != null) {
            listener.onLoadMoreNeeded(position);
        }

        return convertView;
    }

    private String getThumbnailUrl(NewsEntry entity) {
        // Screens up to 240 dpi get the large image and denser screens the extra large one; 320
        // dpi, for example, fails the test and uses getXLargeImageUrl.
        return ViewUtils.getDensityDpi(context) <= 240
                ? entity.getLargeImageUrl()
                : entity.getXLargeImageUrl();
    }

    public void setItems(List<NewsEntry> items) {
        this.items = items;
    }

    public void setListener(OnLoadMoreListener listener) {
        this.listener = listener;
    }

    public void setHasFooter(boolean hasFooter) {
        this.hasFooter = hasFooter;
    }

    public void addItems(List<NewsEntry> entities) {
        // Appends to whichever list is current, which may be the one passed to the constructor or
        // to setItems.
        items.addAll(entities);
    }

    /**
     * Holds the title, time and thumbnail views of one news row, found once, so getView can bind
     * without looking them up again.
     */
    public static class ViewHolder {
        public TextView titleView;
        public TextView timeView;
        public ImageView thumbnailView;

        public ViewHolder(View view) {
            bindViews(view);
        }

        private void bindViews(View view) {
            titleView = (TextView) view.findViewById(R.id.newsListItem_titleTextView);
            timeView = (TextView) view.findViewById(R.id.newsListItem_timeTextView);
            thumbnailView = (ImageView) view.findViewById(R.id.newsListItem_thumbnailImageView);
        }
    }

}
