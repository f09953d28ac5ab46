/*
 * Write-only pair of start and end indexes that Gson serializes under the names endIndex and
 * startIndex; both stay 0 until their setters are called.
 */
package biz.drarenor.iwc.core.restful.external.project.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class IndexRange implements Serializable {

  @SerializedName("endIndex")
  private int endIndex;

  @SerializedName("startIndex")
  private int startIndex;

  public void setEndIndex(final int endIndex) {
    this.endIndex = endIndex;
  }

  public void setStartIndex(final int startIndex) {
    this.startIndex = startIndex;
  }
}
