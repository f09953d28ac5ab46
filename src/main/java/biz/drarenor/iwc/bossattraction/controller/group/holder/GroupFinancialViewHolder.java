/*
 * Shows a financial report entry as a title line and an upload-info line. Visibility is separate
 * from binding: onEnabledChanged shows or hides the whole row together with its divider, and
 * leaves the bound text as it is.
 */
package biz.drarenor.iwc.bossattraction.controller.group.holder;

import android.view.View;

import biz.drarenor.iwc.bossattraction.controller.listitem.FinancialReportItem;
import biz.drarenor.iwc.bossattraction.controller.group.view.GroupFinancialHolder;
import biz.drarenor.iwc.core.adapter.viewholder.ViewInfoHolder;

public class GroupFinancialViewHolder extends ViewInfoHolder<FinancialReportItem> {

    private GroupFinancialHolder holder;

    public GroupFinancialViewHolder(View itemView) {
        super(itemView);
        holder = new GroupFinancialHolder(itemView);
    }

    @Override
    protected void bind(FinancialReportItem data) {
        holder.titleView.setText(data.getTitle());
        holder.metaView.setText(data.getUploadInfo());
    }

    @Override
    public void onEnabledChanged(boolean enabled) {
        if (enabled) {
            holder.rootLayout.setVisibility(View.VISIBLE);
            holder.dividerLine.setVisibility(View.VISIBLE);
        } else {
            holder.rootLayout.setVisibility(View.GONE);
            holder.dividerLine.setVisibility(View.GONE);
        }
    }
}
