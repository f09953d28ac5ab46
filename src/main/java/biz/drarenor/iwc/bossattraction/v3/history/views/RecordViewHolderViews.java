/*
 * Looks up the root layout, text view and divider of a record row once, when the holder is built,
 * so binding does not search the view tree again.
 */
package biz.drarenor.iwc.bossattraction.v3.history.views;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;

public class RecordViewHolderViews {

    public LinearLayout rootLayout;
    public TextView recordText;
    public View dividerView;

    public RecordViewHolderViews(View itemView) {
        rootLayout = itemView.findViewById(R.id.updateHistoryRecord_rootLayout);
        recordText = itemView.findViewById(R.id.updateHistoryRecord_recordTextView);
        dividerView = itemView.findViewById(R.id.updateHistoryRecord_dividerView);
    }
}
