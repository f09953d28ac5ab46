/*
 * Request body that picks snapshot types by integer and groups by UUID string for one month and
 * year. Every field has a getter and setter, and lists are stored as the references passed in.
 */
package biz.drarenor.iwc.core.restful.financial.snapshot.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SnapshotQueryRequest implements Serializable {

    @SerializedName(value = "snapshotTypes")
    private List<Integer> snapshotTypes;

    @SerializedName(value = "groupUuids")
    private List<String> groupUuids;

    /**
     * Month and year are ints, so fields never set are written out as 0.
     */
    @SerializedName(value = "month")
    private int month;

    @SerializedName(value = "year")
    private int year;

    public List<Integer> getSnapshotTypes() {
        return snapshotTypes;
    }

    public void setSnapshotTypes(List<Integer> snapshotTypes) {
        this.snapshotTypes = snapshotTypes;
    }

    public List<String> getGroupUuids() {
        return groupUuids;
    }

    public void setGroupUuids(List<String> groupUuids) {
        this.groupUuids = groupUuids;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

}
