/*
 * Carries one overdue order inside ProductOverdueSnapshot; Gson fills it from the same JSON keys
 * as ProductOrderEntity, and it is parcelable for handing between Android components. Its write
 * and read methods cover the same 25 fields in the same order. However, overdueDays is written
 * with writeValue and read back with readValue, so this parcel layout differs from
 * ProductOrderEntity's and the two are not interchangeable. Public constants name the status and
 * property codes, and more getters are exposed for display fields.
 */
package biz.drarenor.iwc.core.restful.financial.snapshot.product.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.math.BigDecimal;

public class ProductOverdueEntity implements Parcelable, Serializable {
    /**
     * NOT_PRODUCED, PARTS_PROVIDED and IN_PRODUCING take the same values 1 to 3 that the
     * statusCode comment lists.
     */
    public static final int NOT_PRODUCED = 1;
    public static final int PARTS_PROVIDED = 2;
    public static final int IN_PRODUCING = 3;
    /**
     * IN_FACTORY and OUT_FACTORY reuse 1 and 2, the codes listed for property. As a result,
     * IN_FACTORY equals NOT_PRODUCED, and a check against the other field's constant still
     * compiles and can match.
     */
    public static final int IN_FACTORY = 1;
    public static final int OUT_FACTORY = 2;


    @SerializedName("actualFinishDay")
    private String actualFinishDay;
    @SerializedName("actualStartDay")
    private String actualStartDay;
    @SerializedName("customerAbbr")
    private String customerAbbr;
    @SerializedName("customerNo")
    private String customerNo;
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
    /**
     * No getter exposes property, so here the property code is only carried through Gson and
     * parceling.
     */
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

    public String getActualStartDay() {
        return actualStartDay;
    }

    public String getCustomerAbbr() {
        return customerAbbr;
    }

    public String getExpFinishDay() {
        return expFinishDay;
    }

    public String getExpStartDay() {
        return expStartDay;
    }

    public String getItemName() {
        return itemName;
    }

    public String getItemNo() {
        return itemNo;
    }

    public int getOverdueDays() {
        return overdueDays;
    }

    public String getProductionLineName() {
        return productionLineName;
    }

    /**
     * Returns the raw code; values outside 1 to 3 are passed through unchanged.
     */
    public int getStatusCode() {
        return statusCode;
    }

    public String getUnit() {
        return unit;
    }

    /**
     * Gson can instantiate through this no-arg constructor. All fields start at null or 0 until
     * filled.
     */
    public ProductOverdueEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order and types here define the parcel layout and must match the Parcel constructor
        // exactly.
        dest.writeString(this.actualFinishDay);
        dest.writeString(this.actualStartDay);
        dest.writeString(this.customerAbbr);
        dest.writeString(this.customerNo);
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
        // writeValue boxes the int and writes a type tag before it, so the reader must use
        // readValue and not readInt. This is where the layout departs from ProductOrderEntity.
        dest.writeValue(this.overdueDays);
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
     * Mirrors writeToParcel step for step, so a reordered or added field must change both methods
     * together.
     */
    protected ProductOverdueEntity(Parcel in) {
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
        // readValue returns the Integer boxed by writeValue, and the cast unboxes it back to the
        // int. It would only be null if a null had been written, which an int field cannot
        // produce.
        this.overdueDays = (Integer) in.readValue(Integer.class.getClassLoader());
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
     * Android looks up this static CREATOR to rebuild instances from a parcel and to size typed
     * arrays.
     */
    public static final Creator<ProductOverdueEntity> CREATOR = new Creator<ProductOverdueEntity>() {
        @Override
        public ProductOverdueEntity createFromParcel(Parcel source) {
            return new ProductOverdueEntity(source);
        }

        @Override
        public ProductOverdueEntity[] newArray(int size) {
            return new ProductOverdueEntity[size];
        }
    };

    public BigDecimal getNonProduction() {
        return nonProduction;
    }

    /**
     * Returns the parsed amount as is; it is null when the "estProduction" key is absent.
     */
    public BigDecimal getEstProduction() {
        return estProduction;
    }


}
