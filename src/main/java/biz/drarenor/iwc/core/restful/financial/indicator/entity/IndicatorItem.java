/*
 * Flat indicator entry with id, name, unit and value, all kept as Gson read them; the value stays
 * a string, so no numeric parsing happens here.
 */
package biz.drarenor.iwc.core.restful.financial.indicator.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class IndicatorItem implements Serializable {

	@SerializedName("indicatorId")
	private int indicatorId;

	@SerializedName("indicatorName")
	private String indicatorName;

	@SerializedName("unit")
	private String unit;

	@SerializedName("value")
	private String value;

	public int getIndicatorId() {
		return indicatorId;
	}

	public String getIndicatorName() {
		return indicatorName;
	}

	public String getUnit() {
		return unit;
	}

	public String getValue() {
		return value;
	}

}
