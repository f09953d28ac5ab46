/*
 * Lets the user shape a permission set either by picking a preset role or by ticking read and
 * write rows per permission type. The set starts from the arguments, or from the User preset when
 * none is given, and lives in selectedPermissions. Every change goes through onPermissionChanged
 * or onPermissionsLoaded, which redraw the list with showPermissionList. Showing the role list
 * opens a choice dialog and asks for the group's roles, and onRolesLoaded fills it. Save passes a
 * copy of the set to the listener and goes back.
 */
package biz.drarenor.iwc.bossattraction.v3.group;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.controller.list.item.TypeItemInfo;
import biz.drarenor.iwc.bossattraction.settings.ContextUtils;
import biz.drarenor.iwc.bossattraction.ui.choicedialog.ChoiceListener;
import biz.drarenor.iwc.bossattraction.ui.choicedialog.SingleChoiceDialog;
import biz.drarenor.iwc.bossattraction.v3.event.PermissionChangeEvent;
import biz.drarenor.iwc.bossattraction.v3.items.PermissionItem;
import biz.drarenor.iwc.bossattraction.v3.items.RoleItem;
import biz.drarenor.iwc.core.adapter.ItemInfo;
import biz.drarenor.iwc.core.restful.security.group.entity.Role;
import biz.drarenor.iwc.core.restful.security.group.entity.RoleList;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Permission picker for a member about to be invited. The set given to newInstance is edited here
 * (by choosing a role or ticking single permissions) and handed back to the listener on save; the
 * screen sends nothing to the server itself.
 */
public class PermissionSettingFragment extends BaseGroupRoleFragment {

    /**
     * Told the chosen permissions when the user saves.
     */
    public interface PermissionSaveListener {
        void onSave(Set<String> changedPermissions);
    }

    /**
     * Argument key of the starting permission set.
     */
    private static final String PERMISSION_SET_KEY = "PERMISSION_SET_KEY";

    // Not kept in the arguments: a listener can't be put in a Bundle.
    private PermissionSaveListener saveListener;

    /**
     * The listener is set only on this instance, so a fragment rebuilt by the system has none, and
     * save then only goes back.
     */
    public static PermissionSettingFragment newInstance(HashSet<String> permissions, PermissionSaveListener listener) {
        Bundle args = new Bundle();
        args.putSerializable(PERMISSION_SET_KEY, permissions);
        PermissionSettingFragment fragment = new PermissionSettingFragment();
        fragment.setArguments(args);
        fragment.saveListener = listener;
        return fragment;
    }

    @Override
    protected void initPresenters() {
        super.initPresenters();
        Set<String> permissions = (Set<String>) getArguments().getSerializable(PERMISSION_SET_KEY);
        // The argument set is copied, so edits here never touch the caller's set.
        selectedPermissions = permissions != null ? new HashSet<>(permissions) : PermissionPreset.User.getPermissionCodes();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setToolbarTitle(activity.getString(R.string.permission_setting));
        showPermissionList();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.setting_save, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_save) {
            if (saveListener != null) {
                // A copy is passed, so later edits on this screen do not change what the listener
                // received.
                saveListener.onSave(new HashSet<>(selectedPermissions));
            }
            // Goes back whether or not a listener is set.
            goBack();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onGroupRoleListShown() {
        // The dialog is shown before roles are requested; onRolesLoaded later fills its choices.
        this.showConfirmDialog();
        this.requestGroupRoleList(getCurrentUser().getGroupUuid(), false);
    }

    @Override
    protected void onPermissionChanged(PermissionChangeEvent event) {
        // A null flag leaves that side of the permission as it is.
        if (event.getRead() != null) {
            if (event.getRead()) {
                // Read rights use the role's permission id, write rights its edit permission id.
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
        // Redrawn so the role row shows the preset that now matches the set.
        showPermissionList();
    }

    /**
     * Offers the group's preset roles and Customize last. A preset replaces the selection with its
     * own permission codes; Customize keeps the current selection for editing row by row.
     */
    @Override
    protected void onRolesLoaded(RoleList roleList) {
        final List<String> labels = new ArrayList<>();
        final List<PermissionPreset> presets = new ArrayList<>();
        for (Role role : roleList.getRoleList()) {
            // Roles that map to Customize, or to a preset already listed, are skipped, so
            // Customize appears only once, as the last choice. Example: roles mapping to User,
            // Customize, User give the choices User, Customize.
            PermissionPreset preset = PermissionPreset.fromRoleName(role.getRoleId());
            if (preset == PermissionPreset.Customize || presets.contains(preset)) {
                continue;
            }
            labels.add(ContextUtils.getRoleLabel(preset));
            presets.add(preset);
        }
        labels.add(ContextUtils.getRoleLabel(PermissionPreset.Customize));
        presets.add(PermissionPreset.Customize);

        confirmDialog.setItems(labels);
        // A set that matches no listed preset gives index -1, so the first choice is preselected.
        int initialIndex = presets.indexOf(PermissionPreset.fromPermissions(selectedPermissions));
        confirmDialog.selectItem(initialIndex < 0 ? 0 : initialIndex);
        confirmDialog.setListener(new ChoiceListener() {
            @Override
            public void onItemSelected(SingleChoiceDialog dialog, int position, Object target) {
                dialog.dismiss();
                PermissionPreset preset = presets.get(position);
                // A preset goes through onPermissionsLoaded, which copies its codes into the
                // selection and redraws.
                if (preset != PermissionPreset.Customize) {
                    onPermissionsLoaded(preset.getPermissionCodes());
                }
            }

            @Override
            public void onCancel() {
            }
        });
        confirmDialog.hideLoading();
        confirmDialog.refresh();
    }

    @Override
    protected void onPermissionsLoaded(Set<String> permissionIds) {
        // Copied so later ticks do not change the set that was passed in.
        this.selectedPermissions = new HashSet<>(permissionIds);
        showPermissionList();
    }

    private void showPermissionList() {
        hideLoadingView(contentView);
        hideEmptyView(contentView);
        // The list is rebuilt in full from the set on every change.
        adapter.clearItems();
        adapter.addItems(buildPermissionItems(selectedPermissions));
    }

    private List<ItemInfo> buildPermissionItems(Set<String> selected) {
        List<ItemInfo> items = new ArrayList<>();
        // The role row comes first and shows the preset matching the current set.
        items.add(new RoleItem(PermissionPreset.fromPermissions(selected), false, true));
        items.add(new TypeItemInfo(2));
        for (PermissionType type : PermissionType.values()) {
            // Walkthrough is never shown; the operating monitor only to the group owner.
            if (PermissionType.Walkthrough == type || (!isCurrentUserOwner() && PermissionType.OperatingMonitor == type)) {
                continue;
            }
            // Each row's read and write ticks come from whether the set holds that type's
            // permission id and edit permission id.
            items.add(new PermissionItem(type, selected.contains(type.getPermissionId()), selected.contains(type.getEditPermissionId()), true));
        }
        return items;
    }
}
