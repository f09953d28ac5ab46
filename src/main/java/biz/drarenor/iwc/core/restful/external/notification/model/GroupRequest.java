/*
 * Gson model carrying a single groupUuid string with a getter only; it stays null when the JSON
 * omits it.
 */
package biz.drarenor.iwc.core.restful.external.notification.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GroupRequest implements Serializable {
    @SerializedName("groupUuid") private String groupUuid;

    public GroupRequest() {

    }

    public String getGroupUuid() {
        return groupUuid;
    }
}
