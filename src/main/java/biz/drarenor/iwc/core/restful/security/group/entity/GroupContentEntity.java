/*
 * Single-field request body that wraps a content string and sends it as JSON under the key
 * content.
 */
package biz.drarenor.iwc.core.restful.security.group.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GroupContentEntity implements Serializable {

    @SerializedName("content") private String content;

    public void setContent(String content) {
        this.content = content;
    }
}
