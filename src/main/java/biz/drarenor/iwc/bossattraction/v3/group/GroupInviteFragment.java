/*
 * Collects an email address and a permission set for inviting someone into one group, posts an
 * invite request on the shared event holder and reacts to the matching result event. The group id
 * comes from the fragment arguments, and the permission set starts from the User preset and is
 * replaced each time the permission-setting screen saves. The toolbar invite action validates the
 * email, shows a loading dialog and sends the request. The stored request id lets the result
 * handler ignore results with any other tag. The fragment is registered with the shared holder
 * from onActivityCreated until onDestroyView.
 */
package biz.drarenor.iwc.bossattraction.v3.group;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.appmanager.AppManager;
import biz.drarenor.iwc.bossattraction.appmanager.request.group.InviteGroupMemberRequest;
import biz.drarenor.iwc.bossattraction.appmanager.request.group.InviteGroupMemberTask;
import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;
import biz.drarenor.iwc.bossattraction.basefragment.BaseToolbarFragment;
import biz.drarenor.iwc.bossattraction.bus.HolderRegistry;
import biz.drarenor.iwc.bossattraction.bus.ValueHolder;
import biz.drarenor.iwc.bossattraction.settings.ContextUtils;
import biz.drarenor.iwc.bossattraction.settings.ValidationMessages;
import biz.drarenor.iwc.bossattraction.tabs.TabId;
import biz.drarenor.iwc.bossattraction.v3.guide.tip.invite.InviteMemberTip;
import biz.drarenor.iwc.bossattraction.v3.viewholder.GroupInviteViewHolder;
import biz.drarenor.iwc.core.util.ErrorMessages;
import biz.drarenor.iwc.core.util.StringUtils;
import biz.drarenor.iwc.core.util.ViewUtils;
import biz.drarenor.iwc.dispatcher.api.MainEventListener;

