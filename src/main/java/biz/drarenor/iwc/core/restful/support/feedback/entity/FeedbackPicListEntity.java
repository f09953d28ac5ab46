/*
 * Carries a list of strings serialized under "picList", forming the body that
 * UploadFeedbackPicRequest posts.
 */
package biz.drarenor.iwc.core.restful.support.feedback.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class FeedbackPicListEntity implements Serializable {
  @SerializedName("picList")
  private List<String> picList;

  public void setPicList(List<String> picList) {
    this.picList = picList;
  }
}
