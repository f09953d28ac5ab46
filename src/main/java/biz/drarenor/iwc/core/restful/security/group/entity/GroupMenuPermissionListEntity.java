/*
 * Wraps the list of menu permission settings under the JSON key settingList and makes it
 * Parcelable so it can cross Android component boundaries. The list is written with writeList and
 * read back into a new ArrayList with GroupMenuPermissionEntity's class loader, so each element
 * can be rebuilt through that class's CREATOR.
 */
package biz.drarenor.iwc.core.restful.security.group.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GroupMenuPermissionListEntity implements Parcelable, Serializable {

    @SerializedName("settingList") private List<GroupMenuPermissionEntity> settingList;

    public List<GroupMenuPermissionEntity> getSettingList() {
        return settingList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(this.settingList);
    }

    public GroupMenuPermissionListEntity() {
    }

    protected GroupMenuPermissionListEntity(Parcel in) {
        this.settingList = new ArrayList<GroupMenuPermissionEntity>();
        // A fresh list is created first because readList fills an existing list rather than
        // returning one.
        in.readList(this.settingList, GroupMenuPermissionEntity.class.getClassLoader());
    }

    public static final Creator<GroupMenuPermissionListEntity> CREATOR = new Creator<GroupMenuPermissionListEntity>() {
        @Override
        public GroupMenuPermissionListEntity createFromParcel(Parcel source) {
            return new GroupMenuPermissionListEntity(source);
        }

        @Override
        public GroupMenuPermissionListEntity[] newArray(int size) {
            return new GroupMenuPermissionListEntity[size];
        }
    };
}
