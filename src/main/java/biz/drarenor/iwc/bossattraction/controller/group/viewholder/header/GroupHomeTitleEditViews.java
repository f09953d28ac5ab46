/*
 * Finds the title and edit text views of the group home title edit row once, so its holder can
 * reuse them without calling findViewById on every bind.
 */
package biz.drarenor.iwc.bossattraction.controller.group.viewholder.header;

import android.view.View;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;

public class GroupHomeTitleEditViews {
    public TextView titleTextView;
    public TextView editTextView;

    public GroupHomeTitleEditViews(View view) {
        titleTextView = (TextView) view.findViewById(R.id.groupHomeTitleEditItemLayout_titleTextView);
        editTextView = (TextView) view.findViewById(R.id.groupHomeTitleEditItemLayout_editTextView);
    }
}
