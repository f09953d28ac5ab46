/*
 * Trend line for one classification inside IdleTrendResponse: its name and a list of IdleCostMonth
 * points, read from the keys idleCostList and itemClassificationName.
 */
package biz.drarenor.iwc.core.restful.financial.snapshot.request.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class IdleTrendClassification implements Serializable {

    @SerializedName(value = "idleCostList")
    private List<IdleCostMonth> idleCostList;
    @SerializedName(value = "itemClassificationName")
    private String itemClassificationName;

    public List<IdleCostMonth> getIdleCostList() {
        return idleCostList;
    }

    public String getItemClassificationName() {
        return itemClassificationName;
    }
}
