/*
 * Write-only request item for an existing task, sent in ProjectUpdateRequest's updateTaskList. It
 * can be built field by field or from a TaskDetail through fromTaskDetail.
 */
package biz.drarenor.iwc.core.restful.external.project.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TaskUpdateItem implements Serializable {

  /**
   * Boxed Long, so a task without a completion date keeps null, which Gson omits by default.
   */
  @SerializedName("completeDate")
  private Long completeDate;

  @SerializedName("description")
  private String description;

  @SerializedName("estimatedCompleteDate")
  private long estimatedCompleteDate;

  @SerializedName("ownerCellphone")
  private String ownerCellphone;

  /**
   * Identifies the existing task that the update applies to; it is an int, like TaskDetail.taskId.
   */
  @SerializedName("taskId")
  private int taskId;

  @SerializedName("taskName")
  private String taskName;

  @SerializedName("taskNote")
  private String taskNote;

  @SerializedName("taskOwner")
  private String taskOwner;

  @SerializedName("taskStatus")
  private int taskStatus;

  public void setCompleteDate(final Long completeDate) {
    this.completeDate = completeDate;
  }

  public void setDescription(final String description) {
    this.description = description;
  }

  public void setEstimatedCompleteDate(final long estimatedCompleteDate) {
    this.estimatedCompleteDate = estimatedCompleteDate;
  }

  public void setOwnerCellphone(final String ownerCellphone) {
    this.ownerCellphone = ownerCellphone;
  }

  public void setTaskId(int taskId) {
    this.taskId = taskId;
  }

  public void setTaskName(String taskName) {
    this.taskName = taskName;
  }

  public void setTaskNote(String taskNote) {
    this.taskNote = taskNote;
  }

  public void setTaskOwner(final String taskOwner) {
    this.taskOwner = taskOwner;
  }

  public void setTaskStatus(int taskStatus) {
    this.taskStatus = taskStatus;
  }

  /**
   * Copies the nine fields one to one and leaves out TaskDetail's projectId and updateTime. The
   * result is a separate object, so calling its setters does not change the source TaskDetail.
   * Only immutable Strings and the Long completion date are shared between the two.
   */
  public static TaskUpdateItem fromTaskDetail(final TaskDetail taskDetail) {
    TaskUpdateItem taskUpdateItem = new TaskUpdateItem();
    taskUpdateItem.setTaskId(taskDetail.getTaskId());
    taskUpdateItem.setTaskName(taskDetail.getTaskName());
    taskUpdateItem.setTaskNote(taskDetail.getTaskNote());
    taskUpdateItem.setTaskStatus(taskDetail.getTaskStatus());
    taskUpdateItem.setCompleteDate(taskDetail.getCompleteDate());
    taskUpdateItem.setDescription(taskDetail.getDescription());
    taskUpdateItem.setEstimatedCompleteDate(taskDetail.getEstimatedCompleteDate());
    taskUpdateItem.setTaskOwner(taskDetail.getTaskOwner());
    taskUpdateItem.setOwnerCellphone(taskDetail.getOwnerCellphone());
    return taskUpdateItem;
  }

}
