/*
 * Caches the date, overdue, estimated and completion rate labels of one production trend row,
 * looked up once by id.
 */
package biz.drarenor.iwc.bossattraction.v3.produce.trend;

import android.view.View;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;

public class ProduceTrendDataHolder
{
    public TextView dateTextView;
    public TextView overdueTextView;
    public TextView estimatedTextView;
    public TextView completeRateTextView;
    
    /**
     * If the given view lacks one of these ids, that field stays null, so callers must pass a view
     * from the matching layout.
     */
    public ProduceTrendDataHolder(View view)
    {
        this.dateTextView = (TextView) view.findViewById(R.id.produceTrendData_dateTextView);
        this.overdueTextView = (TextView) view.findViewById(R.id.produceTrendData_overdueTextView);
        this.estimatedTextView = (TextView) view.findViewById(R.id.produceTrendData_estimatedTextView);
        this.completeRateTextView = (TextView) view.findViewById(R.id.produceTrendData_completeRateTextView);
    }
}
