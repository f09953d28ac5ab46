/*
 * The reply of the stock quote request, a list of StockQuote under the JSON key "stockList".
 */
package biz.drarenor.iwc.core.restful.external.stock.model;

import biz.drarenor.iwc.core.restful.Validatable;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class StockListResponse implements Validatable, Serializable {
    protected int version = 1;

    @SerializedName("stockList")
    private List<StockQuote> stockList = new ArrayList<>();

    public List<StockQuote> getStockList() {
        return stockList;
    }

    @Override
    public boolean isValid() {
        return stockList == null || stockList.isEmpty();
    }
}
