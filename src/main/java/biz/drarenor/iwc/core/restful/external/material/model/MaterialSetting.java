/*
 * Body that MaterialSettingRequest posts to change a notification setting for one commodity.
 * Callers fill it through setters, and only the commodity id can be read back. batchList carries
 * SettingEntry items next to the single settingType and value fields, and multiMode is sent as a
 * plain flag.
 */
package biz.drarenor.iwc.core.restful.external.material.model;

import biz.drarenor.iwc.core.restful.external.setting.SettingEntry;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class MaterialSetting implements Serializable {

    @SerializedName("commodityId")
    private String commodityId;

    @SerializedName("enabled")
    private boolean enabled;

    /**
     * Public as well as settable; both routes write the same field that Gson serialises.
     */
    @SerializedName("batchList")
    public List<SettingEntry> batchList;

    @SerializedName("settingType")
    private int settingType;

    @SerializedName("value")
    private BigDecimal value;

    @SerializedName("multiMode")
    public boolean multiMode;

    public String getCommodityId() {
        return commodityId;
    }

    public void setCommodityId(String commodityId) {
        this.commodityId = commodityId;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setSettingType(int settingType) {
        this.settingType = settingType;
    }

    public void setValue(BigDecimal value) {
        this.value = value;
    }

    public void setBatchList(List<SettingEntry> batchList) {
        this.batchList = batchList;
    }

    public void setMultiMode(boolean multiMode) {
        this.multiMode = multiMode;
    }
}
