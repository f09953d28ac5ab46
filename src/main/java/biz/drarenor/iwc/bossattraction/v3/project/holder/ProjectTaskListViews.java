/*
 * Caches the five widgets of one task list row, each found once by id in the row view.
 * ProjectTaskSummaryViewHolder fills them when it binds an item. That holder writes each text
 * field from an item getter whose name does not match the field's name.
 */
package biz.drarenor.iwc.bossattraction.v3.project.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;

public class ProjectTaskListViews {

    public TextView nameTextView;
    public ImageView attachImageView;
    public TextView ownerTextView;
    public TextView statusTextView;
    public TextView dateTextView;

    /**
     * A missing id leaves its field null; a widget of another class fails at the cast.
     */
    public ProjectTaskListViews(View parentView) {
        nameTextView = (TextView) parentView.findViewById(R.id.projectTaskListData_nameTextView);
        attachImageView = (ImageView) parentView.findViewById(R.id.projectTaskListData_attachImageView);
        ownerTextView = (TextView) parentView.findViewById(R.id.projectTaskListData_ownerTextView);
        statusTextView = (TextView) parentView.findViewById(R.id.projectTaskListData_statusTextView);
        dateTextView = (TextView) parentView.findViewById(R.id.projectTaskListData_dateTextView);
    }
}
