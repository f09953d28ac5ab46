/*
 * Holds one order row from the snapshot JSON, filled by Gson through the SerializedName keys, and
 * can be passed between Android components as a Parcelable. writeToParcel and the Parcel
 * constructor walk the same 25 fields in the same order: Strings as strings, the three BigDecimal
 * amounts as serialized objects and the three int fields as plain ints. Only five getters are
 * exposed, so the other fields travel through parceling without being read here. ProductItemGroup
 * lists these.
 */
package biz.drarenor.iwc.core.restful.financial.snapshot.product.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.math.BigDecimal;

public class ProductOrderEntity implements Parcelable, Serializable {

    @SerializedName("actualFinishDay")
    private String actualFinishDay;
    @SerializedName("actualStartDay")
    private String actualStartDay;
    @SerializedName("customerAbbr")
    private String customerAbbr;
    @SerializedName("customerNo")
    private String customerNo;
    /**
     * Amounts use BigDecimal, so Gson keeps the exact decimal text of the JSON numbers instead of
     * rounding through double.
     */
    @SerializedName("estProduction")
    private BigDecimal estProduction;
    @SerializedName("expFinishDay")
    private String expFinishDay;
    @SerializedName("expStartDay")
    private String expStartDay;
    @SerializedName("itemName")
    private String itemName;
    @SerializedName("itemNo")
    private String itemNo;
    @SerializedName("itemSpec")
    private String itemSpec;
    @SerializedName("moNo")
    private String moNo;
    @SerializedName("nonProduction")
    private BigDecimal nonProduction;
    @SerializedName("nonSetsWithDrawn")
    private BigDecimal nonSetsWithDrawn;
    @SerializedName("orderNo")
    private String orderNo;
    /**
     * This is a primitive int, so a missing or null "overdueDays" leaves it at 0, which cannot be
     * told apart from zero days.
     */
    @SerializedName("overdueDays")
    private int overdueDays;
    @SerializedName("parentMoNo")
    private String parentMoNo;
    @SerializedName("plantCode")
    private String plantCode;
    @SerializedName("plantName")
    private String plantName;
    @SerializedName("productionLine")
    private String productionLine;
    @SerializedName("productionLineName")
    private String productionLineName;
    @SerializedName("property")
    private int property; // 1:自产 2:託外
    @SerializedName("statusCode")
    private int statusCode; //1: 未入庫 2: 已備料 3: 生產中
    @SerializedName("stockCode")
    private String stockCode;
    @SerializedName("stockName")
    private String stockName;
    @SerializedName("unit")
    private String unit;


    /**
     * Zero means the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the parcel format. The Parcel constructor must read the same
        // fields in exactly this sequence and with matching types, or every later field is read
        // from the wrong bytes.
        dest.writeString(this.actualFinishDay);
        dest.writeString(this.actualStartDay);
        dest.writeString(this.customerAbbr);
        dest.writeString(this.customerNo);
        // writeSerializable accepts null, so an absent amount comes back as null rather than zero.
        dest.writeSerializable(this.estProduction);
        dest.writeString(this.expFinishDay);
        dest.writeString(this.expStartDay);
        dest.writeString(this.itemName);
        dest.writeString(this.itemNo);
        dest.writeString(this.itemSpec);
        dest.writeString(this.moNo);
        dest.writeSerializable(this.nonProduction);
        dest.writeSerializable(this.nonSetsWithDrawn);
        dest.writeString(this.orderNo);
        dest.writeInt(this.overdueDays);
        dest.writeString(this.parentMoNo);
        dest.writeString(this.plantCode);
        dest.writeString(this.plantName);
        dest.writeString(this.productionLine);
        dest.writeString(this.productionLineName);
        dest.writeInt(this.property);
        dest.writeInt(this.statusCode);
        dest.writeString(this.stockCode);
        dest.writeString(this.stockName);
        dest.writeString(this.unit);
    }

    /**
     * A no-arg constructor for building instances directly; Gson also uses it when creating
     * objects from JSON.
     */
    public ProductOrderEntity() {
    }

    /**
     * Mirrors writeToParcel field by field. The casts assume each serialized slot holds a
     * BigDecimal or null.
     */
    protected ProductOrderEntity(Parcel in) {
        this.actualFinishDay = in.readString();
        this.actualStartDay = in.readString();
        this.customerAbbr = in.readString();
        this.customerNo = in.readString();
        this.estProduction = (BigDecimal) in.readSerializable();
        this.expFinishDay = in.readString();
        this.expStartDay = in.readString();
        this.itemName = in.readString();
        this.itemNo = in.readString();
        this.itemSpec = in.readString();
        this.moNo = in.readString();
        this.nonProduction = (BigDecimal) in.readSerializable();
        this.nonSetsWithDrawn = (BigDecimal) in.readSerializable();
        this.orderNo = in.readString();
        this.overdueDays = in.readInt();
        this.parentMoNo = in.readString();
        this.plantCode = in.readString();
        this.plantName = in.readString();
        this.productionLine = in.readString();
        this.productionLineName = in.readString();
        this.property = in.readInt();
        this.statusCode = in.readInt();
        this.stockCode = in.readString();
        this.stockName = in.readString();
        this.unit = in.readString();
    }

    /**
     * Android looks up this static CREATOR to rebuild objects from a parcel and to allocate typed
     * arrays for parceled lists.
     */
    public static final Parcelable.Creator<ProductOrderEntity> CREATOR = new Parcelable.Creator<ProductOrderEntity>() {
        @Override
        public ProductOrderEntity createFromParcel(Parcel source) {
            return new ProductOrderEntity(source);
        }

        @Override
        public ProductOrderEntity[] newArray(int size) {
            return new ProductOrderEntity[size];
        }
    };

    public BigDecimal getNonProduction() {
        return nonProduction;
    }

    public String getExpFinishDay() {
        return expFinishDay;
    }

    public String getItemNo() {
        return itemNo;
    }

    public int getOverdueDays() {
        return overdueDays;
    }

    public String getUnit() {
        return unit;
    }
}
