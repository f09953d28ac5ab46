/*
 * Looks up the views of the news article screen: title, meta line, picture, body text, the
 * related-news heading and container, and the scroll view. Callers then use the public fields
 * directly.
 */
package biz.drarenor.iwc.bossattraction.controller.news.widgets;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;

public class NewsContentHolder {

    public TextView titleTextView;
    public TextView metaTextView;
    public ImageView picImageView;
    public TextView contentTextView;
    public TextView interestingTextView;
    public LinearLayout interestingNewsContainer;
    public ScrollView scrollView;

    public NewsContentHolder(View view) {
        bindViews(view);
    }

    /**
     * Each id must exist in the given view. A missing id leaves its field null, and a view of
     * another type makes the cast throw.
     */
    private void bindViews(View view) {
        titleTextView = (TextView) view.findViewById(R.id.newsContentFragment_titleTextView);
        metaTextView = (TextView) view.findViewById(R.id.newsContentFragment_metaTextView);
        picImageView = (ImageView) view.findViewById(R.id.newsContentFragment_picImageView);
        contentTextView = (TextView) view.findViewById(R.id.newsContentFragment_contentTextView);
        interestingTextView = (TextView) view.findViewById(R.id.newsContentFragment_interestingTextView);
        interestingNewsContainer = (LinearLayout) view.findViewById(R.id.newsContentFragment_interestingNewsContainer);
        scrollView = (ScrollView) view.findViewById(R.id.newsContentFragment_scrollView);
    }
}
