/*
 * Holds the KeywordCategory list read from the "keywordList" key and implements Validatable over
 * it.
 */
package biz.drarenor.iwc.core.restful.external.news2;

import biz.drarenor.iwc.core.restful.Validatable;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class KeywordCategoryFilter implements Validatable, Serializable {
    @SerializedName("keywordList") private List<KeywordCategory> categories;

    public KeywordCategoryFilter() {

    }

    public List<KeywordCategory> getCategories() {
        return categories;
    }

    @Override
    public boolean isValid() {
        return categories == null || categories.isEmpty();
    }
}
