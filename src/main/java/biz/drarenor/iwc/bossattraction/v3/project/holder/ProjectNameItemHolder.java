/*
 * Holds the single name text view of a project name row, found in the given view.
 */
package biz.drarenor.iwc.bossattraction.v3.project.holder;

import android.view.View;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;

public class ProjectNameItemHolder {

    public TextView nameTextView;

    public ProjectNameItemHolder(View view) {
        nameTextView = (TextView) view.findViewById(R.id.projectNameItem_nameTextView);
    }
}
