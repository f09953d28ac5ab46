/*
 * Read-only Gson mapping of a newestDay string plus a currency code and currency name.
 * SnapshotOverview holds one of these for each of its contract, profit and collection sections.
 */
package biz.drarenor.iwc.core.restful.financial.snapshot.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * - "newestDay": 最新時間
 - "currencyName": 第一層的幣別名稱
 - "currency": 第一層的幣別資訊
 * Restful Entity (Response Data)
 */

public class NewestDayInfo implements Serializable {
    @SerializedName(value = "newestDay")
    private String newestDay;

    @SerializedName(value = "currency")
    private String currency;

    @SerializedName(value = "currencyName")
    private String currencyName;

    public String getNewestDay() {
        return newestDay;
    }

    public String getCurrency() {
        return currency;
    }

    public String getCurrencyName() {
        return currencyName;
    }
}
