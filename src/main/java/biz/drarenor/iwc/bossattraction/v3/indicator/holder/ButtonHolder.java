/*
 * Row holder for tab items whose click opens indicator settings. On each click it posts a
 * StartFragmentAction wrapping a fresh IndicatorSettingFragment to the shared HolderRegistry bus,
 * and whichever listener handles that action shows it.
 */
package biz.drarenor.iwc.bossattraction.v3.indicator.holder;

import android.view.View;

import biz.drarenor.iwc.bossattraction.bus.HolderRegistry;
import biz.drarenor.iwc.bossattraction.common.action.StartFragmentAction;
import biz.drarenor.iwc.bossattraction.controller.list.holder.AddButtonViewHolder;
import biz.drarenor.iwc.bossattraction.controller.setting.IndicatorSettingFragment;
import biz.drarenor.iwc.bossattraction.v3.indicator.item.TabItem;

public class ButtonHolder extends AddButtonViewHolder<TabItem> {
    public ButtonHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void onItemClick(View view) {
        HolderRegistry.getInstance().post(new StartFragmentAction(IndicatorSettingFragment.newInstance()));
    }
}
