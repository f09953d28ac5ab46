/*
 * Query parameters for fetching indicator values for sets of companies and groups over a period,
 * given by year and month, plus quarter and single flags; Gson writes the fields under the shown
 * keys. Callers fill it through setters, but categoryIds has no accessor here, so it keeps its
 * default null unless Gson sets it.
 */
package biz.drarenor.iwc.core.restful.financial.indicator.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class IndicatorQuery implements Serializable {

	@SerializedName("publicCompanyIds")
	private List<String> publicCompanyIds;

	@SerializedName("groupUuids")
	private List<String> groupUuids;

	@SerializedName("categoryIds")
	private List<Integer> categoryIds;

	@SerializedName("indicatorIds")
	private List<Integer> indicatorIds;

    @SerializedName("isQuarter")
    private boolean isQuarter;

    @SerializedName("isSingle")
    private boolean isSingle;

    @SerializedName("month")
    private int month;

    @SerializedName("year")
    private int year;

	public List<String> getGroupUuids() {
		return groupUuids;
	}

	public void setGroupUuids(List<String> groupUuids) {
		this.groupUuids = groupUuids;
	}

	public List<Integer> getIndicatorIds() {
		return indicatorIds;
	}

	public void setIndicatorIds(List<Integer> indicatorIds) {
		this.indicatorIds = indicatorIds;
	}

	public List<String> getPublicCompanyIds() {
		return publicCompanyIds;
	}

	public void setPublicCompanyIds(List<String> publicCompanyIds) {
		this.publicCompanyIds = publicCompanyIds;
	}

    public boolean isQuarter() {
        return isQuarter;
    }

    public void setQuarter(boolean quarter) {
        isQuarter = quarter;
    }

    public boolean isSingle() {
        return isSingle;
    }

    public void setSingle(boolean single) {
        isSingle = single;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    /**
     * Combines the fields in a fixed order with multiplier 31, counting a null list as 0 and each
     * boolean as 1 or 0, so reordering the lines changes every hash. Example with all lists null,
     * both flags false, year 7 and month 2: the result stays 0 through the flags, becomes 31*0+7 =
     * 7 for the year, then 31*7+2 = 219 for the month.
     */
    @Override
    public int hashCode() {
        int result = categoryIds != null ? categoryIds.hashCode() : 0;
        result = 31 * result + (groupUuids != null ? groupUuids.hashCode() : 0);
        result = 31 * result + (indicatorIds != null ? indicatorIds.hashCode() : 0);
        result = 31 * result + (publicCompanyIds != null ? publicCompanyIds.hashCode() : 0);
        result = 31 * result + (isQuarter ? 1 : 0);
        result = 31 * result + (isSingle ? 1 : 0);
        result = 31 * result + year;
        result = 31 * result + month;
        return result;
    }
}
