/*
 * Shows the currency string of a CurrencyStringItem in a selectable row. Tapping the row posts a
 * StartFragmentAction that opens CurrencySettingFragment with CurrencyHandler's currency codes.
 */
package biz.drarenor.iwc.bossattraction.v3.viewholder5

import android.view.View
import biz.drarenor.iwc.bossattraction.bus.HolderRegistry
import biz.drarenor.iwc.bossattraction.common.action.StartFragmentAction
import biz.drarenor.iwc.bossattraction.currencyhandler.CurrencyHandler
import biz.drarenor.iwc.bossattraction.v3.chart.items.CurrencyStringItem
import biz.drarenor.iwc.bossattraction.v3.combinedoperation.fragment.CurrencySettingFragment
import biz.drarenor.iwc.bossattraction.v3.viewholder4.CurrencySelectHolder
import biz.drarenor.iwc.core.factory_recyclerview.FactoryViewHolder

class FinanceCurrencyViewHolder(itemView: View) : FactoryViewHolder<CurrencyStringItem>(itemView) {

    private val layoutView = CurrencySelectHolder(itemView)

    /**
     * The listener is attached once per holder rather than on each bind, because its action does
     * not depend on the bound item.
     */
    init {
        layoutView.rootLayout.setOnClickListener(FinanceCurrencyClickListener)
    }

    override fun bind(viewInfo: CurrencyStringItem) {
        layoutView.currencyTextView.text = viewInfo.currencyString
    }

    /**
     * The currency codes are read at click time, so the fragment receives whatever codes
     * CurrencyHandler holds at that moment.
     */
    private object FinanceCurrencyClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            HolderRegistry.getSharedHolder().postValue(StartFragmentAction(
                CurrencySettingFragment.newInstance(CurrencyHandler.currencyCodes)
            ))
        }
    }
}
