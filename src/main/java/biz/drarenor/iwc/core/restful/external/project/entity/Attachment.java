/*
 * Gson-mapped, read-only record of a project attachment. Its task id is a String that
 * ProjectDetailEntity.getAttachmentsByType matches against a type string, and a blank id marks a
 * file that belongs to no task.
 */
package biz.drarenor.iwc.core.restful.external.project.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Attachment implements Serializable {

  @SerializedName("attachmentName")
  private String attachmentName;

  @SerializedName("fileUrl")
  private String fileUrl;

  @SerializedName("taskId")
  private String taskId;

  @SerializedName("updateTime")
  private long updateTime;


  public long getUpdateTime() {
    return updateTime;
  }

  public String getAttachmentName() {
    return attachmentName;
  }

  public String getFileUrl() {
    return fileUrl;
  }

  public String getTaskId() {
    return taskId;
  }
}
