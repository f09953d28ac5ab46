/*
 * Holds one company's or group's indicator values inside a period, as decoded by Gson from the
 * companyId, groupUuid and indicatorList keys. It has only getters, so it is read-only after
 * decoding.
 */
package biz.drarenor.iwc.core.restful.financial.indicator.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class IndicatorGroup implements Serializable {
    @SerializedName("companyId")
    private String companyId;
    @SerializedName("groupUuid")
    private String groupUuid;
    @SerializedName("indicatorList")
    private List<IndicatorValue> indicatorList;

    public String getCompanyId() {
        return companyId;
    }

    public String getGroupUuid() {
        return groupUuid;
    }

    public List<IndicatorValue> getIndicatorList() {
        return indicatorList;
    }

}
