/*
 * Industry row that shows a report item's name and, when tapped, posts a SelectIndustryEvent with
 * the bound industry's id through the shared holder.
 */
package biz.drarenor.iwc.bossattraction.v3.search.viewholder;

import android.view.View;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.bus.HolderRegistry;
import biz.drarenor.iwc.bossattraction.network.model.industry.StockIndustry;
import biz.drarenor.iwc.bossattraction.v3.search.event.SelectIndustryEvent;
import biz.drarenor.iwc.bossattraction.v3.section.model.ReportItem;
import biz.drarenor.iwc.core.adapter.BaseViewHolder;

public class SelectIndustryViewHolder extends BaseViewHolder<ReportItem> {
    /**
     * Set from the bound item's entry. The click listener reads it, so a row must be bound before
     * it is tapped.
     */
    private StockIndustry industry;
    private TextView industryNameTextView;

    public SelectIndustryViewHolder(View itemView) {
        super(itemView);
        industryNameTextView = (TextView) itemView.findViewById(R.id.selectCompanyByIndustry_industryNameTextView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the industry id, not the displayed name.
                selectIndustry(industry.getStockIndustryId());
            }
        });
    }

    private void selectIndustry(String industryId) {
        HolderRegistry.getSharedHolder().post(new SelectIndustryEvent(industryId));
    }

    @Override
    public void bindInfo(ReportItem reportItem) {
        // Stores the entry for the click listener and shows the name, which comes from the
        // ReportItem rather than from the entry.
        industry = reportItem.getEntry();
        industryNameTextView.setText(reportItem.getName());
    }
}
