/*
 * Project row in the status lists, adding a read flag and the server's isTaskOverDue flag to the
 * ProjectBase fields.
 */
package biz.drarenor.iwc.core.restful.external.project.entity;

import biz.drarenor.iwc.core.util.DateChecker;

import com.google.gson.annotations.SerializedName;

public class ProjectItem extends ProjectBase {

  @SerializedName("isRead")
  private boolean read;

  @SerializedName("isTaskOverDue")
  private boolean taskOverDue;


  public boolean isRead() {
    return read;
  }

  public void setRead(final boolean read) {
    this.read = read;
  }

  /**
   * Finished projects and projects without an estimated date give false even when taskOverDue is
   * set. Otherwise either the date check or the flag makes the result true.
   */
  public boolean isOverdue() {
    if (this.getProjectStatus() == PROJECT_STATUS_COMPLETE ||
        this.getProjectStatus() == PROJECT_STATUS_ABORT) {
      return false;
    }

    Long estimatedDate = this.getEstimatedCompleteDate();
    if (estimatedDate == null) {
      return false;
    }

    return DateChecker.isOlderThanOneDay(estimatedDate.longValue()) || this.taskOverDue;
  }
}
