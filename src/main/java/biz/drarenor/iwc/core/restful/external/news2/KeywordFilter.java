/*
 * Holds the KeywordGroup list read from the "keywordList" key and implements Validatable by
 * checking whether any group has keywords.
 */
package biz.drarenor.iwc.core.restful.external.news2;

import biz.drarenor.iwc.core.restful.Validatable;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class KeywordFilter implements Validatable, Serializable {
    @SerializedName("keywordList") private List<KeywordGroup> keywordGroups;

    public List<KeywordGroup> getKeywordGroups() {
        return this.keywordGroups;
    }

    @Override
    public boolean isValid() {
        if (this.keywordGroups == null || this.keywordGroups.isEmpty()) {
            return true;
        }

        for (KeywordGroup keywordGroup : this.keywordGroups) {
            // getKeywords replaces a null field with a stored empty list, so this test reduces to
            // an emptiness check and initializes the field as a side effect. The first group with
            // a keyword yields false.
            if (keywordGroup.getKeywords() != null && !keywordGroup.getKeywords().isEmpty()) {
                return false;
            }
        }
        return true;
    }
}
