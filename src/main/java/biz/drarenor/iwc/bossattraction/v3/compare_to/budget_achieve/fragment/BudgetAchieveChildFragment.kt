/*
 * Shows one page of monthly budget data as a combined chart (actual and estimated amounts as
 * grouped bars, reach rate as a line) with a list below it, or shows an error state instead. The
 * page data lives in the arguments bundle. The companion factories fill it, setPageData overwrites
 * it, and createLoadingDialog reads it back through getPageType, getErrorType and getDataList to
 * redraw both chart and list. The adapter is built in onCreate and the views in onCreateView, and
 * both must exist before onActivityCreated wires them and draws the first page. App bar offset
 * changes are posted as SetRefreshEnabledEvent on the shared holder.
 */
package biz.drarenor.iwc.bossattraction.v3.compare_to.budget_achieve.fragment

import android.os.Bundle
import android.support.design.widget.AppBarLayout
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import biz.drarenor.iwc.bossattraction.BaseFragment
import biz.drarenor.iwc.bossattraction.R
import biz.drarenor.iwc.bossattraction.bus.HolderRegistry
import biz.drarenor.iwc.bossattraction.bus.ValueHolder
import biz.drarenor.iwc.bossattraction.chart.common.entry.CommonBarEntry
import biz.drarenor.iwc.bossattraction.chart.common.entry.CommonEntry
import biz.drarenor.iwc.bossattraction.common.DataRegion
import biz.drarenor.iwc.bossattraction.resources.SessionManager
import biz.drarenor.iwc.bossattraction.v3.compare_to.budget_achieve.BudgetAchieveType
import biz.drarenor.iwc.bossattraction.v3.compare_to.budget_achieve.b.SetRefreshEnabledEvent
import biz.drarenor.iwc.bossattraction.v3.compare_to.budget_achieve.d.BudgetAchieveFunctionViews
import biz.drarenor.iwc.bossattraction.v3.compare_to.budget_achieve.viewholder.BudgetAchieveViewHolder
import biz.drarenor.iwc.bossattraction.v3.compare_to.budget_achieve.viewinof.kotlin.BudgetAchieveDataInfo
import biz.drarenor.iwc.bossattraction.v3.financewarning.viewholder.TextItemViewHolder
import biz.drarenor.iwc.bossattraction.v3.financewarning.item.TextItemModel
import biz.drarenor.iwc.core.factory_recyclerview.FactoryAdapter
import biz.drarenor.iwc.core.factory_recyclerview.info.ItemInfo
import biz.drarenor.iwc.core.restful.RestErrorType
import biz.drarenor.iwc.core.restful.security.group.entity.GroupEntity
import biz.drarenor.iwc.dispatcher.api.MainEventListener
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.CombinedData
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.utils.Utils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.math.BigDecimal
import java.math.RoundingMode

