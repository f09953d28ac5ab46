/*
 * Gson-mapped category from an indicator response, pairing a numeric id and a name with the
 * indicators it holds; IndicatorResponse carries a list of these.
 */
package biz.drarenor.iwc.core.restful.financial.indicator.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CategoryInfo implements Serializable {

	@SerializedName("categoryId")
	public int categoryId;

	@SerializedName("categoryName")
	public String categoryName;

	@SerializedName("indicatorList")
	public List<IndicatorInfo> indicatorList;

    public List<IndicatorInfo> getIndicatorList() {
        return indicatorList;
    }
}
