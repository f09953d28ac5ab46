/*
 * Overview response that combines contract, profit and collection sections, each a NewestDayInfo,
 * with a year, month, newestDay and currency pair. The setters let year, month, newestDay and the
 * currency fields be filled in from code.
 */
package biz.drarenor.iwc.core.restful.financial.snapshot.entity;

import biz.drarenor.iwc.core.restful.Validatable;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * - "collection": 應收帳款
 - "profit": 獲利分析
 - "contract": 合同
 - "currency": 第一層的幣別資訊
 - "currencyName": 第一層的幣別名稱
 * Restful Entity (Response Data)
 */

public class SnapshotOverview implements Validatable, Serializable {

    @SerializedName(value = "contract")
    private NewestDayInfo contract;

    @SerializedName(value = "profit")
    private NewestDayInfo profit;

    @SerializedName(value = "collection")
    private NewestDayInfo collection;

    @SerializedName(value = "year")
    private int year;

    @SerializedName(value = "month")
    private int month;

    @SerializedName(value = "newestDay")
    private String newestDay;

    /**
     * Both currency fields start as the dash string and keep it when the response leaves them out.
     */
    @SerializedName(value = "currency")
    private String currency = "-";

    @SerializedName(value = "currencyName")
    private String currencyName = "-";

    public void setNewestDay(String newestDay) {
        this.newestDay = newestDay;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public void setMonth(int month) {
        this.month = month;
    }
    public NewestDayInfo getContract() {
        return contract;
    }

    public NewestDayInfo getProfit() {
        return profit;
    }

    public NewestDayInfo getCollection() {
        return collection;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setCurrencyName(String currencyName) {
        this.currencyName = currencyName;
    }

    @Override
    public boolean isValid() {
        // True when all three sections are null, or when newestDay is null or the dash string;
        // otherwise false. A present contract section with newestDay "-" still returns true.
        return (null == collection && null == profit && null == contract) || null == newestDay || "-".equals(newestDay);
    }
}
