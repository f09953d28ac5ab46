/*
 * Builds the row holders for the receivable detail list shown by ReceivableDetailFragment,
 * choosing a holder class and layout for each view type from 0 to 4. Types 2 and 3 inflate the
 * same receivable_erp_data_item layout but wrap it differently, as a header label and as a label
 * and value. The fragment sizes the recycled-view pool for types 1 to 3, so renumbering these
 * cases should be matched there.
 */
package biz.drarenor.iwc.bossattraction.v3.receivable.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.v3.list.holder.HeaderLabelViewHolder;
import biz.drarenor.iwc.bossattraction.v3.list.holder.LabelValueViewHolder;
import biz.drarenor.iwc.bossattraction.v3.list.holder.SalesmanViewHolder;
import biz.drarenor.iwc.bossattraction.v3.list.holder.TwoFieldViewHolder;
import biz.drarenor.iwc.bossattraction.v3.subject.adapter.CurrencyNameViewHolder;
import biz.drarenor.iwc.core.adapter.BaseInfoAdapter;

public class ReceivableDetailAdapter extends BaseInfoAdapter {

    private LayoutInflater inflater;

    public ReceivableDetailAdapter(Context context) {
        // The inflater is kept so that each onCreateViewHolder call inflates from the same
        // context.
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0:
                return new TwoFieldViewHolder(this.inflater.inflate(R.layout.receivable_detail_title_item, parent, false));
            case 1:
                // Type 1 uses the condition data layout shared with the maintenance adapter, but
                // binds it through SalesmanViewHolder.
                return new SalesmanViewHolder(this.inflater.inflate(R.layout.receivable_condition_data_item, parent, false));
            case 2:
                return new HeaderLabelViewHolder(this.inflater.inflate(R.layout.receivable_erp_data_item, parent, false));
            case 3:
                return new LabelValueViewHolder(this.inflater.inflate(R.layout.receivable_erp_data_item, parent, false));
            case 4:
                return new CurrencyNameViewHolder(this.inflater, parent);
        }
        // A type outside 0 to 4 falls through the switch and yields no holder.
        return null;
    }

}
