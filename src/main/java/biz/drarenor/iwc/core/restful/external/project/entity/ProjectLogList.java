/*
 * Gson wrapper around a list of ProjectLog entries; its Validatable isValid gives true only when
 * logList is null or empty.
 */
package biz.drarenor.iwc.core.restful.external.project.entity;

import biz.drarenor.iwc.core.restful.Validatable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ProjectLogList implements Validatable, Serializable {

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
