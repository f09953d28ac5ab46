/*
 * Gson and Serializable model of a user news category with an id, a title and a list of keywords.
 */
package biz.drarenor.iwc.bossattraction.network.model.usersetting;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NewsCategory implements Serializable {

    @SerializedName("newsCategoryId")
    private int newsCategoryId;
    @SerializedName("title")
    private String title = "";
    /**
     * This class has no getter for keyword. The list is written through setKeyword and is read
     * only when Gson serializes the object.
     */
    @SerializedName("keyword")
    private List<String> keyword = new ArrayList<>();

    public int getNewsCategoryId() {
        return newsCategoryId;
    }

    public void setNewsCategoryId(int newsCategoryId) {
        this.newsCategoryId = newsCategoryId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setKeyword(List<String> keyword) {
        this.keyword = keyword;
    }
}
