/*
 * Caches the date and note text views of one task history row, along with the row's root, looked
 * up once from the row's view.
 */
package biz.drarenor.iwc.bossattraction.v3.project.holder;

import android.view.View;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;

public class ProjectTaskHistoryViews {

    public View rootLayout;
    public TextView dateTextView;
    public TextView noteTextView;

    /**
     * Each lookup runs here, so the caller passes the row view already inflated.
     */
    public ProjectTaskHistoryViews(View parentView) {
        rootLayout = parentView.findViewById(R.id.projectTaskMaintainHistory_rootLayout);
        dateTextView = (TextView) parentView.findViewById(R.id.projectTaskMaintainHistory_dateTextView);
        noteTextView = (TextView) parentView.findViewById(R.id.projectTaskMaintainHistory_noteTextView);
    }
}
