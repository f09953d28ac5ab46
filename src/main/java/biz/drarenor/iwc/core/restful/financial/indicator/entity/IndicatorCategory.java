/*
 * Named category of IndicatorItem entries as Gson reads it; unlike CategoryInfo it has no id
 * field, and its items carry plain string values rather than scored values.
 */
package biz.drarenor.iwc.core.restful.financial.indicator.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class IndicatorCategory implements Serializable {

	@SerializedName("categoryName")
	private String categoryName;

	@SerializedName("indicatorList")
	private List<IndicatorItem> indicatorList;

	public String getCategoryName() {
		return categoryName;
	}

	public List<IndicatorItem> getIndicatorList() {
		return indicatorList;
	}

}
