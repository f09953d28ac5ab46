/*
 * Shows and edits one group member's permissions: a preset role picked from a dialog, read and
 * write toggles per permission area, and the member's menu settings list. newInstance packs the
 * member, the allowed permission set and display flags into the arguments. onActivityCreated takes
 * any menu list left as a sticky event and requests whatever is still missing; updateView renders
 * only once both selectedPermissions and menuPermissions are non-null. Replies arrive through the
 * shared event holder and are accepted only when their tag matches the request id stored when it
 * was sent. Saving posts a create-role request for a custom role and, once that succeeds, the
 * member-role and menu-list requests, or posts those two directly for a preset; finishIfAllSaved
 * leaves the screen once every request sent in that round has succeeded.
 */
package biz.drarenor.iwc.bossattraction.v3.group;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.appmanager.AppManager;
import biz.drarenor.iwc.bossattraction.appmanager.RequestServiceFirstException;
import biz.drarenor.iwc.bossattraction.appmanager.request.Resource;
import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;
import biz.drarenor.iwc.bossattraction.appmanager.request.group.CreateGroupRoleRequest;
import biz.drarenor.iwc.bossattraction.appmanager.request.group.CreateGroupRoleTask;
import biz.drarenor.iwc.bossattraction.appmanager.request.group.EditGroupMemberRoleRequest;
import biz.drarenor.iwc.bossattraction.appmanager.group.permission.GroupMenuPermissionListRequest;
import biz.drarenor.iwc.bossattraction.appmanager.group.permission.GroupMenuPermissionListResponse;
import biz.drarenor.iwc.bossattraction.appmanager.group.permission.SetGroupMenuPermissionRequest;
import biz.drarenor.iwc.bossattraction.appmanager.group.permission.SetGroupMenuPermissionResponse;
import biz.drarenor.iwc.bossattraction.bus.HolderRegistry;
import biz.drarenor.iwc.bossattraction.bus.ValueHolder;
import biz.drarenor.iwc.bossattraction.controller.list.item.TypeItemInfo;
import biz.drarenor.iwc.bossattraction.group.GroupRequestHandler;
import biz.drarenor.iwc.bossattraction.role.PermissionPresetKt;
import biz.drarenor.iwc.bossattraction.ui.choicedialog.ChoiceListener;
import biz.drarenor.iwc.bossattraction.ui.choicedialog.SingleChoiceDialog;
import biz.drarenor.iwc.bossattraction.v3.event.GroupEventType;
import biz.drarenor.iwc.bossattraction.v3.event.PermissionChangeEvent;
import biz.drarenor.iwc.bossattraction.v3.group.event.menu.GroupMenuPermissionEvent;
import biz.drarenor.iwc.bossattraction.v3.items.PermissionItem;
import biz.drarenor.iwc.bossattraction.v3.items.RoleItem;
import biz.drarenor.iwc.bossattraction.v3.items.SummaryItem;
import biz.drarenor.iwc.bossattraction.v3.items.TextItem;
import biz.drarenor.iwc.bossattraction.v3.group.items.permission.GroupMetaViewInfo;
import biz.drarenor.iwc.bossattraction.v3.group.ui.GroupMenuPermissionFragment;
import biz.drarenor.iwc.core.adapter.ItemInfo;
import biz.drarenor.iwc.core.restful.RestErrorType;
import biz.drarenor.iwc.core.restful.security.group.entity.GroupMenuPermissionEntity;
import biz.drarenor.iwc.core.restful.security.group.entity.GroupMenuPermissionListEntity;
import biz.drarenor.iwc.core.restful.security.group.entity.PresentationEntity;
import biz.drarenor.iwc.core.restful.security.group.entity.Role;
import biz.drarenor.iwc.core.restful.security.group.entity.RoleEntity;
import biz.drarenor.iwc.core.restful.security.group.entity.RoleList;
import biz.drarenor.iwc.core.restful.security.group.entity.RoleMenuPermissionEntity;
import biz.drarenor.iwc.core.restful.security.group.entity.UserInfo;
import biz.drarenor.iwc.core.util.StringUtils;
import biz.drarenor.iwc.dispatcher.api.MainEventListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GroupPermissionFragment extends BaseGroupRoleFragment {

    /**
     * Key of the member-role edit sent in the current save round; empty means none is outstanding,
     * which finishIfAllSaved counts as done.
     */
    private String editMemberRoleRequestId = "";
    /**
     * Key of the menu-permission save request; stays empty when requestSetPermissions skips
     * sending, so that request never blocks finishing.
     */
    private String permissionRequestId = "";
    /**
     * Menu list as returned by the server; null until a matching GetGroupMenuPermissionListResult
     * arrives, after which getSelectedPermissions and setupLoadingViews read from it rather than
     * from menuPermissions.
     */
    private GroupMenuPermissionListEntity permissionList;
    /**
     * The menu list's hashCode as it was loaded. Until a list is loaded, it is that of an empty
     * list, so an empty menu list sends nothing.
     */
    private int permissionListHash = Collections.emptyList().hashCode();
    /**
     * Whether the screen allows edits; null until the first complete updateView computes it, and
     * it is not recomputed after that, so later permission reloads do not change it.
     */
    private Boolean canEdit = null;
    /**
     * Menu entries shown and saved. Null means not yet known, which keeps updateView from
     * rendering. It is set from the sticky event, from a copy of the server list, or to an empty
     * list when the menu list is not fetched.
     */
    private List<GroupMenuPermissionEntity> menuPermissions;
    /**
     * Key of the menu-list fetch; showRequestError clears it so a reply arriving after an error is
     * ignored.
     */
    private String menuPermissionRequestId = "";
    /**
     * True when some menu entry is switched off; resolveRole then reports Customize whatever the
     * permission set holds.
     */
    private boolean customized = false; //是否自訂
    /**
     * Keys of save requests that have succeeded since the last savePermissions call.
     */
    private Set<String> completedRequestIds = new HashSet<>();
    /**
     * Kept so updateView can show or hide the save action once canEdit is known; null until the
     * options menu has been created.
     */
    private MenuItem saveMenuItem;

    private static final String GROUP_ALLOW_SET_KEY = "GROUP_ALLOW_SET_KEY";
    private static final String HAS_EDIT_MENU_PERMISSION_KEY = "HAS_EDIT_MENU_PERMISSION_KEY";
    /**
     * Routes shared-holder events by the holder's value. Each branch casts the holder to the type
     * carried by that event type, and every result handler drops replies whose tag is not the id
     * this fragment last sent.
     */
    private MainEventListener<ValueHolder> eventReceiver = new MainEventListener<ValueHolder>() {
        @Override
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventReceived(ValueHolder holder) {
            Object value = holder.getValue();
            if (value == RequestType.CreateGroupRoleResult) {
                onCreateGroupRoleResult((CreateGroupRoleTask) holder);
            } else if (value == RequestType.EditGroupMemberRoleResult) {
                onEditMemberRoleResult((Resource) holder);
            } else if (value == RequestType.GetGroupMenuPermissionListResult) {
                onGetMenuPermissionListResult((GroupMenuPermissionListResponse) holder);
            } else if (value == RequestType.SetGroupMenuPermissionResult) {
                onSetMenuPermissionResult((SetGroupMenuPermissionResponse) holder);
            } else if (value == GroupEventType.GoMemberMenuSetting) {
                // Opens the menu settings screen with the current menu list and edit flag.
                setupLoadingViews();
            }
        }
    };

    private static final String GROUP_USER_ENTITY_KEY = "GROUP_USER_ENTITY_KEY";
    private static final String IS_SHOW_EMAIL_KEY = "IS_SHOW_EMAIL_KEY";

    /**
     * Role code 0 keeps editing of the set allowed, 2 disallows it and shows the email, and any
     * other value only disallows it. The permission set is stored only when allowed, so otherwise
     * getAllowedPermissions returns null and initPermissions fetches the role's permissions. The
     * menu-edit flag is stored whenever permissions is non-null. Example: role 2 with permissions
     * containing EDIT_OPERATING_MENU_PERMISSION stores email shown, flag true and no set.
     */
    public static GroupPermissionFragment newInstance(UserInfo user, List<PresentationEntity> permissions, int role) {
        Bundle args = new Bundle();
        args.putSerializable(GROUP_USER_ENTITY_KEY, user);

        boolean isAllowSet = true;
        boolean isShowEmail = false;
        //目前權限設定的判斷
        switch (role) {
            case 0:
                break;
            case 2:
                isAllowSet = false;
                isShowEmail = true;
                break;
            default:
                isAllowSet = false;
                break;
        }
        args.putBoolean(IS_SHOW_EMAIL_KEY, isShowEmail);
        if (permissions != null) {
            HashSet<String> permissionSet = toPermissionSet(permissions);
            args.putBoolean(HAS_EDIT_MENU_PERMISSION_KEY, permissionSet.contains(PermissionType.EDIT_OPERATING_MENU_PERMISSION));
            if (isAllowSet) {
                args.putSerializable(GROUP_ALLOW_SET_KEY, permissionSet);
            }
        }
        GroupPermissionFragment fragment = new GroupPermissionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Collects presentation ids into a set, dropping both Walkthrough ids, so neither id can reach
     * selectedPermissions through the arguments; duplicate ids collapse into one entry.
     */
    private static HashSet<String> toPermissionSet(List<PresentationEntity> list) {
        HashSet<String> set = new HashSet<>();
        for (PresentationEntity presentation : list) {
            if (!presentation.getPresentationId().equals(PermissionType.Walkthrough.getPermissionId()) &&//避免解到 walkthrough 權限的
                    !presentation.getPresentationId().equals(PermissionType.Walkthrough.getEditPermissionId())) {
                set.add(presentation.getPresentationId());
            }
        }
        return set;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setToolbarTitle(activity.getString(R.string.permission_setting));

        // setMenuPermissions runs before initPermissions so a list taken from the sticky event
        // stops the server fetch; the loading view stays until updateView has both the permission
        // set and the menu list.
        setMenuPermissions(setupRecyclerView());
        showLoadingView(contentView);
        initPermissions();
        updateView();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.setting_save, menu);
        saveMenuItem = menu.findItem(R.id.action_save);
        // canEdit is still null when the menu is created before updateView has run, so the save
        // action starts hidden and updateView shows it later.
        saveMenuItem.setVisible(canEdit!=null && canEdit.booleanValue());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == R.id.action_save) {
            savePermissions();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void subscribeEvents() {
        super.subscribeEvents();

        // The guard keeps the listener from being registered twice when subscribeEvents runs
        // again.
        if (!HolderRegistry.getSharedHolder().isRegistered(eventReceiver)) {
            HolderRegistry.getSharedHolder().register(eventReceiver);
        }
    }

    @Override
    protected void unsubscribeEvents() {
        super.unsubscribeEvents();
        HolderRegistry.getSharedHolder().unregister(eventReceiver);
    }

    private void onGetMenuPermissionListResult(GroupMenuPermissionListResponse task) {
        if (!menuPermissionRequestId.equals(task.getTag())) {
            return;
        }

        switch (task.getState()) {
            case HasData: //成功
                setPermissionList(task.getData());
                break;
            // ErrorWithCache is handled like Error; any cached data is not shown.
            case ErrorWithCache:
            case Error: //失敗
                showRequestError(task.getError());
                break;
            case Empty: //沒有資料
                showRequestError(RestErrorType.EMPTY);
                break;
        }
    }

    /**
     * Only HasData and Error are handled; other states are ignored.
     */
    private void onSetMenuPermissionResult(SetGroupMenuPermissionResponse task) {
        if (!permissionRequestId.equals(task.getTag())) {
            return;
        }

        switch (task.getState()) {
            case HasData: //成功
                markPermissionsSaved();
                break;
            case Error: //失敗
                onSaveError(task.getError());
                break;
        }
    }

    private void onEditMemberRoleResult(Resource task) {
        if (!editMemberRoleRequestId.equals(task.getTag())) {
            return;
        }

        switch (task.getState()) {
            case HasData: //成功
                markMemberRoleSaved();
                break;
            case Error: //失敗
                onSaveError(task.getError());
                break;
        }
    }

    /**
     * The tag expected here is the group uuid joined with the member's first role id, which
     * savePermissions has just set to the custom role code. On success, onMemberRoleSaved sends
     * the member-role and menu requests; on error the dialog is dismissed and the request ids are
     * left as they are.
     */
    private void onCreateGroupRoleResult(CreateGroupRoleTask task) {
        String tag = getCurrentUser().getGroupUuid() + getUserEntity().getFirstRoleId();
        if (!tag.equals(task.getTag())) {
            return;
        }

        switch (task.getState()) {
            case HasData: //成功
                onMemberRoleSaved();
                break;
            case Error: //失敗
                onEditMemberRoleError(task.getError());
                break;
        }
    }

    private void setupLoadingViews() {
        // Prefers the locally edited menuPermissions and falls back to the loaded server list only
        // when that is null.
        ArrayList<GroupMenuPermissionEntity> list = (ArrayList) menuPermissions;
        if (list == null) {
            list = (ArrayList) permissionList.getSettingList();
        }
        postFragmentEvent(GroupMenuPermissionFragment.newInstance(list, canEdit));
    }

    @Override
    protected void onGroupRoleListShown() {
        // The dialog is shown first; its items are filled in onRolesLoaded once the group's role
        // list is returned.
        this.showConfirmDialog();
        String groupId = getCurrentUser().getGroupUuid();
        this.requestGroupRoleList(groupId, false);
    }

    /**
     * A read flag toggles the area's view id and a write flag its edit id; a null flag leaves that
     * id untouched. Example: starting from exactly the User preset codes, turning Finance write on
     * adds Finance's edit id, the set then matches no preset, and the role row shows Customize.
     */
    @Override
    protected void onPermissionChanged(PermissionChangeEvent event) {
        if (event.getRead() != null) {
            if (event.getRead()) {
                selectedPermissions.add(event.getRole().getPermissionId());
            } else {
                selectedPermissions.remove(event.getRole().getPermissionId());
            }
        }
        if (event.getWrite() != null) {
            if (event.getWrite()) {
                selectedPermissions.add(event.getRole().getEditPermissionId());
            } else {
                selectedPermissions.remove(event.getRole().getEditPermissionId());
            }
        }
        this.showPermissionList(selectedPermissions, resolveRole(selectedPermissions));
    }

    private List<GroupMenuPermissionEntity> setupRecyclerView() {
        // The sticky event is read and removed in one step so its menu list is used once; with no
        // event the list is null, and initPermissions then fetches the list or uses an empty one.
        GroupMenuPermissionEvent event = HolderRegistry.getSharedHolder().getStickyEvent(GroupMenuPermissionEvent.class);
        HolderRegistry.getSharedHolder().removeStickyEvent(GroupMenuPermissionEvent.class);
        List<GroupMenuPermissionEntity> list = null;
        if (event != null) {
            list = event.getMenuList();
        }
        return list;
    }

    private UserInfo getUserEntity() {
        return (UserInfo) getArguments().getSerializable(GROUP_USER_ENTITY_KEY);
    }

    /**
     * Null when newInstance did not store a set.
     */
    private Set<String> getAllowedPermissions() {
        return (Set<String>) getArguments().getSerializable(GROUP_ALLOW_SET_KEY);
    }

    private boolean isShowEmail() {
        return getArguments().getBoolean(IS_SHOW_EMAIL_KEY, false);
    }

    private boolean hasEditMenuPermission() {
        return getArguments().getBoolean(HAS_EDIT_MENU_PERMISSION_KEY, false);
    }

    @Override
    protected void initPresenters() {
        super.initPresenters();
        // Null here makes initPermissions request the role's permissions from the server.
        selectedPermissions = getAllowedPermissions();
    }

    /**
     * customized takes precedence over set matching, so a member with any switched-off menu entry
     * always shows Customize.
     */
    private PermissionPreset resolveRole(Set<String> permissions) {
        if (customized) {
            return PermissionPreset.Customize;
        }
        return PermissionPreset.fromPermissions(permissions);
    }

    /**
     * Returns true at the first entry whose allow flag is false; a null or empty list gives false.
     */
    private boolean hasDisabledEntry(List<GroupMenuPermissionEntity> menuPermissions) {
        if (this.menuPermissions == null) {
            return false;
        }
        for (GroupMenuPermissionEntity entity : menuPermissions) {
            if (!entity.getAllow()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Keeps customized in step with each list assigned through here.
     */
    private void setMenuPermissions(List<GroupMenuPermissionEntity> menuPermissions) {
        this.menuPermissions = menuPermissions;
        this.customized = hasDisabledEntry(menuPermissions);
    }

    private void initPermissions() {
        UserInfo userInfo = getUserEntity();
        String roleId = userInfo.getFirstRoleId();
        if (selectedPermissions == null) {
            requestGroupRolePermission(roleId);
        }

        if (menuPermissions == null) {
            // The menu list is fetched only when the role provider has permissions and the
            // arguments carry the menu-edit flag; otherwise an empty list lets updateView proceed
            // without it.
            if (getGroupRoleProvider().hasPermissions() && hasEditMenuPermission()) {
                requestMenuPermissions(roleId);
            } else {
                this.menuPermissions = new ArrayList<>();
            }
        }
    }

    /**
     * Callback for requestGroupRolePermission; replaces the whole set and renders again.
     */
    @Override
    protected void onPermissionsLoaded(Set<String> allowedPermissions) {
        this.selectedPermissions = allowedPermissions;
        updateView();
    }

    private void requestMenuPermissions(String roleId) {
        GroupMenuPermissionListRequest request = new GroupMenuPermissionListRequest(getCurrentAppId(), roleId, true);
        // The key is stored before posting so onGetMenuPermissionListResult can match the reply.
        menuPermissionRequestId = request.buildKey();
        HolderRegistry.getSharedHolder().post(request);
    }

    private void setPermissionList(GroupMenuPermissionListEntity permissionList) {
        this.permissionList = permissionList;
        // The copy shares the loaded entities, which local edits change, so requestSetPermissions
        // compares against the hashCode taken here.
        this.permissionListHash = permissionList.getSettingList().hashCode();
        setMenuPermissions(new ArrayList<>(permissionList.getSettingList()));
        updateView();
    }

    private void updateView() {
        // Rendering waits for both the permission set and the menu list, whichever arrives last.
        if (menuPermissions==null || selectedPermissions==null) return;
        if (canEdit == null) {
            canEdit = canEditGroupPermissions(selectedPermissions);
        }
        if(saveMenuItem != null) {
            saveMenuItem.setVisible(canEdit);
        }
        this.showPermissionList(selectedPermissions, resolveRole(selectedPermissions));
        hideLoadingView(contentView);
        hideEmptyView(contentView);
    }

    @Override
    protected void showRequestError(RestErrorType type) {
        // Clearing both keys makes any reply that arrives later for those requests fail the tag
        // check.
        menuPermissionRequestId = "";
        pendingRequestKey = "";
        super.showRequestError(type);
    }

    /**
     * Replaces every adapter row with a freshly built list.
     */
    private void showPermissionList(Set<String> selected, PermissionPreset role) {
        List<ItemInfo> itemInfos = buildPermissionItems(selected, role);
        adapter.clearItems();
        adapter.addItems(itemInfos);
    }

    /**
     * Row order is: optional email, summary header, role row, a TypeItemInfo(2) row, then one row
     * per PermissionType in declaration order. createPermissionHeader needs canEdit non-null,
     * which updateView guarantees before calling here.
     */
    private List<ItemInfo> buildPermissionItems(Set<String> selected, PermissionPreset role) {
        List<ItemInfo> items = new ArrayList<>();
        //是否顯示成員 email
        if (isShowEmail()) {
            items.add(new TextItem(getUserEntity().getEmail()));
        }
        //權限設定摘要 ItemInfo(XXX Permission, Modify XXX Permission)
        ItemInfo title = createPermissionHeader(getUserEntity().getUserName());
        items.add(title);
        //角色 ItemInfo
        items.add(new RoleItem(role, isSameMember(), canEdit));
        items.add(new TypeItemInfo(2));

        for (PermissionType type : PermissionType.values()) {
            // Walkthrough is always skipped; OperatingMonitor is shown only when the current user
            // is the owner.
            if (PermissionType.Walkthrough == type || (!isCurrentUserOwner() && PermissionType.OperatingMonitor == type)) {
                continue; //避免顯示另外創建的 walkthrough 權限
            }
            // With the menu-edit flag, OperatingMonitor gets a GroupMetaViewInfo row carrying only
            // its read state; every other shown type gets read and write states.
            if (type==PermissionType.OperatingMonitor && hasEditMenuPermission()) {
                items.add(new GroupMetaViewInfo(type, selected.contains(type.getPermissionId()), canEdit));
            } else {
                items.add(new PermissionItem(type, selected.contains(type.getPermissionId()), selected.contains(type.getEditPermissionId()), canEdit));
            }
        }

        return items;
    }

    /**
     * 是否為登入者本身
     */
    private boolean isSameAsCurrentUser() {
        // Compares the logged-in account with the group's creator; if the profile module throws
        // RequestServiceFirstException, the trace is printed and the result is false.
        try {
            return AppManager.getUserProfileModule().loadUserInfo().getAccount().equals(getCurrentUser().getCreateUser());
        } catch (RequestServiceFirstException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * True when the member being edited is the group's creator.
     */
    private boolean isSameMember() {
        return getCurrentUser().getCreateUser().equals(getUserEntity().getUserAccount());
    }

    /**
     * 是否可以修改畫面中的資料
     */
    private boolean canEditGroupPermissions(Set<String> selected) {
        // Editable when the logged-in user is the creator and is editing someone else, or when the
        // member lacks WorkingCircleManagement edit and the role provider grants the listed
        // permission id. Example: a creator viewing their own entry is editable only through the
        // second clause.
        return //是否為目前登入者
                (isSameAsCurrentUser() &&
                        //是否為所設定的成員本身
                        !isSameMember()) ||
                        //所設定的成員不是工作圈管理者
                        (!selected.contains(PermissionType.WorkingCircleManagement.getEditPermissionId()) &&
                                //是否有修改權限
                                getGroupRoleProvider().hasPermission("0000100039"));
    }

    /**
     * The header text uses the modify form when editable and the read-only form otherwise, both
     * formatted with the member's name.
     */
    private ItemInfo createPermissionHeader(String name) {
        ItemInfo items;
        if (canEdit.booleanValue()) {
            items = new SummaryItem(activity.getString(R.string.modify_xx_permission, name));
        } else {
            items = new SummaryItem(activity.getString(R.string.xx_permission, name));
        }
        return items;
    }

    /**
     * Dialog choices are every non-Customize role in list order, then exactly one custom entry
     * last: the member's own custom role, matched by the code built from their email, or a new
     * unsaved one. Other members' custom roles are dropped.
     */
    @Override
    protected void onRolesLoaded(RoleList roleList) {
        List<String> labels = new ArrayList<>();
        List<PermissionPreset> presets = new ArrayList<>();
        List<Role> roles = new ArrayList<>();
        Role customRole = null;
        for (Role role : roleList.getRoleList()) {
            if (PermissionPreset.fromRoleName(role.getRoleId()) == PermissionPreset.Customize) {
                String customCode = PermissionPresetKt.buildCustomCode(getUserEntity().getEmail());
                if(role.getRoleId().equals(customCode)){
                    customRole = role;
                }
                continue;
            }
            labels.add(PermissionPresetKt.getRoleLabel(role));
            presets.add(PermissionPreset.fromRoleName(role.getRoleId()));
            roles.add(role);
        }

        if (customRole == null) {
            customRole = createCustomRole();
        }
        labels.add(PermissionPresetKt.getRoleLabel(customRole));
        presets.add(PermissionPreset.Customize);
        roles.add(customRole);

        confirmDialog.setItems(labels);
        // indexOf gives -1 when the current preset is not among the choices; the clamp selects the
        // first entry then. A Customize role selects the last entry.
        int initialIndex = presets.indexOf(resolveRole(selectedPermissions));
        if (initialIndex <= 0) {
            initialIndex = 0;
        }
        confirmDialog.selectItem(initialIndex);
        final int selectedIndex = initialIndex;
        confirmDialog.setListener(new ChoiceListener() {
            @Override
            public void onItemSelected(SingleChoiceDialog dialog, int position, Object target) {
                dialog.dismiss();
                // Picking the already selected preset does nothing; picking Customize again still
                // proceeds.
                if (selectedIndex == position && resolveRole(selectedPermissions) != PermissionPreset.Customize) {
                    return; //no change
                }
                // Choosing a preset switches every menu entry on and so clears customized.
                if (presets.get(position) != PermissionPreset.Customize) {
                    setMenuPermissions(getSelectedPermissions());
                }
                showLoadingView(contentView);
                updateMemberRole(roles.get(position));
                // No save is sent here: the member's role is changed only in the arguments, and
                // permissions are refetched for the newly chosen role id.
                requestGroupRolePermission(getUserEntity().getFirstRoleId());
            }

            @Override
            public void onCancel() {
            }
        });
        confirmDialog.hideLoading();
        confirmDialog.refresh();
    }

    /**
     * Role id is the custom code built from the member's email, and the role is marked non-system.
     */
    private Role createCustomRole() {
        Role role = new Role();
        role.setRoleId(PermissionPresetKt.buildCustomCode(getUserEntity().getEmail()));
        role.setSystem(false);
        return role;
    }

    private void updateMemberRole(final Role roleEntity) {
        UserInfo user = getUserEntity();
        // The same user object is written back into the arguments, so later getUserEntity and
        // getFirstRoleId calls see the new role.
        user.setUserRoles(new ArrayList<>(Collections.singletonList(roleEntity)));
        getArguments().putSerializable(GROUP_USER_ENTITY_KEY, user);
    }

    private void savePermissions() {
        PermissionPreset preset = resolveRole(selectedPermissions);

        showLoadingDialog(activity.getString(R.string.saving), false);

        // Clearing the completed keys and both ids means replies from earlier rounds are ignored
        // and finishIfAllSaved waits only for this round's requests.
        completedRequestIds.clear(); //reset event complete states

        editMemberRoleRequestId = "";
        permissionRequestId = "";

        // Custom path: only the create-role request is sent now; the member-role and menu requests
        // wait for onCreateGroupRoleResult.
        if (preset == PermissionPreset.Customize) {
            Role role = new Role();
            String code = PermissionPresetKt.buildCustomCode(getUserEntity().getEmail());
            role.setRoleId(code);
            updateMemberRole(role);
            submitCustomPermissions();
        } else {
            // Preset path: both requests go out at once, with every menu entry switched on.
            requestEditMemberRole(preset.getRoleName());
            requestSetPermissions(preset.getRoleName(), getSelectedPermissions());
        }
    }

    private void submitCustomPermissions() {
        RoleEntity requestEntity = buildPermissionRequestEntity();
        String groupId = getCurrentUser().getGroupUuid();
        HolderRegistry.getSharedHolder().post(new CreateGroupRoleRequest(groupId, requestEntity));
    }

    private RoleEntity buildPermissionRequestEntity() {
        RoleEntity entity = new RoleEntity();
        String code = PermissionPresetKt.buildCustomCode(getUserEntity().getEmail());
        entity.setRoleId(code);
        String name = PermissionPresetKt.getPresetLabel(PermissionPreset.Customize);
        entity.setRoleDescription(name);

        // This mutates selectedPermissions itself, so the shown set changes too. Example: Finance
        // view plus OperatingMonitor edit becomes Finance view, BASIC_PERMISSION and
        // PUBLIC_FINANCE_PERMISSION.
        selectedPermissions.addAll(PermissionType.BASIC_PERMISSION_SET);

        // OperatingMonitor's edit id is kept only when its view id is also present.
        if (!selectedPermissions.contains(PermissionType.OperatingMonitor.getPermissionId())) {
            selectedPermissions.remove(PermissionType.OperatingMonitor.getEditPermissionId());
        }
        selectedPermissions.remove(PermissionType.EDIT_OPERATING_MENU_PERMISSION);

        entity.setPresentationIds(new ArrayList<>(selectedPermissions));
        return entity;
    }

    /**
     * Sends the member-role edit with the custom code and the current menu list, which may contain
     * switched-off entries, unlike the preset path.
     */
    private void onMemberRoleSaved() {
        String code = PermissionPresetKt.buildCustomCode(getUserEntity().getEmail());
        requestEditMemberRole(code);
        requestSetPermissions(code, menuPermissions);
    }

    private void onEditMemberRoleError(RestErrorType error) {
        showErrorMessage(error);
        dismissLoadingDialog();
    }

    private void requestEditMemberRole(final String roleName) {
        // The double-brace initializer builds an anonymous ArrayList subclass holding the single
        // role name.
        EditGroupMemberRoleRequest request = new EditGroupMemberRoleRequest(getCurrentUser().getGroupUuid(), getUserEntity().getUserAccount(), new ArrayList<String>(){{
            add(roleName);
        }});
        // The key is stored before posting so onEditMemberRoleResult can match the reply.
        editMemberRoleRequestId = request.composeKey();
        HolderRegistry.getSharedHolder().post(request);
    }

    private void markMemberRoleSaved() {
        completedRequestIds.add(editMemberRoleRequestId);
        finishIfAllSaved();
    }

    private void requestSetPermissions(String roleId, List<GroupMenuPermissionEntity> permissions) {
        // The request is skipped when the list's hashCode equals the one the list had when loaded, so
        // no change means no request and permissionRequestId stays empty.
        if (permissions != null && permissions.hashCode() != this.permissionListHash) {
            SetGroupMenuPermissionRequest request = new SetGroupMenuPermissionRequest(getCurrentAppId(), buildSetPermissionEntity(roleId, permissions));
            permissionRequestId = request.buildKey();
            HolderRegistry.getSharedHolder().post(request);
        }
    }

    private RoleMenuPermissionEntity buildSetPermissionEntity(String roleId, List<GroupMenuPermissionEntity> selectedPermissions) {
        RoleMenuPermissionEntity entity = new RoleMenuPermissionEntity();
        entity.setRoleId(roleId);
        entity.setSettingList(selectedPermissions);
        // Timestamp is the current time in milliseconds.
        entity.setTimeStamp(new Date().getTime());
        return entity;
    }

    private List<GroupMenuPermissionEntity> getSelectedPermissions() {
        List<GroupMenuPermissionEntity> list = new ArrayList<>();
        // Without a loaded list (no menu-settings permission, or the list came from the menu
        // screen), the entries shown are turned on.
        for (GroupMenuPermissionEntity entity : permissionList != null ? permissionList.getSettingList() : menuPermissions) {
            entity.setAllow(true);
            list.add(entity);
        }
        return list;
    }

    private void markPermissionsSaved() {
        completedRequestIds.add(permissionRequestId);
        finishIfAllSaved();
    }

    /**
     * Finished when each id is either empty, because it was never sent or was skipped, or has
     * completed. Example: a preset save with an unchanged menu leaves permissionRequestId empty,
     * so the member-role success alone finishes.
     */
    private void finishIfAllSaved() {
        if (!(StringUtils.isEmpty(editMemberRoleRequestId) || completedRequestIds.contains(editMemberRoleRequestId)) ||
                !(StringUtils.isEmpty(permissionRequestId) || completedRequestIds.contains(permissionRequestId))) {
            return; //not finished
        }
        // Asks GroupRequestHandler to flush the group info and clear the group user for this group
        // before closing the dialog and going back.
        String groupId = getCurrentUser().getGroupUuid();
        GroupRequestHandler.flushGroupInfoStatic(groupId);
        GroupRequestHandler.clearGroupUser(groupId);
        dismissLoadingDialog();
        goBack();
    }

    /**
     * Clearing both ids means a reply still pending from this round no longer matches and is
     * ignored.
     */
    private void onSaveError(RestErrorType error) {
        editMemberRoleRequestId = "";
        permissionRequestId = "";
        dismissLoadingDialog();
        showErrorMessage(error);
    }

}
