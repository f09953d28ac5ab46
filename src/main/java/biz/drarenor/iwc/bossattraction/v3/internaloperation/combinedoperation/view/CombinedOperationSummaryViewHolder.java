/*
 * Finds the views of the combined summary header in one pass. There is a currency selector, then
 * signed and shipment sections that each have a layout, an ScArcGauge, and percent and value
 * texts. A receipt section has only a layout and a value text. Callers fill and wire these public
 * fields; nothing here sets text or listeners.
 */
package biz.drarenor.iwc.bossattraction.v3.internaloperation.combinedoperation.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;

import com.sccomponents.gauges.ScArcGauge;

public class CombinedOperationSummaryViewHolder {
    public LinearLayout currencyLayout;
    public TextView currencyTextView;
    public LinearLayout signedLayout;
    public ScArcGauge signedFanChart;
    public TextView signedPercentTextView;
    public TextView signedValueTextView;
    public LinearLayout shipmentLayout;
    public ScArcGauge shipmentFanChart;
    public TextView shipmentPercentTextView;
    public TextView shipmentValueTextView;
    public LinearLayout receiptLayout;
    public TextView receiptValueTextView;

    public CombinedOperationSummaryViewHolder(View itemView) {
        currencyLayout = (LinearLayout)itemView. findViewById(R.id.combinedOperationSummary_currencyLayout);
        currencyTextView = (TextView) itemView.findViewById(R.id.combinedOperationSummary_currencyTextView);
        signedLayout =(LinearLayout) itemView.findViewById(R.id.combinedOperationSummary_signedLayout);
        // The cast requires the layout element under this id, like the shipment one below, to be
        // an ScArcGauge.
        signedFanChart = (ScArcGauge) itemView.findViewById(R.id.combinedOperationSummary_signedFanChart);
        signedPercentTextView = (TextView) itemView.findViewById(R.id.combinedOperationSummary_signedPercentTextView);
        signedValueTextView = (TextView) itemView.findViewById(R.id.combinedOperationSummary_signedValueTextView);
        shipmentLayout = (LinearLayout) itemView.findViewById(R.id.combinedOperationSummary_shipmentLayout);
        shipmentFanChart = (ScArcGauge) itemView.findViewById(R.id.combinedOperationSummary_shipmentFanChart);
        shipmentPercentTextView = (TextView) itemView.findViewById(R.id.combinedOperationSummary_shipmentPercentTextView);
        shipmentValueTextView = (TextView) itemView.findViewById(R.id.combinedOperationSummary_shipmentValueTextView);
        // Receipt has no gauge or percent view, so code that treats the three sections alike must
        // skip those two for receipt.
        receiptLayout = (LinearLayout) itemView.findViewById(R.id.combinedOperationSummary_receiptLayout);
        receiptValueTextView = (TextView) itemView.findViewById(R.id.combinedOperationSummary_receiptValueTextView);
    }
}
