/*
 * One project activity log entry mapped by Gson. logType tells whether the entry concerns the
 * project or a task, and the action code tells what happened. ActionType turns that code into an
 * enum that carries a string resource id for display, and compareDay orders entries by calendar
 * day.
 */
package biz.drarenor.iwc.core.restful.external.project.entity;

import biz.drarenor.iwc.core.R;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;

public class ProjectLog implements Serializable {

  /**
   * Values of logType that isProjectLog and isTaskLog compare against; any other value makes both
   * return false.
   */
  public static final String PROJECT = "PROJECT.PROJECT";
  public static final String TASK = "PROJECT.TASK";

  public enum ActionType {

    Create("CREATE", R.string.add),
    Update("UPDATE", R.string.update),
    Delete("DELETE", R.string.delete),
    StatusSwitch("STATUS SWITCH", R.string.update_status);

    private String code;
    private int stringResId;

    ActionType(final String code, final int stringResId) {
      this.code = code;
      this.stringResId = stringResId;
    }

    private String getCode() {
      return this.code;
    }

    public int getStringResId() {
      return this.stringResId;
    }

    public static ActionType getDefault() {
      return Create;
    }

    /**
     * Exact, case-sensitive match on the code. An unknown code or null falls back to Create, so
     * the result is never null: "STATUS SWITCH" gives StatusSwitch, but "status switch" gives
     * Create.
     */
    public static ActionType fromCode(final String code) {
      for (ActionType type : ActionType.values()) {
        if (type.getCode().equals(code)) {
          return type;
        }
      }

      return getDefault();
    }
  }

  @SerializedName("action")
  private String action;

  @SerializedName("actionInfo")
  private String actionInfo;

  @SerializedName("logTime")
  private long logTime;

  @SerializedName("logType")
  private String logType;

  @SerializedName("objectName")
  private String objectName;

  @SerializedName("objectNameFinal")
  private String objectNameFinal;

  @SerializedName("objectNameOriginal")
  private String objectNameOriginal;

  @SerializedName("userName")
  private String userName;


  public String getActionInfo() {
    return actionInfo;
  }

  public long getLogTime() {
    return logTime;
  }

  public String getLogType() {
    return logType;
  }

  public String getObjectName() {
    return objectName;
  }

  public String getObjectNameFinal() {
    return objectNameFinal;
  }

  public String getObjectNameOriginal() {
    return objectNameOriginal;
  }

  public String getUserName() {
    return userName;
  }

  public boolean isProjectLog() {
    return PROJECT.equals(this.logType);
  }

  public boolean isTaskLog() {
    return TASK.equals(this.logType);
  }

  public ActionType getActionType() {
    return ActionType.fromCode(this.action);
  }

  /**
   * Compares only the calendar dates of logTime and the given millisecond time, in the default
   * time zone. It returns 1 if the log day is later, -1 if it is earlier and 0 for the same day.
   * For example, a log at 23:00 and a time two hours later on the next day give -1, while 00:10
   * and 23:50 of the same day give 0.
   */
  public int compareDay(final long result) {
    Calendar start = Calendar.getInstance();
    Calendar end = Calendar.getInstance();

    start.setTime(new Date(logTime));
    end.setTime(new Date(result));

    // Year, then month, then day of month are compared, so a later year wins whatever the months
    // are.
    if (start.get(Calendar.YEAR) > end.get(Calendar.YEAR)) {
      return 1;
    } else if (start.get(Calendar.YEAR) < end.get(Calendar.YEAR)) {
      return -1;
    }

    if (start.get(Calendar.MONTH) > end.get(Calendar.MONTH)) {
      return 1;
    } else if (start.get(Calendar.MONTH) < end.get(Calendar.MONTH)) {
      return -1;
    }

    if (start.get(Calendar.DAY_OF_MONTH) > end.get(Calendar.DAY_OF_MONTH)) {
      return 1;
    } else if (start.get(Calendar.DAY_OF_MONTH) < end.get(Calendar.DAY_OF_MONTH)) {
      return -1;
    }

    return 0;
  }
}
