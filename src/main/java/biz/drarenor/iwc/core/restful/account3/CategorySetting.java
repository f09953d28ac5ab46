/*
 * Pairs a category id with an allow flag, both bound to JSON keys by Gson. The fields are kept
 * mutable through setters, so code can fill them in as well as parsing.
 */
package biz.drarenor.iwc.core.restful.account3;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CategorySetting implements Serializable {
    @SerializedName("allow")
    private boolean allow;
    @SerializedName("categoryId")
    private String categoryId;

    public boolean isAllow() {
        return allow;
    }

    public void setAllow(boolean allow) {
        this.allow = allow;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }
}
