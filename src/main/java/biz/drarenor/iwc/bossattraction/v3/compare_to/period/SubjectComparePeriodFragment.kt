/*
 * Shows one group's subject values for its current finance period side by side with a second
 * period chosen in a date picker. The fragment posts a SubjectValueRequest for both periods on the
 * shared holder bus and tags it with the request's hash. It listens for the matching
 * SubjectValueResult and turns each subject into a CompareItem row. The date picker,
 * swipe-to-refresh and finance refresh events all go back through requestData, and each response
 * decides between the list, the empty state and the error state. The listener is registered in
 * onCreateView and removed in onDestroyView, so results only reach a live view.
 */
package biz.drarenor.iwc.bossattraction.v3.compare_to.period

import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import biz.drarenor.iwc.bossattraction.BaseFragment
import biz.drarenor.iwc.bossattraction.R
import biz.drarenor.iwc.bossattraction.appmanager.AppManagerCenter
import biz.drarenor.iwc.bossattraction.appmanager.RequestServiceFirstException
import biz.drarenor.iwc.bossattraction.appmanager.event.EventType
import biz.drarenor.iwc.bossattraction.appmanager.event.FinanceRefreshDataEvent
import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType
import biz.drarenor.iwc.bossattraction.appmanager.request.Resource
import biz.drarenor.iwc.bossattraction.appmanager.request.subject.SubjectValueRequest
import biz.drarenor.iwc.bossattraction.appmanager.request.subject.SubjectValueResult
import biz.drarenor.iwc.bossattraction.bus.HolderRegistry
import biz.drarenor.iwc.bossattraction.bus.ValueHolder
import biz.drarenor.iwc.bossattraction.common.DataRegion
import biz.drarenor.iwc.bossattraction.resources.SceneHandler
import biz.drarenor.iwc.bossattraction.v3.compare_to.placement.CompareModel
import biz.drarenor.iwc.bossattraction.v3.compare_to.event.CompareEvent
import biz.drarenor.iwc.bossattraction.v3.compare_to.model.CompareItem
import biz.drarenor.iwc.bossattraction.v3.compare_to.period2.PeriodComparer
import biz.drarenor.iwc.bossattraction.v3.compare_to.period.holder.ComparePeriodItemHolder
import biz.drarenor.iwc.bossattraction.v3.compare_to.period.holder.ComparePeriodViewHolder
import biz.drarenor.iwc.bossattraction.v3.compare_to.period.model.ComparePeriodHeaderModel
import biz.drarenor.iwc.bossattraction.v3.compare_to.period.model.ComparePeriodItemModel
import biz.drarenor.iwc.bossattraction.v3.compare_to.period.views.ComparePeriodViews
import biz.drarenor.iwc.bossattraction.v3.compare_to.viewholder.CompareRowViewHolder
import biz.drarenor.iwc.bossattraction.v3.example.ExampleType
import biz.drarenor.iwc.bossattraction.v3.guide.tip.invite.InviteMemberTip
import biz.drarenor.iwc.bossattraction.v3.permission.GroupPermissionHelper
import biz.drarenor.iwc.bossattraction.v3.project.viewholder.ProjectTaskTextViewHolder
import biz.drarenor.iwc.bossattraction.v3.projectitem.TextItem
import biz.drarenor.iwc.bossattraction.v3.subject.detail.AttentionSubjectFragment
import biz.drarenor.iwc.bossattraction.v3.emptyview.ExampleEmptyViewHelper
import biz.drarenor.iwc.core.factory_recyclerview.FactoryAdapter
import biz.drarenor.iwc.core.factory_recyclerview.info.ItemInfo
import biz.drarenor.iwc.core.restful.RestErrorType
import biz.drarenor.iwc.core.restful.financial.subject.model.CompanyGroup
import biz.drarenor.iwc.core.restful.financial.subject.model.GroupPeriodRequest
import biz.drarenor.iwc.core.restful.financial.subject.model.GroupRef
import biz.drarenor.iwc.core.restful.financial.subject.model.MonthTrendData
import biz.drarenor.iwc.core.restful.financial.subject.model.PeriodSpec
import biz.drarenor.iwc.core.restful.financial.subject.model.SubjectValue
import biz.drarenor.iwc.core.restful.security.group.entity.GroupEntity
import biz.drarenor.iwc.dispatcher.api.MainEventListener
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.ArrayList
import java.util.LinkedHashMap

