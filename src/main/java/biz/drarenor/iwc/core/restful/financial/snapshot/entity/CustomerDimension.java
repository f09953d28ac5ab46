/*
 * Customer-level snapshot dimension that extends BaseSnapshotEntry and hands its CustomerDetail
 * rows to EntryHolder callers.
 */
package biz.drarenor.iwc.core.restful.financial.snapshot.entity;

import biz.drarenor.iwc.core.restful.financial.snapshot.entry.EntryHolder;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class CustomerDimension extends BaseSnapshotEntry implements EntryHolder {
    public static final int DIMENSION_ID = 2;
    @SerializedName("detailList") private List<CustomerDetail> detailList;

    public CustomerDimension() {
        super();
    }

    @Override
    public List<CustomerDetail> getEntries() {
        // A missing list yields a new empty list that is not stored, so callers never get null,
        // but anything they add to it is discarded.
        if (detailList == null) {
            return new ArrayList<>();
        }
        return detailList;
    }
}
