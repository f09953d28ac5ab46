package biz.drarenor.iwc.core.restful.financial.subject.model;

import biz.drarenor.iwc.core.util.BlankChecker;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Gson model of quarterly trend data, searched by public company and year.
 */
public class QuarterTrendData implements Serializable {
    @SerializedName("periodList")
    private List<QuarterPeriod> periodList;

    public List<QuarterPeriod> getPeriodList() {
        return periodList;
    }

    /**
     * Return the currency of the first subject that has one.
     * @return the currency, or an empty string.
     */
    public String getFirstNonBlankValue() {
        if (periodList == null) {
            return "";
        }
        for (QuarterPeriod period: periodList) {
            // isValid is true for periods with no companies, so those are skipped.
            if (period.isValid()) {
                continue;
            }
            for (CompanyGroup cg: period.getCompanyList()) {
                for (SubjectValue sv: cg.getSubjectList()) {
                    // Returns the first currency that is not blank, in list order, across all
                    // periods and companies.
                    if (!BlankChecker.isEmptyValue(sv.getCurrency())) {
                        return sv.getCurrency();
                    }
                }
            }
        }
        return "";
    }

    /**
     * Find a subject of the public company for every quarter of a year.
     * @param publicCompanyId Public company id.
     * @param year year.
     * @param subjectId subject id.
     * @return a list of subjects.
     */
    public List<SubjectValue> findSubjects(String publicCompanyId, int year,
                                           String subjectId) {
        List<SubjectValue> subjects = new ArrayList<>();
        // Like getFirstNonBlankValue, a null periodList gives no subjects.
        if (periodList == null) {
            return subjects;
        }
        for (QuarterPeriod quarter: periodList) {
            if (quarter.getYear() != year || quarter.getCompanyList() == null) {
                continue;
            }
            for (CompanyGroup group: quarter.getCompanyList()) {
                if (!group.getPublicCompanyId().equals(publicCompanyId)) {
                    continue;
                }
                for (SubjectValue value: group.getSubjectList()) {
                    if (value.getSubjectId().equals(subjectId)) {
                        // Stamps the quarter onto the shared SubjectValue, changing it for every
                        // holder of that object.
                        value.setMonthOrQuarter(quarter.getQuarter());
                        subjects.add(value);
                        // Only the first match per company per quarter is kept.
                        break;
                    }
                }
            }
        }
        return subjects;
    }
}
