/*
 * Common Gson-mapped fields shared by the snapshot dimension responses: year, month, update time,
 * value and target amount strings, currency code and name, and groupUuid. Subclasses add their own
 * detailList, and isValid is defined once here over value and target.
 */
package biz.drarenor.iwc.core.restful.financial.snapshot.entity;

import biz.drarenor.iwc.core.restful.Validatable;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * - "year": 年份
 - "month": 月份
 - "updateTime": 用於判斷客戶端資料是否需要更新
 - "target": 目標金額（可能會是'-'）
 * Base Restful Entity (Response Data)
 */

public class BaseSnapshotEntry implements Validatable, Serializable {

    /**
     * Amounts are strings, so a dash placeholder and numeric text fit in the same field.
     */
    @SerializedName(value = "value")
    protected String value;

    @SerializedName(value = "year")
    protected int year;

    @SerializedName(value = "month")
    protected int month;

    @SerializedName(value = "updateTime")
    protected long updateTime;

    @SerializedName(value = "target")
    protected String target;

    @SerializedName(value = "groupUuid")
    protected String groupUuid;

    @SerializedName(value = "currency")
    protected String currency;

    @SerializedName(value = "currencyName")
    protected String currencyName;

    public String getCurrency() {
        return currency;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public String getTarget() {
        return target;
    }
    public void setTarget(String target) {
        this.target = target;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public boolean isValid() {
        // Returns true only when value and target both hold the literal dash string. Any other
        // content, including null, gives false: value "-" with target "100" returns false.
        return "-".equals(value) && "-".equals(target);
    }
}
