package biz.drarenor.iwc.bossattraction.v3.compare_to.period.holder;

import android.view.View;

import biz.drarenor.iwc.bossattraction.common.action.StartFragmentAction;
import biz.drarenor.iwc.bossattraction.bus.HolderRegistry;
import biz.drarenor.iwc.bossattraction.v3.holder.InfoViewHolder;
import biz.drarenor.iwc.bossattraction.v3.subject.detail.AttentionSubjectFragment;

/**
 * Info row that opens a new AttentionSubjectFragment through the shared event holder instead of
 * starting it directly.
 */
public class ComparePeriodItemHolder extends InfoViewHolder {

    public ComparePeriodItemHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void onItemClick(View v) {
        // A fresh fragment is created on every click, with no model data passed.
        AttentionSubjectFragment domain = AttentionSubjectFragment.newInstance();
        StartFragmentAction action = new StartFragmentAction(domain);
        HolderRegistry.getSharedHolder().post(action);
    }
}
