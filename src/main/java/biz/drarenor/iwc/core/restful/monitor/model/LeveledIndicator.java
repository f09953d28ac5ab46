/*
 * Adds a level and a parent indicator id to the shared indicator fields;
 * GetHierarchyIndicatorRequest groups children by the parent id.
 */
package biz.drarenor.iwc.core.restful.monitor.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LeveledIndicator extends IndicatorInfo implements Serializable {

  @SerializedName("level")
  private int level;

  @SerializedName("parentIndicatorId")
  private String parentIndicatorId;

  public void setLevel(int level) {
    this.level = level;
  }

  public String getParentIndicatorId() {
    return parentIndicatorId;
  }
}
