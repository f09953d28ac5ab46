/*
 * Configures the shared empty-state layout used by example screens and controls its visibility.
 * bindExampleType picks the tip text and the manual-maintenance guide from two fixed sets of
 * example types, and the ERP text always opens the same guide. showEmptyView sets tip visibility,
 * can hide the manual-maintenance link when the current group is an integration group, and then
 * makes the root layout visible. Each click listener posts a StartFragmentAction with an
 * IntroFragment to the shared holder.
 */
package biz.drarenor.iwc.bossattraction.v3.emptyview

import android.view.View
import biz.drarenor.iwc.bossattraction.R
import biz.drarenor.iwc.bossattraction.bus.HolderRegistry
import biz.drarenor.iwc.bossattraction.common.action.StartFragmentAction
import biz.drarenor.iwc.bossattraction.resources.SceneHandler
import biz.drarenor.iwc.bossattraction.v3.example.ExampleType
import biz.drarenor.iwc.bossattraction.v3.guide.intro.IntroFragment
import biz.drarenor.iwc.bossattraction.v3.viewholder4.OperationEmptyHolder

object ExampleEmptyViewHelper {

    /**
     * An example type in neither set leaves the tip text and the manual-maintenance listener as
     * they were, but the image is still set from the type.
     */
    fun bindExampleType(layoutView: OperationEmptyHolder, exampleType: ExampleType) {
        layoutView.erpMaintainTextView.setOnClickListener(FINANCE_GUIDE_CLICK_LISTENER)
        if (financeExampleTypes.contains(exampleType)) {
            layoutView.tipTextView.setText(R.string.finance_empty_layout_tip)
            layoutView.manualMaintainTextView.setOnClickListener(STOCK_GUIDE_CLICK_LISTENER)
        } else if (operationExampleTypes.contains(exampleType)) {
            layoutView.tipTextView.setText(R.string.operation_empty_layout_tip)
            layoutView.manualMaintainTextView.setOnClickListener(INTERNAL_OPERATION_GUIDE_CLICK_LISTENER)
        }

        layoutView.imageView.setImageResource(exampleType.imageResId)
    }

    /**
     * When updateTip is false, the manual-maintenance link's visibility is left as it was.
     */
    fun showEmptyView(exampleEmptyView: OperationEmptyHolder, tipsVisible: Boolean, updateTip: Boolean) {
        // show tips
        setTipsVisible(exampleEmptyView, tipsVisible)

        if (updateTip) {
            updateManualMaintainTip(exampleEmptyView)
        }

        // show empty view
        exampleEmptyView.rootLayout.visibility = View.VISIBLE
    }

    fun showRootLayout(exampleEmptyView: OperationEmptyHolder) {
        exampleEmptyView.rootLayout.visibility = View.VISIBLE
    }

    fun hideRootLayout(exampleEmptyView: OperationEmptyHolder) {
        exampleEmptyView.rootLayout.visibility = View.GONE
    }

    /**
     * Hidden tips use INVISIBLE rather than GONE, so they keep their layout space and the empty
     * view does not shift when they are toggled.
     */
    fun setTipsVisible(exampleEmptyView: OperationEmptyHolder, visible: Boolean) {
        for (view in exampleEmptyView.tipViews) {
            view.visibility = if (visible) View.VISIBLE else View.INVISIBLE
        }
    }

    /**
     * Reads the current group from the SceneHandler singleton on every call, so the result follows
     * the group at show time.
     */
    private fun updateManualMaintainTip(exampleEmptyView: OperationEmptyHolder) {
        val manualMaintainTextView = exampleEmptyView.manualMaintainTextView
        val currentGroup = SceneHandler.getInstance().currentGroup
        manualMaintainTextView.visibility = if (currentGroup.isIntegration) View.GONE else View.VISIBLE
    }

    /**
     * Types in this set get the finance tip and STOCK_GUIDE_CLICK_LISTENER on the
     * manual-maintenance text.
     */
    private val financeExampleTypes = setOf(
            ExampleType.FinancialData,
            ExampleType.RatioAnalytic,
            ExampleType.CompareCompany,
            ExampleType.ComparePeriod,
            ExampleType.CompareIndustry,
            ExampleType.BudgetAchieve,
            ExampleType.FinancialWarning,
            ExampleType.IndicatorTrending
    )

    /**
     * Types in this set get the operation tip and the internal-operation guide listener.
     */
    private val operationExampleTypes = setOf(
            ExampleType.InternalOperationHome,
            ExampleType.SignedInternalOperation,
            ExampleType.SignedComparePeriod,
            ExampleType.ShipmentInternalOperation,
            ExampleType.ShipmentComparePeriod,
            ExampleType.ShipmentCompareTarget,
            ExampleType.ReceiptInternalOperation,
            ExampleType.ReceivableCondition,
            ExampleType.ReceiptCompareTarget,
            ExampleType.ProduceOverdue,
            ExampleType.ProduceUnfinished,
            ExampleType.ProduceTrendChart,
            ExampleType.StockOverview,
            ExampleType.StockSluggishRate,
            ExampleType.StockCategorySluggishRate,
            ExampleType.StoreComparePeriod,
            ExampleType.StoreInternalOperation
    )

    /**
     * Bound to the ERP-maintenance text for every example type; it opens the intro of type
     * getTypeErp.
     */
    private val FINANCE_GUIDE_CLICK_LISTENER = object : View.OnClickListener {
        override fun onClick(v: View?) {
            HolderRegistry.getSharedHolder().postValue(
                    StartFragmentAction(IntroFragment.newInstance(IntroFragment.getTypeErp()))
            )
        }
    }

    private val INTERNAL_OPERATION_GUIDE_CLICK_LISTENER = object : View.OnClickListener {
        override fun onClick(v: View?) {
            HolderRegistry.getSharedHolder().postValue(
                    StartFragmentAction(IntroFragment.newInstance(IntroFragment.getTypeOperation()))
            )
        }
    }

    /**
     * Despite its name, this listener opens the intro of type getTypeFinance and is attached only
     * for finance example types.
     */
    private val STOCK_GUIDE_CLICK_LISTENER = object : View.OnClickListener {
        override fun onClick(v: View?) {
            HolderRegistry.getSharedHolder().postValue(
                    StartFragmentAction(IntroFragment.newInstance(IntroFragment.getTypeFinance()))
            )
        }
    }

}