class BudgetAchieveChildFragment : BaseFragment() {
    companion object {
        /**
         * Bundle keys for the page data; page type and error type are stored as enum names and
         * read back with valueOf.
         */
        val PAGE_TYPE_ARGUMENT_KEY = "PAGE_TYPE_ARGUMENT_KEY"
        val DATA_LIST_ARGUMENT_KEY = "DATA_LIST_ARGUMENT_KEY"
        val ERROR_TYPE_ARGUMENT_KEY = "ERROR_TYPE_ARGUMENT_KEY"

        /**
         * The list may be null here, but a non-error page reads it with !! when drawn, so it must
         * be present by then.
         */
        fun newInstance(pageType: BudgetAchieveType, list: ArrayList<BudgetAchieveDataInfo>?): BudgetAchieveChildFragment {
            val args = Bundle()
            args.putString(PAGE_TYPE_ARGUMENT_KEY, pageType.name)
            args.putParcelableArrayList(DATA_LIST_ARGUMENT_KEY, list)
            val fragment = BudgetAchieveChildFragment()
            fragment.arguments = args
            return fragment
        }

        /**
         * Stores no data list, so the page draws correctly only if pageType is ErrorPageType; only
         * then is the error type read.
         */
        fun newErrorInstance(pageType: BudgetAchieveType, errorType: RestErrorType): BudgetAchieveChildFragment {
            val args = Bundle()
            args.putString(PAGE_TYPE_ARGUMENT_KEY, pageType.name)
            args.putString(ERROR_TYPE_ARGUMENT_KEY, errorType.name)
            val fragment = BudgetAchieveChildFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * fragmentView is assigned in onCreateView and listAdapter in onCreate; both are lateinit, so
     * any use before those callbacks throws.
     */
    private lateinit var fragmentView: BudgetAchieveFunctionViews
    private lateinit var listAdapter: FactoryAdapter<ItemInfo>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Built here rather than with the views, so it already exists when setupRecyclerView
        // attaches it and when createLoadingDialog clears or fills it.
        initAdapter()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Paired with unregisterEventBus in onDestroyView; registerEventBus checks isRegistered
        // first, so a repeated onCreateView does not register twice.
        registerEventBus()
        contentView = inflater.inflate(R.layout.budget_archieve_funtion_fragment, container, false)
        fragmentView = BudgetAchieveFunctionViews(contentView)
        return contentView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        setupViews()
        // First draw, from whatever the arguments hold at this point: the factory values, or
        // values set later by setPageData.
        createLoadingDialog()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        unregisterEventBus()
    }

    /**
     * Called by the pager adapter each time it instantiates the page. Before onCreateView has set
     * contentView it returns without touching the arguments, and the page is drawn later from the
     * factory arguments. Afterwards it overwrites type and list and redraws at once. The error
     * type key is not changed here.
     */
    fun setPageData(pageType: BudgetAchieveType, list: ArrayList<BudgetAchieveDataInfo>?) {
        if(contentView == null)
            return

        arguments?.putString(PAGE_TYPE_ARGUMENT_KEY, pageType.name)
        arguments?.putParcelableArrayList(DATA_LIST_ARGUMENT_KEY, list)

        createLoadingDialog()
    }

    private fun createLoadingDialog() {
        // Chart and list are cleared before the error state is shown, so rows and bars from an
        // earlier data draw do not stay behind it.
        if(getPageType() == BudgetAchieveType.ErrorPageType) {
            fragmentView.combinedChart.clear()
            listAdapter.clearItems()
            showErrorState(contentView, getErrorType())
        }
        else {
            updateChart(buildChartData(getDataList()))
            updateListItems(getDataList())
        }
    }

    private val eventSubscriber = MainEventListener<ValueHolder<*>> @Subscribe(threadMode = ThreadMode.MAIN) { arg ->
        arg?.value
    }

    private fun registerEventBus() {
        // The shared holder is process-wide, so the check keeps one subscriber instance registered
        // at most once.
        if(!HolderRegistry.getSharedHolder().isRegistered(eventSubscriber))
            HolderRegistry.getSharedHolder().register(eventSubscriber)
    }

    fun unregisterEventBus() {
        HolderRegistry.getSharedHolder().unregister(eventSubscriber)
    }

    /**
     * Read fresh from SessionManager on each access, so it follows the current user rather than
     * the one present when the fragment was created.
     */
    private val sceneGroup: GroupEntity
        get() {
            val manager = SessionManager.getInstance()
            return manager.currentUser
        }

    /**
     * Gives the footer text "<currency name>/<thousand_dollars string>", which matches the bar
     * values divided by 1000 in createBarEntry. It throws if there is no current user.
     */
    private val unitLabel: String
        get() {
            val group: GroupEntity? = sceneGroup
            return "${DataRegion.getCurrencyName(group!!.currency)}/${activity.getString(R.string.thousand_dollars)}"
        }

    /**
     * A missing key falls back to ErrorPageType; a stored name that is not an enum constant makes
     * valueOf throw.
     */
    private fun getPageType(): BudgetAchieveType {
        return BudgetAchieveType.valueOf(arguments!!.getString(PAGE_TYPE_ARGUMENT_KEY,
                BudgetAchieveType.ErrorPageType.name))
    }

    /**
     * Falls back to EMPTY when no error type was stored, as on pages made by newInstance.
     */
    private fun getErrorType(): RestErrorType {
        return RestErrorType.valueOf(arguments!!.getString(ERROR_TYPE_ARGUMENT_KEY,
                                                        RestErrorType.EMPTY.name))
    }

    /**
     * Throws when the list is absent or null, so only non-error pages may call it.
     */
    private fun getDataList(): ArrayList<BudgetAchieveDataInfo> {
        return arguments!!.getParcelableArrayList<BudgetAchieveDataInfo>(BudgetAchieveChildFragment.DATA_LIST_ARGUMENT_KEY)!!
    }


    fun initAdapter() {
        // Each ItemInfo names its holder class through getItemClass, and this map gives that class
        // its layout: data rows use BudgetAchieveViewHolder and the unit label footer uses
        // TextItemViewHolder.
        val factoryMap = mutableMapOf<Class<*>, Int>(
                BudgetAchieveViewHolder::class.java to R.layout.budget_achieve_data_item,
                TextItemViewHolder::class.java to R.layout.currency_name_textview
        )

        listAdapter = FactoryAdapter(activity, factoryMap)
    }

    private fun setupViews() {
        setupAppBarListener()

        setupRecyclerView()
    }

    private fun setupAppBarListener() {
        // An offset of 0 means the app bar is fully expanded, so refresh is enabled only then; any
        // collapsed offset posts false.
        fragmentView.appBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
            postOffsetEvent(verticalOffset == 0)
        })
    }

    private fun postOffsetEvent(enabled: Boolean) {
        HolderRegistry.getSharedHolder().apply {
            post(SetRefreshEnabledEvent(enabled))
        }
    }

    private fun setupRecyclerView() {
        val viewPool = fragmentView.recyclerView.getRecycledViewPool()
        // Keeps up to 50 spare views for the data row type, found through the adapter's view type
        // for BudgetAchieveDataInfo.
        viewPool.setMaxRecycledViews(listAdapter.getViewType(BudgetAchieveDataInfo::class.java), 50)

        fragmentView.recyclerView.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(activity)
            adapter = listAdapter
        }
    }

    private fun updateChart(data: CombinedData?) {
        fragmentView.combinedChart.apply {
            this.data = data
            // Assigning new data does not repaint the chart, so invalidate is needed to show it.
            invalidate()
        }
    }

    private fun buildChartData(list: ArrayList<BudgetAchieveDataInfo>): CombinedData {
        if (list.size > 1)
            // Sorts the given list in place by month, so its order stays sorted after this call; a
            // list of zero or one item is left untouched.
            list.sortWith(BudgetAchieveDataComparator())

        val xValueList = ArrayList<String>()
        val actualValueList = ArrayList<BarEntry>()
        val estimateValueList = ArrayList<BarEntry>()
        val reachValueList = ArrayList<Entry>()

        var hasNegativeBar = false
        var hasNegativeLine = false

        list.forEach {
            val xValue = it.getMonthText()

            xValueList.add(xValue)

            //actual value
            val actualValueEntry = createBarEntry(it.month - 1, it.actualValue, xValue)

            //estimate value
            val estimateValueEntry = createBarEntry(it.month - 1, it.estimatedValue, xValue)

            //reached rate
            val reachValueEntry = createLineEntry(it.month - 1, it.getReachRate(), xValue)

            actualValueList.add(actualValueEntry)
            estimateValueList.add(estimateValueEntry)
            reachValueList.add(reachValueEntry)

            // Negative values are tracked per axis: bars use the left axis and the reach line uses
            // the right axis.
            if(actualValueEntry.y < 0 || estimateValueEntry.y < 0)
                hasNegativeBar = true

            if(reachValueEntry.y < 0)
                hasNegativeLine = true
        }

        if(hasNegativeBar)
            // The chart object is reused across redraws, so the axis minimum has to be reset or
            // pinned on every build; otherwise a 0 floor from an earlier page would cut off new
            // negative values.
            fragmentView.combinedChart.axisLeft.resetAxisMinimum()
        else
            fragmentView.combinedChart.axisLeft.axisMinimum = 0f

        if(hasNegativeLine)
            fragmentView.combinedChart.axisRight.resetAxisMinimum()
        else
            fragmentView.combinedChart.axisRight.axisMinimum = 0f

        val actualData = BarData()
        actualData.addDataSet(createBarDataSet(actualValueList, R.color.mainColor_green00))
        actualData.addDataSet(createBarDataSet(estimateValueList, R.color.mainColor_greycc))
        actualData.setBarWidth(0.4f)
        // Group width = 2 × (0.4 + 0.02) + 0.16 = 1.0, so the group for index i spans i to i+1 and
        // its centre lines up with the line point at i + 0.5.
        actualData.groupBars(0f, 0.16f, 0.02f)

        val reachData = LineData()
        reachData.addDataSet(createLineDataSet(reachValueList))

        val combinedData = CombinedData()
        // CombinedData holds one BarData and one LineData; the two setData calls fill different
        // slots and do not replace each other.
        combinedData.setData(actualData)
        combinedData.setData(reachData)

        return combinedData
    }

    private fun createBarEntry(xValue: Int, value: String, label: String): CommonBarEntry {
        return try {
            val amount = BigDecimal(value)
            // Turns the amount into thousands at scale 4; for example "-2500" becomes -2.5000. A
            // non-numeric string falls to the catch block and gives a flagged zero bar at the same
            // x.
            val thousandAmount = amount.divide(BigDecimal("1000"), 4,
                RoundingMode.HALF_DOWN)
            CommonBarEntry(xValue.toFloat(), thousandAmount, label)
        } catch (nfe: NumberFormatException) {
            CommonBarEntry(xValue.toFloat(), BigDecimal.ZERO, label).apply {
                isFlagged = true
            }
        }

    }

    private fun createLineEntry(xValue: Int, value: String, label: String): CommonEntry {
        val percentValue = try {
            // Rounds the rate to 2 places, with ties rounding down: "85.125" gives 85.12.
            BigDecimal(value).setScale(2, RoundingMode.HALF_DOWN)
        } catch (nfe: NumberFormatException) {
            // The return inside the catch leaves the whole function with a flagged zero point, so
            // the normal return below runs only for parsed values.
            return CommonEntry(xValue + 0.5f, BigDecimal.ZERO, label).apply {
                isFlagged = true
            }
        }
        return CommonEntry(xValue + 0.5f, percentValue, label)
    }

    private fun createBarDataSet(list: ArrayList<BarEntry>, colorRes: Int): BarDataSet {
        return with(BarDataSet(list, "")) {
            axisDependency = YAxis.AxisDependency.LEFT
            // Value labels are hidden on both bar sets; only highlighting shows individual values.
            setDrawValues(false)
            isHighlightEnabled = true
            highLightColor = activity.getResources().getColor(R.color.mainColor_grey66)
            color = activity.getResources().getColor(colorRes)
            return this
        }
    }

    private fun createLineDataSet(list: ArrayList<Entry>): LineDataSet {
        return with(LineDataSet(list, "")) {
            setDrawHorizontalHighlightIndicator(false)
            highLightColor = activity.getResources().getColor(R.color.mainColor_grey66)
            axisDependency = YAxis.AxisDependency.RIGHT
            setDrawCircles(false)
            setDrawValues(false)
            // Utils is initialized with the activity before lineWidth is set, because the line
            // width is given in dp and converted to pixels through Utils.
            Utils.init(activity)
            lineWidth = 1.5f
            color = activity.getResources().getColor(R.color.mainColor_orange000)
            return this
        }
    }

    private fun updateListItems(list: ArrayList<BudgetAchieveDataInfo>) {
        // Clearing first makes each redraw from setPageData replace the rows instead of appending
        // to them. The unit label row always goes last, even when the list is empty.
        listAdapter.clearItems()
        val infoList = ArrayList<ItemInfo>()
        infoList.addAll(list)
        infoList.add(TextItemModel(unitLabel))
        listAdapter.addItems(infoList)

        hideEmptyView(contentView)
    }

    private class BudgetAchieveDataComparator : Comparator<BudgetAchieveDataInfo> {
        override fun compare(o1: BudgetAchieveDataInfo?, o2: BudgetAchieveDataInfo?): Int {
            // Records with a null month, or null records, sort before all others, because
            // compareValues treats null as the smallest value.
            return compareValues(o1?.month, o2?.month)
        }

    }
}
