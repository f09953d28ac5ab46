package biz.drarenor.iwc.core.restful.financial.subject.model;

import biz.drarenor.iwc.core.restful.Validatable;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Gson model of monthly trend data, searched by year, month and group.
 */
public class MonthTrendData implements Validatable, Serializable {
    @SerializedName("periodList")
    private List<MonthPeriod> periodList;

    public List<MonthPeriod> getPeriodList() {
        return periodList;
    }

    /**
     * Find a subject in the group for every month of a year.
     * @param groupUuid Group id.
     * @param year year.
     * @param subjectId subject id.
     * @return a list of subjects.
     */
    public List<SubjectValue> findSubjects(String groupUuid, int year,
                                           String subjectId) {
        List<SubjectValue> subjects = new ArrayList<>();
        // Throws NullPointerException when periodList is null; callers should check isValid first.
        for (MonthPeriod month: periodList) {
            if (month.getYear() != year) {
                continue;
            }
            for (CompanyGroup group: month.getGroupList()) {
                // A group whose groupUuid is null throws here, as do null subject ids below.
                if (!group.getGroupUuid().equals(groupUuid)) {
                    continue;
                }
                for (SubjectValue value: group.getSubjectList()) {
                    if (value.getSubjectId().equals(subjectId)) {
                        // Stamps the month onto the shared SubjectValue itself, so the same object
                        // seen through another query carries this month afterwards.
                        value.setMonthOrQuarter(month.getMonth());
                        subjects.add(value);
                        // Only the first subject with a matching id per group per month is taken.
                        break;
                    }
                }
            }
        }
        return subjects;
    }

    /**
     * Collect subject in a group in a month.
     * @param groupUuid Group id.
     * @param year year.
     * @param month month.
     * @return a map key - subject id, value - subject value.
     */
    public Map<String, SubjectValue> collectSubjectsByMonth(String groupUuid,
                                                            int year,
                                                            int month) {
        Map<String, SubjectValue> subjects = new HashMap<>();
        for (MonthPeriod mp: periodList) {
            if (mp.getYear() != year || mp.getMonth() != month) {
                continue;
            }
            for (CompanyGroup group: mp.getGroupList()) {
                if (!group.getGroupUuid().equals(groupUuid)) {
                    continue;
                }
                for (SubjectValue sv: group.getSubjectList()) {
                    // A repeated subject id keeps the last value seen, across all matching groups
                    // and periods.
                    subjects.put(sv.getSubjectId(), sv);
                }
            }
        }
        return subjects;
    }

    @Override
    public boolean isValid() {
        // Returns true when there is no data, so "valid" here means empty.
        return  periodList == null || periodList.isEmpty();
    }

    /**
     * Check whether the group has no values in the given month.
     *
     * @param groupUuid Group id.
     * @param year year.
     * @param month month.
     * @return true if the group has no values or is not found.
     */
    public boolean isGroupEmpty(String groupUuid, int year, int month) {
        for (MonthPeriod period: periodList) {
            if (period.getYear() != year || period.getMonth() != month) {
                continue;
            }
            for (CompanyGroup comp: period.getGroupList()) {
                if (!comp.getGroupUuid().equals(groupUuid)) {
                    continue;
                }
                // Only the first matching group in the first matching period decides; it is empty
                // when it has no subjects or every value is "-".
                return comp.isValid();
            }
        }
        // A group or month that is not found counts as empty.
        return true;
    }
}
