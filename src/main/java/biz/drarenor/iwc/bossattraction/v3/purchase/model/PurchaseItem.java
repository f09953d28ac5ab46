/*
 * A purchase-screen row model that wraps either a group summary or a member's email, chosen by
 * which constructor is used. It also holds the enabled, checked and reached-limit flags that the
 * view holder reads and the screen sets.
 */
package biz.drarenor.iwc.bossattraction.v3.purchase.model;

import biz.drarenor.iwc.core.adapter.ItemInfo;
import biz.drarenor.iwc.core.restful.security.group.entity.EmailHolder;
import biz.drarenor.iwc.core.restful.security.group.entity.UserSummary;

public class PurchaseItem implements ItemInfo {

    /**
     * Fixed by the constructor. In group mode memberInfo is null, and otherwise groupInfo is null,
     * so every accessor branches on this flag.
     */
    private boolean groupMode;
    private UserSummary groupInfo;
    private EmailHolder memberInfo;

    /**
     * All three flags start false until the screen sets them.
     */
    private boolean enabled;
    private boolean checked;
    private boolean reachedLimit;

    public PurchaseItem(UserSummary groupInfo) {
        this.groupInfo = groupInfo;
        this.groupMode = true;
    }

    public PurchaseItem(EmailHolder memberInfo) {
        this.memberInfo = memberInfo;
        this.groupMode = false;
    }

    public boolean isGroupMode() {
        return groupMode;
    }

    public String getTitle() {
        if (groupMode) {
            return groupInfo.getUserName();
        } else {
            return memberInfo.getEmail();
        }
    }

    /**
     * PurchaseViewHolder sends the subtitle as the row's key in click events: the account in group
     * mode, the email otherwise. In member mode, title and subtitle are both the email.
     */
    public String getSubtitle() {
        if (groupMode) {
            return groupInfo.getUserAccount();
        } else {
            return memberInfo.getEmail();
        }
    }

    public boolean isReachedLimit() {
        return reachedLimit;
    }

    public void setReachedLimit(boolean reachedLimit) {
        this.reachedLimit = reachedLimit;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * Member rows have no photo URL and return an empty string.
     */
    public String getImageUrl() {
        if (groupMode) {
            return groupInfo.getUserPhoto();
        } else {
            return "";
        }
    }

    @Override
    public int getItemViewType() {
        return 1;
    }
}
