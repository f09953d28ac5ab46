/*
 * Holds one group's subject values as read by Gson under a public company id and a group uuid, and
 * isValid tells callers whether the group carries any figure other than a dash.
 */
package biz.drarenor.iwc.core.restful.financial.subject.model;

import biz.drarenor.iwc.core.restful.Validatable;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CompanyGroup implements Validatable, Serializable {
    @SerializedName("publicCompanyId")
    private String publicCompanyId;
    @SerializedName("groupUuid")
    private String groupUuid;
    @SerializedName("subjectList")
    private List<SubjectValue> subjectList;

    public String getGroupUuid() {
        return groupUuid;
    }

    public String getPublicCompanyId() {
        return publicCompanyId;
    }

    public List<SubjectValue> getSubjectList() {
        return subjectList;
    }

    @Override
    public boolean isValid() {
        // A null or empty subject list counts as valid, so a group with nothing in it passes.
        if (subjectList == null || subjectList.isEmpty()) {
            return true;
        }
        for (SubjectValue value: subjectList) {
            // Returns false at the first value that is not exactly "-": values "-", "12" give
            // false, while "-", "-" give true. getValue is called on every entry before the first
            // non-dash one.
            if (!value.getValue().equals("-")) {
                return false;
            }
        }
        return true;
    }
}
