/*
 * Read-only record of one material's latest price, filled by Gson from each materialsList entry of
 * a list reply. The change comes twice: as a percentage in a double and as an absolute amount in a
 * BigDecimal, next to the price, unit and currency.
 */
package biz.drarenor.iwc.core.restful.external.material.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.math.BigDecimal;

public class MaterialPrice implements Serializable {

    @SerializedName("changePercent")
    private double changePercent;

    @SerializedName("changeValue")
    private BigDecimal changeValue;

    /**
     * The JSON key is spelled materialID with capital ID, unlike the field name.
     */
    @SerializedName("materialID")
    private String materialId;

    @SerializedName("materialName")
    private String materialName;

    @SerializedName("materialPrice")
    private BigDecimal materialPrice;

    /**
     * Kept as a raw long; no conversion happens here.
     */
    @SerializedName("sourceDate")
    private long sourceDate;

    @SerializedName("unit")
    private String unit;

    @SerializedName("currency")
    private String currency;

    protected int version = 1;

    public String getCurrency() {
        return currency;
    }

    public double getChangePercent() {
        return changePercent;
    }

    public String getMaterialId() {
        return materialId;
    }

    public String getMaterialName() {
        return materialName;
    }

    public long getSourceDate() {
        return sourceDate;
    }

    public String getUnit() {
        return unit;
    }

    public BigDecimal getChangeValue() {
        return changeValue;
    }

    public BigDecimal getMaterialPrice() {
        return materialPrice;
    }
}
