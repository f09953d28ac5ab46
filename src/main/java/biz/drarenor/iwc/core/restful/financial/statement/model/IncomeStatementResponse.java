/*
 * Wraps the list of monthly statement details that Gson reads from the reply's "incomeStatement"
 * key.
 */
package biz.drarenor.iwc.core.restful.financial.statement.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class IncomeStatementResponse implements Serializable {
    @SerializedName("incomeStatement")
    private List<MonthDetail> incomeStatements;

    /**
     * Stays null when the reply has no "incomeStatement" key.
     */
    public List<MonthDetail> getIncomeStatements() {
        return incomeStatements;
    }
}
