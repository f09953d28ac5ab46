/*
 * Gson wrapper around the groupDataList array of GroupSnapshot objects; the getter returns the
 * list as parsed.
 */
package biz.drarenor.iwc.core.restful.financial.snapshot.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ProductGroupDataList implements Serializable{

    @SerializedName(value = "groupDataList")
    private List<GroupSnapshot> groupDataList;

    public List<GroupSnapshot> getGroupDataList() {
        return groupDataList;
    }
}
