/*
 * Gson model for a message: a category id, body and content text, and a numeric msgTime. It has
 * getters only, and a missing msgTime reads as 0 because it is a primitive long.
 */
package biz.drarenor.iwc.core.restful.external.notification.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MessageBody implements Serializable {
    @SerializedName("categoryId") private String categoryId;
    @SerializedName("body") private String body;
    @SerializedName("content") private String content;
    @SerializedName("msgTime") private long msgTime;

    public MessageBody() {

    }

    public long getMsgTime() {
        return msgTime;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getBody() {
        return body;
    }

    public String getContent() {
        return content;
    }
}
