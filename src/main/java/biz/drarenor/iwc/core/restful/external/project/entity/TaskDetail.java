/*
 * Gson-mapped task within a project detail. It provides the status and overdue checks that
 * ProjectDetailEntity.isProgressingOverdue relies on, and TaskUpdateItem.fromTaskDetail copies
 * most of its fields into an update request.
 */
package biz.drarenor.iwc.core.restful.external.project.entity;

import biz.drarenor.iwc.core.util.DateChecker;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TaskDetail implements Serializable {

  @SerializedName("completeDate")
  private Long completeDate;

  @SerializedName("description")
  private String description;

  /**
   * Primitive long, so a task without an estimated date reads as 0.
   */
  @SerializedName("estimatedCompleteDate")
  private long estimatedCompleteDate;

  @SerializedName("ownerCellphone")
  private String ownerCellphone;

  @SerializedName("projectId")
  private String projectId;

  @SerializedName("taskId")
  private int taskId;

  @SerializedName("taskName")
  private String taskName;

  @SerializedName("taskNote")
  private String taskNote;

  @SerializedName("taskOwner")
  private String taskOwner;

  /**
   * Uses the ProjectBase status codes, as isOverdue and isCompleted show.
   */
  @SerializedName("taskStatus")
  private int taskStatus;

  @SerializedName("updateTime")
  private long updateTime;


  public Long getCompleteDate() {
    return completeDate;
  }

  public void setCompleteDate(final Long completeDate) {
    this.completeDate = completeDate;
  }

  public String getDescription() {
    return description;
  }

  public long getEstimatedCompleteDate() {
    return estimatedCompleteDate;
  }

  public String getOwnerCellphone() {
    return ownerCellphone;
  }

  public String getProjectId() {
    return projectId;
  }

  public int getTaskId() {
    return taskId;
  }

  public String getTaskName() {
    return taskName;
  }

  public String getTaskNote() {
    return taskNote;
  }

  public void setTaskNote(final String taskNote) {
    this.taskNote = taskNote;
  }

  public String getTaskOwner() {
    return taskOwner;
  }

  public int getTaskStatus() {
    return taskStatus;
  }

  public void setTaskStatus(final int taskStatus) {
    this.taskStatus = taskStatus;
  }

  public long getUpdateTime() {
    return updateTime;
  }

  /**
   * Completed (2) and aborted (3) tasks are never overdue; prepare and progressing tasks are
   * judged only by the estimated date check.
   */
  public boolean isOverdue() {
    if (taskStatus == ProjectBase.PROJECT_STATUS_COMPLETE || taskStatus == ProjectBase.PROJECT_STATUS_ABORT) {
      return false;
    }

    return DateChecker.isOlderThanOneDay(estimatedCompleteDate);
  }

  /**
   * Only status 2 counts, so an aborted task is finished but not completed, unlike
   * ProjectBase.isFinished.
   */
  public boolean isCompleted() {
    return taskStatus == ProjectBase.PROJECT_STATUS_COMPLETE;
  }
}
