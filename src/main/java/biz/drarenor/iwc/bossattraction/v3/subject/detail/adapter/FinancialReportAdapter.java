/*
 * Creates the view holder for each row type of a financial report list. Types 12, 14 and 15 map to
 * the add button, Dupont item and currency name holders, and type 16 inflates the meta item layout
 * into a PerformanceDataBaseViewHolder. Binding and the type each row reports are left to
 * BaseInfoAdapter and its item infos.
 */
package biz.drarenor.iwc.bossattraction.v3.subject.detail.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.v3.holder.PerformanceDataBaseViewHolder;
import biz.drarenor.iwc.bossattraction.v3.subject.adapter.CurrencyNameViewHolder;
import biz.drarenor.iwc.bossattraction.v3.subject.adapter.DupontItemViewHolder;
import biz.drarenor.iwc.bossattraction.v3.subject.adapter.SubjectAddButtonHolder;
import biz.drarenor.iwc.core.adapter.BaseInfoAdapter;

public class FinancialReportAdapter extends BaseInfoAdapter {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inflater is taken from the parent's context on every call.
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case 12:
                return new SubjectAddButtonHolder(inflater, parent);

            case 14:
                return new DupontItemViewHolder(inflater, parent);

            case 15:
                return new CurrencyNameViewHolder(inflater, parent);

            case 16:
                // Inflated with attachToRoot false, so the RecyclerView attaches the row itself.
                View metaItemView = inflater.inflate(R.layout.financial_report_meta_item, parent, false);
                PerformanceDataBaseViewHolder performanceDataBaseViewHolder = new PerformanceDataBaseViewHolder(
                        metaItemView);
                return performanceDataBaseViewHolder;

            // Any other view type gives null, so every row type used in this list must be one of
            // the four above.
            default:
                return null;
        }
    }

}
