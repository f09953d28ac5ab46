/*
 * Base fragment for group role screens; it requests roles and role permissions as events on the
 * shared holder and passes the results to subclasses. onCreate builds the member adapter and the
 * confirm dialog, onCreateView registers the subscriber and inflates the layout, onActivityCreated
 * attaches the adapter to the recycler view, and onDestroyView unregisters the subscriber.
 * Permission results are kept only when their tag equals pendingRequestKey, and role results only
 * when their tag equals the current user's group uuid. Subclasses decide what happens when roles
 * or permissions arrive, when the role list is shown and when a permission selection changes.
 */
package biz.drarenor.iwc.bossattraction.v3.group;

import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.appmanager.AppManager;
import biz.drarenor.iwc.bossattraction.appmanager.permission.PermissionManager;
import biz.drarenor.iwc.bossattraction.appmanager.request.group.GetGroupRolePermissionListRequest;
import biz.drarenor.iwc.bossattraction.appmanager.request.group.GetGroupRolePermissionListTask;
import biz.drarenor.iwc.bossattraction.appmanager.request.group.RequestGroupRoleListRequest;
import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;
import biz.drarenor.iwc.bossattraction.appmanager.request.Resource;
import biz.drarenor.iwc.bossattraction.bus.HolderRegistry;
import biz.drarenor.iwc.bossattraction.bus.ValueHolder;
import biz.drarenor.iwc.bossattraction.common.holder.RefreshListHolder;
import biz.drarenor.iwc.bossattraction.resources.SessionManager;
import biz.drarenor.iwc.bossattraction.tabs.TabId;
import biz.drarenor.iwc.bossattraction.ui.choicedialog.SingleChoiceAdapter;
import biz.drarenor.iwc.bossattraction.ui.choicedialog.SingleChoiceDialog;
import biz.drarenor.iwc.bossattraction.basefragment.BaseToolbarFragment;
import biz.drarenor.iwc.bossattraction.v3.event.GroupEventType;
import biz.drarenor.iwc.bossattraction.v3.event.PermissionChangeEvent;
import biz.drarenor.iwc.bossattraction.v3.event.PermissionDescDialogEvent;
import biz.drarenor.iwc.bossattraction.v3.group.adapter.GroupMemberAdapter;
import biz.drarenor.iwc.core.restful.RestErrorType;
import biz.drarenor.iwc.core.restful.security.group.entity.GroupEntity;
import biz.drarenor.iwc.core.restful.security.group.entity.Permission;
import biz.drarenor.iwc.core.restful.security.group.entity.PermissionList;
import biz.drarenor.iwc.core.restful.security.group.entity.RoleList;
import biz.drarenor.iwc.dispatcher.api.MainEventListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseGroupRoleFragment extends BaseToolbarFragment
{
    /**
     * Created in onCreateView, so it is null before that point; setupLoadingViews, which runs from
     * onActivityCreated, depends on it.
     */
    protected RefreshListHolder actionBarPresenter;
    /**
     * Built in onCreate and attached to the recycler view in setupRecyclerView; showRequestError
     * clears it.
     */
    protected GroupMemberAdapter adapter;
    // Key of the last permission request; results carrying another tag are ignored.
    protected String pendingRequestKey;

    protected SingleChoiceAdapter dialogPresenter;
    protected Set<String> selectedPermissions;
    protected SingleChoiceDialog confirmDialog;

    public BaseGroupRoleFragment()
    {
        // Starts non-null so the equals call in handlePermissionListResult can run even before any
        // request has been made.
        this.pendingRequestKey = "";
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        initPresenters();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState)
    {
        // Subscribes before inflating the layout so that events reach this fragment while its view
        // exists; onDestroyView undoes the registration.
        subscribeEvents();
        contentView = inflater.inflate(R.layout.common_actionbar_fragment_layout, container, false);
        actionBarPresenter = new RefreshListHolder(contentView);
        return contentView;
    }

    protected void subscribeEvents()
    {
        // Registering only when the subscriber is absent lets onCreateView run again for a
        // recreated view without adding the same subscriber twice.
        if (!HolderRegistry.getSharedHolder().isRegistered(eventSubscriber))
            HolderRegistry.getSharedHolder().register(eventSubscriber);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        setupLoadingViews();
    }


    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Matches the registration in onCreateView, so this subscriber handles no events while the
        // fragment has no view.
        unsubscribeEvents();
    }

    protected void unsubscribeEvents()
    {
        HolderRegistry.getSharedHolder().unregister(eventSubscriber);
    }

    /**
     * Kept in a field so the same instance is registered and later unregistered; events are
     * delivered on the main thread. The value is compared by identity with each type constant,
     * each match casts the event to the class that carries that type, and a value matching none is
     * ignored.
     */
    private MainEventListener<ValueHolder> eventSubscriber = new MainEventListener<ValueHolder>()
    {
        @Subscribe(threadMode = ThreadMode.MAIN)
        @Override
        public void onEventReceived(ValueHolder event)
        {
            Object type = event.getValue();
            if (type == RequestType.GetGroupRolePermissionListResult)
            {
                handlePermissionListResult((GetGroupRolePermissionListTask) event);
            }
            else if (event.getValue() == RequestType.TransferGroupRoleList)
            {
                // Unchecked generic cast; handleRoleListResult treats the event's data as a
                // RoleList.
                handleRoleListResult((Resource<RoleList>) event);
            }
            else if (type == GroupEventType.SelectPermissionChange)
            {
                onPermissionChanged((PermissionChangeEvent) event);
            }
            else if (type == GroupEventType.ShowGroupRoleList)
            {
                onGroupRoleListShown();
            }
            else if (type == GroupEventType.ShowGroupPermissionDescDialog)
            {
                handlePermissionDescEvent((PermissionDescDialogEvent) event);
            }
        }
    };

    protected abstract void onGroupRoleListShown();

    protected abstract void onPermissionChanged(PermissionChangeEvent event);

    /**
     * Drops results tagged for an earlier request. HasData passes on the allowed permissions,
     * Empty falls back to BASIC_PERMISSION_SET, Error clears the list and shows the error state,
     * and ErrorWithCache shows the error message but still passes on the cached permissions. Any
     * other state does nothing.
     */
    protected void handlePermissionListResult(GetGroupRolePermissionListTask event)
    {
        if (!this.pendingRequestKey.equals(event.getTag()))
            return;
        switch (event.getState())
        {
            case HasData:
                onPermissionsLoaded(collectAllowedPermissions(((PermissionList) event.getData()).getPermissionList()));
                break;
            case Empty:
                // An empty response yields the basic set. HasData differs: if every permission is
                // filtered out there, an empty set is passed on.
                onPermissionsLoaded(PermissionType.BASIC_PERMISSION_SET);
                break;
            case Error:
                showRequestError(event.getError());
                break;
            case ErrorWithCache:
                showErrorMessage(event.getError());
                onPermissionsLoaded(collectAllowedPermissions(((PermissionList) event.getData()).getPermissionList()));
                break;
            default:
                break;
        }
    }

    protected abstract void onRolesLoaded(RoleList data);

    protected abstract void onPermissionsLoaded(Set<String> permissionIds);


    /**
     * Accepts only results tagged with the current user's group uuid. HasData and ErrorWithCache
     * pass the roles on, and ErrorWithCache then shows the error. Empty and Error close the
     * confirm dialog first and then show a message, with Empty using RestErrorType.EMPTY.
     */
    protected void handleRoleListResult(Resource<RoleList> event)
    {
        if (!event.getTag().equals(getCurrentUser().getGroupUuid()))
            return;

        switch (event.getState())
        {
            case HasData:
                onRolesLoaded(event.getData());
                break;
            case Empty:
                // showConfirmDialog leaves the dialog in its loading state, so these failure paths
                // close it.
                dismissConfirmDialog();
                showErrorMessage(RestErrorType.EMPTY);
                break;
            case Error:
                dismissConfirmDialog();
                showErrorMessage(event.getError());
                break;
            case ErrorWithCache:
                onRolesLoaded(event.getData());
                showErrorMessage(event.getError());
                break;
            default:
                break;
        }
    }

    protected PermissionManager getGroupRoleProvider()
    {
        // The manager is looked up by the current user's group uuid at call time, so it follows
        // whichever group the session holds.
        return AppManager.getGroupPermissionFor(this.getCurrentUser().getGroupUuid());
    }


    protected GroupEntity getCurrentUser()
    {
        return SessionManager.getInstance().getCurrentUser();
    }

    protected boolean isCurrentUserOwner()
    {
        // True only when the user is an integration and that group's permission manager reports
        // user permissions; the manager lookup is skipped when the first test fails.
        GroupEntity user = getCurrentUser();
        return user.isIntegration() && AppManager.getGroupPermissionFor(user.getGroupUuid()).hasUserPermissions();
    }

    /**
     * Keeps the presentation ids whose allow flag is true, leaving out the two Walkthrough ids,
     * and the set collapses duplicates. For [A allowed, B denied, Walkthrough edit allowed] the
     * result is {A}, and an empty list gives an empty set.
     */
    protected Set<String> collectAllowedPermissions(List<Permission> data)
    {
        Set<String> permissionIds = new HashSet<>();
        for (Permission permission : data)
            if (!permission.getPresentationId().equals(PermissionType.Walkthrough.getPermissionId())
                    && !permission.getPresentationId().equals(PermissionType.Walkthrough.getEditPermissionId())
                    && permission.getAllow())
                permissionIds.add(permission.getPresentationId());
        return permissionIds;
    }

    protected void initPresenters()
    {
        this.adapter = new GroupMemberAdapter(activity);

        this.dialogPresenter = new SingleChoiceAdapter(activity);
        // The dialog takes its single-choice items from dialogPresenter, and its buttons get the
        // confirm and cancel labels.
        this.confirmDialog = new SingleChoiceDialog(activity, this.dialogPresenter);
        this.confirmDialog.setPositiveText(activity.getString(R.string.confirm));
        this.confirmDialog.setNegativeText(activity.getString(R.string.cancel));
    }

    /**
     * Needs actionBarPresenter from onCreateView and ends by attaching the adapter built in
     * onCreate, so it must run after both.
     */
    private void setupLoadingViews()
    {
        actionBarPresenter.refreshLayout.setEnabled(false);
        contentView.findViewById(R.id.loadingView_contentLayout)
                .setBackgroundResource(R.color.white);
        contentView.findViewById(R.id.empty_layout_layout_content)
                .setBackgroundResource(R.color.white);

        setupRecyclerView();
    }

    private void setupRecyclerView()
    {
        this.actionBarPresenter.recyclerView.setPadding(0, 0, 0, activity.getResources().getDimensionPixelSize(R.dimen.padding_normal));
        this.actionBarPresenter.recyclerView.setHasFixedSize(true);
        this.actionBarPresenter.recyclerView.getRecycledViewPool().setMaxRecycledViews(3, 50);
        this.actionBarPresenter.recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        this.actionBarPresenter.recyclerView.setAdapter(adapter);
    }

    protected void requestGroupRolePermission(String roleId)
    {
        GetGroupRolePermissionListRequest request = new GetGroupRolePermissionListRequest(
                this.getCurrentUser().getGroupUuid(), roleId, true);
        // The key is saved before the request is posted and is replaced by every new request, so
        // only the result for the latest role is handled.
        this.pendingRequestKey = request.composeKey();
        HolderRegistry.getSharedHolder().post(request);
    }

    protected void showRequestError(RestErrorType error)
    {
        // The adapter is emptied before the error state is shown so that no stale rows remain
        // behind it.
        this.adapter.clear();
        showErrorState(contentView, error);
        hideLoadingView(contentView);
    }

    protected void showConfirmDialog()
    {
        // A showing dialog is dismissed first and then reopened with no items and in its loading
        // state, so every call starts from the same clean dialog.
        if(confirmDialog.isShowing())
            confirmDialog.dismiss();
        confirmDialog.setItems(new ArrayList<>());
        confirmDialog.show();
        confirmDialog.showLoading();
    }

    protected void dismissConfirmDialog()
    {
        confirmDialog.setItems(new ArrayList<>());
        confirmDialog.dismiss();
    }

    @Override
    public boolean isTabVisible()
    {
        return true;
    }

    @Override
    public TabId getTabId()
    {
        // No tab id or tab object is supplied; both overrides return null.
        return null;
    }

    @Override
    public Object getTab()
    {
        return null;
    }

    protected void requestGroupRoleList(String groupId, boolean hasToCallApi)
    {
        // handleRoleListResult handles the answer only when its tag matches the current user's
        // group uuid.
        HolderRegistry.getSharedHolder().post(new RequestGroupRoleListRequest(groupId, hasToCallApi));
    }

    protected void handlePermissionDescEvent(PermissionDescDialogEvent event)
    {
        showPermissionDescDialog(event.getRole());
    }

    protected void showPermissionDescDialog(PermissionType role)
    {
        // The title and message come from the role's resource ids, and the confirm button, having
        // no listener, only closes the dialog.
        new AlertDialog.Builder(activity)
                .setTitle(activity.getString(role.getTitleResId()))
                .setMessage(activity.getString(role.getDescResId()))
                .setPositiveButton(activity.getString(R.string.confirm), null)
                .show();
    }

    @Override
    protected boolean isHomeAsUpEnabled()
    {
        return true;
    }

}
