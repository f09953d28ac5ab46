/*
 * Decides whether to post the invite-member tip action on the bus and records the user's responses
 * in app settings. showTipIfNeeded runs the checks in shouldShowTip, optionally also requires the
 * current user's isReportIndustry flag, and only then posts ShowInviteMemberTip. disableTip sets a
 * permanent opt-out, and recordTipShown stores the current time under the current account.
 */
package biz.drarenor.iwc.bossattraction.v3.guide.tip.invite

import biz.drarenor.iwc.bossattraction.appmanager.AppManagerCenter
import biz.drarenor.iwc.bossattraction.bus.HolderRegistry
import biz.drarenor.iwc.bossattraction.bus.ValueHolder
import biz.drarenor.iwc.bossattraction.common.action.ActionType
import biz.drarenor.iwc.bossattraction.session.SceneHandler
import biz.drarenor.iwc.bossattraction.v3.purchase.EditionType
import java.util.Date

object InviteMemberTip {
    /**
     * This is Int arithmetic: 86,400,000 fits well within Int range and is widened to Long when
     * added to the stored time below.
     */
    private val ONE_DAY_MILLIS = 1000 * 60 * 60 * 24 // 24 hours in milliseconds

    fun showTipIfNeeded(showOnlyIfFlagged: Boolean) {
        if (!shouldShowTip()) return

        if (showOnlyIfFlagged && !isGroupFlagged()) return

        showTip()
    }

    fun disableTip() {
        AppManagerCenter.getSettingsAppManager().setNeverShowInviteUserAgain(true)
    }

    fun recordTipShown() {
        AppManagerCenter.getSettingsAppManager().setInviteUserGuideSkipTime(SceneHandler.getInstance().currentAccount, Date().time)
    }

    private fun isGroupFlagged(): Boolean {
        val groupInstance = SceneHandler.getInstance().currentUser
        // A missing current user counts as not flagged.
        return groupInstance?.isReportIndustry ?: false
    }

    private fun shouldShowTip(): Boolean {
        // if user checks never show again -> false
        if (AppManagerCenter.getSettingsAppManager().isNeverShowInviteUserAgain) return false

        val groupInstance = SceneHandler.getInstance().currentUser

        // if professional edition and expiredDate is not more than 1 -> false
        val purchaseEdition = EditionType.fromLicenseInfo(groupInstance)
        if (purchaseEdition == EditionType.Professional && groupInstance.expiredDate <= 1) return false

        // if user count more than 1 -> false
        if (groupInstance.userNum >= 2) return false

        // if one day hasn't passed since the last skip -> false
        val guideSkipTime = AppManagerCenter.getSettingsAppManager().getInviteUserGuideSkipTime(groupInstance.groupUuid)
        // With a stored time T, the tip stays hidden until the clock passes T plus 86,400,000 ms,
        // exactly one day later.
        if (Date().time <= guideSkipTime + ONE_DAY_MILLIS) return false

        return true
    }

    private fun showTip() {
        HolderRegistry.getInstance().post(ValueHolder(ActionType.ShowInviteMemberTip))
    }

}
