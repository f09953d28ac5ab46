package biz.drarenor.iwc.bossattraction.v3.internaloperation.actualvalue.holder;

import android.view.View;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;

/**
 * Caches the day and value text views of a daily actual-value row, found by id once so binding can
 * set text directly.
 */
public class DailyActualValueHolder {
    public TextView dayTextView;
    public TextView valueTextView;

    public DailyActualValueHolder(View view) {
        dayTextView = (TextView) view.findViewById(R.id.maintainDailyActualValue_dayTextView);
        valueTextView = (TextView) view.findViewById(R.id.maintainDailyActualValue_valueTextView);
    }
}
