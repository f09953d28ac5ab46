/*
 * One entry of a MaterialSetting batch: an enabled flag, a setting id, a type code and an integer
 * value. The class has setters but no getters.
 */
package biz.drarenor.iwc.core.restful.external.setting;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SettingEntry implements Serializable {

    @SerializedName("enabled")
    private boolean enabled;

    @SerializedName("settingId")
    private String settingId;

    @SerializedName("settingType")
    private int settingType;

    /**
     * An int, unlike the BigDecimal value on MaterialSetting.
     */
    @SerializedName("value")
    private int value;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setSettingId(String settingId) {
        this.settingId = settingId;
    }

    public void setSettingType(int settingType) {
        this.settingType = settingType;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
