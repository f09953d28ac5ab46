/*
 * Holds one indicator linked to a warning: a numeric id, a name and its subjects, filled by Gson
 * from the annotated keys. getSubjectNames flattens the subjects to a list of their ids, which
 * FinancialWarningEntity uses to build its indicator map. It is Parcelable, and its read
 * constructor mirrors writeToParcel field for field.
 */
package biz.drarenor.iwc.core.restful.financial.warning.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("SpellCheckingInspection")
public class RelativeIndicatorEntity implements Parcelable, Serializable {

  @SerializedName("indicatorId")
  private int indicatorId;

  @SuppressWarnings("unused")
  @SerializedName("indicatorName")
  private String indicatorName;

  @SerializedName("subjectList")
  private List<FinancialWarningSubjectEntity> subjectList;

  public List<FinancialWarningSubjectEntity> getSubjectList() {
    return subjectList;
  }

  /**
   * Returns a new list on each call, empty when subjectList is null or empty, and each element is
   * the subject's id, e.g. subjects with ids "s1" and "s2" give ["s1", "s2"].
   */
  public List<String> getSubjectNames() {
    List<String> subjectNames = new ArrayList<>();
    if (subjectList != null && !subjectList.isEmpty()) {
      for (FinancialWarningSubjectEntity entity : subjectList) {
        subjectNames.add(entity.getSubjectId());
      }
    }

    return subjectNames;
  }

  public int getIndicatorId() {
    return indicatorId;
  }

  /****** implement parcelable ******/

  @Override public int describeContents() { return 0; }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // The int id is written first, then the name and the subject list, and the Parcel constructor
    // must read them in this order.
    dest.writeInt(this.indicatorId);
    dest.writeString(this.indicatorName);
    dest.writeList(this.subjectList);
  }

  public RelativeIndicatorEntity() {
  }

  protected RelativeIndicatorEntity(Parcel in) {
    this.indicatorId = in.readInt();
    this.indicatorName = in.readString();
    // Starts from an empty list because readList fills an existing list, so subjectList is
    // non-null after unparceling.
    this.subjectList = new ArrayList<>();
    in.readList(this.subjectList, FinancialWarningSubjectEntity.class.getClassLoader());
  }

  public static final Creator<RelativeIndicatorEntity> CREATOR =
      new Creator<RelativeIndicatorEntity>() {
    @Override public RelativeIndicatorEntity createFromParcel(
        Parcel source) { return new RelativeIndicatorEntity(source); }

    @Override public RelativeIndicatorEntity[] newArray(
        int size) { return new RelativeIndicatorEntity[size]; }
  };
}
