/*
 * Full project record with tasks, attachments, notes and error fields, read from JSON by Gson and
 * passed between Android components as a Parcelable. writeToParcel and the Parcel constructor must
 * handle the fields in exactly the same order, including the inherited ProjectBase fields that
 * come last, so a new field has to be added at the same position in both. isProgressingOverdue
 * combines the per-task TaskDetail.isOverdue check with the project's own estimated date.
 */
package biz.drarenor.iwc.core.restful.external.project.entity;

import android.os.Parcel;
import android.os.Parcelable;

import biz.drarenor.iwc.core.util.BlankChecker;
import biz.drarenor.iwc.core.util.DateChecker;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ProjectDetailEntity extends ProjectBase implements Parcelable {

  @SerializedName("abortNote")
  private String abortNote;

  @SerializedName("completeNote")
  private String completeNote;

  @SerializedName("groupUuid")
  private String groupUuid;

  @SerializedName("ownerCellphone")
  private String ownerCellphone;

  /**
   * Null when the JSON had no taskList; hasTasks guards the task loop against that case.
   */
  @SerializedName("taskList")
  private List<TaskDetail> taskList;

  @SerializedName("errCode")
  private String errCode;

  @SerializedName("errMsg")
  private String errMsg;

  @SerializedName("isRead")
  private boolean read;

  @SerializedName("attachmentList")
  private List<Attachment> attachmentList;

  public boolean isRead() {
    return read;
  }

  public void setRead(final boolean read) {
    this.read = read;
  }


  public String getAbortNote() {
    return abortNote;
  }

  public String getCompleteNote() {
    return completeNote;
  }

  public String getGroupUuid() {
    return groupUuid;
  }

  public String getOwnerCellphone() {
    return ownerCellphone;
  }

  public List<TaskDetail> getTaskList() {
    return taskList;
  }

  public boolean hasTasks() {
    return this.taskList != null && !this.taskList.isEmpty();
  }

  /**
   * Only a progressing project can be overdue. In that case any overdue task decides the result at
   * once, and otherwise the project's own estimated completion date is checked.
   */
  public boolean isProgressingOverdue() {
    if (this.getProjectStatus() != PROJECT_STATUS_PROGRESSING) {
      return false;
    }

    if (this.hasTasks()) {
      for (TaskDetail task : this.taskList) {
        if (task.isOverdue()) {
          return true;
        }
      }
    }

    return DateChecker.isOlderThanOneDay(this.getEstimatedCompleteDate());
  }

  /**
   * Builds a new list, so the caller may change it freely, and a null attachment list yields an
   * empty one. Matching ignores case: type "12" picks attachments whose task id is "12", and type
   * "0" picks both blank ids and the id "0".
   */
  public List<Attachment> getAttachmentsByType(final String type) {
    List<Attachment> attachments = new ArrayList<>();
    if (this.attachmentList == null) {
      return attachments;
    }

    for (Attachment attachment : this.attachmentList) {
      // type "0" also selects attachments that carry no task id
      if (type.equalsIgnoreCase("0") && BlankChecker.isEmptyValue(attachment.getTaskId())) {
        attachments.add(attachment);

      } else if (type.equalsIgnoreCase(attachment.getTaskId())) {
        attachments.add(attachment);
      }
    }

    return attachments;
  }

  public ProjectDetailEntity() {
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(final Parcel parcel, final int i) {
    parcel.writeString(this.abortNote);
    parcel.writeString(this.completeNote);
    parcel.writeString(this.groupUuid);
    parcel.writeString(this.ownerCellphone);
    parcel.writeList(this.taskList);
    parcel.writeString(this.errCode);
    parcel.writeString(this.errMsg);
    // The flag travels as byte 1 or 0, and the constructor restores it by testing for non-zero.
    parcel.writeByte(this.read ? (byte) 1 : (byte) 0);
    parcel.writeList(this.attachmentList);
    // Nullable Long fields go through writeValue so that null survives the round trip; createTime
    // is a primitive and uses writeLong.
    parcel.writeValue(this.estimatedCompleteDate);
    parcel.writeString(this.projectId);
    parcel.writeString(this.projectName);
    parcel.writeString(this.projectOwner);
    parcel.writeInt(this.projectStatus);
    parcel.writeValue(this.updateTime);
    parcel.writeLong(this.createTime);
    parcel.writeValue(this.completeDate);
  }

  protected ProjectDetailEntity(final Parcel parcel) {
    this.abortNote = parcel.readString();
    this.completeNote = parcel.readString();
    this.groupUuid = parcel.readString();
    this.ownerCellphone = parcel.readString();

    // The lists are created before readList fills them, so after unparcelling they are empty
    // rather than null even when null was written.
    this.taskList = new ArrayList<>();
    parcel.readList(this.taskList, TaskDetail.class.getClassLoader());

    this.errCode = parcel.readString();
    this.errMsg = parcel.readString();
    this.read = parcel.readByte() != 0;

    this.attachmentList = new ArrayList<>();
    parcel.readList(this.attachmentList, Attachment.class.getClassLoader());

    // readValue returns Object, so these casts depend on the matching writeValue calls having
    // stored a Long or null at this exact position.
    this.estimatedCompleteDate = (Long) parcel.readValue(Long.class.getClassLoader());
    this.projectId = parcel.readString();
    this.projectName = parcel.readString();
    this.projectOwner = parcel.readString();
    this.projectStatus = parcel.readInt();
    this.updateTime = (Long) parcel.readValue(Long.class.getClassLoader());
    this.createTime = parcel.readLong();
    this.completeDate = (Long) parcel.readValue(Long.class.getClassLoader());
  }

  /**
   * Parcelable factory that rebuilds entities through the Parcel constructor.
   */
  public static final Creator<ProjectDetailEntity> CREATOR = new Creator<ProjectDetailEntity>() {
    @Override
    public ProjectDetailEntity createFromParcel(final Parcel source) {
      return new ProjectDetailEntity(source);
    }

    @Override
    public ProjectDetailEntity[] newArray(final int size) {
      return new ProjectDetailEntity[size];
    }
  };
}
