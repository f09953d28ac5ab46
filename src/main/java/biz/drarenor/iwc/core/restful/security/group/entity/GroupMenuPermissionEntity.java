/*
 * One menu's permission setting, mapped by Gson from menuId, menuName and isAllow, which can also
 * pass between Android components as a Parcelable. writeToParcel and the Parcel constructor must
 * keep the same order (allow byte, then id, then name) or values land in the wrong fields. CREATOR
 * rebuilds instances from a Parcel for the framework. The hash mixes all three fields with the
 * usual multiplier of 31.
 */
package biz.drarenor.iwc.core.restful.security.group.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GroupMenuPermissionEntity implements Parcelable, Serializable {

    @SerializedName("menuId") private String menuId;
    @SerializedName("menuName") private String menuName;
    @SerializedName("isAllow") private boolean allow;

    public boolean getAllow() {
        return allow;
    }

    public void setAllow(boolean allow) {
        this.allow = allow;
    }

    public String getMenuId() {
        return menuId;
    }

    public String getMenuName() {
        return menuName;
    }

    public void setMenuName(String menuName) {
        this.menuName = menuName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The boolean goes out as one byte, 1 for true and 0 for false, and reading treats any
        // non-zero byte as true.
        dest.writeByte(this.allow ? (byte) 1 : (byte) 0);
        dest.writeString(this.menuId);
        dest.writeString(this.menuName);
    }

    public GroupMenuPermissionEntity() {
    }

    protected GroupMenuPermissionEntity(Parcel in) {
        this.allow = in.readByte() != 0;
        this.menuId = in.readString();
        this.menuName = in.readString();
    }

    public static final Creator<GroupMenuPermissionEntity> CREATOR = new Creator<GroupMenuPermissionEntity>() {
        @Override
        public GroupMenuPermissionEntity createFromParcel(Parcel source) {
            return new GroupMenuPermissionEntity(source);
        }

        @Override
        public GroupMenuPermissionEntity[] newArray(int size) {
            return new GroupMenuPermissionEntity[size];
        }
    };

    @Override
    public int hashCode() {
        // With allow true and both strings null, the result steps from 1 to 31 to 961.
        int result = (allow ? 1 : 0);
        result = 31 * result + (menuId != null ? menuId.hashCode() : 0);
        result = 31 * result + (menuName != null ? menuName.hashCode() : 0);
        return result;
    }
}
