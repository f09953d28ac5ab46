/*
 * One entry of the history reply's "data" array, holding its "historyData" list of HistoryValue
 * points; the list is null when the JSON omits it.
 */
package biz.drarenor.iwc.core.restful.external.currency.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 歷史匯率
 */

public class HistoryData implements Serializable {
    protected int version = 1;
    @SerializedName("historyData")
    private List<HistoryValue> historyData;

    public List<HistoryValue> getHistoryData() {
        return historyData;
    }
}
