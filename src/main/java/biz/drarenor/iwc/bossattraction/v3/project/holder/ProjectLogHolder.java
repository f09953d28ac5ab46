/*
 * Extends RefreshListHolder with the views of a project log screen: project name and status, an
 * attachment list with its error text, the log content area and a modify bar with edit and abort
 * actions. The base holder gets the same view first, then this class looks up its own ids.
 */
package biz.drarenor.iwc.bossattraction.v3.project.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.common.holder.RefreshListHolder;

public class ProjectLogHolder extends RefreshListHolder {

    public TextView projectNameTextView;
    public TextView projectStatusTextView;

    public TextView attachmentErrorTextView;

    public ViewGroup attachmentListLayout;

    public View logContentLayout;

    public View modifyLayout;
    /**
     * editProjectTextView and abortProjectTextView are typed View, so callers need a cast to use
     * TextView methods on them.
     */
    public View editProjectTextView;
    public View abortProjectTextView;

    public ProjectLogHolder(View view) {
        // Java requires the superclass constructor first, so RefreshListHolder receives the view
        // before any lookup here.
        super(view);

        projectNameTextView = (TextView) view.findViewById(R.id.projectLogFragment_projectNameTextView);
        projectStatusTextView = (TextView) view.findViewById(R.id.projectLogFragment_projectStatusTextView);

        attachmentErrorTextView = (TextView)
                view.findViewById(R.id.projectLogFragment_attachmentErrorTextView);

        attachmentListLayout = (ViewGroup) view.findViewById(R.id.projectLogFragment_attachmentListLayout);

        logContentLayout = view.findViewById(R.id.projectLogFragment_logContentLayout);

        modifyLayout = view.findViewById(R.id.projectLogFragment_modifyLayout);
        editProjectTextView = view.findViewById(R.id.projectLogFragment_editProjectTextView);
        abortProjectTextView = view.findViewById(R.id.projectLogFragment_abortProjectTextView);
    }
}