/**
 * Compares the subject values of the current group's finance period with a period picked by the user.
 * A floating button opens the attention subject page.
 */
class SubjectComparePeriodFragment : BaseFragment() {

    private lateinit var fragmentView: ComparePeriodViews
    private lateinit var titleViewHolder: ComparePeriodViewHolder
    private lateinit var listAdapter: FactoryAdapter<ItemInfo>
    /**
     * Holds the hash of the last posted request. Starting a newer request replaces it, so a slower
     * reply to an earlier request no longer matches and is dropped in onSubjectValueResult.
     */
    private var requestTag = 0
    private lateinit var dateHelper: PeriodComparer

    /**
     * Read again from SceneHandler on every access, so each use sees the group that is current at
     * that moment.
     */
    private val currentGroup: GroupEntity
            get() = SceneHandler.getInstance().currentGroup

    /**
     * Handles picker clicks, subject value results and finance refreshes on the main thread.
     * Events with any other value fall through the when and are ignored.
     */
    private val eventSubscriber = object : MainEventListener<ValueHolder<*>> {
        @Subscribe(threadMode = ThreadMode.MAIN)
        override fun onEventReceived(event: ValueHolder<*>) {
            when (event.value) {
                CompareEvent.SelectComapreDateClick -> showDatePicker()
                RequestType.GetSubjectValueResult -> onSubjectValueResult(event as SubjectValueResult)
                EventType.FINANCE_REFRESH_DATA -> onFinanceRefresh(event as FinanceRefreshDataEvent)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The adapter is created here, before onCreateView and onActivityCreated, because
        // setupRecyclerView reads its view type for the recycled pool.
        setupDateHelper()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Registering while the view is created pairs with the unregister in onDestroyView, so
        // results are never delivered to a destroyed view.
        registerEventBus()

        contentView = inflater.inflate(R.layout.subject_compare_period_fragment, container, false)
        fragmentView = ComparePeriodViews(contentView)

        titleViewHolder = ComparePeriodViewHolder(contentView)

        return contentView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // This must run before bindTitle and requestData, which read dateHelper.title, year and
        // month. Reading the lateinit field earlier would throw.
        initDateComparer()
        setupExampleView()
        bindTitle()
        showLoadingView(contentView)

        // The loading view is shown in every case, but data is only requested when the group's
        // password is valid. Otherwise the loading state stays until some later event triggers a
        // request.
        if (AppManagerCenter.getPasswordModule().hasValidPassword(currentGroup.groupUuid)) {
            requestData(false)
            InviteMemberTip.showTipIfNeeded(true)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        unregisterEventBus()
    }

    private fun registerEventBus() {
        // The contains check prevents a second registration when the view is recreated without a
        // matching unregister.
        if (!HolderRegistry.getSharedHolder().contains(eventSubscriber)) {
            HolderRegistry.getSharedHolder().register(eventSubscriber)
        }
    }

    private fun unregisterEventBus() {
        HolderRegistry.getSharedHolder().unregister(eventSubscriber)
    }

    /**
     * Reloads from cache-allowed data (ignoreCache false), the same way as the first load.
     */
    private fun onFinanceRefresh(event: FinanceRefreshDataEvent) {
        showLoadingView(contentView)
        requestData(false)
        InviteMemberTip.showTipIfNeeded(true)
    }

    private fun onSubjectValueResult(event: SubjectValueResult) {
        // ignore results of requests that were not sent by this fragment
        if (requestTag != event.tag)
            return

        val group = this@SubjectComparePeriodFragment.currentGroup

        // HasData and ErrorWithCache still show the empty state when the result has nothing for
        // this group's finance year and month. Any other state is ignored and leaves the current
        // views as they are.
        when (event.state) {
            Resource.State.HasData -> {
                if (event.result.isGroupEmpty(group.groupUuid, group.financeYear, group.financeMonth)) {
                    showEmpty()
                } else {
                    showResult(event.result)
                }
            }
            Resource.State.Error -> showError(event.error)
            Resource.State.Empty -> showEmpty()
            // Cached data is shown together with an error message. The one exception is a group
            // that needs a password whose error is a password error: there the full error state
            // replaces the data.
            Resource.State.ErrorWithCache -> {
                if (event.result.isGroupEmpty(group.groupUuid, group.financeYear, group.financeMonth)) {
                    showEmpty()
                } else {
                    if (AppManagerCenter.getPasswordModule().requiresPassword(currentGroup.groupUuid)) {
                        if (AppManagerCenter.getPasswordModule().isPasswordError(event.error)) {
                            showError(event.error)
                        } else {
                            showErrorMessage(event.error)
                            showResult(event.result)
                        }
                    } else {
                        showErrorMessage(event.error)
                        showResult(event.result)
                    }
                }
            }
            else -> {}
        }
    }

    /**
     * Maps each row holder class to its layout. The adapter picks the holder from the item types
     * that buildListItems adds.
     */
    private fun setupDateHelper() {
        listAdapter = FactoryAdapter(activity, mapOf(
            CompareRowViewHolder::class.java to R.layout.compare_period_data_item,
            ProjectTaskTextViewHolder::class.java to R.layout.currency_name_textview,
            ComparePeriodItemHolder::class.java to R.layout.subject_add_button_item
        ))
    }

    private fun initDateComparer() {
        // The comparer receives the finance month minus one, so a financeMonth of 3 is passed as
        // 2. Changing a date in the comparer triggers reloadData.
        dateHelper = PeriodComparer(activity, currentGroup.financeYear, currentGroup.financeMonth - 1)
        dateHelper.initCalendars()
        dateHelper.setListener(object : CompareModel.CompareListener {
            override fun onDateChanged() {
                reloadData()
            }
        })
    }

    private fun setupExampleView() {
        // The view may be missing from this layout, so it is only hidden when findViewById finds
        // it.
        val exampleView : View? = contentView.findViewById(R.id.exampleButtonLayout_exampleTextView)
        if (exampleView != null) {
            exampleView.visibility = View.GONE
        }

        setupSwipeRefresh()
        setupRecyclerView()
        setupAddButton()

        ExampleEmptyViewHelper.bindExampleType(fragmentView.stateView, ExampleType.ComparePeriod)
    }

    private fun setupSwipeRefresh() {
        swipeRefreshLayout = fragmentView.refreshLayout

        swipeRefreshLayout.setColorSchemeResources(
                android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light)

        // Pulling to refresh requests with ignoreCache set to true. Every other path allows cached
        // data.
        swipeRefreshLayout.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                requestData(true)
            }
        })
    }

