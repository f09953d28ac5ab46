/*
 * Binds a GridItem to a performance data row for the BaseViewHolder adapter. The label gets a
 * formatted description, and tapping the info icon opens a rule dialog. Full-width items get the
 * data rule dialog and all other items get the public one.
 */
package biz.drarenor.iwc.bossattraction.v3.holder;

import android.view.View;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.v3.binding.FinancialReportMetaViews;
import biz.drarenor.iwc.bossattraction.v3.item.GridItem;
import biz.drarenor.iwc.bossattraction.widget.DialogFactory;
import biz.drarenor.iwc.core.adapter.BaseViewHolder;

public class PerformanceDataBaseViewHolder extends BaseViewHolder<GridItem> {

    private GridItem info;
    private FinancialReportMetaViews views;

    public PerformanceDataBaseViewHolder(View itemView) {
        super(itemView);
        this.views = new FinancialReportMetaViews(itemView);

        this.views.descImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the item from the latest bindInfo, so the icon must not be tapped before
                // the row is bound.
                if (info.isFullWidth()) {
                    DialogFactory.createDataRuleDialog(getContext()).show();
                } else {
                    DialogFactory.createPublicDataRuleDialog(getContext()).show();
                }
            }
        });
    }

    @Override
    public void bindInfo(GridItem info) {
        this.info = info;
        this.views.descTextView.setText(this.describe(info));
    }

    /**
     * Both branches fill the same string resource with the span size and a period. Full-width
     * items show the grid width with the month word appended, and the others show a quarter label,
     * so a grid width of 2 becomes Q2.
     */
    private String describe(GridItem item) {
        if (item.isFullWidth()) {
            return getContext().getString(
                    R.string.operatin_performance_data_desc,
                    String.valueOf(item.getSpanSize()),
                    String.valueOf(item.getGridWidth()) + getContext().getString(R.string.month));

        } else {
            return getContext().getString(
                    R.string.operatin_performance_data_desc,
                    String.valueOf(item.getSpanSize()),
                    "Q" + String.valueOf(item.getGridWidth()));
        }

    }
}
