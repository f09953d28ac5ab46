/*
 * Read-only pair of a source date and a value for one point of a material's history, filled by
 * Gson from the reply. BigDecimal keeps the value exact.
 */
package biz.drarenor.iwc.core.restful.external.material.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.math.BigDecimal;

public class MaterialHistoryPoint implements Serializable {

    @SerializedName("sourceDate")
    private long sourceDate;

    @SerializedName("value")
    private BigDecimal value;

    protected int version = 1;

    public long getSourceDate() {
        return sourceDate;
    }

    public BigDecimal getValue() {
        return value;
    }
}
