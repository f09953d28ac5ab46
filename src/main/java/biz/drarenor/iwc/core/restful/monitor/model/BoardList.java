/*
 * Maps the boards array of the response typed by GetMonitorMenuListRequest, and implements
 * Validatable through isValid.
 */
package biz.drarenor.iwc.core.restful.monitor.model;

import biz.drarenor.iwc.core.restful.Validatable;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class BoardList implements Validatable, Serializable {

  @SerializedName("boards")
  private List<Board> boards;

  public List<Board> getBoards() {
    return boards;
  }

  // true when there are no boards
  @Override
  public boolean isValid() {
    return boards == null || boards.isEmpty();
  }
}
