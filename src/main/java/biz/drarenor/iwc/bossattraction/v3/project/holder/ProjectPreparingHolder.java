/*
 * Binds the views of a project preparation screen: a project info header with name, dial icon,
 * owner and date, an app bar, a swipe-to-refresh list, and a publish bar with two labels. Each
 * field is found once in the constructor and read by callers through the public fields.
 */
package biz.drarenor.iwc.bossattraction.v3.project.holder;

import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;

public class ProjectPreparingHolder {

    public LinearLayout projectInfoLayout;
    public TextView projectNameTextView;
    public ImageView dialImage;
    public TextView ownerTextView;
    public TextView dateTextView;

    /**
     * The app bar, refresh layout and list mirror the same trio in ProjectDetailHolder but are
     * found under this screen's ids.
     */
    public AppBarLayout appBarLayout;
    public SwipeRefreshLayout refreshLayout;
    public RecyclerView recyclerView;

    public View publishLayout;
    public TextView publishLatterTextView;
    public TextView publishTextView;

    public ProjectPreparingHolder(View view) {
        projectInfoLayout = (LinearLayout)
                view.findViewById(R.id.projectPreparingFragment_projectInfoLayout);
        projectNameTextView = (TextView)
                view.findViewById(R.id.projectPreparingFragment_projectNameTextView);
        dialImage = (ImageView) view.findViewById(R.id.projectPreparingFragment_dialImageView);
        ownerTextView = (TextView) view.findViewById(R.id.projectPreparingFragment_ownerTextView);
        dateTextView = (TextView) view.findViewById(R.id.projectPreparingFragment_dateTextView);

        appBarLayout = (AppBarLayout) view.findViewById(R.id.projectPreparingFragment_appBarLayout);
        refreshLayout = (SwipeRefreshLayout)
                view.findViewById(R.id.projectPreparingFragment_refreshLayout);
        recyclerView = (RecyclerView) view.findViewById(R.id.projectPreparingFragment_recyclerView);

        // The publish bar's root and one label come from ids with the modifyFragment prefix, so
        // they must exist inside this same layout to be found.
        publishLayout = view.findViewById(R.id.modifyFragment_publishLayout);
        publishLatterTextView = (TextView)
                view.findViewById(R.id.modifyFragment_pulishLatterTextView);
        publishTextView = (TextView) view.findViewById(R.id.projectPreparingFragment_publishTextView);
    }
}
