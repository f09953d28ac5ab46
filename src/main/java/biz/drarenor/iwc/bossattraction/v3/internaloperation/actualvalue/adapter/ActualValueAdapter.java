/*
 * Picks a row holder for each view type: type 0 inflates the daily actual-value row layout into an
 * ActualValueViewHolder, and type 1 builds a CurrencyNameViewHolder from the shared inflater and
 * the parent.
 */
package biz.drarenor.iwc.bossattraction.v3.internaloperation.actualvalue.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.v3.internaloperation.actualvalue.viewholder.ActualValueViewHolder;
import biz.drarenor.iwc.bossattraction.v3.subject.adapter.CurrencyNameViewHolder;
import biz.drarenor.iwc.core.adapter.BaseInfoAdapter;

public class ActualValueAdapter extends BaseInfoAdapter {
    private LayoutInflater inflater;

    public ActualValueAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0:
                // The row is inflated with attachToRoot false because the RecyclerView attaches it
                // itself.
                return new ActualValueViewHolder(inflater.inflate(R.layout.maintainl_daily_actual_value_item, parent, false));
            case 1:
                return new CurrencyNameViewHolder(inflater, parent);
        }
        // Any view type other than 0 or 1 falls through to null.
        return null;
    }
}
