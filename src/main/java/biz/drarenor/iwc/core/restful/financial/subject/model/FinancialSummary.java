package biz.drarenor.iwc.core.restful.financial.subject.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One financial subject of the subject list: its code and its name.
 */
public class FinancialSummary implements Serializable {
    @SerializedName("code")
    private String code;
    @SerializedName("name")
    private String name;

    /**
     * Kept for Gson, which builds the object this way and then fills code and name.
     */
    public FinancialSummary() {
    }

    public FinancialSummary(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
