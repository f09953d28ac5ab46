/*
 * Finds the owner, due-date and arrow views of a project summary row in the given view and exposes
 * them as public fields for callers to fill.
 */
package biz.drarenor.iwc.bossattraction.v3.project.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;

public class ProjectEditSummaryHolder {

    public TextView ownerTextView;
    public TextView dueDateTextView;
    public ImageView arrowImage;

    public ProjectEditSummaryHolder(View view) {
        ownerTextView = (TextView) view.findViewById(R.id.projectEditSummary_ownerTextView);
        dueDateTextView = (TextView) view.findViewById(R.id.projectEditSummary_dueDateTextView);
        arrowImage = (ImageView) view.findViewById(R.id.projectEditSummary_arrowImageView);
    }
}
