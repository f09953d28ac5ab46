/*
 * Gson-mapped body for saving a collection receipt date: a collection id, a currency code and
 * name, a day, month and year as ints, and a BigDecimal value. Currency, currency name and value
 * have setters but no getters here, so they are set by callers and read when Gson serializes the
 * object. The id and date getters feed SaveAssignDateReceiptRequest's tag.
 */
package biz.drarenor.iwc.core.restful.financial.snapshot.collection.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.math.BigDecimal;

public class CollectionDetail  implements Serializable {
    @SerializedName("collectionId")
    private String collectionId;

    @SerializedName("currency")
    private String currency;

    @SerializedName("currencyName")
    private String currencyName;

    /**
     * Primitive ints default to 0, and Gson always writes them, so an unset date part goes out as
     * 0 rather than being left out.
     */
    @SerializedName("day")
    private int day;

    @SerializedName("month")
    private int month;

    @SerializedName("year")
    private int year;

    /**
     * BigDecimal keeps the exact decimal amount in the JSON.
     */
    @SerializedName("value")
    private BigDecimal value;

    public String getCollectionId() {
        return collectionId;
    }

    public void setCollectionId(String collectionId) {
        this.collectionId = collectionId;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setCurrencyName(String currencyName) {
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

    public void setValue (BigDecimal value) {
        this.value = value;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }
}
