/*
 * Gson target of InventoryTrendRequest, holding the InactiveCostRecord points read from the
 * dataList key; the list stays null when the key is absent.
 */
package biz.drarenor.iwc.core.restful.financial.snapshot.request.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class InventoryTrendResponse implements Serializable {

    @SerializedName(value = "dataList")
    private List<InactiveCostRecord> dataList;

    public List<InactiveCostRecord> getDataList() {
        return dataList;
    }
}
