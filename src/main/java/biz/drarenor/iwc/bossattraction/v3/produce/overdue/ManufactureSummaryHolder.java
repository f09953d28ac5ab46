/*
 * Caches the accumulated total label of a manufacture summary view, looked up once by id from the
 * view passed in.
 */
package biz.drarenor.iwc.bossattraction.v3.produce.overdue;

import android.view.View;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;

public class ManufactureSummaryHolder
{

    public TextView accumulatedTextView;

    public ManufactureSummaryHolder(View view)
    {
        this.accumulatedTextView = (TextView) view.findViewById(R.id.manufactureSummary_accumulatedTextView);
    }
}
