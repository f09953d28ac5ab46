/*
 * Add-button row for a selectable list. Tapping it posts a StartFragmentAction for
 * AttentionSubjectFragment on the shared event holder, so whoever handles that action opens the
 * screen. Only the reaction to a click is defined here.
 */
package biz.drarenor.iwc.bossattraction.v3.subject.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.bus.HolderRegistry;
import biz.drarenor.iwc.bossattraction.common.action.StartFragmentAction;
import biz.drarenor.iwc.bossattraction.controller.list.holder.AddButtonViewHolder;
import biz.drarenor.iwc.bossattraction.controller.list.item.SelectableItemInfo;
import biz.drarenor.iwc.bossattraction.v3.subject.detail.AttentionSubjectFragment;

public class SubjectAddButtonHolder extends AddButtonViewHolder<SelectableItemInfo> {

    public SubjectAddButtonHolder(LayoutInflater inflater, ViewGroup parent) {
        super(inflater.inflate(R.layout.subject_add_button_item, parent, false));
    }

    @Override
    protected void onItemClick(View v) {
        // Each tap builds a new fragment instance.
        HolderRegistry.getSharedHolder().post(new StartFragmentAction(AttentionSubjectFragment.newInstance()));
    }
}
