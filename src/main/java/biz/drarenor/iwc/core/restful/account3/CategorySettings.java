/*
 * Wraps the list of category settings under the settingList key. The list has no initializer, so a
 * response without that key makes getSettingList return null rather than an empty list.
 */
package biz.drarenor.iwc.core.restful.account3;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CategorySettings implements Serializable {
    @SerializedName("settingList")
    private List<CategorySetting> settingList;

    public List<CategorySetting> getSettingList() {
        return settingList;
    }

    public void setSettingList(List<CategorySetting> settingList) {
        this.settingList = settingList;
    }
}
