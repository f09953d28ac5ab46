/*
 * Industry-wide statistics for one indicator, each kept as the string Gson read: an average,
 * averages labelled before and after, an afterAveragePr value, topmark and bottom; isAllMissing
 * tells whether the checked ones hold no data.
 */
package biz.drarenor.iwc.core.restful.financial.indicator.entity;

import biz.drarenor.iwc.core.util.StringUtils;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class IndustryStatistics implements Serializable {

	@SerializedName("average")
	public String average;

	@SerializedName("afterAverage")
	public String afterAverage;

	@SerializedName("afterAveragePr")
	public String afterAveragePr;

	@SerializedName("beforeAverage")
	public String beforeAverage;

	@SerializedName("topmark")
	public String topmark;

	@SerializedName("bottom")
	public String bottom;

    public String getAfterAverage() {
        return afterAverage;
    }

    public String getAverage() {
        return average;
    }

    public String getBeforeAverage() {
        return beforeAverage;
    }

    public String getTopmark() {
        return topmark;
    }

    /**
     * True only when each of afterAverage, average, beforeAverage, bottom and topmark is empty per
     * StringUtils.isEmpty or exactly "-"; afterAveragePr is not checked, so a value there alone
     * still gives true.
     */
    public boolean isAllMissing() {
	    return (StringUtils.isEmpty(afterAverage) || afterAverage.equals("-"))
                && (StringUtils.isEmpty(average) || average.equals("-"))
                && (StringUtils.isEmpty(beforeAverage) || beforeAverage.equals("-"))
                && (StringUtils.isEmpty(bottom) || bottom.equals("-"))
                && (StringUtils.isEmpty(topmark) || topmark.equals("-"));
    }
}
