/*
 * Gson-mapped body for saving an actual contract value: a contract id, a customer name, a currency
 * code and name, a BigDecimal value, and the day, month and year as ints. Currency, currency name
 * and value have only setters here and are read when the object is serialized. The getters feed
 * SaveContractActualRequest's tag.
 */
package biz.drarenor.iwc.core.restful.financial.snapshot.contract.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.math.BigDecimal;

public class ContractDetail implements Serializable {

    @SerializedName("contractId")
    private String contractId;

    @SerializedName("currency")
    private String currency;

    @SerializedName("currencyName")
    private String currencyName;

    @SerializedName("customerName")
    private String customerName;

    /**
     * Primitive date fields default to 0 and are always written to JSON, so an unset day goes out
     * as 0.
     */
    @SerializedName("day")
    private int day;

    @SerializedName("month")
    private int month;

    /**
     * BigDecimal keeps the exact decimal amount when serialized.
     */
    @SerializedName("value")
    private BigDecimal value;

    @SerializedName("year")
    private int year;

    public String getContractId() {
        return contractId;
    }

    public void setContractId(String contractId) {
        this.contractId = contractId;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setCurrencyName(String currencyName) {
        this.currencyName = currencyName;
    }

    public String getCustomerName() {
        return customerName;
    }

    /**
     * The parameter name differs from the field, but it sets the same customerName used in the
     * request tag.
     */
    public void setCustomerName(String customer) {
        this.customerName = customer;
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
