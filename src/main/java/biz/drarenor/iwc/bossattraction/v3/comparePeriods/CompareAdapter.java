/*
 * Builds the view holders of the compare-periods list from integer view types, each type inflating
 * its own layout, while item storage such as clear and addAll is inherited from the base adapter.
 */
package biz.drarenor.iwc.bossattraction.v3.comparePeriods;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.v3.internaloperation.compare.holders.UpdateTimeHolder;
import biz.drarenor.iwc.bossattraction.v3.holder3.BarChartHolder;
import biz.drarenor.iwc.bossattraction.v3.holder3.ColoredTextHolder;
import biz.drarenor.iwc.bossattraction.v3.holder3.FourTextHolder;
import biz.drarenor.iwc.bossattraction.v3.holder3.TextRowHolder;
import biz.drarenor.iwc.core.adapter.BaseInfoAdapter;

public class CompareAdapter extends BaseInfoAdapter {
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		// Types 1 to 5 map to summary, chart, detail header, detail month row and footer, and any
		// other type falls through to null.
		switch (viewType) {
			case 1:
				// Inflating against the parent with attachToRoot false applies the parent's layout
				// params while leaving attachment to the RecyclerView.
				return new ColoredTextHolder(inflater.inflate(R.layout.compare_periods_summary, parent, false));
			case 2:
				return new BarChartHolder(inflater.inflate(R.layout.compare_periods_chart, parent, false));
			case 3:
				return new TextRowHolder(inflater.inflate(R.layout.compare_periods_detail_header, parent, false));
			case 4:
				return new FourTextHolder(inflater.inflate(R.layout.compare_periods_detail_month, parent, false));
			case 5:
				return new UpdateTimeHolder(inflater.inflate(R.layout.internal_operation_footer_layout, parent, false));
		}
		return null;
	}
}
