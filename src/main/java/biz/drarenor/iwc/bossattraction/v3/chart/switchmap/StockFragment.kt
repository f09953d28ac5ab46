/*
 * Shows a two-tab screen that swaps a child fragment inside childFragment_container between a
 * proportion view and a trend chart view. onCreateView inflates stock_fragment and wraps it in a
 * holder. onActivityCreated then wires the two tab click listeners and opens the function stored
 * in the arguments. showFunction highlights the chosen tab and, only when the function changes,
 * stores it in the arguments and selectedFunction and replaces the child fragment. The fragment
 * should be built through create(), because reading the arguments fails if they are null.
 */
package biz.drarenor.iwc.bossattraction.v3.chart.switchmap

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import biz.drarenor.iwc.bossattraction.R
import biz.drarenor.iwc.bossattraction.tabs.TabId
import biz.drarenor.iwc.bossattraction.basefragment.GroupTabFragment
import biz.drarenor.iwc.bossattraction.v3.classification.switchmap.StockProportionFragment
import biz.drarenor.iwc.bossattraction.v3.cost.switchmap.StockTrendingFragment
import biz.drarenor.iwc.bossattraction.v3.stock.overview.StockOverviewHolder

class StockFragment : GroupTabFragment<Any>() {

    /**
     * Key in the arguments bundle under which the shown function's enum name is stored.
     */
    private val functionKey = "SAVED_FUNCTION_KEY"

    /**
     * Set in onCreateView, and read by onActivityCreated and the click listeners, so those must
     * run after the view exists.
     */
    private lateinit var fragmentView: StockOverviewHolder

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        contentView = inflater.inflate(R.layout.stock_fragment, container, false)

        fragmentView = StockOverviewHolder(contentView)

        return contentView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        createGroupApi()
        showFunction(unregisterEvents())
    }

    // Reads the function kept in the arguments, the proportion view by default.
    private fun unregisterEvents(): Function {
        // Throws if arguments is null, which create() prevents. A missing key yields "Proportion",
        // and valueOf throws on any name that is not a Function constant.
        val function = arguments!!.getString(functionKey, Function.Proportion.name)
        return Function.valueOf(function)
    }

    // Keeps the shown function in the arguments.
    private fun updateDropdownItems(function: Function) {
        // unregisterEvents reads this value back, so a later onActivityCreated with the same
        // arguments reopens the last shown function.
        arguments?.putString(functionKey, function.name)
    }

    override fun getTabId(): TabId? = null
    override fun getTab() = null

    override fun isHomeAsUpEnabled() = true
    override fun showsGroupMenu() = false
    override fun isTabVisible() = true

    private fun createGroupApi() {
        fragmentView.overviewTextView.setOnClickListener { showFunction(Function.Proportion) }
        fragmentView.trendChartTextView.setOnClickListener { showFunction(Function.TrendChart) }
    }

    private fun updateTabs(function: Function) {
        when(function) {
            Function.Proportion -> {
                fragmentView.overviewTextView.isSelected = true
                fragmentView.trendChartTextView.isSelected = false
            }
            Function.TrendChart -> {
                fragmentView.overviewTextView.isSelected = false
                fragmentView.trendChartTextView.isSelected = true
            }
        }
    }

    private fun showFunction(function: Function) {
        // Tabs are updated before the early return, so the highlight is refreshed even when the
        // function is unchanged.
        updateTabs(function)
        // Tapping the tab already shown stops here. On the first call selectedFunction is null, so
        // a child is always added.
        if (selectedFunction == function) { return }

        updateDropdownItems(function)
        selectedFunction = function

        // The else branch only covers the nullable type; selectedFunction was just assigned, so it
        // is never null here.
        when(selectedFunction) {
            Function.Proportion -> {
                childFragmentManager.beginTransaction()
                    .replace(R.id.childFragment_container, StockProportionFragment.newInstance())
                    .commit()
            }
            Function.TrendChart -> {
                childFragmentManager.beginTransaction()
                    .replace(R.id.childFragment_container, StockTrendingFragment.newInstance())
                    .commit()
            }
            else -> {}
        }
    }

    enum class Function {
        Proportion,
        TrendChart
    }

    /**
     * Starts as null in every new instance, so the first showFunction call always replaces the
     * child fragment.
     */
    private var selectedFunction: Function? = null

    companion object Factory {
        @JvmStatic
        fun create(): StockFragment {
            // An empty bundle gives the arguments a non-null value for the read and for the later
            // putString.
            val bundle = Bundle()
            return StockFragment().apply { arguments = bundle }
        }
    }
}
