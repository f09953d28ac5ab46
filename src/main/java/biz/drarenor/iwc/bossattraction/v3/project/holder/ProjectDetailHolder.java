/*
 * Collects the views of the project detail screen: a drawer with its fragment container, an app
 * bar, a swipe-to-refresh list, report and sort-order controls and a close-project button. The
 * constructor looks each one up in the given root, then builds a ProjectHeaderHolder over the same
 * root.
 */
package biz.drarenor.iwc.bossattraction.v3.project.holder;

import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;

public class ProjectDetailHolder {

    public DrawerLayout drawerLayout;
    public FrameLayout drawerContainerLayout;

    public ProjectHeaderHolder header;
    public SwipeRefreshLayout refreshLayout;
    public RecyclerView recyclerView;

    public AppBarLayout appBarLayout;

    public View reportLayout;
    public TextView reportTextView;

    public LinearLayout orderLayout;
    public TextView orderTextView;
    public ImageView orderImageView;

    /**
     * Looked up with the same id as CloseProjectHolder.rootLayout, but kept here as a plain View.
     */
    public View closeProjectButton;

    public ProjectDetailHolder(View view) {
        drawerLayout = (DrawerLayout)
                view.findViewById(R.id.projectDetailFragmentLayout_drawerLayout);
        drawerContainerLayout = (FrameLayout)
                view.findViewById(R.id.projectDetailFragmentLayout_drawerFragmentContainerLayout);

        refreshLayout = (SwipeRefreshLayout)
                view.findViewById(R.id.projectDetailFragment_refreshLayout);
        recyclerView = (RecyclerView) view.findViewById(R.id.projectDetailFragment_recyclerView);

        appBarLayout = (AppBarLayout) view.findViewById(R.id.projectDetailFragment_appBarLayout);

        reportLayout = view.findViewById(R.id.projectDetailFragment_reportLayout);
        reportTextView = (TextView) view.findViewById(R.id.projectDetailFragment_reportTextView);

        orderLayout = (LinearLayout) view.findViewById(R.id.projectDetailFragment_orderLayout);
        orderTextView = (TextView) view.findViewById(R.id.projectDetailFragment_orderTextView);
        orderImageView = (ImageView) view.findViewById(R.id.projectDetailFragment_orderImageView);

        closeProjectButton = view.findViewById(R.id.closeProjectButton_rootLayout);

        // The header's views are found by searching this same root, so the header ids must be
        // present inside this layout; otherwise its fields are null.
        header = new ProjectHeaderHolder(view);
    }
}
