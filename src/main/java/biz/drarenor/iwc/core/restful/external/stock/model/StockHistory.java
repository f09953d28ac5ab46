/*
 * Holds the history points of one stock code as parsed by Gson; the list stays null when the JSON
 * omits historyData.
 */
package biz.drarenor.iwc.core.restful.external.stock.model;

import biz.drarenor.iwc.core.restful.Validatable;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class StockHistory implements Validatable, Serializable {
    /**
     * The version stays at 1 unless the JSON carries a "version" field, since Gson runs the
     * default field initializer and overwrites only the fields present.
     */
    protected int version = 1;

    @SerializedName("stockCode")
    private String stockCode;

    @SerializedName("historyData")
    private List<HistoryPoint> historyData;

    public String getStockCode() {
        return stockCode;
    }

    public List<HistoryPoint> getHistoryData() {
        return historyData;
    }

    @Override
    public boolean isValid() {
        return historyData == null || historyData.isEmpty();
    }
}
