/*
 * Holds the time, value and unit TextViews of a subject detail list row. They are found once by
 * id, so SubjectListViewHolder can fill them on every bind without looking them up again.
 */
package biz.drarenor.iwc.bossattraction.v3.subject.holder;

import android.view.View;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;

public class SubjectDetailListHolder {
    public TextView timeTextView;
    public TextView valueTextView;
    public TextView unitTextView;

    public SubjectDetailListHolder(View view) {
        timeTextView = (TextView) view.findViewById(R.id.subjectDetailListData_timeTextView);
        valueTextView = (TextView) view.findViewById(R.id.subjectDetailListData_valueTextView);
        unitTextView = (TextView) view.findViewById(R.id.subjectDetailListData_unitTextView);
    }
}
