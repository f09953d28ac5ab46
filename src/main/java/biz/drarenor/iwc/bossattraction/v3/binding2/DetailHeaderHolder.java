/*
 * Caches the four text views of the detail header row, found once at construction so binding code
 * reads public fields instead of searching the view tree.
 */
package biz.drarenor.iwc.bossattraction.v3.binding2;

import android.view.View;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;

public class DetailHeaderHolder {
	public TextView monthTextView;
	public TextView lastYearTextView;
	public TextView thisYearTextView;
	public TextView percentTextView;

	/**
	 * A lookup yields null where the layout lacks that id.
	 */
	public DetailHeaderHolder(View itemView) {
		monthTextView = itemView.findViewById(R.id.comparePeriodsDetailHeader_monthTextView);
		lastYearTextView = itemView.findViewById(R.id.comparePeriodsDetailHeader_lastYearTextView);
		thisYearTextView = itemView.findViewById(R.id.comparePeriodsDetailHeader_thisYearTextView);
		percentTextView = itemView.findViewById(R.id.comparePeriodsDetailHeader_percentTextView);
	}
}
