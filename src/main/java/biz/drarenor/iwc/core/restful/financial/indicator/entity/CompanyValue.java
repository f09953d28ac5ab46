/*
 * Holds an indicator value and score, inherited from IndicatorValue2, tagged with the public
 * company id it belongs to.
 */
package biz.drarenor.iwc.core.restful.financial.indicator.entity;

import com.google.gson.annotations.SerializedName;

public class CompanyValue extends IndicatorValue2 {

    @SerializedName("publicCompanyId")
    private String publicCompanyId;

    public String getPublicCompanyId() {
        return publicCompanyId;
    }
}
