/*
 * The top-level reply of the stock history request, a list of StockHistory under the JSON key
 * "data".
 */
package biz.drarenor.iwc.core.restful.external.stock.model;

import biz.drarenor.iwc.core.restful.Validatable;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class StockHistoryResponse implements Validatable, Serializable {
    protected int version = 1;

    @SerializedName("data")
    private List<StockHistory> data = new ArrayList<>();

    public List<StockHistory> getData() {
        return data;
    }

    @Override
    public boolean isValid() {
        return data == null || data.isEmpty();
    }

}
