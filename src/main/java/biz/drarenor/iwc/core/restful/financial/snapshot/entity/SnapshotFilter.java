/*
 * Gson-mapped filter over currency, currency name, month, target and year. Only month and year can
 * be read back; the other fields can only be set.
 */
package biz.drarenor.iwc.core.restful.financial.snapshot.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * - "currency": 第一層的幣別資訊
 - "currencyName": 第一層的幣別名稱
 - "month": 月份
 - "target": 目標金額
 - "year": 年份
 * Restful Entity (Response Data)
 */

public class SnapshotFilter implements Serializable {

    @SerializedName(value = "currency")
    private String currency;

    @SerializedName(value = "currencyName")
    private String currencyName;

    @SerializedName(value = "month")
    private String month;

    @SerializedName(value = "target")
    private String target;

    @SerializedName(value = "year")
    private int year;

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setCurrencyName(String currencyName) {
        this.currencyName = currencyName;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    @Override
    public int hashCode() {
        // The hash joins the year's digits with the four strings in field order, and a null string
        // adds "null". For example, year 1, currency "A", currencyName "B", month "2" and target
        // "-" hash "1AB2-".
        return (year + currency + currencyName + month + target).hashCode();
    }
}
