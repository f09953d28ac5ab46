/*
 * Fills one row of the budget achievement list: the holder wraps the row view in
 * BudgetAchieveDataViews once, and bind copies the month, the formatted actual and budget amounts
 * and the reach rate from a BudgetAchieveDataInfo into its text views.
 */
package biz.drarenor.iwc.bossattraction.v3.compare_to.budget_achieve.viewholder

import android.view.View
import biz.drarenor.iwc.bossattraction.v3.compare_to.budget_achieve.d.BudgetAchieveDataViews
import biz.drarenor.iwc.bossattraction.v3.compare_to.budget_achieve.viewinof.kotlin.BudgetAchieveDataInfo
import biz.drarenor.iwc.core.factory_recyclerview.FactoryViewHolder

class BudgetAchieveViewHolder(itemView : View) : FactoryViewHolder<BudgetAchieveDataInfo>(itemView) {

    private val layoutView = BudgetAchieveDataViews(itemView)

    override fun bind(viewInfo: BudgetAchieveDataInfo) {
        // The background is set on every bind because a recycled row keeps the color of the item
        // it showed before.
        itemView.setBackgroundResource(viewInfo.getBackgroundColor())

        layoutView.monthTextView.text = viewInfo.getMonthText()
        layoutView.actualValueTextView.text = viewInfo.getFormattedActualValue()
        layoutView.budgetValueTextView.text = viewInfo.getFormattedEstimatedValue()
        layoutView.reachRateTextView.text = viewInfo.getReachRate()
    }
}
