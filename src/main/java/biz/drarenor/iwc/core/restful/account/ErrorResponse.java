/*
 * Exposes the JSON errorCode, which stays an empty string rather than null when the key is absent.
 */
package biz.drarenor.iwc.core.restful.account;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ErrorResponse implements Serializable {

  @SerializedName("errorCode")
  private String errorCode = "";

  public String getErrorCode() {
    return errorCode;
  }
}
