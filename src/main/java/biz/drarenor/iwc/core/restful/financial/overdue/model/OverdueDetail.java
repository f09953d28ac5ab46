/*
 * Represents one row of the overdue breakdown: a customer name, amounts per day range as strings,
 * a total, the sales person and department, and a nested list of per-salesperson subtotals. The
 * display getters replace any value that BlankChecker.isEmptyValue flags with an empty string, so
 * UI code needs no blank checks of its own. The plain getters return the raw values.
 */
package biz.drarenor.iwc.core.restful.financial.overdue.model;

import biz.drarenor.iwc.core.util.BlankChecker;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class OverdueDetail implements Serializable {

    @SerializedName("customerName")
    private String customerName;

    /**
     * Amounts stay as the strings the server sent. Nothing here parses or sums them, so the
     * buckets and overdueTotal are not checked against each other.
     */
    @SerializedName("overdue0To30")
    private String overdue0To30;

    @SerializedName("overdue181To360")
    private String overdue181To360;

    @SerializedName("overdue31To60")
    private String overdue31To60;

    @SerializedName("overdue61To90")
    private String overdue61To90;

    @SerializedName("overdue91To180")
    private String overdue91To180;

    @SerializedName("overdueOver361")
    private String overdueOver361;

    @SerializedName("overdueTotal")
    private String overdueTotal;

    @SerializedName("salesPerson")
    private String salesPerson;

    @SerializedName("overdueId")
    private String overdueId;

    @SerializedName("departmentName")
    private String departmentName;

    /**
     * Breaks this row down by sales person. It is null when the JSON has no such key, since no
     * default is set.
     */
    @SerializedName("salesPersonList")
    private List<SalesPersonOverdue> salesPersonList;

    public String getDepartmentName() {
        return departmentName;
    }

    /**
     * Returns "" for any department that BlankChecker.isEmptyValue flags as empty, and the stored
     * name otherwise, so callers always get text to display.
     */
    public String getDisplayDepartment() {
        if(BlankChecker.isEmptyValue(getDepartmentName())) {
            return "";
        }
        return getDepartmentName();
    }
    public String getCustomerName() {
        return customerName;
    }

    public String getOverdue0To30() {
        return overdue0To30;
    }

    public void setOverdue0To30(String overdue0To30) {
        this.overdue0To30 = overdue0To30;
    }

    public String getOverdue181To360() {
        return overdue181To360;
    }

    public void setOverdue181To360(String overdue181To360) {
        this.overdue181To360 = overdue181To360;
    }

    public String getOverdue31To60() {
        return overdue31To60;
    }

    public void setOverdue31To60(String overdue31To60) {
        this.overdue31To60 = overdue31To60;
    }

    public String getOverdue61To90() {
        return overdue61To90;
    }

    public void setOverdue61To90(String overdue61To90) {
        this.overdue61To90 = overdue61To90;
    }

    public String getOverdue91To180() {
        return overdue91To180;
    }

    public void setOverdue91To180(String overdue91To180) {
        this.overdue91To180 = overdue91To180;
    }

    public String getOverdueOver361() {
        return overdueOver361;
    }

    public void setOverdueOver361(String overdueOver361) {
        this.overdueOver361 = overdueOver361;
    }

    public String getOverdueTotal() {
        return overdueTotal;
    }

    public void setOverdueTotal(String overdueTotal) {
        this.overdueTotal = overdueTotal;
    }

    public String getSalesPerson() {
        return salesPerson;
    }

    /**
     * Applies the same rule as getDisplayDepartment to the sales person name.
     */
    public String getDisplaySalesPerson() {
        if(BlankChecker.isEmptyValue(getSalesPerson())) {
            return "";
        }
        return getSalesPerson();
    }

    public String getOverdueId() {
        return overdueId;
    }

    public List<SalesPersonOverdue> getSalesPersonList() {
        return salesPersonList;
    }
}
