/*
 * Holds the views of one indicator row, found by id in the given root: an indent view plus name
 * and value text views. The indent view is kept as a plain View because it needs no cast.
 */
package biz.drarenor.iwc.bossattraction.v3.financewarning.views;

import android.view.View;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;

public class IndicatorItemHolder {
    public View indentView;
    public TextView indicatorNameView;
    public TextView indicatorValueView;

    public IndicatorItemHolder(View rootView) {
        indentView = rootView.findViewById(R.id.financialWarningDetail_indentView);
        indicatorNameView = (TextView) rootView.findViewById(R.id.financialWarningDetail_indicatorNameTextView);
        indicatorValueView = (TextView) rootView.findViewById(R.id.financialWarningDetail_indicatorValueTextView);
    }

}
