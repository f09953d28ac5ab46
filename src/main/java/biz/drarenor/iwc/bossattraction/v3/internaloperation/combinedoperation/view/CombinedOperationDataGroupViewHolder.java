/*
 * Looks up the five views of a data group row once: legend, name, ratio, actual value and achieve
 * rate. Code filling the row can then reach them through public fields without repeated
 * findViewById calls. It is a plain holder, not a RecyclerView.ViewHolder.
 */
package biz.drarenor.iwc.bossattraction.v3.internaloperation.combinedoperation.view;

import android.view.View;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;

public class CombinedOperationDataGroupViewHolder {
    public View legendView;
    public TextView nameTextView;
    public TextView ratioTextView;
    public TextView actualValueTextView;
    public TextView achieveRateTextView;

    public CombinedOperationDataGroupViewHolder(View itemView) {
        legendView = itemView.findViewById(R.id.combinedOperationDataGroup_legendView);
        nameTextView = (TextView) itemView.findViewById(R.id.combinedOperationDataGroup_nameTextView);
        ratioTextView = (TextView) itemView.findViewById(R.id.combinedOperationDataGroup_ratioTextView);
        actualValueTextView = (TextView) itemView.findViewById(R.id.combinedOperationDataGroup_actualValueTextView);
        achieveRateTextView = (TextView) itemView.findViewById(R.id.combinedOperationDataGroup_achieveRateTextView);
    }
}
