/*
 * Holds the logList of a log response as ProjectLog entries; isValid reports true only for a
 * missing or empty list and false once any entry exists.
 */
package biz.drarenor.iwc.core.restful.external.project.entity;

import biz.drarenor.iwc.core.restful.Validatable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ProjectLogResult implements Validatable, Serializable {

  @SerializedName("logList")
  private List<ProjectLog> logList;


  public List<ProjectLog> getLogList() {
    return logList;
  }

  @Override
  public boolean isValid() {
    return logList == null || logList.isEmpty();
  }
}
