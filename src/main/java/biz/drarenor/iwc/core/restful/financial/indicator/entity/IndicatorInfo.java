/*
 * Full description of one indicator as Gson reads it: id, name, type, unit, formula and
 * description, plus its own scored value and industry-wide statistics; CategoryInfo lists these.
 */
package biz.drarenor.iwc.core.restful.financial.indicator.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class IndicatorInfo implements Serializable {

	@SerializedName("indicatorId")
	public int indicatorId;

	@SerializedName("indicatorName")
	public String indicatorName;

	@SerializedName("indicatorType")
	public String indicatorType;

	@SerializedName("unit")
	public String unit;

	@SerializedName("formula")
	public String formula;

	@SerializedName("description")
	public String description;

	/**
	 * Declared as the base IndicatorValue2, so Gson builds that type here and reads no company or
	 * group fields.
	 */
	@SerializedName("data")
    public IndicatorValue2 data;

	@SerializedName("industryData")
    public IndustryStatistics industryData;

    public IndicatorValue2 getData() {
        return data;
    }

    public String getIndicatorName() {
        return indicatorName;
    }

    public IndustryStatistics getIndustryData() {
        return industryData;
    }

    public String getUnit() {
        return unit;
    }
}
