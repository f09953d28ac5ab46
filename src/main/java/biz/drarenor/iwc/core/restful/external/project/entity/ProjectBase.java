/*
 * Shared Gson-mapped project fields and the integer status codes that ProjectItem,
 * ProjectDetailEntity and TaskDetail test against. The nullable dates are boxed Longs, so a value
 * missing from the JSON stays null. createTime and projectStatus are primitives that default to 0,
 * and a status of 0 reads as PROJECT_STATUS_PREPARE.
 */
package biz.drarenor.iwc.core.restful.external.project.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ProjectBase implements Serializable {

  /**
   * Status codes as received in projectStatus; TaskDetail compares its taskStatus against the same
   * codes.
   */
  public static final int PROJECT_STATUS_PREPARE = 0;
  public static final int PROJECT_STATUS_PROGRESSING = 1;
  public static final int PROJECT_STATUS_COMPLETE = 2;
  public static final int PROJECT_STATUS_ABORT = 3;

  @SerializedName("completeDate")
  protected Long completeDate;

  @SerializedName("createTime")
  protected long createTime;

  @SerializedName("estimatedCompleteDate")
  protected Long estimatedCompleteDate;

  @SerializedName("projectId")
  protected String projectId;

  @SerializedName("projectName")
  protected String projectName;

  @SerializedName("projectOwner")
  protected String projectOwner;

  @SerializedName("projectStatus")
  protected int projectStatus;

  @SerializedName("updateTime")
  protected Long updateTime;


  public Long getEstimatedCompleteDate() {
    return estimatedCompleteDate;
  }

  public String getProjectId() {
    return projectId;
  }

  public String getProjectName() {
    return projectName;
  }

  public String getProjectOwner() {
    return projectOwner;
  }

  public int getProjectStatus() {
    return projectStatus;
  }

  public Long getCompleteDate() {
    return completeDate;
  }

  /**
   * True for both end states, 2 (complete) and 3 (abort); prepare and progressing give false.
   */
  public boolean isFinished() {
    return projectStatus == PROJECT_STATUS_COMPLETE ||
        projectStatus == PROJECT_STATUS_ABORT;
  }

  public boolean isAborted() {
    return projectStatus == PROJECT_STATUS_ABORT;
  }
}
