/*
 * Gson target of ClassificationTrendRequest, holding one IdleTrendClassification per entry of the
 * trendDataList key; the list stays null when the key is absent.
 */
package biz.drarenor.iwc.core.restful.financial.snapshot.request.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class IdleTrendResponse implements Serializable {

    @SerializedName(value = "trendDataList")
    private List<IdleTrendClassification> trendDataList;

    public List<IdleTrendClassification> getTrendDataList() {
        return trendDataList;
    }
}
