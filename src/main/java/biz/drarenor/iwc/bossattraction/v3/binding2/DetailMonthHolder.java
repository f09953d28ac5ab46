/*
 * Caches the month, last-year, this-year and percent text views of one detail month row, looked up
 * once from the month-row ids.
 */
package biz.drarenor.iwc.bossattraction.v3.binding2;

import android.view.View;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;

public class DetailMonthHolder {
	public TextView monthTextView;
	public TextView lastYearTextView;
	public TextView thisYearTextView;
	public TextView percentTextView;

	/**
	 * Same shape as the header holder, but these ids come from the month row layout.
	 */
	public DetailMonthHolder(View itemView) {
		monthTextView = itemView.findViewById(R.id.comparePeriodsDetailMonth_monthTextView);
		lastYearTextView = itemView.findViewById(R.id.comparePeriodsDetailMonth_lastYearTextView);
		thisYearTextView = itemView.findViewById(R.id.comparePeriodsDetailMonth_thisYearTextView);
		percentTextView = itemView.findViewById(R.id.comparePeriodsDetailMonth_percentTextView);
	}
}
