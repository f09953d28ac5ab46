/*
 * The body of the stock quote request: the wanted ids under "stockIdList" and a "whole" flag.
 */
package biz.drarenor.iwc.core.restful.external.stock.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class StockListRequest implements Serializable {
    @SerializedName("stockIdList")
    private List<String> stockIdList;
    @SerializedName("whole")
    private boolean whole;

    public StockListRequest(List<String> stockIdList) {
        this.stockIdList = stockIdList;
        // A null list becomes an empty one, so the JSON carries an empty stockIdList array; Gson
        // drops null fields by default.
        if (this.stockIdList == null) {
            this.stockIdList = new ArrayList<>(0);
        }
        // The whole flag is false for every request built by this constructor.
        this.whole = false;
    }
}
