/*
 * Maps one menu entry from the snake_case keys menu_id and menu_name, unlike the camelCase keys
 * used by the other models.
 */
package biz.drarenor.iwc.core.restful.monitor.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MenuItem implements Serializable {
  @SerializedName("menu_id")
  private String menuId;

  @SerializedName("menu_name")
  private String menuName;

  public String getMenuId() {
    return menuId;
  }

  public String getMenuName() {
    return menuName;
  }
}
