/*
 * Shows the monitor panels in a tabbed ViewPager and fetches the newest monitor year and month
 * over the shared event holder when the active group changes. onCreateView inflates the layout and
 * wraps it in MonitorPlatformHolder. onActivityCreated then builds the pager and tabs, registers
 * the subscriber, and either shows a loading state and posts the request or shows the content at
 * once. The result comes back through monitorSubscriber, which updates MonitorPanel, posts
 * MonitorDateChangeEvent and reveals the pager. The subscriber is removed in onDestroyView.
 */
package biz.drarenor.iwc.bossattraction.v3.duties.state

import android.os.Bundle
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import biz.drarenor.iwc.bossattraction.R
import biz.drarenor.iwc.bossattraction.appmanager.request.Resource
import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType
import biz.drarenor.iwc.bossattraction.appmanager.request.monitor.GetMonitorNewestTimeRequest
import biz.drarenor.iwc.bossattraction.appmanager.webservice.monitor.GetMonitorNewestTimeResultEvent
import biz.drarenor.iwc.bossattraction.bus.HolderRegistry
import biz.drarenor.iwc.bossattraction.bus.ValueHolder
import biz.drarenor.iwc.bossattraction.basefragment.GroupTabFragment
import biz.drarenor.iwc.bossattraction.tabs.TabId
import biz.drarenor.iwc.bossattraction.v3.color.MonitorPanel
import biz.drarenor.iwc.bossattraction.v3.duties.event.MonitorDateChangeEvent
import biz.drarenor.iwc.bossattraction.v3.duties.event.RefreshLayoutEnableEvent
import biz.drarenor.iwc.bossattraction.v3.internaloperation.InternalOperationFragment
import biz.drarenor.iwc.bossattraction.v3.monitor.indicator.view.MonitorPlatformHolder
import biz.drarenor.iwc.bossattraction.v3.panel.adapter.PanelPagerAdapter
import biz.drarenor.iwc.bossattraction.workingcircle.navigation.InternalOperationTabType
import biz.drarenor.iwc.dispatcher.api.MainEventListener
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MonitorFragment : GroupTabFragment<Any>() {

    private val monitorSubscriber = object : MainEventListener<ValueHolder<*>> {
        override fun onEventReceived(event: ValueHolder<*>?) {
            invoke(event as ValueHolder<*>?)
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        fun invoke(event: ValueHolder<*>?) {
            // The cast below relies on this RequestType value alone to identify a
            // GetMonitorNewestTimeResultEvent.
            if (event?.value == RequestType.GetMonitorNewestTimeResult) {
                val getMonitorNewestTimeEvent = event as GetMonitorNewestTimeResultEvent
                handleNewestTimeResult(getMonitorNewestTimeEvent)
            }
        }
    }

    /**
     * Holds the group uuid that was last requested. It lives on the fragment instance, so it
     * survives onDestroyView and lets a rebuilt view skip the request for the same group.
     */
    private var groupId: String? = null
    /**
     * Set in onCreateView; any use before that throws UninitializedPropertyAccessException.
     */
    private lateinit var fragmentView: MonitorPlatformHolder

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The comparison with true also treats a null result as not active.
        if (true != isGroupActive()) {
            postFragmentEvent(InternalOperationFragment.registerEvents())
        }

        contentView = inflater.inflate(R.layout.monitor_platform_fragment, container, false)
        fragmentView = MonitorPlatformHolder(contentView)
        return contentView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setupViews()
        registerSubscriber()
        // On the first run groupId is null, so loading is shown and the request is posted. When
        // the view is rebuilt for the same uuid, the else branch shows the content directly.
        if (groupId.isNullOrEmpty() || !groupId.equals(group.groupUuid)) {
            groupId = group.groupUuid
            showLoading()
            requestNewestTime()
        } else {
            showContent()
            return
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with registerSubscriber. That method checks isRegistered, so rebuilding the view
        // never registers the subscriber twice.
        unregisterSubscriber()
    }

    fun showLoading() {
        showLoadingView(fragmentView.loadingLayout)
        fragmentView.viewPager.visibility = View.GONE
    }

    fun showContent() {
        hideLoadingView(fragmentView.loadingLayout)
        fragmentView.viewPager.visibility = View.VISIBLE
    }

    //
    // EventHandler
    //

    private fun requestNewestTime() {
        val request = GetMonitorNewestTimeRequest(currentAppId, true)
        HolderRegistry.getSharedHolder().post(request)
    }

    private fun registerSubscriber() {
        if (!HolderRegistry.getSharedHolder().isRegistered(monitorSubscriber)) {
            HolderRegistry.getSharedHolder().register(monitorSubscriber)
        }
    }

    fun unregisterSubscriber() {
        HolderRegistry.getSharedHolder().unregister(monitorSubscriber)
    }

    private fun handleNewestTimeResult(event: GetMonitorNewestTimeResultEvent) {
        // Results tagged for another app id are ignored, and the loading view then stays on
        // screen.
        if (event.tag != currentAppId) return
        when (event.state) {
            Resource.State.Empty -> showContent()
            Resource.State.HasData -> {
                // If year or month fails to parse, the error is only printed and the content is
                // still shown.
                try {
                    updateProgress(event.result.year.toInt(), event.result.month.toInt())
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                showContent()
            }
            Resource.State.Error -> {
                showErrorMessage(event.error)
                showContent()
            }
            // Uses the cached result as in HasData, then also reports the error.
            Resource.State.ErrorWithCache -> {
                try {
                    updateProgress(event.result.year.toInt(), event.result.month.toInt())
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                showErrorMessage(event.error)
                showContent()
            }
            else -> return
        }
    }

    private fun updateProgress(year: Int, month: Int) {
        // The stored month is zero-based
        MonitorPanel(activity).setYearMonth(year, month - 1)
        // Posted after the panel is updated, so listeners read the new year and month.
        HolderRegistry.getSharedHolder().post(MonitorDateChangeEvent(PanelType.NONE))
    }

    private fun setupViews() {
        setupViewPager()
        setupTabLayout()
    }

    private fun setupViewPager() {
        // The order of createPanelList sets both the page order and the tab order.
        fragmentView.viewPager.adapter = PanelPagerAdapter(childFragmentManager, activity, createPanelList())
        with(fragmentView.viewPager) {
            setOnPageChangeListener(PageChangeListener())
        }
    }

    private fun createPanelList(): List<PanelType> {
        val panels = mutableListOf<PanelType>()
        panels.add(PanelType.OperatingPanel)
        panels.add(PanelType.DutiesPanel)
        panels.add(PanelType.ManagementTree)
        return panels
    }

    private fun setupTabLayout() {
        // Tabs take their titles and count from the pager's adapter, so setupViews must run
        // setupViewPager first.
        fragmentView.tabLayout.setupWithViewPager(fragmentView.viewPager)
    }

    //
    // GroupFragment
    //
    override fun isHomeAsUpEnabled() = true

    override fun showsGroupMenu() = true

    override fun getClassName() = "InternalOperationRootTag"

    override fun getTab() = tabType

    val tabType
        get() = InternalOperationTabType.Monitor

    override fun getTabId() = TabId.WorkingCircle

    //
    //  Inner Class
    //

    class PageChangeListener : ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(state: Int) {
            // Turns off the refresh layout only while the user drags between pages. It turns it
            // back on for the idle and settling states.
            HolderRegistry.getSharedHolder().post(RefreshLayoutEnableEvent(ViewPager.SCROLL_STATE_DRAGGING != state))
        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            return
        }

        override fun onPageSelected(position: Int) {
            return
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(): MonitorFragment {
            // Creates the fragment with an empty arguments Bundle.
            val args = Bundle()
            val fragment = MonitorFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
