/*
 * Carries one overdue entry as a write-only bean for Gson: fields are filled through setters and
 * serialized under the JSON keys given by each SerializedName annotation.
 */
package biz.drarenor.iwc.core.restful.financial.snapshot.overdue.overdueModel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.math.BigDecimal;

public class OverdueItem implements Serializable{
    /**
     * The no-argument constructor leaves every field null until a setter fills it, so any field
     * never set has a null value when serialized.
     */
    public OverdueItem(){}

    @SerializedName("customerName")
    private String customerName;

    @SerializedName("departmentName")
    private String departmentName;

    @SerializedName("currency")
    private String currency;

    @SerializedName("currencyName")
    private String currencyName;

    @SerializedName("salesPerson")
    private String salesPerson;

    @SerializedName("overdueId")
    private String overdueId;

    /**
     * BigDecimal keeps the amount exact in decimal form, so no binary floating-point rounding
     * happens before serialization.
     */
    @SerializedName("value")
    private BigDecimal value;

    public void setCurrency(String currency){
        this.currency = currency;
    }

    public void setCurrencyName(String currencyName){
        this.currencyName = currencyName;
    }

    public void setCustomerName(String customerName){
        this.customerName = customerName;
    }

    public void setDepartmentName(String departmentName){
        this.departmentName = departmentName;
    }

    public void setOverdueId(String overdueId) {
        this.overdueId = overdueId;
    }

    public void setSalesPerson(String salesPerson) {
        this.salesPerson = salesPerson;
    }

    public void setValue(BigDecimal value) {
        this.value = value;
    }
}
