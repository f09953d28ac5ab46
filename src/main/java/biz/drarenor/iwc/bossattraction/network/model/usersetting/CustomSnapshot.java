/*
 * Gson model of one snapshot choice: a type name and whether the user selected it, read from the
 * capitalized keys SnapshotType and IsSelect.
 */
package biz.drarenor.iwc.bossattraction.network.model.usersetting;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CustomSnapshot implements Serializable {

    @SerializedName("SnapshotType")
    private String snapshotType;

    @SerializedName("IsSelect")
    private boolean isSelect;

    public CustomSnapshot() {
    }

    public CustomSnapshot(String type, boolean isSelect) {
        this.snapshotType = type;
        this.isSelect = isSelect;
    }

    /**
     * snapshotType is a plain string; SnapshotType.containsName can check it against the enum's
     * constant names.
     */
    public String getSnapshotType() {
        return snapshotType;
    }

    public boolean isSelected() {
        return isSelect;
    }
}
