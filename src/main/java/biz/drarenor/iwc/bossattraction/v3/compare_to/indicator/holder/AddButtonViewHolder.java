/*
 * Sets up the row that holds two add buttons. The constructor looks up both buttons through
 * AddButtonHolder and gives each a click listener that posts a StartFragmentAction on the shared
 * holder from HolderRegistry. The company button opens CompareSettingFragment and the indicator
 * button opens IndicatorSettingFragment. bindInfo changes nothing, so the listeners set once here
 * serve every item this holder is bound to.
 */
package biz.drarenor.iwc.bossattraction.v3.compare_to.indicator.holder;

import android.view.View;

import biz.drarenor.iwc.bossattraction.bus.HolderRegistry;
import biz.drarenor.iwc.bossattraction.common.action.StartFragmentAction;
import biz.drarenor.iwc.bossattraction.controller.setting.IndicatorSettingFragment;
import biz.drarenor.iwc.bossattraction.v3.compare.view.CompareSettingFragment;
import biz.drarenor.iwc.bossattraction.v3.compare_to.indicator.views.AddButtonHolder;
import biz.drarenor.iwc.bossattraction.v3.compare_to.indicator.item.CompareIndicatorViewType;
import biz.drarenor.iwc.core.adapter.BaseViewHolder;

public class AddButtonViewHolder extends BaseViewHolder<CompareIndicatorViewType> {
    public AddButtonHolder buttons;

    public AddButtonViewHolder(View itemView) {
        super(itemView);
        this.buttons = new AddButtonHolder(itemView);
        // Each click builds a new fragment instance, so repeated taps post separate actions rather
        // than reusing one fragment.
        this.buttons.addCompanyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HolderRegistry.getSharedHolder().post(new StartFragmentAction(CompareSettingFragment.createInstance()));
            }
        });
        this.buttons.addIndicatorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HolderRegistry.getSharedHolder().post(new StartFragmentAction(IndicatorSettingFragment.newInstance()));
            }
        });
    }

    /**
     * The row shows no per-item data, so binding needs no work.
     */
    @Override
    public void bindInfo(CompareIndicatorViewType info) {

    }
}
