/*
 * Request body with a single newsId string, set at construction and readable through getNewsId.
 */
package biz.drarenor.iwc.core.restful.external.news2;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NewsIdParam implements Serializable {
    @SerializedName("newsId") private String newsId;

    public NewsIdParam(String newsId) {
        this.newsId = newsId;
    }

    public String getNewsId() {
        return newsId;
    }
}
