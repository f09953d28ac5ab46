/*
 * One indicator's trend, decoded by Gson from keys such as indicatorId, unit and data and passed
 * between Android components through Parcelable. Parceling writes the seven fields in a fixed
 * order, and the Parcel constructor reads them back in that same order. The class also implements
 * Serializable for Java serialization.
 */
package biz.drarenor.iwc.core.restful.financial.indicator.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class IndicatorTrendingData implements Parcelable, Serializable {

	@SerializedName("data")
	public List<PeriodValue> data;
	@SerializedName("description")
	public String description;
	@SerializedName("formula")
	public String formula;
	@SerializedName("indicatorId")
	public int indicatorId;
	@SerializedName("indicatorName")
	public String indicatorName;
	@SerializedName("indicatorType")
	public String indicatorType;
    @SerializedName("unit")
	public String unit;

    public IndicatorTrendingData() {
    }

    /**
     * Creates and stores an empty list on the first call when data is null, so this getter never
     * returns null.
     */
    public List<PeriodValue> getData() {
        if (data == null) {
            data = new ArrayList<>();
        }
        return data;
    }

    public void setData(List<PeriodValue> data) {
        this.data = data;
    }

    public int getIndicatorId() {
        return indicatorId;
    }

    public void setIndicatorId(int indicatorId) {
        this.indicatorId = indicatorId;
    }

    public String getIndicatorName() {
        return indicatorName;
    }

    public void setIndicatorName(String indicatorName) {
        this.indicatorName = indicatorName;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    @Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order here must match the read order in the Parcel constructor field by field.
		// A new field has to be added at the same place in both.
		dest.writeList(this.data);
		dest.writeString(this.description);
		dest.writeString(this.formula);
		dest.writeInt(this.indicatorId);
		dest.writeString(this.indicatorName);
		dest.writeString(this.indicatorType);
        dest.writeString(this.unit);
    }
	
	/**
	 * Android looks up this static field by the name CREATOR to rebuild instances from a Parcel.
	 */
	public static final Creator<IndicatorTrendingData> CREATOR = new Creator() {
		@Override
		public IndicatorTrendingData createFromParcel(Parcel source) {
			return new IndicatorTrendingData(source);
		}

		@Override
		public IndicatorTrendingData[] newArray(int size) {
			return new IndicatorTrendingData[size];
		}
	};

    protected IndicatorTrendingData(Parcel in) {
        // The list is created first because readList fills an existing list. PeriodValue's class
        // loader lets the parcel rebuild its elements.
        this.data = new ArrayList<>();
        in.readList(this.data, PeriodValue.class.getClassLoader());
        this.description = in.readString();
        this.formula = in.readString();
        this.indicatorId = in.readInt();
        this.indicatorName = in.readString();
        this.indicatorType = in.readString();
        this.unit = in.readString();
    }

	@Override
	public int describeContents() {
		return 0;
	}
	
}
