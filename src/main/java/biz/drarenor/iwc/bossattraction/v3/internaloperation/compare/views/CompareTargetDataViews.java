/*
 * Looks up the five widgets of a compare-target data row from its inflated view, for
 * CompareTargetDataHolder to fill. The casts assume the layout ids belong to these widget types; a
 * missing id leaves its field null.
 */
package biz.drarenor.iwc.bossattraction.v3.internaloperation.compare.views;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;

public class CompareTargetDataViews {
    /**
     * Despite its name, this holds the row's title, which CompareTargetDataHolder sets from
     * getTitle.
     */
    public TextView timeText;
    public TextView reachRateText;
    public ProgressBar progressBar;
    public TextView actualValueText;
    public TextView targetValueText;

    public CompareTargetDataViews(View view) {
        timeText = (TextView) view.findViewById(R.id.internalOperationCompareTargetData_timeTextView);
        reachRateText = (TextView) view.findViewById(R.id.internalOperationCompareTargetData_reachRateTextView);
        progressBar = (ProgressBar) view.findViewById(R.id.internalOperationCompareTargetData_progressBar);
        actualValueText = (TextView) view.findViewById(R.id.internalOperationCompareTargetData_actualValueTextView);
        targetValueText = (TextView) view.findViewById(R.id.internalOperationCompareTargetData_targetValueTextView);
    }
}
