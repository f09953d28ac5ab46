/*
 * Request body for a history lookup: Gson writes the id list and the day count under idList and
 * days. The list is stored as given, not copied.
 */
package biz.drarenor.iwc.core.restful.external.material.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MaterialHistoryQuery {

    @SerializedName("idList")
    private List<String> idList;

    @SerializedName("days")
    private int days;

    public MaterialHistoryQuery(List<String> idList, int days) {
        this.idList = idList;
        this.days = days;
    }

    public List<String> getIdList() {
        return idList;
    }
}
