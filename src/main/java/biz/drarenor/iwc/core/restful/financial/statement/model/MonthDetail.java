/*
 * One month of a statement: a month number and a text-to-text map of details, both filled by Gson.
 */
package biz.drarenor.iwc.core.restful.financial.statement.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;

public class MonthDetail implements Serializable {
    @SerializedName("month")
    private int month;

    @SerializedName("detail")
    private HashMap<String, String> detail;

    public int getMonth() {
        return month;
    }

    /**
     * Returns the stored map itself, so a caller's changes show in this object.
     */
    public HashMap<String, String> getDetail() {
        return detail;
    }
}
