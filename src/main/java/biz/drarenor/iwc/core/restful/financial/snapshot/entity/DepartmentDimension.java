/*
 * Department-level snapshot dimension that extends BaseSnapshotEntry and serves its
 * DepartmentDetail rows as EntryHolder entries.
 */
package biz.drarenor.iwc.core.restful.financial.snapshot.entity;

import biz.drarenor.iwc.core.restful.financial.snapshot.entry.EntryHolder;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DepartmentDimension extends BaseSnapshotEntry implements EntryHolder {
    public static final int DIMENSION_ID = 4;

    @SerializedName("detailList") private List<DepartmentDetail> detailList;

    public DepartmentDimension() {
        super();
    }

    @Override
    public List<DepartmentDetail> getEntries() {
        // Unlike CustomerDimension, there is no empty-list fallback here: callers receive null
        // when detailList is absent.
        return detailList;
    }
}
