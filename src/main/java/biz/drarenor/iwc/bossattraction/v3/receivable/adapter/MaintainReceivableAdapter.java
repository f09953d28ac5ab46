/*
 * Maps RecyclerView view types 0 to 5 to a holder class and an inflated item layout for the
 * receivable maintenance list; this class only overrides holder creation. Types 1 and 3 both use
 * RecordViewHolder with different layouts. Type 4 lets CurrencyNameViewHolder inflate its own view
 * from the inflater and parent. Any other type yields null, so the item types given to this
 * adapter must stay within 0 to 5.
 */
package biz.drarenor.iwc.bossattraction.v3.receivable.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.v3.internaloperation.compare.holders.UpdateTimeHolder;
import biz.drarenor.iwc.bossattraction.v3.list.holder.ClickableRowViewHolder;
import biz.drarenor.iwc.bossattraction.v3.list.holder.DateItemViewHolder;
import biz.drarenor.iwc.bossattraction.v3.list.holder.RecordViewHolder;
import biz.drarenor.iwc.bossattraction.v3.subject.adapter.CurrencyNameViewHolder;
import biz.drarenor.iwc.core.adapter.BaseInfoAdapter;

public class MaintainReceivableAdapter extends BaseInfoAdapter {

    private LayoutInflater inflater;

    public MaintainReceivableAdapter(Context context) {
        // The inflater is taken once from the context and reused for every holder created.
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0: {
                // The parent is passed so the root gets its layout params, and attachToRoot is
                // false because RecyclerView attaches item views itself.
                return new DateItemViewHolder(this.inflater.inflate(R.layout.receivable_condition_header_item, parent, false));
            }
            case 1: {
                return new RecordViewHolder(this.inflater.inflate(R.layout.receivable_condition_data_item, parent, false));
            }
            case 2: {
                return new UpdateTimeHolder(this.inflater.inflate(R.layout.internal_operation_footer_layout, parent, false));
            }
            case 3: {
                return new RecordViewHolder(this.inflater.inflate(R.layout.maintain_receivable_condition_data_item, parent, false));
            }
            case 4: {
                return new CurrencyNameViewHolder(this.inflater, parent);
            }
            case 5: {
                // Type 5 reuses the ERP data item layout, wrapped as a clickable row.
                return new ClickableRowViewHolder(this.inflater.inflate(R.layout.receivable_erp_data_item, parent, false));
            }
            default:
                return null;
        }
    }

}
