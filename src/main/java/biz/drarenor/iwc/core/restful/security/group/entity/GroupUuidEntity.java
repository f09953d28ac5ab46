/*
 * Response holder exposing a single group uuid read from the JSON key groupUuid; it has no setter.
 */
package biz.drarenor.iwc.core.restful.security.group.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GroupUuidEntity implements Serializable {
    @SerializedName("groupUuid")
    private String groupUuid;

    public String getGroupUuid() {
        return groupUuid;
    }
}
