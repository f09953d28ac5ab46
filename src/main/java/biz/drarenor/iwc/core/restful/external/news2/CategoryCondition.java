/*
 * Gson model for one category's keyword and excluded-keyword lists, keyed by the serialized names
 * shown.
 */
package biz.drarenor.iwc.core.restful.external.news2;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CategoryCondition implements Serializable {
    @SerializedName("categoryId") private int categoryId;
    @SerializedName("keywordList") private List<String> keywords;
    @SerializedName("excludeKeywordList") private List<String> excludeKeywords;

    public CategoryCondition() {

    }

    public int getCategoryId() {
        return categoryId;
    }

    public List<String> getKeywords() {
        // When the JSON omits the list, the field is null. An empty list is then created and kept,
        // so later calls return the same instance and edits to it persist.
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

    public boolean isKeywordsEmpty() {
        // Reads the field directly instead of calling getKeywords, so the check never allocates a
        // list.
        return this.keywords == null || this.keywords.isEmpty();
    }
}
