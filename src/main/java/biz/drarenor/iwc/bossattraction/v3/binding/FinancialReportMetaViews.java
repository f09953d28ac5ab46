/*
 * Holds the description label and info icon of a performance data row, looked up once from the
 * inflated row; both performance data holders build one.
 */
package biz.drarenor.iwc.bossattraction.v3.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;

public class FinancialReportMetaViews {
    public TextView descTextView;
    public ImageView descImageView;

    public FinancialReportMetaViews(View rootView) {
        this.descTextView = (TextView) rootView.findViewById(R.id.financialReportMeta_descTextView);
        this.descImageView = (ImageView) rootView.findViewById(R.id.financeDataFragment_descImageView);
    }
}
