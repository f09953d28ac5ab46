/*
 * Renders a PlanItem as the plan row: the row background, the plan name and expiry text in the
 * action colour, and a buy button with its own text, background and click handler. The item alone
 * decides whether the expiry text, buy button and warning icon are visible.
 */
package biz.drarenor.iwc.bossattraction.controller.home.viewholder;

import android.view.View;

import biz.drarenor.iwc.bossattraction.controller.home.holder.VersionOrderHolder;
import biz.drarenor.iwc.bossattraction.controller.home.item.PlanItem;
import biz.drarenor.iwc.core.adapter.BaseViewHolder;

public class VersionOrderViewHolder extends BaseViewHolder<PlanItem> {
    private VersionOrderHolder itemHolder;
    /**
     * Holds the most recently bound item, and bindData reads every value from it.
     */
    private PlanItem item;

    public VersionOrderViewHolder(View itemView) {
        super(itemView);
        itemHolder = new VersionOrderHolder(itemView);
    }

    @Override
    public void bindData(PlanItem entity) {
        this.item = entity;
        itemView.setBackgroundResource(item.getPlanColor());
        itemHolder.versionView.setText(item.getPlanName(getContext()));
        itemHolder.versionView.setTextColor(item.getActionTextColor(getContext()));
        itemHolder.expiryDateView.setText(item.getExpiryText(getContext()));
        itemHolder.expiryDateView.setTextColor(item.getActionTextColor(getContext()));
        // The expiry text uses getTrialVisibility, while the buy button below uses
        // getExpiryVisibility.
        itemHolder.expiryDateView.setVisibility(item.getTrialVisibility());
        itemHolder.buyView.setText(item.getActionText(getContext()));
        itemHolder.buyView.setBackgroundResource(item.getPlanBackground());
        itemHolder.buyView.setOnClickListener(item.getClickListener());
        itemHolder.buyView.setVisibility(item.getExpiryVisibility());
        itemHolder.warningView.setVisibility(item.getBadgeVisibility());
    }
}
