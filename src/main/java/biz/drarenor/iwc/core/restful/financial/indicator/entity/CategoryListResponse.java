/*
 * Gson maps the JSON key categoryList onto a list of IndicatorCategory entries, each holding named
 * indicators with string values; isValid fulfils the project's Validatable contract.
 */
package biz.drarenor.iwc.core.restful.financial.indicator.entity;

import biz.drarenor.iwc.core.restful.Validatable;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CategoryListResponse implements Validatable, Serializable {

	@SerializedName("categoryList")
	private List<IndicatorCategory> categoryList;

	public List<IndicatorCategory> getCategoryList() {
		return categoryList;
	}

	@Override
	public boolean isValid() {
		return (this.categoryList == null || this.categoryList.isEmpty());
	}
}
