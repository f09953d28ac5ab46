/*
 * Holds one subject of a warning indicator, an id and a name read by Gson from the annotated keys,
 * and can travel through a Parcel as well as Java serialization. Only the id has a getter, while
 * the name is still carried through parceling.
 */
package biz.drarenor.iwc.core.restful.financial.warning.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FinancialWarningSubjectEntity implements Parcelable, Serializable {

  @SerializedName("subjectId")
  private String subjectId;

  /**
   * The name is read and written only by Gson and the Parcel methods.
   */
  @SuppressWarnings("unused")
  @SerializedName("subjectName")
  private String subjectName;

  public String getSubjectId() { return subjectId; }

  /****** implement parcelable ******/
  @Override public int describeContents() { return 0; }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.subjectId);
    dest.writeString(this.subjectName);
  }

  public FinancialWarningSubjectEntity() {
  }

  /**
   * Reads the two strings in the order writeToParcel writes them; swapping either side would
   * exchange id and name.
   */
  protected FinancialWarningSubjectEntity(Parcel in) {
    this.subjectId = in.readString();
    this.subjectName = in.readString();
  }

  public static final Parcelable.Creator<FinancialWarningSubjectEntity> CREATOR =
      new Parcelable.Creator<FinancialWarningSubjectEntity>() {
    @Override
    public FinancialWarningSubjectEntity createFromParcel(Parcel source) {
      return new FinancialWarningSubjectEntity(source);
    }

    @Override
    public FinancialWarningSubjectEntity[] newArray(int size) {
      return new FinancialWarningSubjectEntity[size];
    }
  };
}
