/*
 * Write-only request item describing a new task, filled through setters and serialized by Gson in
 * a ProjectUpdateRequest task list. Unlike TaskUpdateItem, it carries no task id or status. Its
 * estimated date is a primitive, so it is sent as 0 if never set.
 */
package biz.drarenor.iwc.core.restful.external.project.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TaskInsert implements Serializable {

  @SerializedName("description")
  private String description;

  @SerializedName("estimatedCompleteDate")
  private long estimatedCompleteDate;

  @SerializedName("ownerCellphone")
  private String ownerCellphone;

  @SerializedName("taskName")
  private String taskName;

  @SerializedName("taskOwner")
  private String taskOwner;

  public void setDescription(final String description) {
    this.description = description;
  }

  public void setEstimatedCompleteDate(final long estimatedCompleteDate) {
    this.estimatedCompleteDate = estimatedCompleteDate;
  }

  public void setOwnerCellphone(final String ownerCellphone) {
    this.ownerCellphone = ownerCellphone;
  }

  public void setTaskName(final String taskName) {
    this.taskName = taskName;
  }

  public void setTaskOwner(final String taskOwner) {
    this.taskOwner = taskOwner;
  }
}
