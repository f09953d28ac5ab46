/*
 * Request body serialized as a unitNumberList array. The list is null until setUnitNumberList is
 * called, and the passed list is stored as is, not copied.
 */
package biz.drarenor.iwc.core.restful.external.news2;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class UnitNumberFilter implements Serializable {
    @SerializedName("unitNumberList") private List<String> unitNumberList;

    public UnitNumberFilter() {

    }

    public void setUnitNumberList(List<String> unitNumberList) {
        this.unitNumberList = unitNumberList;
    }
}
