/*
 * Caches the views of the internal-operation panel: a title row, a list of group images with the
 * group name, signed and shipment figures each with a percentage and an arc gauge, a receipt
 * figure, and empty and loading layouts. All lookups happen once in the constructor, and callers
 * read and update the views through the public fields.
 */
package biz.drarenor.iwc.bossattraction.v3.holder2;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;

import com.sccomponents.gauges.ScArcGauge;

public class InternalOperationHolder {
    /**
     * Holds the panel's root layout found under the given view, not the view passed in.
     */
    public View rootView;

    public LinearLayout titleLayout;
    public TextView titleText;
    public TextView currencyText;
    public TextView dateText;

    public RecyclerView groupImageList;
    public TextView groupNameText;
    public LinearLayout changeGroupLayout;

    public LinearLayout signedLayout;
    public TextView signedValueText;
    public TextView signedPercentText;
    public ScArcGauge signedFanChart;

    public LinearLayout shipmentLayout;
    public TextView shipmentValueText;
    public TextView shipmentPercentText;
    public ScArcGauge shipmentFanChart;

    public LinearLayout receiptLayout;
    public TextView receiptValueText;
    public TextView receiptTitleText;


    public View emptyLayout;
    public View loadingLayout;

    /**
     * The parameter shadows the field, so every lookup after the first line searches the whole
     * passed-in tree, not the panel root in this.rootView.
     */
    public InternalOperationHolder(View rootView) {
        this.rootView = rootView.findViewById(R.id.homeInternalOperation_rootLayout);

        // The explicit casts are checked at runtime; a view of another type under an id throws
        // ClassCastException here.
        titleLayout = (LinearLayout) rootView.findViewById(R.id.homeInternalOperation_titleLayout);
        titleText = (TextView) rootView.findViewById(R.id.homeInternalOperation_titleTextView);
        currencyText = (TextView) rootView.findViewById(R.id.homeInternalOperation_currencyTextView);
        dateText = (TextView) rootView.findViewById(R.id.homeInternalOperation_dateTextView);

        // Only the RecyclerView is stored; no adapter or layout manager is set here, so the caller
        // must add them before it shows items.
        groupImageList = (RecyclerView) rootView.findViewById(
            R.id.homeInternalOperation_groupImageRecyclerView);
        groupNameText =
            (TextView) rootView.findViewById(R.id.homeInternalOperation_groupNameTextView);
        changeGroupLayout = (LinearLayout) rootView
            .findViewById(R.id.homeInternalOperation_changeGroupLayout);

        signedLayout = (LinearLayout) rootView.findViewById(R.id.homeInternalOperation_signedLayout);
        signedValueText = (TextView) rootView
            .findViewById(R.id.homeInternalOperation_signedValueTextView);
        signedPercentText = (TextView) rootView
            .findViewById(R.id.homeInternalOperation_signedPercentTextView);
        // The layout must use the library's ScArcGauge class under this id, or the cast fails.
        signedFanChart = (ScArcGauge) rootView
            .findViewById(R.id.homeInternalOperation_signedFanChart);

        shipmentLayout =
            (LinearLayout) rootView.findViewById(R.id.homeInternalOperation_shipmentLayout);
        shipmentValueText = (TextView) rootView
            .findViewById(R.id.homeInternalOperation_shipmentValueTextView);
        shipmentPercentText = (TextView) rootView
            .findViewById(R.id.homeInternalOperation_shipmentPercentTextView);
        shipmentFanChart = (ScArcGauge) rootView
            .findViewById(R.id.homeInternalOperation_shipmentFanChart);

        // Unlike signed and shipment, the receipt block has a title text and no percentage or
        // gauge.
        receiptLayout =
            (LinearLayout) rootView.findViewById(R.id.homeInternalOperation_receiptLayout);
        receiptValueText = (TextView) rootView
            .findViewById(R.id.homeInternalOperation_receiptValueTextView);
        receiptTitleText = (TextView) rootView
            .findViewById(R.id.homeInternalOperation_receiptTitleTextView);

        emptyLayout = rootView.findViewById(R.id.homeInternalOperation_emptyLayout);

        loadingLayout = rootView.findViewById(R.id.homeInternalOperation_loadingLayout);

    }
}
