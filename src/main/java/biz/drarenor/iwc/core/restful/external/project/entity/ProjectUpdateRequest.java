/*
 * Request body for editing a project, filled through setters and serialized by Gson. The
 * project-level fields sit beside three task lists for inserts, updates and deletions, and a
 * needUpdateProject flag is sent with them.
 */
package biz.drarenor.iwc.core.restful.external.project.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ProjectUpdateRequest implements Serializable {

  @SerializedName("projectName")
  private String projectName;

  @SerializedName("projectOwner")
  private String projectOwner;

  @SerializedName("ownerCellphone")
  private String ownerCellphone;

  /**
   * Primitive long, so a date that was never set is sent as 0 rather than left out.
   */
  @SerializedName("estimatedCompleteDate")
  private long estimatedCompleteDate;

  @SerializedName("needUpdateProject")
  private boolean needUpdateProject;

  /**
   * The task lists start empty, so an unused list serializes as []. A setter given null replaces
   * the empty list, and by default Gson then leaves that field out.
   */
  @SerializedName("insertTaskList")
  private List<TaskInsert> insertTaskList = new ArrayList<>();

  @SerializedName("updateTaskList")
  private List<TaskUpdateItem> updateTaskList = new ArrayList<>();

  /**
   * Holds task ids as Integers, matching the int taskId of TaskDetail and TaskUpdateItem.
   */
  @SerializedName("deleteTaskList")
  private List<Integer> deleteTaskList = new ArrayList<>();

  @SerializedName("taskList")
  private List<TaskInsert> taskList = new ArrayList<>();

  public void setProjectName(String projectName) {
    this.projectName = projectName;
  }

  public void setProjectOwner(String projectOwner) {
    this.projectOwner = projectOwner;
  }

  public void setOwnerCellphone(String ownerCellphone) {
    this.ownerCellphone = ownerCellphone;
  }

  public void setEstimatedCompleteDate(long estimatedCompleteDate) {
    this.estimatedCompleteDate = estimatedCompleteDate;
  }

  public void setInsertTaskList(List<TaskInsert> insertTaskList) {
    this.insertTaskList = insertTaskList;
  }

  public void setUpdateTaskList(List<TaskUpdateItem> updateTaskList) {
    this.updateTaskList = updateTaskList;
  }

  public void setDeleteTaskList(List<Integer> deleteTaskList) {
    this.deleteTaskList = deleteTaskList;
  }

  public void setNeedUpdateProject(boolean needUpdateProject) {
    this.needUpdateProject = needUpdateProject;
  }
}
