/*
 * Day-level snapshot dimension holding a Gson-filled list of DaySummary rows; unlike the
 * EntryHolder dimensions, it exposes them through getDetailList, which may return null.
 */
package biz.drarenor.iwc.core.restful.financial.snapshot.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DayDimension2 extends BaseSnapshotEntry {
    public static final int DIMENSION_ID = 1;
    @SerializedName("detailList")
    private List<DaySummary> detailList;

    public DayDimension2() {
        super();
    }
    public List<DaySummary> getDetailList() {
        return detailList;
    }
}
