/*
 * Reacts to a GroupUserExitEvent by showing the removed-from-group dialog, then sends the app to
 * the home screen when the dialog is clicked. onGroupNameChanged checks the event against the
 * current group and the signed-in user and reads the group name from SceneHandler. The shared
 * listener object posts a StartFragmentAction for a new HomeFragment on the bus.
 */
package biz.drarenor.iwc.bossattraction.v3.group.ui

import android.content.Context
import android.content.DialogInterface
import biz.drarenor.iwc.bossattraction.appmanager.AppManagerCenter
import biz.drarenor.iwc.bossattraction.bus.HolderRegistry
import biz.drarenor.iwc.bossattraction.common.action.StartFragmentAction
import biz.drarenor.iwc.bossattraction.resources.SceneHandler
import biz.drarenor.iwc.bossattraction.v3.event.GroupUserExitEvent
import biz.drarenor.iwc.bossattraction.v3.home.HomeFragment
import biz.drarenor.iwc.bossattraction.widget.DialogFactory

object GroupNameChangeHandler {
    fun onGroupNameChanged(context: Context,event: GroupUserExitEvent) {
        val groupUuid = event.account
        val groupId = event.groupId
        val currentUserGroupUuid = SceneHandler.getInstance().currentGroup.groupUuid
        // only when the event concerns the current group and the signed-in user
        if (currentUserGroupUuid == groupUuid &&
            AppManagerCenter.getUserProfileAppManager().userInfoId == groupId
        ) {
            // The dialog shows the name of the current group held by SceneHandler, not anything
            // taken from the event.
            val groupName = SceneHandler.getInstance().currentGroup.groupName
            showGroupNameDialog(context,groupName)
        }
    }

    private fun showGroupNameDialog(context: Context, groupName: String) {
        DialogFactory.createRemovedFromGroupDialog(context,groupName,GroupNameDialogClickListener).show()
    }

    private object GroupNameDialogClickListener : DialogInterface.OnClickListener {
        /**
         * Ignores which button was pressed: any click posts the navigation.
         */
        override fun onClick(dialog: DialogInterface?, which: Int) {
            HolderRegistry.getSharedHolder()
                .post(StartFragmentAction(HomeFragment.newInstance()))
        }

    }


}
