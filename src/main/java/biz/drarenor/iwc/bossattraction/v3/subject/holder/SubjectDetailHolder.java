/*
 * Finds and exposes the views of the subject detail screen. These are a year selector (its layout,
 * the year text, and next and previous arrows), the pull-to-refresh layout and the list. Each
 * lookup runs once, in the constructor, against the given root view. If an id is missing from that
 * view, findViewById returns null and the field stays null.
 */
package biz.drarenor.iwc.bossattraction.v3.subject.holder;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;

public class SubjectDetailHolder {
    public LinearLayout yearSelectLayout;
    public TextView yearTextView;
    public ImageView nextImageView;
    public ImageView previousImageView;
    public SwipeRefreshLayout refreshLayout;
    public RecyclerView recyclerView;

    public SubjectDetailHolder(View view) {
        yearSelectLayout = (LinearLayout) view.findViewById(R.id.subjectDetailFragment_selectYearLayout);
        yearTextView = (TextView) view.findViewById(R.id.subjectDetailFragment_selectYearTextView);
        nextImageView = (ImageView) view.findViewById(R.id.subjectDetailFragment_nextImageView);
        previousImageView = (ImageView) view.findViewById(R.id.subjectDetailFragment_previousImageView);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.subjectDetailFragment_refreshLayout);
        recyclerView = (RecyclerView) view.findViewById(R.id.subjectDetailFragment_recyclerView);
    }
}
