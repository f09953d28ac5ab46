/*
 * Gson model holding a group UUID and a project id as strings. It has getters only, so both fields
 * come from deserialization and stay null when absent.
 */
package biz.drarenor.iwc.core.restful.external.notification.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GroupProjectRequest implements Serializable {
    @SerializedName("groupUuid") private String groupUuid;
    @SerializedName("projectId") private String projectId;

    public GroupProjectRequest() {

    }

    public String getGroupUuid() {
        return groupUuid;
    }

    public String getProjectId() {
        return projectId;
    }
}
