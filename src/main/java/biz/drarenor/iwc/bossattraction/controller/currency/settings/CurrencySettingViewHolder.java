/*
 * List row for a currency section whose add-button click posts a request on the shared bus to open
 * a new add-exchange-rate screen.
 */
package biz.drarenor.iwc.bossattraction.controller.currency.settings;

import android.view.View;

import biz.drarenor.iwc.bossattraction.bus.HolderRegistry;
import biz.drarenor.iwc.bossattraction.common.action.StartFragmentAction;
import biz.drarenor.iwc.bossattraction.controller.currency.AddExchangeRateFragment;
import biz.drarenor.iwc.bossattraction.controller.currency.item.CurrencySectionItem;
import biz.drarenor.iwc.bossattraction.controller.list.holder.AddButtonViewHolder;

public class CurrencySettingViewHolder extends AddButtonViewHolder<CurrencySectionItem> {

    public CurrencySettingViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void onItemClick(View view) {
        // Each click builds a fresh fragment instance and posts it with the string
        // CurrencySettingFragment, so repeated taps post repeated start actions.
        HolderRegistry.getSharedHolder().post(new StartFragmentAction("CurrencySettingFragment", AddExchangeRateFragment.newInstance()));
    }
}
