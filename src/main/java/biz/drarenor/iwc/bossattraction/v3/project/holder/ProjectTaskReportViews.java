/*
 * Caches the widgets of one editable task report row, found once by id in the row view.
 * ProjectTaskReportViewHolder fills these fields and attaches listeners to them. It shows or hides
 * the expand and date layouts, and it reads the remark the user types into noteTextView.
 */
package biz.drarenor.iwc.bossattraction.v3.project.holder;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;

public class ProjectTaskReportViews {
    public TextView taskNameTextView;
    public TextView taskStatusTextView;
    public TextView dateTextView;
    public View dateLayout;
    /**
     * This is an EditText, not a plain label, so the report holder can watch it for the user's
     * edits.
     */
    public EditText noteTextView;
    public ImageView expandImageView;
    public View expandLayout;
    public View expandStatusLayout;
    public TextView expandStatusTextView;
    public View taskNameLayout;

    /**
     * Every lookup runs in the constructor, so pass a view that is already inflated and that
     * contains all ten ids.
     */
    public ProjectTaskReportViews(View parentView) {
        taskNameTextView = (TextView) parentView.findViewById(R.id.projectTaskReportItem_taskNameTextView);
        taskStatusTextView = (TextView) parentView.findViewById(R.id.projectTaskReportItem_taskStatusTextView);
        dateTextView = (TextView) parentView.findViewById(R.id.projectTaskReportItem_dateTextView);
        dateLayout = parentView.findViewById(R.id.projectTaskReportItem_dateLayout);
        noteTextView = (EditText) parentView.findViewById(R.id.projectTaskReportItem_noteTextView);
        expandImageView = (ImageView) parentView.findViewById(R.id.projectTaskReportItem_expandImageView);
        expandLayout = parentView.findViewById(R.id.projectTaskReportItem_expandLayout);
        expandStatusLayout = parentView.findViewById(R.id.projectTaskReportItem_expandStatusLayout);
        expandStatusTextView = (TextView) parentView.findViewById(R.id.projectTaskReportItem_expandStatusTextView);
        taskNameLayout = parentView.findViewById(R.id.projectTaskReportItem_taskNameLayout);
    }
}
