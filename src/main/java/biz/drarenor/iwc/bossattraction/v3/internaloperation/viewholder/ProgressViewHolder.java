/*
 * Binds a snapshot item to a progress card with two label/value pairs, a rate line and a styled
 * progress bar, and posts a SnapshotItemClickEvent with the item's kind when the card is tapped.
 * The labels depend on the kind: Stock shows sluggish and stock cost wording, and every other kind
 * shows actual and target.
 */
package biz.drarenor.iwc.bossattraction.v3.internaloperation.viewholder;

import android.view.View;

import biz.drarenor.iwc.bossattraction.AppApplication;
import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.bus.HolderRegistry;
import biz.drarenor.iwc.bossattraction.network.model.usersetting.SnapshotType;
import biz.drarenor.iwc.bossattraction.v3.viewholder4.SnapshotOverViewHolder;
import biz.drarenor.iwc.bossattraction.v3.event2.SnapshotItemClickEvent;
import biz.drarenor.iwc.bossattraction.v3.items2.SnapshotItem;
import biz.drarenor.iwc.bossattraction.v3.internaloperation.support.Placeholder;
import biz.drarenor.iwc.core.factory_recyclerview.FactoryViewHolder;

public class ProgressViewHolder extends FactoryViewHolder<SnapshotItem> {

    private Placeholder placeholder;
    private SnapshotOverViewHolder views;
    private SnapshotItem item;

    public ProgressViewHolder(View itemView) {
        super(itemView);
        views = new SnapshotOverViewHolder(itemView);
        placeholder = new Placeholder();

        // Posts the kind of the item stored by the latest bind.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HolderRegistry.getSharedHolder().post(new SnapshotItemClickEvent(item.getKind()));
            }
        });
    }

    @Override
    public void bind(SnapshotItem item) {
        this.item = item; // cache for click event

        // For Stock, the actual and target slots hold the sluggish costs and stock costs, and the
        // rate line uses the sluggish rate label.
        if (item.getKind() == SnapshotType.Stock) {
            views.actualValueNameTextView.setText(R.string.sluggish_costs);
            views.targetNameTextView.setText(R.string.stock_costs);
            // The rate line is the localized label, then a space, then the item's own label.
            views.reachRateTextView.setText(AppApplication.getAppContext().getString(R.string.sluggish_rate) + " " + item.getLabel());
        } else {
            views.actualValueNameTextView.setText(R.string.actual);
            views.targetNameTextView.setText(R.string.target);
            views.reachRateTextView.setText(AppApplication.getAppContext().getString(R.string.reach_rate) + " " + item.getLabel());
        }

        /* Progress bar */
        views.applyStyle(item.getRow(), item.getColumn(), item.getLevel());
        // Progress comes from the item's percent value, after applyStyle has set the bar's look
        // from row, column and level.
        views.progressBar.setProgress(item.getPercentValue());

        // The title fills the actual value field and the subtitle fills the target value field.
        views.actualValueTextView.setText(item.getTitle());
        views.targetValueTextView.setText(item.getSubtitle());
    }

}
