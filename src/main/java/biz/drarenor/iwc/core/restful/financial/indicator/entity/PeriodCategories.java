/*
 * One period's categories as Gson reads them: the year and month as ints and the IndicatorCategory
 * list for that period; PeriodListResponse carries a list of these.
 */
package biz.drarenor.iwc.core.restful.financial.indicator.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PeriodCategories implements Serializable {

    @SerializedName("year")
    private int year;

    @SerializedName("month")
    private int month;

    @SerializedName("categoryList")
    private List<IndicatorCategory> categoryList;

    public List<IndicatorCategory> getCategoryList() {
        return categoryList;
    }

    public int getMonth() {
        return month;
    }

    public int getYear() {
        return year;
    }
}
