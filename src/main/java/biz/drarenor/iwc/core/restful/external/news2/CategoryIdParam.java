/*
 * Request body that Gson serializes to a single categoryId field, fixed at construction.
 */
package biz.drarenor.iwc.core.restful.external.news2;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CategoryIdParam implements Serializable {
    @SerializedName("categoryId") private int categoryId;

    public CategoryIdParam(int categoryId) {
        this.categoryId = categoryId;
    }
}
