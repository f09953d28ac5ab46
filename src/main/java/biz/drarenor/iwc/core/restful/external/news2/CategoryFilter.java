/*
 * Wraps the CategoryCondition list read from the "category" JSON key and reports whether any
 * condition carries keywords.
 */
package biz.drarenor.iwc.core.restful.external.news2;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CategoryFilter implements Serializable {
    @SerializedName("category") private List<CategoryCondition> categories;

    public CategoryFilter() {

    }

    public List<CategoryCondition> getCategories() {
        return this.categories;
    }

    /**
     * Returns true for a null or empty list, or when every condition has no keywords. The first
     * condition with at least one keyword returns false.
     */
    public boolean hasNoKeywords() {
        if (this.categories == null || this.categories.isEmpty()) {
            return true;
        }

        for (CategoryCondition category : this.categories) {
            if (!category.isKeywordsEmpty()) {
                return false;
            }
        }

        return true;
    }
}
