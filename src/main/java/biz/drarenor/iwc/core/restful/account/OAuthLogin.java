/*
 * Collects a platform and token through setters for Gson to serialize under the keys platform and
 * token; it has no getters.
 */
package biz.drarenor.iwc.core.restful.account;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OAuthLogin implements Serializable{
  @SerializedName("platform")
  private String platform;

  @SerializedName("token")
  private String token;

  public void setPlatform(String platform) {
    this.platform = platform;
  }

  public void setToken(String token) {
    this.token = token;
  }
}
