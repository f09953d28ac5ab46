/*
 * Caches the header, tip, description input and two action labels of the project termination
 * screen, each found once by id. The caller reads and writes these public fields directly and
 * attaches its own handlers to the cancel and archive labels.
 */
package biz.drarenor.iwc.bossattraction.v3.project.holder;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;

public class ProjectTerminateViews {
    public TextView projectHeaderNameTextView;
    public TextView projectNameTextView;
    public TextView tipTextView;
    public EditText descEditText;
    public TextView cancelTextView;
    public TextView archiveTextView;

    /**
     * The constructor does all the lookups through bindViews, so the fields are set once
     * construction returns.
     */
    public ProjectTerminateViews(View parentView) {
        bindViews(parentView);
    }

    /**
     * An id that is absent from the parent leaves its field null, and a widget of another type
     * fails at its cast.
     */
    private void bindViews(View parentView) {
        projectHeaderNameTextView = (TextView) parentView.findViewById(R.id.projectTerminateFragment_projectHeaderNameTextView);
        projectNameTextView = (TextView) parentView.findViewById(R.id.projectTerminateFragment_projectNameTextView);
        tipTextView = (TextView) parentView.findViewById(R.id.projectTerminateFragment_tipTextView);
        descEditText = (EditText) parentView.findViewById(R.id.projectTerminateFragment_descEditText);
        cancelTextView = (TextView) parentView.findViewById(R.id.projectTerminateFragment_cancelTextView);
        archiveTextView = (TextView) parentView.findViewById(R.id.projectTerminateFragment_archiveTextView);
    }
}
