/*
 * Query for industry statistics of indicators: which stock industry, area and public company,
 * which indicator ids, and the year, quarter and month, with single and quarter flags. Callers set
 * fields through setters before the object is serialized under the shown keys; hasIndicatorIds
 * lets them skip an absent or empty id list.
 */
package biz.drarenor.iwc.core.restful.financial.indicator.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class IndustryQuery implements Serializable {

	@SerializedName("stockIndustryId")
	private String stockIndustryId;

	@SerializedName("indicatorIds")
	private List<Integer> indicatorIds;

	@SerializedName("area")
	private String area;

	@SerializedName("publicCompanyId")
	private String publicCompanyId;

	@SerializedName("year")
	private int year;

	@SerializedName("quarter")
	private int quarter;

    @SerializedName("month")
    private int month;

    @SerializedName("isSingle")
    private boolean isSingle;

    @SerializedName("isQuarter")
    private boolean isQuarter;

	public int getMonth() {
		return month;
	}

	public void setMonth(int month) {
		this.month = month;
	}

	/**
	 * Gives stockIndustryId a non-null string, so getStockIndustryId and hashCode see a value even
	 * if the setter is never called; the other references start null.
	 */
	public IndustryQuery() {
		this.stockIndustryId = "";
	}

	public String getStockIndustryId() {
		return stockIndustryId;
	}

	public void setStockIndustryId(String stockIndustryId) {
		this.stockIndustryId = stockIndustryId;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	/**
	 * False for both a null and an empty list, so callers need no separate null check.
	 */
	public boolean hasIndicatorIds() {
		return this.indicatorIds != null && this.indicatorIds.size() > 0;
	}

	public List<Integer> getIndicatorIds() {
		return indicatorIds;
	}

	public void setIndicatorIds(List<Integer> indicatorIds) {
		this.indicatorIds = indicatorIds;
	}

	public String getPublicCompanyId() {
		return publicCompanyId;
	}

	public void setPublicCompanyId(String publicCompanyId) {
		this.publicCompanyId = publicCompanyId;
	}

	public int getQuarter() {
		return quarter;
	}

	public void setQuarter(int quarter) {
		this.quarter = quarter;
	}

	public int getYear() {
		return year;
	}

	public void setYear(int year) {
		this.year = year;
	}

    public boolean isSingle() {
        return isSingle;
    }

    public boolean isQuarter() {
        return isQuarter;
    }

    public void setSingle(boolean single) {
        isSingle = single;
    }

    public void setQuarter(boolean quarter) {
        isQuarter = quarter;
    }

    /**
     * Mixes the fields with multiplier 31 in a fixed order, null references counting 0 and each
     * flag 1 or 0, so reordering the lines changes every hash. Example with publicCompanyId null,
     * year 3, quarter 2 and month 0: 0, then 31*0+3 = 3, then 31*3+2 = 95, then 31*95+0 = 2945
     * before stockIndustryId is mixed in.
     */
    @Override
    public int hashCode() {
        int result = publicCompanyId != null ? publicCompanyId.hashCode() : 0;
        result = 31 * result + year;
        result = 31 * result + quarter;
        result = 31 * result + month;
        result = 31 * result + (stockIndustryId != null ? stockIndustryId.hashCode() : 0);
        result = 31 * result + (indicatorIds != null ? indicatorIds.hashCode() : 0);
        result = 31 * result + (area != null ? area.hashCode() : 0);
        result = 31 * result + (isSingle ? 1 : 0);
        result = 31 * result + (isQuarter ? 1 : 0);
        return result;
    }
}
