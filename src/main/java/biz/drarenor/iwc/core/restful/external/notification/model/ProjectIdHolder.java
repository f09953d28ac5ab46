/*
 * Gson model with a single projectId string, exposed only through its getter and null when absent
 * from the JSON.
 */
package biz.drarenor.iwc.core.restful.external.notification.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ProjectIdHolder implements Serializable {
    @SerializedName("projectId") private String projectId;

    public ProjectIdHolder() {

    }

    public String getProjectId() {
        return projectId;
    }
}
