/*
 * Binds a compare item to an industry row and wires its clicks. A bold item gets a clickable name
 * that calls the PlacementListener's switch callback, and a clickable area that publishes
 * ChangeAreaClick on the shared holder bus. Other items have both arrows hidden and both click
 * listeners removed. The PlacementListener is given at construction and used by every bind.
 */
package biz.drarenor.iwc.bossattraction.controller.placementpresenter;

import android.view.View;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.controller.areaclick.AreaEvent;
import biz.drarenor.iwc.bossattraction.controller.placementholder.IndustryItemViews;
import biz.drarenor.iwc.bossattraction.bus.HolderRegistry;
import biz.drarenor.iwc.bossattraction.bus.ValueHolder;
import biz.drarenor.iwc.core.adapter.BaseViewHolder;

public class IndustryItemHolder
        extends BaseViewHolder<biz.drarenor.iwc.bossattraction.controller.compare.model.CompareItem> {
    private IndustryItemViews views;
    private PlacementListener listener;
    /**
     * One instance per holder is reused across binds; it needs no item state, because the
     * published event carries only the event kind.
     */
    private View.OnClickListener areaClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            HolderRegistry.getSharedHolder().publish(new ValueHolder(AreaEvent.ChangeAreaClick));
        }
    };

    public IndustryItemHolder(View itemView, PlacementListener listener) {
        super(itemView);
        views = new IndustryItemViews(itemView);
        this.listener = listener;
    }

    @Override
    public void bind(biz.drarenor.iwc.bossattraction.controller.compare.model.CompareItem compareItem) {
        views.industryNameText.setText(compareItem.getLabel());
        // The activated state is the inverse of highlighting, so a highlighted item's name layout
        // is drawn not activated.
        views.nameLayout.setActivated(!compareItem.isHighlighted());
        views.areaText.setText(compareItem.getProgress());
        // Every view set in one branch is reset in the other, because a recycled holder may last
        // have shown an item of the other kind.
        if (compareItem.isBold()) {
            views.infoText.setText(R.string.industry_category);
            views.arrowImage.setVisibility(View.VISIBLE);
            views.nameLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is used only when clicked, so a null listener fails only when a
                    // bold item's name is tapped.
                    listener.onSwitchClick();
                }
            });
            views.areaArrowImage.setVisibility(View.VISIBLE);
            views.areaLayout.setOnClickListener(areaClickListener);
        } else {
            views.arrowImage.setVisibility(View.GONE);
            views.infoText.setText(R.string.belong_industry);
            views.nameLayout.setOnClickListener(null);
            views.areaArrowImage.setVisibility(View.GONE);
            views.areaLayout.setOnClickListener(null);
        }
    }

    public interface PlacementListener {
        void onSwitchClick();
    }
}
