/*
 * Holds the three lists of groups returned for a user (created, joined and awaiting verification)
 * and answers lookups across them. When Gson leaves a list null, the getters return a fresh empty
 * list, but the field stays null and edits to that substitute are not kept. Uuid lookup searches
 * the created list, then the joined list, then the verify list. The active-group helpers read only
 * the created and joined lists. updateAllTimeStamps stamps every group with one shared time.
 */
package biz.drarenor.iwc.core.restful.security.group.entity;

import biz.drarenor.iwc.core.restful.Validatable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class GroupListEntity implements Validatable, Serializable {

    @SerializedName("createGroups") private List<GroupEntity> createGroups = new ArrayList<GroupEntity>();
    @SerializedName("joinGroups") private List<GroupEntity> joinGroups = new ArrayList<GroupEntity>();
    @SerializedName("verifyGroups") private List<GroupEntity> verifyGroups = new ArrayList<GroupEntity>();

    public List<GroupEntity> getCreateGroups() {
        if (createGroups == null) {
            return new ArrayList<>();
        }
        return createGroups;
    }

    public List<GroupEntity> getJoinGroups() {
        if (joinGroups == null) {
            return new ArrayList<>();
        }
        return joinGroups;
    }

    public List<GroupEntity> getVerifyGroups() {
        if (verifyGroups == null) {
            return new ArrayList<>();
        }
        return verifyGroups;
    }

    // True only when all three group lists are missing or empty
    @Override
    public boolean isValid() {

        boolean isCreateGroupsEmpty = (createGroups == null || createGroups.isEmpty());
        boolean isJoinGroupsEmpty = (joinGroups == null || joinGroups.isEmpty());
        boolean isVerifyGroupsEmpty = (verifyGroups == null || verifyGroups.isEmpty());

        boolean isValid = isCreateGroupsEmpty && isJoinGroupsEmpty && isVerifyGroupsEmpty;

        return isValid;
    }

    public GroupEntity findGroupByUuid(String uuid) {
        // Order matters when a uuid sits in more than one list: created wins over joined, and
        // joined wins over verify. No match in any list returns null.
        GroupEntity output = findGroupInList(createGroups, uuid);
        if (output != null) return output;
        output = findGroupInList(joinGroups, uuid);
        if (output != null) return output;
        output = findGroupInList(verifyGroups, uuid);
        if (output != null) return output;
        return output;
    }

    public GroupEntity findGroupInList(List<GroupEntity> groups, String uuid) {
        if (groups == null) return null;
        for (GroupEntity group : groups) {
            // The stored uuid is the receiver, and String.equals(null) is false, so a null uuid
            // argument finds nothing.
            if (group.getGroupUuid().equals(uuid)) return group;
        }
        return null;
    }

    public void updateAllTimeStamps() {
        // The time is taken once up front, so every group in all three lists gets the same
        // millisecond value.
        long currentTimeStamp = new Date().getTime();
        applyTimeStamp(createGroups, currentTimeStamp);
        applyTimeStamp(joinGroups, currentTimeStamp);
        applyTimeStamp(verifyGroups, currentTimeStamp);
    }

    private void applyTimeStamp(List<GroupEntity> groups, long timeStamp) {
        // Null and empty lists are left as they are.
        if (groups == null || groups.isEmpty()) return;
        for (GroupEntity group : groups) {
            group.setPhotoTimeStamp(timeStamp);
        }
    }

    public List<GroupEntity> getActiveGroups() {
        List<GroupEntity> output = new ArrayList<>();
        // Created groups come first, then joined ones, each in list order; verify groups are never
        // included.
        for(GroupEntity group:createGroups){
            if(group.isActive()){
                output.add(group);
            }
        }
        for(GroupEntity group:joinGroups){
            if(group.isActive()){
                output.add(group);
            }
        }
        return output;
    }

    public List<String> getActiveGroupUuids() {
        List<String> output = new ArrayList<>();
        // Uses the same selection and order as getActiveGroups but collects uuids instead of
        // entities.
        for(GroupEntity group:createGroups){
            if(group.isActive()){
                output.add(group.getGroupUuid());
            }
        }
        for(GroupEntity group:joinGroups){
            if(group.isActive()){
                output.add(group.getGroupUuid());
            }
        }
        return output;
    }
}
