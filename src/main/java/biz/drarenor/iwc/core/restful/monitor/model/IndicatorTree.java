/*
 * Holds the hierarchy response: the root indicator id, the flat list of indicators, and a map from
 * parent id to children.
 */
package biz.drarenor.iwc.core.restful.monitor.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class IndicatorTree implements Serializable {

  @SerializedName("indicators")
  private List<LeveledIndicator> indicators;

  @SerializedName("rootIndicatorId")
  private String rootIndicatorId;

  /**
   * Starts as an empty LinkedHashMap, so the getter returns a map before
   * GetHierarchyIndicatorRequest.notifySuccess replaces it with the grouping built from
   * indicators.
   */
  @SerializedName("levelIndicatorMap")
  private Map<String, List<LeveledIndicator>> levelIndicatorMap
    = new LinkedHashMap<String, List<LeveledIndicator>>();

  public Map<String, List<LeveledIndicator>> getLevelIndicatorMap() {
    return levelIndicatorMap;
  }

  public void setLevelIndicatorMap(
      Map<String, List<LeveledIndicator>> levelIndicatorMap) {
    this.levelIndicatorMap = levelIndicatorMap;
  }

  public List<LeveledIndicator> getIndicators() {
    return indicators;
  }

  public String getRootIndicatorId() {
    return rootIndicatorId;
  }
}
