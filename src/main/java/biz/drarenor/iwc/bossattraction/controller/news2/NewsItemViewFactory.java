/*
 * Builds and fills news list rows. Each row is inflated from one layout and then filled in one of
 * two ways: by looking up its views by id, or through a NewsListAdapter.ViewHolder. Both ways set
 * the title and an "author - date" line, then hand a thumbnail request to the shared image
 * handler. The thumbnail URL is chosen from the screen density, which is read once in the
 * constructor.
 */
package biz.drarenor.iwc.bossattraction.controller.news2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.controller.home.adapter.NewsListAdapter;
import biz.drarenor.iwc.core.restful.external.news2.NewsEntry;
import biz.drarenor.iwc.core.util.ViewUtils;
import biz.drarenor.iwc.imagehandler.ImageHandlerFactory;

public class NewsItemViewFactory {

    private Context context;

    private LayoutInflater inflater;

    /**
     * Screen density in dpi, read once at construction; getThumbnailUrl picks the image size from
     * it on every bind.
     */
    private int dpi;

    public NewsItemViewFactory(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.dpi = ViewUtils.getDensityDpi(context);
    }

    public View createItemView() {
        // The row is inflated without a parent, so nothing is attached here; the caller or the
        // list that receives the view adds it.
        return inflater.inflate(R.layout.news_listview_item, null, false);
    }

    public View createItemView(NewsEntry newsEntry) {
        View itemView = createItemView();
        bindItemView(itemView, newsEntry);
        return itemView;
    }

    /**
     * Looks up the three views by id on every call; bindViewHolder does the same binding with
     * views the holder already keeps.
     */
    public void bindItemView(View itemView, NewsEntry entry) {
        TextView titleView =
                (TextView) itemView.findViewById(R.id.newsListItem_titleTextView);
        TextView dateAuthorView = (TextView) itemView.findViewById(R.id.newsListItem_timeTextView);
        ImageView thumbnailImageView =
                (ImageView) itemView.findViewById(R.id.newsListItem_thumbnailImageView);

        titleView.setText(entry.getTitlePrefix());
        dateAuthorView.setText(entry.getAuthor() + " - " + entry.getUpdatedDateText());
        ImageHandlerFactory.getHandler().load(context,
                new NewsThumbnailRequest(thumbnailImageView, getThumbnailUrl(entry)));
    }

    private String getThumbnailUrl(NewsEntry entry) {
        // Density bands: up to 240 dpi takes the small image, 241 to 640 the medium, above 640 the
        // large. For example, 480 dpi gives the medium URL and exactly 240 gives the small one.
        if (dpi <= 240) {
            return entry.getSmallImageUrl();
        } else if (dpi <= 640) {
            return entry.getMediumImageUrl();
        } else {
            return entry.getLargeImageUrl();
        }
    }

    public void bindViewHolder(NewsListAdapter.ViewHolder holder, NewsEntry entry) {
        holder.titleView.setText(entry.getTitlePrefix());
        holder.timeView
                .setText(entry.getAuthor() + " - " + entry.getUpdatedDateText());

        ImageHandlerFactory.getHandler().load(context,
                new NewsThumbnailRequest(holder.thumbnailView, getThumbnailUrl(entry)));
    }

    public NewsListAdapter.ViewHolder createViewHolder(View itemView) {
        return new NewsListAdapter.ViewHolder(itemView);
    }

    public View createLoadingView() {
        return inflater.inflate(R.layout.loading_layout, null, false);
    }
}
