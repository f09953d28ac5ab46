/*
 * Holds one dated revenue amount that Gson serializes for a save request. The year, month and day
 * getters let the caller build a request tag from the date.
 */
package biz.drarenor.iwc.core.restful.financial.snapshot.revenue.revenueModel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.math.BigDecimal;

public class RevenueRecord implements Serializable{
    public RevenueRecord(){}

    @SerializedName("currency")
    private String currency;

    @SerializedName("uuid")
    private String uuid;

    @SerializedName("value")
    private BigDecimal value;

    @SerializedName("currencyName")
    private String currencyName;

    /**
     * Day, month and year are ints, so any of them never set is sent as 0 rather than left out.
     */
    @SerializedName("day")
    private int day;

    @SerializedName("month")
    private int month;

    @SerializedName("year")
    private int year;

    public void setUuid(String uuid){
        this.uuid = uuid;
    }

    public void setCurrency(String currency){
        this.currency = currency;
    }

    public void setCurrencyName(String currencyName){
        this.currencyName = currencyName;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public void setValue(BigDecimal value){
        this.value = value;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }
}
