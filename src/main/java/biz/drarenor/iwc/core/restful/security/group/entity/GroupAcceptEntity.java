/*
 * Request body carrying a group uuid and an accept flag; Gson writes the boolean under the JSON
 * key isAccept.
 */
package biz.drarenor.iwc.core.restful.security.group.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GroupAcceptEntity implements Serializable {

    @SerializedName("groupUuid") private String groupUuid;
    @SerializedName("isAccept") private boolean accept;

    public void setGroupUuid(String groupUuid) {
        this.groupUuid = groupUuid;
    }

    public void setAccept(boolean accept) {
        this.accept = accept;
    }
}
