/*
 * Binds a target item to a card that shows the newest contract, profit and collection amounts and
 * an update line built from the first snapshot that has a usable day. The three maintain buttons
 * share one click listener, which posts a MaintainButtonClickEvent for the matching DetailSection
 * on the shared holder instead of handling the click here. bind must store the item before
 * bindAmounts runs, because the update line reads the plan and sequence text from that stored
 * item.
 */
package biz.drarenor.iwc.bossattraction.v3.internaloperation.viewholder;

import android.view.View;

import biz.drarenor.iwc.bossattraction.bus.HolderRegistry;
import biz.drarenor.iwc.bossattraction.network.model.usersetting.SnapshotType;
import biz.drarenor.iwc.bossattraction.v3.internaloperation.DetailSection;
import biz.drarenor.iwc.bossattraction.v3.viewholder4.HomeHolder;
import biz.drarenor.iwc.bossattraction.v3.event2.MaintainButtonClickEvent;
import biz.drarenor.iwc.bossattraction.v3.items2.TargetItem;
import biz.drarenor.iwc.core.factory_recyclerview.FactoryViewHolder;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.GroupSnapshot;
import biz.drarenor.iwc.core.util.DecimalParser;
import biz.drarenor.iwc.core.util.StringUtils;

import java.util.Map;

public class AmountViewHolder extends FactoryViewHolder<TargetItem> {

    private HomeHolder views;
    private TargetItem item;

    /**
     * The clickListener field initializer runs before this constructor body, so the listener is
     * already set when it is attached to the three buttons.
     */
    public AmountViewHolder(View itemView) {
        super(itemView);
        views = new HomeHolder(itemView);

        views.maintainSignedTextView.setOnClickListener(clickListener);
        views.maintainShipmentTextView.setOnClickListener(clickListener);
        views.maintainReceiptTextView.setOnClickListener(clickListener);
    }

    @Override
    public void bind(TargetItem item) {
        // Stored first because bindAmounts reads getPlanIdText and getSequenceText from this
        // field.
        this.item = item;

        views.maintainLayout.setVisibility(item.getVisibility());
        views.maintainTipTextView.setText(item.getHint(getContext()));

        bindAmounts(item.getSnapshots(), item.isVisible());
    }

    /**
     * Visibility only controls the bottom update line; the three amount fields are filled on every
     * bind, whether or not the item is visible.
     */
    private void bindAmounts(Map<SnapshotType, GroupSnapshot> snapshots, boolean visible) {
        if (visible) {
            final String firstValidText = firstValidText(snapshots);

            // An empty result, for example from an empty map or from all days being null or "-",
            // hides the bottom line instead of showing a dangling date.
            if (StringUtils.isEmpty(firstValidText)) {
                views.bottomLayout.setVisibility(View.GONE);
            } else {
                // With plan text "P1", sequence "2" and day "05", the line reads "P1-2-05".
                views.updateDateTextView.setText(String.format("%1$s-%2$s-%3$s", item.getPlanIdText(), item.getSequenceText(), firstValidText));
                views.bottomLayout.setVisibility(View.VISIBLE);
            }

        } else {
            views.bottomLayout.setVisibility(View.GONE);
        }

        // May or may not have snapshot on these things
        if (snapshots.get(SnapshotType.Contract) != null) {
            // The newest value is passed with a divisor of 1000 to DecimalParser.divideFormatted;
            // a missing Contract entry falls through to the "-" placeholder below.
            views.signedDayValueTextView.setText(DecimalParser.divideFormatted(snapshots.get(SnapshotType.Contract).getNewestValue(), 1000));
        } else {
            views.signedDayValueTextView.setText("-");
        }

        if (snapshots.get(SnapshotType.Profit) != null) {
            views.profitDayValueTextView.setText(DecimalParser.divideFormatted(snapshots.get(SnapshotType.Profit).getNewestValue(), 1000));
        } else {
            views.profitDayValueTextView.setText("-");
        }

        if (snapshots.get(SnapshotType.Collection) != null) {
            views.receiptDayValueTextView.setText(DecimalParser.divideFormatted(snapshots.get(SnapshotType.Collection).getNewestValue(), 1000));
        } else {
            views.receiptDayValueTextView.setText("-");
        }
    }

    /**
     * Scans the snapshots in the map's iteration order and returns the newest day of the first one
     * that is non-null and not "-", or "" when none qualifies.
     */
    private String firstValidText(Map<SnapshotType, GroupSnapshot> snapshots) {
        for (GroupSnapshot snapshot : snapshots.values()) {
            if(snapshot != null && snapshot.getNewestDay() != null && !snapshot.getNewestDay().equals("-")) {
                return snapshot.getNewestDay();
            }
        }
        return "";
    }

    /**
     * Each button is told apart by comparing view ids, and a click on a view that matches none of
     * the three posts nothing.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();

            if (id == views.maintainSignedTextView.getId()) {
                HolderRegistry.getSharedHolder().post(new MaintainButtonClickEvent(DetailSection.Signed));
            } else if (id == views.maintainShipmentTextView.getId()) {
                HolderRegistry.getSharedHolder().post(new MaintainButtonClickEvent(DetailSection.Shipment));
            } else if (id == views.maintainReceiptTextView.getId()) {
                HolderRegistry.getSharedHolder().post(new MaintainButtonClickEvent(DetailSection.Receipt));
            }
        }
    };

}
