/*
 * Holder for an int serialized as keywordCategoryId; the constructor sets it and getCategoryId
 * reads it back.
 */
package biz.drarenor.iwc.core.restful.external.news2;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class KeywordCategoryId implements Serializable {
    @SerializedName("keywordCategoryId") private int categoryId;

    public KeywordCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public int getCategoryId() {
        return this.categoryId;
    }
}
