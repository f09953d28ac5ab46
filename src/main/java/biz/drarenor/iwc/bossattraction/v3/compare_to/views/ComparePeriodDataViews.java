/*
 * Finds the four text fields of one comparison data row: the name, the current value, the compare
 * value and the difference. Each field is resolved once in the constructor and is null if its id
 * is missing from the root view.
 */
package biz.drarenor.iwc.bossattraction.v3.compare_to.views;

import android.view.View;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;

public class ComparePeriodDataViews {
    public TextView nameTextView;
    public TextView currentValueTextView;
    public TextView compareValueTextView;
    public TextView differenceTextView;

    public ComparePeriodDataViews(View rootView) {
        this.nameTextView           = (TextView) rootView.findViewById(R.id.comparePeriodData_nameTextView);
        this.currentValueTextView   = (TextView) rootView.findViewById(R.id.comparePeriodData_currentValueTextView);
        this.compareValueTextView   = (TextView) rootView.findViewById(R.id.comparePeriodTitle_compareValueTextView);
        this.differenceTextView     = (TextView) rootView.findViewById(R.id.comparePeriodData_differenceTextView);
    }
}
