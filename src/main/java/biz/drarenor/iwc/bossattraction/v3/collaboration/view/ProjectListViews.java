/*
 * Holds direct references to the widgets of a project-list layout. They are looked up once by id
 * from a given root view, so callers can use the public fields instead of repeating findViewById.
 */
package biz.drarenor.iwc.bossattraction.v3.collaboration.view;

import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;

public class ProjectListViews {

    public SwipeRefreshLayout swipeRefresh;
    public RecyclerView statusList;
    public RecyclerView projectList;
    public View orderLayout;
    public TextView orderText;
    public TextView exampleText;
    public FloatingActionButton addButton;


    /**
     * contentView must be the inflated layout that holds these ids; findViewById returns null for
     * an id it cannot find, which would leave that field null.
     */
    public ProjectListViews(View contentView) {
        swipeRefresh = (SwipeRefreshLayout) contentView.findViewById(R.id.projectListFragment_swipeRefreshLayout);
        statusList = (RecyclerView) contentView.findViewById(R.id.projectListFragment_statusRecyclerView);
        projectList = (RecyclerView) contentView.findViewById(R.id.projectListFragment_recyclerView);
        orderLayout = contentView.findViewById(R.id.projectListFragment_orderLayout);
        orderText = (TextView) contentView.findViewById(R.id.projectListFragment_orderTextView);
        // This id belongs to an example-button layout, so that layout must sit inside contentView
        // for the field to be set.
        exampleText = (TextView) contentView.findViewById(R.id.exampleButtonLayout_exampleTextView);
        addButton = (FloatingActionButton) contentView.findViewById(R.id.projectListFragment_floatingActionButton);
    }
}
