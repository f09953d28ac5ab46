/*
 * Projects grouped by status into four Gson-mapped lists, with lookups by project id across them.
 * The lists start as empty ArrayLists, but Gson can still set a list to null when the JSON carries
 * null for it. For that reason isValid and findProjectInList check each list for null.
 */
package biz.drarenor.iwc.core.restful.external.project.entity;

import biz.drarenor.iwc.core.restful.Validatable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ProjectStatusLists implements Validatable, Serializable {

  @SerializedName("abortList")
  private List<ProjectItem> abortList = new ArrayList<>();

  @SerializedName("completeList")
  private List<ProjectItem> completeList = new ArrayList<>();

  @SerializedName("progressingList")
  private List<ProjectItem> progressingList = new ArrayList<>();

  @SerializedName("prepareList")
  private List<ProjectItem> prepareList = new ArrayList<>();


  public List<ProjectItem> getAbortList() {
    return abortList;
  }

  public List<ProjectItem> getCompleteList() {
    return completeList;
  }

  public List<ProjectItem> getProgressingList() {
    return progressingList;
  }

  public List<ProjectItem> getPrepareList() {
    return prepareList;
  }

  // true when every status list is missing or empty
  @Override
  public boolean isValid() {
    return (this.progressingList == null || this.progressingList.isEmpty())
        && (this.completeList == null || this.completeList.isEmpty())
        && (this.prepareList == null || this.prepareList.isEmpty())
        && (this.abortList == null || this.abortList.isEmpty());
  }

  /**
   * Searches progressing, complete, prepare and then abort, and returns the first match. A project
   * id present in two lists is found in the earlier one, and an unknown id gives null.
   */
  public ProjectItem findProjectById(final String id) {
    ProjectItem item = findProjectInList(this.progressingList, id);
    if (item != null) return item;

    item = findProjectInList(this.completeList, id);
    if (item != null) return item;

    item = findProjectInList(this.prepareList, id);
    if (item != null) return item;

    item = findProjectInList(this.abortList, id);
    if (item != null) return item;

    return null;
  }

  /**
   * Linear scan using exact equals on the project id; a null list or a null id gives null.
   */
  public ProjectItem findProjectInList(final List<ProjectItem> list, final String projectId) {
    if (list == null) {
      return null;
    }

    for (ProjectItem item : list) {
      if (item.getProjectId().equals(projectId)) {
        return item;
      }
    }

    return null;
  }
}
