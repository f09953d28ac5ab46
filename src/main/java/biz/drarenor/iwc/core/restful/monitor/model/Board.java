/*
 * Maps one board: its id and the list of menu items Gson reads from the key menus.
 */
package biz.drarenor.iwc.core.restful.monitor.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Board implements Serializable {

  @SerializedName("boardId")
  private String boardId;

  @SerializedName("menus")
  private List<MenuItem> menus;

  public String getBoardId() {
    return boardId;
  }

  public List<MenuItem> getMenus() {
    return menus;
  }

  public void setMenus(List<MenuItem> menus) {
    this.menus = menus;
  }

  /**
   * Treats a missing menus list the same as an empty one, so callers need no separate null check.
   */
  public boolean isMenusEmpty() {
    return menus == null || menus.isEmpty();
  }
}
