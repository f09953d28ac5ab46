/*
 * Finds the name, owner and date text views of one project list row in the given view; each lookup
 * returns null if the layout lacks that id.
 */
package biz.drarenor.iwc.bossattraction.v3.project.holder;

import android.view.View;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;

public class ProjectListDataHolder {

    public TextView nameTextView;
    public TextView ownerTextView;
    public TextView dateTextView;

    public ProjectListDataHolder(View view) {
        nameTextView = (TextView) view.findViewById(R.id.projectListData_nameTextView);
        ownerTextView = (TextView) view.findViewById(R.id.projectListData_ownerTextView);
        dateTextView = (TextView) view.findViewById(R.id.projectListData_dateTextView);
    }
}
