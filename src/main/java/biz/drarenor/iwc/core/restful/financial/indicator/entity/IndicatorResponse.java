/*
 * Top-level indicator response as Gson reads it: the stock industry id and name, the private and
 * public year, quarter and month as strings, and the list of CategoryInfo holding each indicator
 * with its value and industry statistics.
 */
package biz.drarenor.iwc.core.restful.financial.indicator.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class IndicatorResponse implements Serializable {

	@SerializedName("stockIndustryId")
	public String stockIndustryId;

	@SerializedName("stockIndustryName")
	public String stockIndustryName;

	/**
	 * The period fields stay strings as delivered; nothing here converts them to numbers.
	 */
	@SerializedName("privateYear")
	public String privateYear;

	@SerializedName("privateQuarter")
	public String privateQuarter;

	@SerializedName("privateMonth")
	public String privateMonth;

	@SerializedName("publicYear")
	public String publicYear;

	@SerializedName("publicQuarter")
	public String publicQuarter;

	@SerializedName("categoryList")
	public List<CategoryInfo> categoryList;

    public List<CategoryInfo> getCategoryList() {
        return categoryList;
    }

    public String getPublicQuarter() {
        return publicQuarter;
    }

    public String getPublicYear() {
        return publicYear;
    }

    public String getStockIndustryName() {
        return stockIndustryName;
    }
}
