/*
 * News list row that shows title, subtitle and a thumbnail and passes taps to the item's own click
 * listener. The thumbnail URL is chosen by screen density and loaded through the handler from
 * ImageHandlerFactory.
 */
package biz.drarenor.iwc.bossattraction.controller.news.holders;

import android.view.View;

import biz.drarenor.iwc.bossattraction.controller.news2.NewsThumbnailRequest;
import biz.drarenor.iwc.bossattraction.controller.items.ActionItem;
import biz.drarenor.iwc.bossattraction.controller.news.widgets.NewsListItemHolder;
import biz.drarenor.iwc.core.adapter.BaseViewHolder;
import biz.drarenor.iwc.core.restful.external.news2.NewsEntry;
import biz.drarenor.iwc.core.util.ViewUtils;
import biz.drarenor.iwc.imagehandler.ImageHandlerFactory;

public class NewsItemViewHolder extends BaseViewHolder<ActionItem> {

    private NewsListItemHolder holder;
    private int screenDensity;

    public NewsItemViewHolder(View view) {
        super(view);
        holder = new NewsListItemHolder(view);
        // Read once per holder, and used by pickImageUrl on every bind.
        screenDensity = ViewUtils.noteLayout(getContext());
    }

    @Override
    public void bindInfo(ActionItem item) {
        holder.titleTextView.setText(item.getTitle());
        holder.timeTextView.setText(item.getSubtitle());
        itemView.setOnClickListener(item.getClickListener());

        String imageUrl = pickImageUrl(item.getData());
        NewsThumbnailRequest request = new NewsThumbnailRequest(holder.thumbnailImageView, imageUrl);
        ImageHandlerFactory.getHandler().load(getContext(), request);
    }

    // larger images for denser screens
    private String pickImageUrl(NewsEntry data) {
        // Both bounds are inclusive. A density of 240 picks the small image, 320 picks the medium
        // one and 641 picks the large one.
        if (screenDensity <= 240)
            return data.getSmallImageUrl();
        else if (screenDensity <= 640)
            return data.getMediumImageUrl();
        else
            return data.getLargeImageUrl();
    }

    /**
     * Exposes the row's view references to code outside the holder.
     */
    public NewsListItemHolder getHolder() {
        return holder;
    }
}
