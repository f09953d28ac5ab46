/*
 * Collects the fields of one feedback submission, set one by one, for Gson to turn into the body
 * of SubmitFeedbackRequest. It has no getters, so the values are read only through serialization
 * under the annotated keys.
 */
package biz.drarenor.iwc.core.restful.support.feedback.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class FeedbackEntity implements Serializable {
  @SerializedName("category")
  private String category;

  @SerializedName("content")
  private String content;

  @SerializedName("email")
  private String email;

  /**
   * Sent as a JSON array of strings under the key "picList".
   */
  @SerializedName("picList")
  private List<String> picList;

  @SerializedName("deviceInfo")
  private String deviceInfo;

  @SerializedName("systemInfo")
  private String systemInfo;

  public void setCategory(String category) {
    this.category = category;
  }

  public void setContent(String content) {
    this.content = content;
  }

  public void setDeviceInfo(String deviceInfo) {
    this.deviceInfo = deviceInfo;
  }

  public void setEmail(String email) {
    this.email = email;
  }

  public void setPicList(List<String> picList) {
    this.picList = picList;
  }

  public void setSystemInfo(String systemInfo) {
    this.systemInfo = systemInfo;
  }
}
