/*
 * Gson model pairing a keyword category's id and name with its keyword list, readable and writable
 * through getters and setters.
 */
package biz.drarenor.iwc.core.restful.external.news2;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class KeywordCategory implements Serializable {
    /**
     * Boxed Integer, so an absent id stays null instead of becoming 0.
     */
    @SerializedName("keywordCategoryId") private Integer categoryId;
    @SerializedName("keywordCategoryName") private String categoryName;
    @SerializedName("keywordList") private List<String> keywords = new ArrayList<>();

    public KeywordCategory() {
    }

    public Integer getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(Integer categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public List<String> getKeywords() {
        // setKeywords can store null. The getter then installs and keeps an empty list, so it
        // never returns null.
        if (this.keywords == null) {
            this.keywords = new ArrayList<>();
        }
        return keywords;
    }

    public void setKeywords(List<String> keywords) {
        this.keywords = keywords;
    }
}
