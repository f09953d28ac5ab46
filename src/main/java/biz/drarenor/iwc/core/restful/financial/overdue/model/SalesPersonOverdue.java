/*
 * Read-only subtotal for one sales person inside an OverdueDetail's salesPersonList, filled by
 * Gson from the JSON keys below.
 */
package biz.drarenor.iwc.core.restful.financial.overdue.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SalesPersonOverdue implements Serializable {

    @SerializedName("salesPersonId")
    private String salesPersonId;

    @SerializedName("salesPerson")
    private String salesPerson;

    /**
     * Kept as the server's string, like the other overdue amounts; no parsing or formatting
     * happens here.
     */
    @SerializedName("overdueTotal")
    private String overdueTotal;

    @SerializedName("departmentName")
    private String departmentName;

    public String getDepartmentName() {
        return departmentName;
    }

    public String getOverdueTotal() {
        return overdueTotal;
    }

    public String getSalesPerson() {
        return salesPerson;
    }

    public String getSalesPersonId() {
        return salesPersonId;
    }
}
