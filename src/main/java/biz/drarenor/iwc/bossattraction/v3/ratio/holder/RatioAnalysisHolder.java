/*
 * Extends InfoViewHolder and overrides onItemClick so that a tap posts a StartFragmentAction with
 * a new IndicatorSettingFragment on the shared HolderRegistry bus, rather than opening the screen
 * itself.
 */
package biz.drarenor.iwc.bossattraction.v3.ratio.holder;

import android.view.View;

import biz.drarenor.iwc.bossattraction.bus.HolderRegistry;
import biz.drarenor.iwc.bossattraction.common.action.StartFragmentAction;
import biz.drarenor.iwc.bossattraction.controller.setting.IndicatorSettingFragment;
import biz.drarenor.iwc.bossattraction.v3.holder.InfoViewHolder;

public class RatioAnalysisHolder extends InfoViewHolder {

    public RatioAnalysisHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void onItemClick(View view) {
        HolderRegistry.getSharedHolder()
                .post(new StartFragmentAction(IndicatorSettingFragment.newInstance()));
    }
}
