/*
 * Shows the read-only details of one project inside a toolbar fragment. newInstance puts the
 * ProjectDetailEntity into the arguments, and onCreateView inflates the layout and wraps it in a
 * ProjectInfoHolder. onActivityCreated then copies the entity's fields into those views, so the
 * holder must already exist when binding runs. While the view exists, a listener on the shared
 * holder passes group-user-exit events to GroupNameChangeHandler. It is registered in onCreateView
 * and unregistered in onDestroyView.
 */
package biz.drarenor.iwc.bossattraction.v3.projectinfo

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import biz.drarenor.iwc.bossattraction.R
import biz.drarenor.iwc.bossattraction.bus.HolderRegistry
import biz.drarenor.iwc.bossattraction.bus.ValueHolder
import biz.drarenor.iwc.bossattraction.resources.SceneHandler
import biz.drarenor.iwc.bossattraction.tabs.TabId
import biz.drarenor.iwc.bossattraction.basefragment.BaseToolbarFragment
import biz.drarenor.iwc.bossattraction.v3.event.GroupEventType
import biz.drarenor.iwc.bossattraction.v3.event.GroupUserExitEvent
import biz.drarenor.iwc.bossattraction.v3.group.ui.GroupNameChangeHandler
import biz.drarenor.iwc.bossattraction.v3.project.holder.ProjectInfoHolder
import biz.drarenor.iwc.core.restful.external.project.entity.ProjectDetailEntity
import biz.drarenor.iwc.core.util.DisplayFormat
import biz.drarenor.iwc.core.util.StringUtils
import biz.drarenor.iwc.dispatcher.api.MainEventListener
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ProjectInfoFragment : BaseToolbarFragment<Any>() {

    companion object {
        private val PROJECT_DETAIL_KEY = "PROJECT_DETAIL_ENTITY_KEY"

        @JvmStatic
        fun newInstance(detailEntity: ProjectDetailEntity): ProjectInfoFragment {
            val bundle = Bundle()
            bundle.putParcelable(PROJECT_DETAIL_KEY, detailEntity)

            val fragment = ProjectInfoFragment()
            fragment.arguments = bundle

            return fragment
        }
    }

    /**
     * The arguments are read again on every access rather than cached. Both !! operators throw
     * NullPointerException if the fragment was not created through newInstance or the key is
     * missing.
     */
    private val projectDetailEntity: ProjectDetailEntity
        get() {
            return arguments!!.getParcelable<ProjectDetailEntity>(PROJECT_DETAIL_KEY)!!
        }

    lateinit var fragmentView: ProjectInfoHolder

    private val eventListener = object : MainEventListener<ValueHolder<*>> {
        override fun onEventReceived(event: ValueHolder<*>) {
            invoke(event)
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        operator fun invoke(event: ValueHolder<*>) {
            // This checks reference identity against the enum constant. The cast assumes that any
            // holder carrying NotifyGroupUserExit is a GroupUserExitEvent; any other holder type
            // would throw ClassCastException.
            if (event.value === GroupEventType.NotifyGroupUserExit) {
                GroupNameChangeHandler.onGroupNameChanged(activity, event as GroupUserExitEvent)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * Views are bound here rather than in onCreateView, so fragmentView and contentView are
     * already set and activity is attached.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        bindDetailViews()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Registration follows the view's lifecycle: it pairs with the unregister in
        // onDestroyView. The isRegistered guard stops a second registration if onCreateView runs
        // again before onDestroyView.
        registerEventListener()

        contentView = inflater.inflate(R.layout.project_info_fragment, container, false)
        fragmentView = ProjectInfoHolder(contentView)

        return contentView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        unregisterEventListener()
    }

    private fun registerEventListener() {
        if (!HolderRegistry.getSharedHolder().isRegistered(eventListener)) {
            HolderRegistry.getSharedHolder().register(eventListener)
        }
    }

    private fun unregisterEventListener() {
        HolderRegistry.getSharedHolder().unregister(eventListener)
    }

    private fun getWorkingCircleName(): String {
        // The circle name comes from the group currently held by SceneHandler, not from the
        // project entity.
        return SceneHandler.getInstance().currentGroup.groupName
    }

    private fun bindDetailViews() {
        val entity = projectDetailEntity

        fragmentView.nameTextView.text = entity.projectName

        fragmentView.projectNameTextView.text = entity.projectName

        fragmentView.ownerTextView.text = entity.projectOwner

        fragmentView.workingCircleTextView.text = getWorkingCircleName()

        // A null date is shown as "-" directly. Only a non-null date goes through
        // formatDateOrDash.
        if (entity.estimatedCompleteDate == null) {
            fragmentView.estimatedDateTextView.text = "-"
        } else {
            fragmentView.estimatedDateTextView.text = DisplayFormat.formatDateOrDash(
                entity.estimatedCompleteDate)
        }

        // Layouts are only ever made visible here, never hidden. An unfinished project keeps the
        // visibilities from the inflated layout. A finished project shows its completion date,
        // plus the abort reason if it was aborted, otherwise the result note.
        if (entity.isFinished) {
            fragmentView.completeDateLayout.visibility = View.VISIBLE

            if (entity.completeDate == null) {
                fragmentView.completeDateTextView.text = "-"
            } else {
                fragmentView.completeDateTextView.text = DisplayFormat.formatDateOrDash(
                    entity.completeDate)
            }

            if (entity.isAborted) {
                fragmentView.abortLayout.visibility = View.VISIBLE

                fragmentView.abortReasonTextView.text = entity.abortNote
            } else {
                fragmentView.resultLayout.visibility = View.VISIBLE

                fragmentView.resultTextView.text = entity.completeNote
            }
        }

        fragmentView.dialImage.setOnClickListener { v ->
            val phone = entity.ownerCellphone
            // An empty phone number produces the URI "tel:", so the dialer opens with no number. A
            // number such as "0912" produces "tel:0912".
            val uri = if (StringUtils.isEmpty(phone)) "" else phone
            val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + uri))
            activity.startActivity(intent)
        }

    }

    /**
     * The tab is shown, but the fragment supplies neither a tab id nor a tab object.
     */
    override fun isTabVisible(): Boolean {
        return true
    }

    override fun getTabId(): TabId? {
        return null
    }

    override fun getTab(): Any? {
        return null
    }

    override fun isHomeAsUpEnabled(): Boolean {
        return true
    }

}
