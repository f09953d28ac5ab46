/*
 * One entry of InventoryResponse's classification list: a name, a BigDecimal total idle cost and a
 * detail key. The detail key's JSON name and type match the detailKey in DetailKeyRange, the value
 * the detail request sends in its body.
 */
package biz.drarenor.iwc.core.restful.financial.snapshot.request.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.math.BigDecimal;

public class IdleClassificationSummary implements Serializable {

    @SerializedName(value = "detailKey")
    private String detailKey; //detail查询key


    @SerializedName(value = "itemClassificationName")
    private String itemClassificationName;

    @SerializedName(value = "totalIdleCost")
    private BigDecimal totalIdleCost;

    public String getDetailKey() {
        return detailKey;
    }

    public String getItemClassificationName() {
        return itemClassificationName;
    }

    public BigDecimal getTotalIdleCost() {
        return totalIdleCost;
    }
}
