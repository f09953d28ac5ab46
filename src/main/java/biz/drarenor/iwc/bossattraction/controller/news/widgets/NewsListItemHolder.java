/*
 * Looks up the title, time and thumbnail views of a news list row. It also keeps the root view so
 * callers can reach the whole row.
 */
package biz.drarenor.iwc.bossattraction.controller.news.widgets;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;

public class NewsListItemHolder {

    public View root;
    public TextView titleTextView;
    public TextView timeTextView;
    public ImageView thumbnailImageView;

    public NewsListItemHolder(View root) {
        this.root = root;
        bindViews(root);
    }

    private void bindViews(View view) {
        titleTextView = (TextView) view.findViewById(R.id.newsListItem_titleTextView);
        timeTextView = (TextView) view.findViewById(R.id.newsListItem_timeTextView);
        thumbnailImageView = (ImageView) view.findViewById(R.id.newsListItem_thumbnailImageView);
    }
}
