/*
 * Binds the summary card: a title plus signed, shipment and receivable amounts, each run through
 * SnapshotFormatter. Signed and shipment show a rate and drive a fan chart, while receivable shows
 * only its value. Taps on the four areas share one listener, which posts a ValueHolder of the
 * matching ClickType to the shared holder bus, so receivers tell the taps apart by that value.
 */
package biz.drarenor.iwc.bossattraction.v3.combinedoperation.holder;

import android.view.View;

import biz.drarenor.iwc.bossattraction.bus.HolderRegistry;
import biz.drarenor.iwc.bossattraction.bus.ValueHolder;
import biz.drarenor.iwc.bossattraction.v3.internaloperation.combinedoperation.event.ClickType;
import biz.drarenor.iwc.bossattraction.v3.internaloperation.combinedoperation.view.CombinedOperationSummaryViewHolder;
import biz.drarenor.iwc.bossattraction.v3.combinedoperation.model.OperationSummaryModel;
import biz.drarenor.iwc.bossattraction.v3.snapshot.format.SnapshotFormatter;
import biz.drarenor.iwc.core.factory_recyclerview.FactoryViewHolder;

public class OperationSummaryViewHolder extends FactoryViewHolder<OperationSummaryModel> {
    private CombinedOperationSummaryViewHolder layout;

    public OperationSummaryViewHolder(View itemView) {
        super(itemView);
        layout = new CombinedOperationSummaryViewHolder(itemView);

        // The onClickListener field's initializer runs before this constructor body, so the field
        // is already set here.
        layout.currencyLayout.setOnClickListener(onClickListener);
        layout.signedLayout.setOnClickListener(onClickListener);
        layout.shipmentLayout.setOnClickListener(onClickListener);
        layout.receiptLayout.setOnClickListener(onClickListener);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Matches the tapped view by id against the four wired layouts; a view with any other
            // id posts nothing.
            if (v.getId() == layout.currencyLayout.getId()) {
                HolderRegistry.getSharedHolder().post(new ValueHolder<ClickType>(ClickType.CurrencyClick));
            } else if (v.getId() == layout.signedLayout.getId()) {
                HolderRegistry.getSharedHolder().post(new ValueHolder<ClickType>(ClickType.SummarySignedClick));
            } else if (v.getId() == layout.shipmentLayout.getId()) {
                HolderRegistry.getSharedHolder().post(new ValueHolder<ClickType>(ClickType.SummaryShipmentClick));
            } else if (v.getId() == layout.receiptLayout.getId()) {
                HolderRegistry.getSharedHolder().post(new ValueHolder<ClickType>(ClickType.SummaryReceivableClick));
            }
        }
    };

    @Override
    public void bind(OperationSummaryModel data) {
        layout.currencyTextView.setText(data.getTitle());

        // A new formatter is built for each amount on every bind, so nothing from a previous bind
        // carries over.
        SnapshotFormatter signedFormat = new SnapshotFormatter(data.getSignedAmount());
        bindSigned(signedFormat);

        SnapshotFormatter shipmentFormat = new SnapshotFormatter(data.getShipmentAmount());
        bindShipment(shipmentFormat);

        SnapshotFormatter receivableFormat = new SnapshotFormatter(data.getReceivableAmount());
        bindReceivable(receivableFormat);
    }

    private void bindSigned(SnapshotFormatter signedFormat) {
        // The "%" is stripped because the layout shows the sign in a separate view, and the fan
        // chart gets the numeric percent.
        layout.signedPercentTextView.setText(signedFormat.getRatioText().replace("%", ""));
        layout.signedValueTextView.setText(signedFormat.getValue());
        layout.signedFanChart.setHighValue(signedFormat.getRatioPercent());
    }

    private void bindShipment(SnapshotFormatter shipmentFormat) {
        layout.shipmentPercentTextView.setText(shipmentFormat.getRatioText().replace("%", ""));
        layout.shipmentValueTextView.setText(shipmentFormat.getValue());
        layout.shipmentFanChart.setHighValue(shipmentFormat.getRatioPercent());
    }

    private void bindReceivable(SnapshotFormatter receivableFormat) {
        // Only the value is set for receivable; no rate text or chart is bound.
        layout.receiptValueTextView.setText(receivableFormat.getValue());
    }
}
