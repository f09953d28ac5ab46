/*
 * Body for CurrencyHistoryRequest: the currency ids and the number of days. It keeps the caller's
 * list reference, and getIdList also returns that reference for the request tag.
 */
package biz.drarenor.iwc.core.restful.external.currency.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 歷史匯率請求資料
 */

public class HistoryQuery {
    @SerializedName("idList")
    private List<String> idList;
    @SerializedName("days")
    private int days;

    public HistoryQuery(final List<String> idList, int days) {
        this.idList = idList;
        this.days = days;
    }

    public List<String> getIdList() {
        return idList;
    }
}
