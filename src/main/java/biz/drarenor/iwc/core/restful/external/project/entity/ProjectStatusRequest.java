/*
 * Gson-serialized body carrying a project id, a note and a status int. The status defaults to 0
 * and the note to null until their setters are called.
 */
package biz.drarenor.iwc.core.restful.external.project.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ProjectStatusRequest implements Serializable {

  @SerializedName("projectId")
  private String projectId;

  @SerializedName("projectNote")
  private String projectNote;

  @SerializedName("projectStatus")
  private int projectStatus;

  public String getProjectId() {
    return projectId;
  }

  public void setProjectId(String projectId) {
    this.projectId = projectId;
  }

  public void setProjectNote(String projectNote) {
    this.projectNote = projectNote;
  }

  public void setProjectStatus(int projectStatus) {
    this.projectStatus = projectStatus;
  }
}
