/*
 * Holds a single picture name read from the JSON key "picName".
 */
package biz.drarenor.iwc.core.restful.support.feedback.entity;

import biz.drarenor.iwc.core.util.StringUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FeedbackPicEntity implements Serializable {
  @SerializedName("picName")
  private String picName;

  public String getPicName() {
    return picName;
  }

  public boolean isPicNameEmpty() {
    // The explicit null test makes a null name count as empty, whatever StringUtils.isEmpty does
    // with null.
    return picName == null || StringUtils.isEmpty(picName);
  }
}
