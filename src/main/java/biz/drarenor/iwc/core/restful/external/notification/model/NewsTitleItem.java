/*
 * Gson model pairing a news title with its news id, both strings read from JSON and exposed
 * through getters only.
 */
package biz.drarenor.iwc.core.restful.external.notification.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NewsTitleItem implements Serializable {
    @SerializedName("newsTitle") private String newsTitle;
    @SerializedName("newsId") private String newsId;

    public NewsTitleItem() {

    }

    public String getNewsTitle() {
        return newsTitle;
    }

    public String getNewsId() {
        return newsId;
    }
}
