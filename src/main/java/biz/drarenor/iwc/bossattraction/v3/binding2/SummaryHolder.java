/*
 * Caches the summary block's seven text views, a title plus a label and a value view for each of
 * last year, this year and growth rate, found once at construction so callers set text through
 * public fields.
 */
package biz.drarenor.iwc.bossattraction.v3.binding2;

import android.view.View;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;

public class SummaryHolder {
	public TextView titleTextView;
	public TextView lastYearTextView;
	public TextView lastYearValueTextView;
	public TextView thisYearTextView;
	public TextView thisYearValueTextView;
	public TextView growthRateTextView;
	public TextView growthRateValueTextView;

	/**
	 * Each field is null if the inflated layout lacks its id, and the label and value of a pair
	 * are separate views.
	 */
	public SummaryHolder(View itemView) {
		titleTextView = itemView.findViewById(R.id.comparePeriodsSummary_titleTextView);
		lastYearTextView = itemView.findViewById(R.id.comparePeriodsSummary_lastYearTextView);
		lastYearValueTextView = itemView.findViewById(R.id.comparePeriodsSummary_lastYearValueTextView);
		thisYearTextView = itemView.findViewById(R.id.comparePeriodsSummary_thisYearTextView);
		thisYearValueTextView = itemView.findViewById(R.id.comparePeriodsSummary_thisYearValueTextView);
		growthRateTextView = itemView.findViewById(R.id.comparePeriodsSummary_growthRateTextView);
		growthRateValueTextView = itemView.findViewById(R.id.comparePeriodsSummary_growthRateValueTextView);
	}
}
