/*
 * Creates row holders by view type: 0 inflates a TargetMonthViewHolder and 1 builds a
 * CurrencyNameViewHolder.
 */
package biz.drarenor.iwc.bossattraction.v3.targetmonth;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import biz.drarenor.iwc.bossattraction.v3.subject.adapter.CurrencyNameViewHolder;
import biz.drarenor.iwc.bossattraction.v3.targetmonth.holder.TargetMonthViewHolder;
import biz.drarenor.iwc.core.adapter.BaseInfoAdapter;

public class TargetMonthAdapter extends BaseInfoAdapter {
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType){
            case 0:
                return new TargetMonthViewHolder(parent,inflater);
            case 1:
                // The two constructors take their arguments in opposite orders: parent first for
                // the month holder, inflater first for this one.
                return new CurrencyNameViewHolder(inflater,parent);
        }
        // Any view type other than 0 or 1 returns null, so items must only report those two types.
        return null;
    }
}
