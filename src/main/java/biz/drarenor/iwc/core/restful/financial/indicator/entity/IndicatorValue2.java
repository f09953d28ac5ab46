/*
 * Base for indicator values that keeps value and score as strings, with helpers to read the score
 * as a number; CompanyValue and GroupValue extend it.
 */
package biz.drarenor.iwc.core.restful.financial.indicator.entity;

import biz.drarenor.iwc.core.util.StringUtils;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class IndicatorValue2 implements Serializable {

	@SerializedName("value")
	private String value;

	@SerializedName("score")
	private String score;

	public String getValue() {
        return value;
    }

	// Falls back to 0 when the score is not a number.
	public Integer getScoreInt() {
		Integer result = 0;
		try {
			result = Integer.parseInt(this.score);
		} catch (NumberFormatException ignore) {
		}
		return result;
	}

	/**
	 * Missing means StringUtils.isEmpty reports true or the value is exactly "-".
	 */
	public boolean isValueMissing() {
		return StringUtils.isEmpty(value) || value.equals("-");
	}
}
