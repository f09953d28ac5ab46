/*
 * Gson wrapper around the groupDataList array of GroupCost objects; the getter returns the list as
 * parsed.
 */
package biz.drarenor.iwc.core.restful.financial.snapshot.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class StoreGroupDataList implements Serializable{

    @SerializedName(value = "groupDataList")
    private List<GroupCost> groupDataList;

    public List<GroupCost> getGroupDataList() {
        return groupDataList;
    }
}
