/*
 * Base for snapshot screens that react to a group user exit while their view exists. A single
 * anonymous subscriber is added to the shared holder after the activity is created and removed in
 * onDestroyView. Events can arrive through the MainEventListener callback or the main-thread
 * @Subscribe method, and both paths run the same check.
 */
package biz.drarenor.iwc.bossattraction.v3.internaloperation.snapshot

import android.os.Bundle

import biz.drarenor.iwc.bossattraction.bus.HolderRegistry
import biz.drarenor.iwc.bossattraction.bus.ValueHolder
import biz.drarenor.iwc.bossattraction.internaldatamaintenance.navigation.InternalDataMaintenanceTabType
import biz.drarenor.iwc.bossattraction.basefragment.BaseToolbarFragment
import biz.drarenor.iwc.bossattraction.v3.event.GroupEventType
import biz.drarenor.iwc.bossattraction.v3.event.GroupUserExitEvent
import biz.drarenor.iwc.bossattraction.v3.group.ui.GroupNameChangeHandler
import biz.drarenor.iwc.dispatcher.api.MainEventListener

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class SnapshotBaseFragment : BaseToolbarFragment<InternalDataMaintenanceTabType>() {

    /**
     * The subscriber is held as one instance for the fragment's life, so the same object is
     * checked, registered and unregistered.
     */
    private val eventSubscriber = object : MainEventListener<ValueHolder<*>> {
        override fun onEventReceived(event: ValueHolder<*>) {
            invoke(event)
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        fun invoke(event: ValueHolder<*>) {
            //如果用户群组退出
            if (event.value == GroupEventType.NotifyGroupUserExit) {
                // The cast assumes any event whose value is NotifyGroupUserExit is a
                // GroupUserExitEvent; otherwise it throws.
                GroupNameChangeHandler.onGroupNameChanged(activity, event as GroupUserExitEvent)
            }
        }
    }

    protected override fun isHomeAsUpEnabled(): Boolean {
        return true
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        registerEventBus()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        unregisterEventBus()
    }

    private fun registerEventBus() {
        // The isRegistered guard stops a repeated onActivityCreated from registering the
        // subscriber twice.
        if (!HolderRegistry.getSharedHolder().isRegistered(eventSubscriber)) {
            HolderRegistry.getSharedHolder().register(eventSubscriber)
        }
    }

    private fun unregisterEventBus() {
        HolderRegistry.getSharedHolder().unregister(eventSubscriber)
    }

}
