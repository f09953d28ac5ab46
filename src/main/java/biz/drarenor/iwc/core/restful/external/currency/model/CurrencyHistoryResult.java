/*
 * Gson target for the rate-history reply: its "data" array becomes a list of HistoryData, and that
 * list stays empty when the JSON leaves the field out.
 */
package biz.drarenor.iwc.core.restful.external.currency.model;

import biz.drarenor.iwc.core.restful.Validatable;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 歷史匯率資料
 */

public class CurrencyHistoryResult implements Validatable, Serializable {
    protected int version = 1;
    @SerializedName("data")
    private List<HistoryData> data = new ArrayList<>();

    public List<HistoryData> getData() {
        return data;
    }

    @Override
    public boolean isValid() {
        return data == null || data.isEmpty();
    }
}
