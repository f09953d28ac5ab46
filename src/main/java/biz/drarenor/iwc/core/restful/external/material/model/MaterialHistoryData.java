/*
 * Holds one series of history points, filled by Gson from the historyData key of each entry in a
 * MaterialHistoryResponse.
 */
package biz.drarenor.iwc.core.restful.external.material.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class MaterialHistoryData implements Serializable {

    @SerializedName("historyData")
    private List<MaterialHistoryPoint> history;

    protected int version = 1;

    public List<MaterialHistoryPoint> getHistory() {
        return history;
    }
}
