/*
 * A single subject's figure as JSON gives it: id, name, value and currency as strings. A slot
 * records which month or quarter it was found in.
 */
package biz.drarenor.iwc.core.restful.financial.subject.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SubjectValue implements Serializable {
    @SerializedName("subjectId")
    private String subjectId;
    @SerializedName("subjectName")
    private String subjectName;
    @SerializedName("value")
    private String value;
    @SerializedName("currency")
    private String currency;
    /**
     * Stored as text even though it is set from an int, so it serializes as a JSON string.
     */
    @SerializedName("monthOrQuarter")
    private String monthOrQuarter;

    public String getCurrency() {
        return currency;
    }

    public String getMonthOrQuarter() {
        return monthOrQuarter;
    }

    public void setMonthOrQuarter(int monthOrQuarter) {
        // The number is turned into its decimal text, for example 3 becomes "3". The trend lookups
        // call this on the shared object, so the value is changed in place.
        this.monthOrQuarter = String.valueOf(monthOrQuarter);
    }

    public String getSubjectId() {
        return subjectId;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public String getValue() {
        return value;
    }
}
