/*
 * One department's row: its name, a total value and the sales people under it, presented to Entry2
 * callers through getName (department name) and getCode (value sum).
 */
package biz.drarenor.iwc.core.restful.financial.snapshot.entity;

import biz.drarenor.iwc.core.restful.financial.snapshot.entry.Entry2;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class DepartmentDetail implements Entry2, Serializable {
    @SerializedName("departmentName")
    private String departmentName;
    @SerializedName("valueSum")
    private String valueSum;
    @SerializedName("salesPersonList")
    private List<SalesPersonEntry> salesPersonList; //销售员


    @Override
    public String getName() {
        return departmentName;
    }

    @Override
    public String getCode() {
        return valueSum;
    }

    @Override
    public void setName(String name) {
        valueSum = name;
    }

    /**
     * Returns the Gson-filled list directly, or null when the JSON had no salesPersonList key.
     */
    public List<SalesPersonEntry> getSalesPersonList() {
        return salesPersonList;
    }
}