import java.util.HashSet;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GroupInviteFragment extends BaseToolbarFragment implements MainEventListener<ValueHolder> {

    /**
     * Created in onCreateView, so setupRoleView, showModeText and submitInvite only work after the
     * view exists.
     */
    private GroupInviteViewHolder viewHolder;

    private String groupId;
    /**
     * Identifier of the last posted invite, compared with each result's tag; while it is null
     * every result is ignored.
     */
    private Object requestId;

    /**
     * Preset shown as the role label; it is recomputed from the permission set after each save
     * from the setting screen.
     */
    private PermissionPreset inviteMode = PermissionPreset.User;
    /**
     * The setting screen only receives a copy of this set, so its edits reach this field only
     * through permissionListener.onSave.
     */
    private Set<String> permissions;

    public static GroupInviteFragment newInstance(String groupId) {
        Bundle args = new Bundle();
        args.putString("GROUP_ID_ARGUMENT_KEY", groupId);
        GroupInviteFragment fragment = new GroupInviteFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Copied into a new HashSet because sendInviteRequest adds codes to this set in place; the
        // collection returned by the preset is not touched.
        permissions = new HashSet<>(inviteMode.getPermissionCodes());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.group_invite_v3_fragment, null);
        viewHolder = new GroupInviteViewHolder(contentView);
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        loadGroupId();
        setupRoleView();

        // Registration happens once the view holder and group id are ready; onDestroyView removes
        // it.
        HolderRegistry.getSharedHolder().register(this);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.group_invite_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The invite is submitted, but the item is still passed to the base class, whose return
        // value is what this method reports.
        if (id == R.id.action_invite) {
            submitInvite();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected boolean isHomeAsUpEnabled() {
        return true;
    }

    @Override
    public void onDestroyView() {
        HolderRegistry.getSharedHolder().unregister(this);
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEventReceived(ValueHolder event) {
        Object value = event.getValue();
        // Events are told apart by identity comparison of their value with the enum constant; only
        // an invite result is cast to InviteGroupMemberTask.
        if (value == RequestType.InviteGroupMemberResult) {
            handleInviteResult((InviteGroupMemberTask)event);
        }
    }

    /**
     * Adds the basic permissions to the given set in place, so after a send the fragment's own
     * permissions field holds them too.
     */
    private void sendInviteRequest(String email, PermissionPreset role, Set<String> permissionSet) {
        permissionSet.addAll(PermissionType.BASIC_PERMISSION_SET);
        // The Customize preset sends a code built from the email; every other preset sends its
        // role name.
        String roleText = role == PermissionPreset.Customize ? ContextUtils.buildCustomCode(email)
                : role.getRoleName();

        // 沒有「營運數據看板」的權限時, 把它的編輯 permission 拿掉
        if (!permissionSet.contains(PermissionType.OperatingMonitor.getPermissionId())) {
            // Example: a set holding the OperatingMonitor edit id but not its permission id loses
            // the edit id here; a set holding both keeps both.
            permissionSet.remove(PermissionType.OperatingMonitor.getEditPermissionId());
        }

        InviteGroupMemberRequest request = new InviteGroupMemberRequest();
        request.setGroupId(groupId);
        request.setMemberId(email);
        request.setRoleId(roleText);
        request.setMemberIds(permissionSet);
        // Stored so handleInviteResult can accept only the result whose tag equals this value.
        requestId = request.getData();

        HolderRegistry.getSharedHolder().post(request);
    }

    private void handleInviteResult(InviteGroupMemberTask result) {
        // Drops results while no request is pending and results carrying another tag.
        if (requestId == null || !requestId.equals(result.getTag())) {
            return;
        }

        // States other than HasData and Error fall through with the loading dialog still showing.
        switch (result.getState()) {
            case HasData:
                // A successful invite switches off the invite-member tip before the toast and
                // navigation back.
                InviteMemberTip.INSTANCE.disableTip();

                dismissLoadingDialog();
                showToast(getString(R.string.invite_success));
                goBack();
                break;

            case Error:
                dismissLoadingDialog();
                showAlertDialog("", ErrorMessages.getInviteErrorMessage(activity, result.getError()));
                break;
        }
    }

    @Override
    protected void onFragmentShown() {
        AppManager.getAnalyticsModule().getPageModule().trackScreen("Add Member");
    }

    private void loadGroupId() {
        Bundle arguments = getArguments();
        // A missing key gives an empty group id rather than null.
        groupId = arguments.getString("GROUP_ID_ARGUMENT_KEY", "");
    }

    private void setupRoleView() {
        showModeText(inviteMode);

        viewHolder.roleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewUtils.hideKeyboard(activity.getCurrentFocus());
                // The setting screen gets a copy of the current set plus the save listener.
                postFragmentEvent(
                        PermissionSettingFragment.newInstance(new HashSet<>(permissions), permissionListener)
                );
            }
        });
    }

    private PermissionSettingFragment.PermissionSaveListener permissionListener =
            new PermissionSettingFragment.PermissionSaveListener() {

        @Override
        public void onSave(Set<String> changedPermissions) {
            // The saved set replaces the field by reference; the preset and the label are then
            // derived from it.
            permissions = changedPermissions;
            inviteMode = PermissionPreset.fromPermissions(permissions);
            showModeText(inviteMode);
        }
    };

    private void showModeText(PermissionPreset inviteMode) {
        viewHolder.roleText.setText(ContextUtils.getRoleLabel(inviteMode));
    }


    @Override
    public boolean isTabVisible() {
        return true;
    }

    @Override
    public TabId getTabId() {
        return null;
    }

    @Override
    public Object getTab() {
        return null;
    }

    private void submitInvite() {
        AppManager.getAnalyticsModule().getInviteMemberModule()
                .onSendInvitation();

        ViewUtils.hideKeyboard(activity.getCurrentFocus());
        String email = viewHolder.emailInput.getText().toString().trim();
        // A non-empty message means the email is invalid: it is shown on the field and nothing is
        // sent.
        String emailError = ValidationMessages.validateEmail(activity, email);
        if (!StringUtils.isEmpty(emailError)){
            viewHolder.emailInput.setError(emailError);
            return;
        }

        // The loading dialog shown here is dismissed only in handleInviteResult, for the HasData
        // and Error states.
        showLoading(getString(R.string.inviting));
        sendInviteRequest(email, inviteMode, permissions);
    }

}
