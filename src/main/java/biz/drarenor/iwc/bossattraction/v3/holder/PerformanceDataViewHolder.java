/*
 * Binds a GridItem to a performance data row for the factory RecyclerView adapter, with the same
 * text and dialogs as PerformanceDataBaseViewHolder. bind stores the item and writes its
 * description, and the info icon opens the data rule dialog for full-width items or the public one
 * otherwise.
 */
package biz.drarenor.iwc.bossattraction.v3.holder;

import android.view.View;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.v3.binding.FinancialReportMetaViews;
import biz.drarenor.iwc.bossattraction.v3.item.GridItem;
import biz.drarenor.iwc.bossattraction.widget.DialogFactory;
import biz.drarenor.iwc.core.factory_recyclerview.FactoryViewHolder;

public class PerformanceDataViewHolder extends FactoryViewHolder<GridItem> {

    private GridItem info;
    private FinancialReportMetaViews views;

    public PerformanceDataViewHolder(View itemView) {
        super(itemView);
        this.views = new FinancialReportMetaViews(itemView);

        this.views.descImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Relies on the item stored by the latest bind, so the row has to be bound before
                // the icon is tapped.
                if (info.isFullWidth()) {
                    DialogFactory.createDataRuleDialog(getContext()).show();
                } else {
                    DialogFactory.createPublicDataRuleDialog(getContext()).show();
                }
            }
        });
    }

    @Override
    public void bind(GridItem item) {
        this.info = item;
        this.views.descTextView.setText(this.describe(item));
    }

    /**
     * Formats one string resource with the span size and a period label. A full-width item shows
     * its grid width plus the month word; any other item shows a quarter, so a grid width of 3
     * reads Q3.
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
