/*
 * Holds an email and unit number, set once by the constructor and exposed only to Gson under the
 * keys email and unitNumber.
 */
package biz.drarenor.iwc.core.restful.account;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AccountRegistration implements Serializable {
  @SerializedName("email")
  private String email;

  @SerializedName("unitNumber")
  private String unitNumber;

  public AccountRegistration(String email, String unitNumber) {
    this.email = email;
    this.unitNumber = unitNumber;
  }
}
