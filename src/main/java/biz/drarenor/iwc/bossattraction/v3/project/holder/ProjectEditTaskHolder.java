/*
 * Finds the task name, owner, due-date and arrow views of one task row in the given view; callers
 * set text and images through the public fields, and lookups that miss leave nulls.
 */
package biz.drarenor.iwc.bossattraction.v3.project.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;

public class ProjectEditTaskHolder {

    public TextView taskNameTextView;
    public TextView ownerTextView;
    public TextView dueDateTextView;
    public ImageView arrowImage;

    public ProjectEditTaskHolder(View view) {
        taskNameTextView = (TextView) view.findViewById(R.id.projectEditTask_taskNameTextView);
        ownerTextView = (TextView) view.findViewById(R.id.projectEditTask_ownerTextView);
        dueDateTextView = (TextView) view.findViewById(R.id.projectEditTask_dueDateTextView);
        arrowImage = (ImageView) view.findViewById(R.id.projectEditTask_arrowImageView);
    }
}
