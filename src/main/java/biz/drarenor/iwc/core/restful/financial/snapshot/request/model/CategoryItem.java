package biz.drarenor.iwc.core.restful.financial.snapshot.request.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One category from the category list reply, holding an id and a name that Gson fills from the
 * keys categoryId and categoryName; both stay null when absent.
 */
public class CategoryItem implements Serializable {
    @SerializedName(value = "categoryId")
    private String categoryId;
    @SerializedName(value = "categoryName")
    private String categoryName;

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }
}
