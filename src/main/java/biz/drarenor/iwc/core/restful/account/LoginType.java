/*
 * Maps each login type to the short string used for it, and maps a string back to a type.
 */
package biz.drarenor.iwc.core.restful.account;

public enum LoginType {
  Normal("normal"), Google("google"), Facebook("fb"), Qq("qq"), WeChat("wechat");

  private String value;

  private LoginType(String value) {
    this.value = value;
  }

  public String getValue() {
    return value;
  }

  /**
   * Matches by exact, case-sensitive string; any unknown or null value falls back to Normal, so
   * "xyz" gives Normal and "fb" gives Facebook.
   */
  public static LoginType fromValue(String value) {
    for (LoginType loginType : LoginType.values()) {
      if (loginType.getValue().equals(value))
        return loginType;
    }
    return LoginType.Normal;
  }

  @Override
  public String toString() {
    return value;
  }
}
