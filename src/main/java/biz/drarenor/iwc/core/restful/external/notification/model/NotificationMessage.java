/*
 * Gson model for one notification: id, category, content, extra text, creation time, group UUID
 * and a read flag. All fields are filled from JSON. Only the read flag has a setter, so callers
 * can mark a message read locally.
 */
package biz.drarenor.iwc.core.restful.external.notification.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NotificationMessage implements Serializable {
    @SerializedName("categoryId") private String categoryId;
    @SerializedName("content") private String content;
    @SerializedName("createTime") private long createTime;
    @SerializedName("extra") private String extra;
    @SerializedName("msgId") private String msgId;
    /**
     * Primitive boolean, so a message whose JSON lacks "read" reports isRead as false.
     */
    @SerializedName("read") private boolean read;
    @SerializedName("groupUuid") private String groupUuid;

    public String getGroupUuid() {
        return groupUuid;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getContent() {
        return content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getExtra() {
        return extra;
    }

    public String getMsgId() {
        return msgId;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }
}
