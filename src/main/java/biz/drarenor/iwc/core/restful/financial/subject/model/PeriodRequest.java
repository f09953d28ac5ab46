/*
 * Base request naming the periods and subject ids to fetch. Subclasses add their own targets and
 * read the protected fields directly.
 */
package biz.drarenor.iwc.core.restful.financial.subject.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PeriodRequest implements Serializable {
    @SerializedName("periods")
    protected List<PeriodSpec> periods;
    @SerializedName("subjectIds")
    protected List<String> subjectIds;

    public List<PeriodSpec> getPeriods() {
        // Creates and stores an empty list on first read when none is set, so callers can add
        // specs to the returned list. Direct field reads in subclasses still see null until this
        // runs.
        if (periods == null) {
            periods = new ArrayList<PeriodSpec>();
        }
        return periods;
    }

    public void setPeriods(List<PeriodSpec> periods) {
        this.periods = periods;
    }

    public List<String> getSubjectIds() {
        return subjectIds;
    }

    public void setSubjectIds(List<String> subjectIds) {
        this.subjectIds = subjectIds;
    }
}
