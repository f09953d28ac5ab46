/*
 * Wraps one code string that Gson maps to the JSON key code.
 */
package biz.drarenor.iwc.core.restful.account;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AuthCode implements Serializable{

  @SerializedName("code")
  private String code;

  public String getCode() {
    return code;
  }

  public void setCode(String code) {
    this.code = code;
  }
}