    private fun setupRecyclerView() {
        val layoutManager = LinearLayoutManager(activity)
        // Hides the floating button when the last adapter item is visible and shows it otherwise.
        // For example, with 12 items the button hides once position 11 is on screen.
        fragmentView.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView?, dx: Int, dy: Int) {
                val position = layoutManager.findLastVisibleItemPosition()
                if (position == recyclerView!!.adapter.itemCount - 1)
                    fragmentView.floatingButton.hide()
                else
                    fragmentView.floatingButton.show()
            }
        })

        fragmentView.recyclerView.setHasFixedSize(true)
        // Allows up to 50 comparison rows in the recycled pool so that long subject lists reuse
        // more views while scrolling.
        fragmentView.recyclerView.recycledViewPool.setMaxRecycledViews(
                listAdapter.getViewType(CompareRowViewHolder::class.java),
                50
        )
        fragmentView.recyclerView.layoutManager = layoutManager
        fragmentView.recyclerView.adapter = listAdapter
    }

    private fun setupAddButton() {
        fragmentView.floatingButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Opens the attention subject page through the base fragment's event mechanism.
                postFragmentEvent(AttentionSubjectFragment.newInstance())
            }
        })
    }

    private fun bindTitle() {
        titleViewHolder.bind(createTitleModel())
    }

    private fun createTitleModel(): ComparePeriodItemModel {
        return ComparePeriodItemModel(buildYearMonthText(), getDateText())
    }

    /**
     * Joins the finance year and month with the localized year and month suffixes. This is the
     * left-hand label of the title.
     */
    private fun buildYearMonthText(): String {
        return currentGroup.financeYear.toString() +
                activity.getString(R.string.year) +
                currentGroup.financeMonth.toString() +
                activity.getString(R.string.month)
    }

    private fun getDateText(): String {
        return dateHelper.title
    }

    private fun showDatePicker() {
        dateHelper.showPicker()
    }

    /**
     * Runs after the picker changes the compare date. It rebinds the title first, so the new date
     * text shows while the request is loading.
     */
    private fun reloadData() {
        bindTitle()
        showLoadingView(contentView)
        requestData(false)
    }

    private fun requestData(ignoreCache: Boolean) {
        val event = SubjectValueRequest(currentGroup.groupUuid, buildRequestEntity(), ignoreCache)
        // The hash becomes the tag that results must carry to be accepted.
        requestTag = event.computeHash()
        HolderRegistry.getSharedHolder().post(event)
    }

    private fun buildRequestEntity(): GroupPeriodRequest {
        val group = currentGroup
        val request = GroupPeriodRequest()
        val ref = GroupRef()
        ref.groupUuid = group.groupUuid
        // The decrypt key is attached only for groups that need a password. Otherwise the
        // reference carries just the uuid.
        if (AppManagerCenter.getPasswordModule().requiresPassword(group.groupUuid)) {
            ref.setDecryptKey(AppManagerCenter.getPasswordModule().getPassword(group.groupUuid))
        }
        request.groupList = arrayListOf(ref)
        request.isSingle = true
        // The first period is the group's finance year and month. The second is the comparer's
        // year and month, and buildListItems matches periods against these same values.
        request.periods.add(PeriodSpec().apply {
            setYear(currentGroup.financeYear)
            setMonth(currentGroup.financeMonth)
        })
        request.periods.add(PeriodSpec().apply {
            setYear(dateHelper.year)
            setMonth(dateHelper.month)
        })

        // If the profile cannot be loaded, the exception is printed and subjectIds is left as
        // GroupPeriodRequest sets it. The request is still returned.
        try {
            val userProfileEntity = AppManagerCenter.getUserProfileAppManager().loadUserProfile()
            request.subjectIds = userProfileEntity.operatingPerformanceSubjects

        } catch (e: RequestServiceFirstException) {
            e.printStackTrace()
        }

        return request;
    }

    /**
     * The old rows are cleared before adding new ones, so refreshes replace the list instead of
     * appending to it.
     */
    private fun showResult(data: MonthTrendData) {
        listAdapter.clearItems()
        listAdapter.addItems(buildListItems(data))
        hideLoadingView(contentView)
        hideEmptyState(contentView)
        hideEmptyView(contentView)
        swipeRefreshLayout.isRefreshing = false
    }

    private fun showEmpty() {
        listAdapter.clearItems()
        showEmptyState(contentView, "")
        hideEmptyView(contentView)
        hideLoadingView(contentView)
        swipeRefreshLayout.isRefreshing = false
    }

    /**
     * Ignores the view and message arguments. The shared state view decides what to show from the
     * group permission flag.
     */
    override fun showEmptyState(view: View?, message: String?) {
        ExampleEmptyViewHelper.showEmptyView(
            fragmentView.stateView,
            GroupPermissionHelper.hasGroupPermission(),
            true
        )
    }

    override fun hideEmptyState(view: View?) {
        ExampleEmptyViewHelper.hideRootLayout(fragmentView.stateView)
    }

    /**
     * The views are updated first, then the password module gets the error for this group's uuid.
     */
    private fun showError(error: RestErrorType) {
        listAdapter.clearItems()
        showErrorState(contentView, error)
        hideEmptyState(contentView)
        hideLoadingView(contentView)
        swipeRefreshLayout.isRefreshing = false

        AppManagerCenter.getPasswordModule().handleServiceError(currentGroup.groupUuid, error)
    }

    private fun buildListItems(data: MonthTrendData): List<ItemInfo> {
        val list = ArrayList<ItemInfo>()
        // The map is keyed by subjectId in first-seen order, so a subject found in both periods
        // becomes one row. With subjects A and B in the first matched period and B and C in the
        // second, the rows are A, B, C, and B carries both values.
        val map = LinkedHashMap<String, CompareItem>()

        for (dataEntity in data.periodList) {
            if (dataEntity.year == currentGroup.financeYear && dataEntity.month == currentGroup.financeMonth) {
                for (valueEntity in dataEntity.groupList) {
                    if (valueEntity.groupUuid == currentGroup.groupUuid) {
                        collectCurrentValues(map, valueEntity)
                    }
                }
                // The continue means that when the picked period equals the current one, its
                // values are only stored as base values and never as compare values.
                continue
            }

            if (dataEntity.year == dateHelper.year && dataEntity.month == dateHelper.month) {
                for (valueEntity in dataEntity.groupList) {
                    if (valueEntity.groupUuid == currentGroup.groupUuid) {
                        collectPreviousValues(map, valueEntity)
                    }
                }
            }
        }

        // The subject rows come first, then the currency/thousand label row, then the add-subject
        // row. The scroll listener treats that last row as the end of the list.
        list.addAll(map.values)
        list.add(TextItem(currencyName + "/" + activity.getString(R.string.thousand_dollars)))
        list.add(ComparePeriodHeaderModel(activity.getString(R.string.add_subject)))

        return list
    }

    /**
     * Resolved through DataRegion from the group's currency on every read.
     */
    private val currencyName: String
        get() = DataRegion.getCurrencyName(currentGroup.currency)

    /**
     * Each subject's value is stored through setBase. Groups whose isValid is true are skipped.
     */
    private fun collectCurrentValues(map: HashMap<String, CompareItem>, valueEntity: CompanyGroup) {
        if (valueEntity.isValid) {
            return
        }

        // i counts the subject's position within this group's subject list. It is used only when
        // the subject creates a new item.
        var i = 0
        for (subjectEntity in valueEntity.subjectList) {
            getOrCreateItem(i, subjectEntity, map).setBase(subjectEntity.value)
            i++
        }
    }

    /**
     * Works like collectCurrentValues, but each value is stored through setCompare.
     */
    private fun collectPreviousValues(map: HashMap<String, CompareItem>, valueEntity: CompanyGroup) {
        if (valueEntity.isValid) {
            return
        }

        var i = 0
        for (subjectEntity in valueEntity.subjectList) {
            getOrCreateItem(i, subjectEntity, map).setCompare(subjectEntity.value)
            i++
        }
    }

    /**
     * Returns the existing item for the subjectId, or creates and stores a new one. An item keeps
     * the index and name from whichever period created it first. Duplicate subjectIds within one
     * list update the same item, and the later value overwrites the earlier one.
     */
    private fun getOrCreateItem(i: Int, item: SubjectValue, map: HashMap<String, CompareItem>): CompareItem {
        var _item = map[item.subjectId]
        if (_item == null) {
            _item = CompareItem(i)
            _item.setCurrency(item.subjectId)
            _item.setCurrent(item.subjectName)

            map[item.subjectId] = _item
        }
        return _item
    }

    companion object {

        /**
         * Attaches an empty Bundle as the fragment's arguments.
         */
        @JvmStatic
        fun newInstance(): SubjectComparePeriodFragment {
            val args = Bundle()
            val fragment = SubjectComparePeriodFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
