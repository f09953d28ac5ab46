/*
 * Gson model for one keyword group: keywords, excluded keywords and a unit number string. Both
 * list getters replace a null field with a stored empty list on their first call, so they never
 * return null and allocate at most once. getUnitNumber may return null.
 */
package biz.drarenor.iwc.core.restful.external.news2;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class KeywordGroup implements Serializable {
    @SerializedName("keywordList") private List<String> keywords;
    @SerializedName("excludeKeywordList") private List<String> excludeKeywords;
    @SerializedName("unitNumber") private String unitNumber;

    public KeywordGroup() {

    }

    public List<String> getKeywords() {
        if (this.keywords == null) {
            this.keywords = new ArrayList<>();
        }

        return this.keywords;
    }

    public List<String> getExcludeKeywords() {
        if (this.excludeKeywords == null) {
            this.excludeKeywords = new ArrayList<>();
        }

        return this.excludeKeywords;
    }

    public String getUnitNumber() {
        return this.unitNumber;
    }
}
