/*
 * Holds one warning from the list reply: two message texts, an id and the related indicators, all
 * read by Gson from the annotated JSON keys. getIndicatorMap turns the indicators into a lookup
 * from indicator id to the subject ids collected by RelativeIndicatorEntity.getSubjectNames. The
 * class is both Serializable and Parcelable, and its Parcel constructor reads fields in exactly
 * the order writeToParcel writes them.
 */
package biz.drarenor.iwc.core.restful.financial.warning.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("SpellCheckingInspection")
public class FinancialWarningEntity implements Parcelable, Serializable {

  @SerializedName("professionalMsg")
  private String professionalMsg;

  @SerializedName("warningMsg")
  private String warningMsg;

  @SerializedName("warningMsgId")
  private String warningMsgId;

  @SerializedName("relIndicator")
  private List<RelativeIndicatorEntity> relIndicators;

  public String getProfessionalMsg() {
    return professionalMsg;
  }

  public String getWarningMsg() {
    return warningMsg;
  }

  public String getWarningMsgId() {
    return warningMsgId;
  }

  public List<RelativeIndicatorEntity> getRelIndicators() {
    return relIndicators;
  }

  /**
   * Indicators without subjects are left out, and a repeated indicator id keeps its last entry,
   * e.g. id 3 with subjects a and b plus id 5 with none give {3=[a, b]}; relIndicators must be
   * non-null.
   */
  public Map<Integer, List<String>> getIndicatorMap() {
    Map<Integer, List<String>> indicatorMap = new HashMap<>();
    for (RelativeIndicatorEntity entity : relIndicators) {
      if (entity.getSubjectList() != null && !entity.getSubjectList().isEmpty()) {
        indicatorMap.put(entity.getIndicatorId(), entity.getSubjectNames());
      }
    }
    return indicatorMap;
  }

  /****** implement parcelable ******/

  @Override public int describeContents() { return 0; }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.professionalMsg);
    dest.writeString(this.warningMsg);
    dest.writeString(this.warningMsgId);
    // Written last, so the Parcel constructor must also read the list after the three strings.
    dest.writeList(this.relIndicators);
  }

  public FinancialWarningEntity() {
  }

  protected FinancialWarningEntity(Parcel in) {
    this.professionalMsg = in.readString();
    this.warningMsg = in.readString();
    this.warningMsgId = in.readString();
    // readList fills an existing list, so a fresh one is created first; relIndicators is therefore
    // non-null after unparceling.
    this.relIndicators = new ArrayList<>();
    in.readList(this.relIndicators, RelativeIndicatorEntity.class.getClassLoader());
  }

  public static final Parcelable.Creator<FinancialWarningEntity> CREATOR = new Parcelable.Creator<FinancialWarningEntity>() {
    @Override
    public FinancialWarningEntity createFromParcel(Parcel source) {
      return new FinancialWarningEntity(source);
    }

    @Override
    public FinancialWarningEntity[] newArray(int size) {
      return new FinancialWarningEntity[size];
    }
  };
}
