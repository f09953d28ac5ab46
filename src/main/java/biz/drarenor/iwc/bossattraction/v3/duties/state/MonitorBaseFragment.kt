/*
 * Base for monitor panel fragments: it subscribes to the shared event holder, owns the date helper
 * and its navigation views, and leaves loading and rendering to subclasses through the abstract
 * members. In onActivityCreated it registers the subscriber, builds selectDateHelper and wires the
 * next, previous and picker views, so a subclass must have its navigation view ready and must call
 * super before using the helper. A date change reported by the helper refreshes the navigation,
 * shows loading, calls loadData and posts MonitorDateChangeEvent with this panel type; other
 * panels that receive it rebuild their helper and reload. showBoardMenus picks this panel's board
 * from a result and routes it to showMenus or showError.
 */
package biz.drarenor.iwc.bossattraction.v3.duties.state

import android.os.Bundle
import android.view.View
import biz.drarenor.iwc.bossattraction.BaseFragment
import biz.drarenor.iwc.bossattraction.R
import biz.drarenor.iwc.bossattraction.bus.HolderRegistry
import biz.drarenor.iwc.bossattraction.bus.ValueHolder
import biz.drarenor.iwc.bossattraction.v3.binding.PageNavigationViews
import biz.drarenor.iwc.bossattraction.v3.compare_to.placement.CompareModel
import biz.drarenor.iwc.bossattraction.v3.color.MonitorPanel
import biz.drarenor.iwc.bossattraction.v3.duties.event.BossEventType
import biz.drarenor.iwc.bossattraction.v3.duties.event.RefreshLayoutEnableEvent
import biz.drarenor.iwc.bossattraction.v3.duties.event.MonitorDateChangeEvent
import biz.drarenor.iwc.core.restful.RestErrorType
import biz.drarenor.iwc.core.restful.monitor.model.BoardList
import biz.drarenor.iwc.core.restful.monitor.model.MenuItem
import biz.drarenor.iwc.dispatcher.api.MainEventListener
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class MonitorBaseFragment : BaseFragment() {
    protected abstract fun getNavigationView(): PageNavigationViews
    protected abstract val panelType: PanelType
    protected abstract fun loadData(refresh: Boolean)
    protected abstract fun showMenus(menuList: List<MenuItem>, cached: Boolean)
    protected abstract fun showError(errorType: RestErrorType)
    protected abstract fun handleEvent(event: ValueHolder<*>)

    /**
     * Assigned in initSelectDateHelper during onActivityCreated, and replaced on each date-change
     * event from another panel; reading it before then throws because it is lateinit.
     */
    protected lateinit var selectDateHelper: MonitorPanel

    // region Life Cycle

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        registerEventBus()
        // The helper must exist before setupNavigationListeners, which reads hasNext, hasPrevious
        // and title from it.
        initSelectDateHelper()
        setupNavigationListeners()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Paired with the registration in onActivityCreated, so handlers that touch views stop
        // receiving events once the view is gone.
        unregisterEventBus()
    }

    // endregion

    // region Event Bus

    private fun registerEventBus() {
        // The isRegistered check stops a repeated onActivityCreated from registering the same
        // subscriber twice.
        if (!HolderRegistry.getSharedHolder().isRegistered(eventSubscriber)) {
            HolderRegistry.getSharedHolder().register(eventSubscriber)
        }
    }

    fun unregisterEventBus() {
        HolderRegistry.getSharedHolder().unregister(eventSubscriber)
    }

    /**
     * One subscriber object is kept, so register, isRegistered and unregister all refer to the
     * same instance.
     */
    private val eventSubscriber = object : MainEventListener<ValueHolder<*>> {
        // ThreadMode.MAIN delivers on the main thread, so the handlers below can update views
        // directly.
        @Subscribe(threadMode = ThreadMode.MAIN)
        override fun onEventReceived(event: ValueHolder<*>?) {
            // The event's value tag selects the concrete event class for the cast; every other tag
            // goes to the subclass's handleEvent.
            when (event?.value) {
                BossEventType.MonitorDateChange -> onMonitorDateChange(event as MonitorDateChangeEvent)
                BossEventType.ChangeRefreshLayoutEnable -> setRefreshEnabled(event as RefreshLayoutEnableEvent)
                else -> handleEvent(event!!)
            }
        }
    }

    private fun setRefreshEnabled(event: RefreshLayoutEnableEvent) {
        // Lets other components switch pull-to-refresh on or off; the ?. call does nothing when
        // swipeRefreshLayout is null.
        swipeRefreshLayout?.isEnabled = event.enabled
    }

    // endregion Event Bus

    // region Date Change

    private fun onMonitorDateChange(event: MonitorDateChangeEvent) {
        // A null contentView means no view exists yet. A matching panelType means this panel
        // posted the event itself in postDateChangeEvent, so it has already reloaded.
        if (contentView != null && panelType != event.dateSelection) {
            initSelectDateHelper()
            updateNavigationButtons()
            updateDescriptionText()
            loadData(false)
        }
    }

    private fun initSelectDateHelper() {
        // Creates a new MonitorPanel on each call; its listener turns every reported date change
        // into reloadContent.
        selectDateHelper = MonitorPanel(activity)
        selectDateHelper.setListener(object : CompareModel.CompareListener {
            override fun onDateChanged() {
                reloadContent()
            }
        })
    }

    private fun setupNavigationListeners() {
        getNavigationView().nextImageView.setOnClickListener { v -> selectDateHelper.next() }
        getNavigationView().previousImageView.setOnClickListener { v -> selectDateHelper.previous() }
        getNavigationView().descriptionTextView.setOnClickListener { v -> selectDateHelper.showPicker() }

        // Sets the starting enabled state and title of the navigation views, before any date
        // change.
        updateNavigationButtons()
        updateDescriptionText()
    }

    private fun reloadContent() {
        updateNavigationButtons()
        updateDescriptionText()

        // Loading is shown before loadData so the old content stays covered until the new result
        // is rendered.
        showLoadingView(contentView)

        loadData(false)

        // Posted last, after this panel's own reload has started; receivers skip it when their
        // panelType equals this one.
        postDateChangeEvent()
    }

    private fun postDateChangeEvent() {
        HolderRegistry.getSharedHolder().post(MonitorDateChangeEvent(panelType))
    }

    // endregion Date Change

    // region ViewChange

    private fun updateNavigationButtons() {
        // The buttons are disabled, not hidden, when the helper reports no further date in that
        // direction.
        getNavigationView().nextImageView.isEnabled = selectDateHelper.hasNext()
        getNavigationView().previousImageView.isEnabled = selectDateHelper.hasPrevious()
    }

    private fun updateDescriptionText() {
        getNavigationView().descriptionTextView.text = selectDateHelper.title
    }

    // endregion ViewChange

    // region State

    override fun showErrorState(fragmentView: View?, errorType: RestErrorType) {
        // EMPTY shows the no-data image and the no-data tip; any other error hides that image and
        // falls back to the base error display. With a null fragmentView the image lookup is
        // skipped.
        if (RestErrorType.EMPTY == errorType) {
            val emptyImv: View? = fragmentView?.findViewById(R.id.emptyLayout_noDataImageView)
            emptyImv?.visibility = View.VISIBLE
            showEmptyState(fragmentView, activity.getString(R.string.internal_no_date_tip))
        } else {
            val emptyImv: View? = fragmentView?.findViewById(R.id.emptyLayout_noDataImageView)
            emptyImv?.visibility = View.GONE
            super.showErrorState(fragmentView, errorType)
        }
    }

    protected open fun showBoardMenus(listEntity: BoardList, cached: Boolean) {
        for (board in listEntity.boards) {
            // Matches when the board id equals this panel's and its menus are non-empty; the first
            // such board is shown and the method returns. For DutiesPanel only a B002 board with
            // menus qualifies.
            if (!(panelType.boardId != board.boardId || board.isMenusEmpty)) run {
                showMenus(board.menus, cached)
                return
            }
        }
        // Reached when no board matches, when every matching board has no menus, or when the
        // boards list is empty.
        showError(RestErrorType.EMPTY)
    }

    // endregion State

}
