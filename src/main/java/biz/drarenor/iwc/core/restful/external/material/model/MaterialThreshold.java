/*
 * Read-only threshold for one commodity, filled by Gson from each thresholdList entry of a list
 * reply: whether it is enabled, its type code and its BigDecimal value.
 */
package biz.drarenor.iwc.core.restful.external.material.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.math.BigDecimal;

public class MaterialThreshold implements Serializable {

    @SerializedName("commodityId")
    private String commodityId;

    /**
     * The JSON key isEnabled maps to the field enabled.
     */
    @SerializedName("isEnabled")
    private boolean enabled;

    @SerializedName("thresholdType")
    private int thresholdType;

    @SerializedName("value")
    private BigDecimal value;

    public String getCommodityId() {
        return commodityId;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getThresholdType() {
        return thresholdType;
    }

    public BigDecimal getValue() {
        return value;
    }
}
