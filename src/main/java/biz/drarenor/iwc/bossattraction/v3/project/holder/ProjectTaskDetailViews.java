/*
 * Holds references to the widgets of the task detail screen so that other code can fill them
 * without repeated lookups. The constructor looks up each widget once in the given parent view and
 * keeps it in a public field. Each lookup uses a fixed resource id, so the parent layout must
 * contain all of these ids for the fields to be usable.
 */
package biz.drarenor.iwc.bossattraction.v3.project.holder;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;

/**
 * Public fields let callers write straight to the views; no field is reassigned after the
 * constructor runs.
 */
public class ProjectTaskDetailViews {

    public TextView projectNameTextView;
    public TextView statusTextView;
    public TextView taskNameTextView;
    public TextView ownerTextView;
    public View noteLayout;
    public TextView taskNoteTextView;
    public ImageView callOutImageView;
    public TextView dueDateTextView;
    public SwipeRefreshLayout refreshLayout;
    public View attachmentLayout;
    public ViewGroup attachmentContentLayout;
    public ViewGroup historyLayout;
    public View editTaskLayout;
    public TextView editTaskTextView;

    /**
     * The parent view must already be inflated, because the lookups run at once rather than on
     * first use.
     */
    public ProjectTaskDetailViews(View parentView) {
        bindViews(parentView);
    }

    /**
     * findViewById returns null for an id that is absent, so a field can be null. A widget of the
     * wrong class for its field fails at the cast with a ClassCastException.
     */
    private void bindViews(View parentView) {
        projectNameTextView = (TextView) parentView.findViewById(R.id.projectTaskDetail_projectNameTextView);
        statusTextView = (TextView) parentView.findViewById(R.id.projectTaskDetail_statusTextView);
        taskNameTextView = (TextView) parentView.findViewById(R.id.projectTaskDetail_taskNameTextView);
        // This id and the call-out image id use a contactPrinciple prefix rather than
        // projectTaskDetail, so the parent view has to contain both groups of ids.
        ownerTextView = (TextView) parentView.findViewById(R.id.contactPrinciple_ownerTextView);
        noteLayout = parentView.findViewById(R.id.projectTaskDetail_noteLayout);
        taskNoteTextView = (TextView) parentView.findViewById(R.id.projectTaskDetail_taskNoteTextView);
        callOutImageView = (ImageView) parentView.findViewById(R.id.contactPrinciple_callOutImageView);
        dueDateTextView = (TextView) parentView.findViewById(R.id.projectTaskDetail_dueDateTextView);
        refreshLayout = (SwipeRefreshLayout) parentView.findViewById(R.id.projectTaskDetail_refreshLayout);
        attachmentLayout = parentView.findViewById(R.id.projectTaskDetail_attachmentLayout);
        attachmentContentLayout = (ViewGroup) parentView.findViewById(R.id.projectTaskDetail_attachmentContentLayout);
        historyLayout = (ViewGroup) parentView.findViewById(R.id.projectTaskDetail_historyLayout);
        editTaskLayout = parentView.findViewById(R.id.projectTaskDetail_editTaskLayout);
        editTaskTextView = (TextView) parentView.findViewById(R.id.projectTaskDetail_editTaskTextView);
    }
}
