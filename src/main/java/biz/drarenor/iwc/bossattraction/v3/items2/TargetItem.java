/*
 * Card model for a plan target, shown in an AmountViewHolder. It holds the plan id, a sequence, a
 * map of group snapshots keyed by SnapshotType, a last-updated time and two flags. The hint text
 * depends on the editable flag. The edit control's visibility depends on the current account's
 * permissions, which are looked up through SessionManager and AppManager on every getVisibility
 * call.
 */
package biz.drarenor.iwc.bossattraction.v3.items2;

import android.content.Context;
import android.view.View;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.appmanager.AppManager;
import biz.drarenor.iwc.bossattraction.appmanager.permission.PermissionGroup;
import biz.drarenor.iwc.bossattraction.network.model.usersetting.SnapshotType;
import biz.drarenor.iwc.bossattraction.resources.SessionManager;
import biz.drarenor.iwc.bossattraction.v3.internaloperation.viewholder.AmountViewHolder;
import biz.drarenor.iwc.core.factory_recyclerview.info.ItemInfo;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.GroupSnapshot;

import java.util.Map;

public class TargetItem implements ItemInfo {

    private int planId;
    private int sequence;

    public TargetItem(int planId, int sequence,
                      Map<SnapshotType, GroupSnapshot> snapshots,
                      String lastUpdatedTime, boolean editable, boolean isChanging) {
        this.planId = planId;
        this.sequence = sequence;
        this.snapshots = snapshots;
        this.lastUpdatedTime = lastUpdatedTime;
        this.editable = editable;
        // The isChanging argument is stored as visible and returned by isVisible. It is
        // independent of getVisibility, which checks permissions instead.
        this.visible = isChanging;
    }

    @Override
    public Class<?> getItemClass() {
        return AmountViewHolder.class;
    }

    public boolean isVisible() {
        return visible;
    }

    /**
     * Package-private, unlike the other fields, so classes in this package can read or replace the
     * map directly.
     */
    Map<SnapshotType, GroupSnapshot> snapshots;
    private String lastUpdatedTime;

    private boolean editable;
    private boolean visible;

    public String getHint(Context context) {
        // When editable is true the hint asks the user to set a target; when false it asks them to
        // maintain it.
        return editable
                ? context.getString(R.string.click_below_to_set_target)
                : context.getString(R.string.click_below_to_maintain);
    }

    public int getVisibility() {
        // Visible when the current account holds any one of the three edit permission groups,
        // otherwise GONE.
        return hasEditPermission()
                ? View.VISIBLE
                : View.GONE;
    }

    private boolean hasEditPermission() {
        return hasPermission(PermissionGroup.EDIT_SIGNED)
                || hasPermission(PermissionGroup.EDIT_SHIPMENT)
                || hasPermission(PermissionGroup.EDIT_RECEIPT);
    }

    private boolean hasPermission(PermissionGroup permissionGroup) {
        // Permissions are resolved for whichever account SessionManager reports as current at call
        // time, so the result can change if the account switches while the item exists.
        return AppManager.getGroupPermissionFor(getSessionKey())
                .hasAnyPermission(permissionGroup);
    }

    private String getSessionKey() {
        return SessionManager.getInstance().getCurrentAccount();
    }

    public Map<SnapshotType, GroupSnapshot> getSnapshots() {
        return snapshots;
    }

    public String getPlanIdText() {
        // Turns the number into text with String.valueOf; for example, planId 42 gives "42".
        return String.valueOf(planId);
    }

    public String getSequenceText() {
        return String.valueOf(sequence);
    }
}
