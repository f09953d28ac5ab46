/*
 * Lists balance and income item ids plus a year, which Gson sends as a statement query body; its
 * hash comes from their text form.
 */
package biz.drarenor.iwc.core.restful.financial.statement.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class StatementQuery implements Serializable {
    @SerializedName("balanceIdList")
    private List<String> balanceIds;
    @SerializedName("incomeIdList")
    private List<String> incomeIds;
    @SerializedName("year")
    private int year;

    @Override
    public int hashCode() {
        StringBuffer buffer = new StringBuffer();
        // StringBuffer appends each list through its toString, or "null", so ["1"], null and year
        // 3 give "[1]null3".
        buffer.append(balanceIds)
                .append(incomeIds)
                .append(year);
        return buffer.toString().hashCode();
    }
}
