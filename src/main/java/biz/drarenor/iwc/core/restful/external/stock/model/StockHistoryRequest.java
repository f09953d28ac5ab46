/*
 * The body of the stock history request, serialized by Gson as "idList" and "days".
 */
package biz.drarenor.iwc.core.restful.external.stock.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class StockHistoryRequest implements Serializable {

    @SerializedName("idList")
    private List<String> idList;

    @SerializedName("days")
    private int days;


    public StockHistoryRequest(List<String> idList, int days) {
        // The caller's list is kept as is, not copied, so later changes to it show up in the
        // serialized body.
        this.idList = idList;
        this.days = days;
    }

    public int getDays() {
        return days;
    }
}
