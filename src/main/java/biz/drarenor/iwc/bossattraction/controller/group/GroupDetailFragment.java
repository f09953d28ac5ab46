/*
 * Shows one group's details as a list of rows: name, industry, currency, expiry, a member section
 * and an add-member flag. It also lets a user with the right group permissions edit the name,
 * industry, currency and photo, and lets a member exit or delete the group after confirming their
 * identity. Requests are posted on the shared holder, and their results come back through
 * eventSubscriber, which dispatches on each holder's value and drops results for other groups or
 * tags. Handlers update the group, members, industry and currency fields and then rebuild the
 * adapter through refreshItems, while permission answers decide which rows and the photo are
 * editable. The lifecycle order matters: onCreate reads the group from the arguments, onCreateView
 * registers on the bus, onActivityCreated renders the rows and then loads data, and onDestroyView
 * unregisters.
 */
package biz.drarenor.iwc.bossattraction.controller.group;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.LinearLayoutManager;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.appmanager.AppManager;
import biz.drarenor.iwc.bossattraction.appmanager.RequestServiceFirstException;
import biz.drarenor.iwc.bossattraction.appmanager.permission.PermissionCallback;
import biz.drarenor.iwc.bossattraction.appmanager.permission.PermissionManager;
import biz.drarenor.iwc.bossattraction.appmanager.request.FlaggedResult;
import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;
import biz.drarenor.iwc.bossattraction.appmanager.request.Resource;
import biz.drarenor.iwc.bossattraction.appmanager.request.group.DeleteGroupRequest;
import biz.drarenor.iwc.bossattraction.appmanager.request.group.DeleteGroupTask;
import biz.drarenor.iwc.bossattraction.appmanager.request.group.EditGroupInfoRequest;
import biz.drarenor.iwc.bossattraction.appmanager.request.group.EditGroupInfoTask;
import biz.drarenor.iwc.bossattraction.appmanager.request.group.ExitGroupEventRequest;
import biz.drarenor.iwc.bossattraction.appmanager.request.group.ExitGroupResultTask;
import biz.drarenor.iwc.bossattraction.appmanager.request.group.GetGroupInfoRequest;
import biz.drarenor.iwc.bossattraction.appmanager.request.group.GroupInfoTask;
import biz.drarenor.iwc.bossattraction.appmanager.request.group.GroupUserListTask;
import biz.drarenor.iwc.bossattraction.appmanager.request.group.RequestGroupUserListRequest;
import biz.drarenor.iwc.bossattraction.appmanager.request.industry.IWCIndustryListRequest;
import biz.drarenor.iwc.bossattraction.bus.HolderRegistry;
import biz.drarenor.iwc.bossattraction.bus.ValueHolder;
import biz.drarenor.iwc.bossattraction.common.action.ActionType;
import biz.drarenor.iwc.bossattraction.common.action.OnActivityResultAction;
import biz.drarenor.iwc.bossattraction.controller.list.item.TypeItemInfo;
import biz.drarenor.iwc.bossattraction.controller.group.adapter.GroupDetailAdapter;
import biz.drarenor.iwc.bossattraction.controller.group.image.BlurPictureTask;
import biz.drarenor.iwc.bossattraction.controller.group.event.GroupEditAction;
import biz.drarenor.iwc.bossattraction.controller.group.view.GroupDetailHolder;
import biz.drarenor.iwc.bossattraction.controller.listitem.ExternalGroupSelectItem;
import biz.drarenor.iwc.bossattraction.controller.listitem.FlagItem;
import biz.drarenor.iwc.bossattraction.controller.listitem.GroupItem;
import biz.drarenor.iwc.bossattraction.controller.listitem.SelectableItem;
import biz.drarenor.iwc.bossattraction.controller.group.viewholder.GroupPictureAvatar;
import biz.drarenor.iwc.bossattraction.controller.group.viewholder.item.CountItem;
import biz.drarenor.iwc.bossattraction.controller.group.viewholder.item.TextItem;
import biz.drarenor.iwc.bossattraction.controller.group.viewholder.item.ToggleItem;
import biz.drarenor.iwc.bossattraction.controller.login.FacebookLoginManager;
import biz.drarenor.iwc.bossattraction.controller.login.GoogleLoginActivity;
import biz.drarenor.iwc.bossattraction.controller.login.SocialLoginInfo;
import biz.drarenor.iwc.bossattraction.controller.profile.ResultCallback;
import biz.drarenor.iwc.bossattraction.group.GroupRequestHandler;
import biz.drarenor.iwc.bossattraction.network.model.industry.StockIndustry;
import biz.drarenor.iwc.bossattraction.network.model.industry.StockIndustryList;
import biz.drarenor.iwc.bossattraction.request.snapshot.CrossGroupPermissionRequest;
import biz.drarenor.iwc.bossattraction.settings.ContextUtils;
import biz.drarenor.iwc.bossattraction.settings.ValidationMessages;
import biz.drarenor.iwc.bossattraction.tabs.TabId;
import biz.drarenor.iwc.bossattraction.ui.dialog.GroupNameDialog;
import biz.drarenor.iwc.bossattraction.ui.choicedialog.ChoiceListener;
import biz.drarenor.iwc.bossattraction.ui.choicedialog.SingleChoiceAdapter;
import biz.drarenor.iwc.bossattraction.ui.choicedialog.SingleChoiceDialog;
import biz.drarenor.iwc.bossattraction.basefragment.BaseToolbarFragment;
import biz.drarenor.iwc.bossattraction.v3.group.GroupPermissionFragment;
import biz.drarenor.iwc.bossattraction.v3.group.PermissionPreset;
import biz.drarenor.iwc.bossattraction.v3.event.GroupEventType;
import biz.drarenor.iwc.bossattraction.v3.event.GroupUserExitEvent;
import biz.drarenor.iwc.bossattraction.v3.group.ui.GroupNameChangeHandler;
import biz.drarenor.iwc.bossattraction.v3.items.ExpiryItem;
import biz.drarenor.iwc.bossattraction.v3.group.adapter.CurrencyOption;
import biz.drarenor.iwc.bossattraction.widget.DialogFactory;
import biz.drarenor.iwc.core.adapter.InfoBinder;
import biz.drarenor.iwc.core.adapter.ItemInfo;
import biz.drarenor.iwc.core.config.ApiEndpoints;
import biz.drarenor.iwc.core.restful.RestErrorType;
import biz.drarenor.iwc.core.restful.account3.AccountInfo;
import biz.drarenor.iwc.core.restful.security.group.entity.GroupEntity;
import biz.drarenor.iwc.core.restful.security.group.entity.GroupInfoEntity;
import biz.drarenor.iwc.core.restful.security.group.entity.GroupListEntity;
import biz.drarenor.iwc.core.restful.security.group.entity.GroupMembers;
import biz.drarenor.iwc.core.restful.security.group.entity.InvitedUser;
import biz.drarenor.iwc.core.restful.security.group.entity.Role;
import biz.drarenor.iwc.core.restful.security.group.entity.UserInfo;
import biz.drarenor.iwc.core.restful.security.permissions.permissiondata.PermissionsResponse;
import biz.drarenor.iwc.core.upload.ByteArrayUploadTask;
import biz.drarenor.iwc.core.upload.UploadListener;
import biz.drarenor.iwc.core.upload.UploadRequest;
import biz.drarenor.iwc.core.util.BitmapUtil;
import biz.drarenor.iwc.core.util.ErrorMapper;
import biz.drarenor.iwc.core.util.ErrorMessages;
import biz.drarenor.iwc.core.util.StringUtils;
import biz.drarenor.iwc.core.util.TaskRunner;
import biz.drarenor.iwc.dispatcher.api.MainEventListener;
import biz.drarenor.iwc.imagehandler.ImageHandlerFactory;
import biz.drarenor.iwc.restfulengine.ServiceException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GroupDetailFragment extends BaseToolbarFragment implements PermissionCallback, InfoBinder {

    /**
     * Request code given to startActivityForResult in pickImage and matched in
     * handleActivityResult; it has to differ from 1001 and 1002, which handleActivityResult sends
     * down the social login path.
     */
    private static final int RC_PICK_PICTURE = 985;

    /**
     * The entity on screen: read from the arguments in initData, replaced by GroupInfoTask results
     * and patched in onGroupInfoEdited. Most row builders dereference it, so it must be non-null
     * from onCreate on.
     */
    private GroupEntity group;
    /**
     * Taken once from the argument entity in initData and not refreshed when group is replaced;
     * only hasAdminRole reads it, from refreshItems.
     */
    private List<Role> roles;
    private GroupDetailHolder viewHolder;
    private GroupDetailAdapter adapter;
    /**
     * Null until the first member-list result, and buildMemberItems shows a placeholder row while
     * it is null; an Empty result replaces it with an empty GroupMembers.
     */
    private GroupMembers members;
    /**
     * Created lazily by buildMemberItem and reused on every rebuild, so refreshPermissionViews can
     * change its checked state in place and member rows can hold it as their title item.
     */
    private ToggleItem memberItem;
    /**
     * Recreated on each showIndustryDialog; updateIndustryDialog and onIndustryListError act on
     * the latest instance.
     */
    private SingleChoiceDialog industryDialog;
    /**
     * Last industry list received under either tag. It serves both to fill the dialog directly and
     * to map a picked dialog position back to an industry.
     */
    private StockIndustryList industryList;
    /**
     * Label of the industry row: starts as the group's stored name and is replaced by the list
     * entry's name once the group's industry id is found in industryList.
     */
    private String industryName;
    private SingleChoiceDialog currencyDialog;
    /**
     * Built once in initData; its order is the order of the currency dialog's items, so a dialog
     * position indexes this list.
     */
    private List<CurrencyOption> currencies;
    /**
     * Option matching the group's currency, or the first option when none matches; set by
     * refreshSelection and required non-null by buildCurrencyItem and currencyPickCallback.
     */
    private CurrencyOption currency;
    private FacebookLoginManager loginHelper;
    /**
     * Moves view updates from the upload and decode threads back to the looper of the thread that
     * created the fragment.
     */
    private Handler handler = new Handler();
    /**
     * Position of the group's industry id in industryList, or -1 when the list is missing or has
     * no match. At -1, showIndustryDialog reloads the list; otherwise industryPickCallback
     * compares picks against it.
     */
    private int industryIndex = -1;

    /**
     * The key used here must match the one initData reads back, and initData dereferences the
     * result, so passing a null group makes onCreate fail.
     */
    public static GroupDetailFragment newInstance(GroupEntity group) {
        Bundle args = new Bundle();
        args.putSerializable("GROUP_ENTITY_ARGUMENT_KEY", group);

        GroupDetailFragment fragment = new GroupDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Returns an empty string rather than null, so the equals calls in the result handlers never
     * run on a null id.
     */
    private String getGroupId() {
        if (group == null) {
            return "";
        } else {
            return group.getGroupUuid();
        }
    }

    /**
     * RequestServiceFirstException is printed and swallowed, so every caller has to handle a null
     * account.
     */
    private AccountInfo getAccountInfo() {
        AccountInfo account;
        try {
            account = AppManager.getUserProfileModule().loadUserInfo();
        } catch (RequestServiceFirstException e) {
            e.printStackTrace();
            account = null;
        }
        return account;
    }


    /**
     * Single listener for everything posted on the shared holder. It tells event kinds apart by
     * comparing the holder's value by identity with enum constants, then casts the holder to the
     * type that carries that result. ThreadMode.MAIN delivers on the main thread, so the handlers
     * touch views directly. A value that matches no branch is ignored.
     */
    private MainEventListener<ValueHolder> eventSubscriber = new MainEventListener<ValueHolder>() {
        @Override
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventReceived(ValueHolder valueHolder) {
            Object value = valueHolder.getValue();

            if (value == GroupEditAction.ExistGroup) {
                showExitGroupDialog();
            } else if (value == GroupEditAction.DeleteGroup) {
                requestDeleteGroup();
            } else if (value == RequestType.GroupUserListResult) {
                // Each cast relies on the convention that a holder with this value is an instance
                // of that task type; any other holder would throw ClassCastException here.
                onGroupUserListResult((GroupUserListTask) valueHolder);
            } else if (value == RequestType.GroupInfoResult) {
                onGroupInfoResult((GroupInfoTask) valueHolder);
            } else if (value == RequestType.GetIWCIndustryListResult) {
                onIndustryListResult((Resource<StockIndustryList>) valueHolder);
            } else if (value == RequestType.ExitGroupResultEvent) {
                onExitGroupResult((ExitGroupResultTask) valueHolder);
            } else if (value == RequestType.EditGroupInfoResult) {
                onEditGroupInfoResult((EditGroupInfoTask) valueHolder);
            } else if (value == RequestType.DeleteGroupResult) {
                onDeleteGroupResult((DeleteGroupTask) valueHolder);
            } else if (value == RequestType.RequestGroupListResult) {
                onDeleteGroupListResult((Resource<GroupListEntity>) valueHolder);
            } else if (value == GroupEditAction.GroupEditClick) {
                onGroupEditClick();
            } else if (value == GroupEditAction.EditGroupNameClick) {
                showEditGroupNameDialog();
            } else if (value == GroupEditAction.EditIndustryNameClick) {
                showIndustryDialog();
            } else if (value == GroupEditAction.EditCurrencyClick) {
                showCurrencyDialog();
            } else if (value == ActionType.OnActivityResult) {
                handleActivityResult((OnActivityResultAction) valueHolder);
            } else if (value == GroupEventType.NotifyGroupUserExit) {
                // Forwarded with the host activity and no group-id check, unlike the request
                // results above.
                GroupNameChangeHandler.INSTANCE.onGroupNameChanged(activity, (GroupUserExitEvent) valueHolder);
            }
        }
    };

    /**
     * initData runs before any view exists, so group, roles, adapter, currencies and loginHelper
     * are ready when onActivityCreated first builds the rows.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registration is guarded against doubling, so coming back to this fragment after
        // onDestroyView registers it once again; results posted while the view is gone are not
        // received.
        registerEventBus();

        contentView = inflater.inflate(R.layout.group_detail_fragment, null);
        // initRefreshLayout fills this holder's refreshLayout field later, in onActivityCreated.
        viewHolder = new GroupDetailHolder(contentView);
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // refreshSelection has to come before refreshUi, because buildCurrencyItem dereferences
        // currency, which stays null until findCurrentCurrency runs. Loading comes last, so cached
        // or fresh results replace the first rendering taken from the argument entity.
        refreshSelection();
        initViews();
        refreshUi();
        loadGroupData(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with registerEventBus in onCreateView, so no handler runs against a destroyed
        // view.
        unregisterEventBus();
    }

    @Override
    protected boolean isHomeAsUpEnabled() {
        return true;
    }

    @Override
    protected void onFragmentShown() {
        AppManager.getAnalyticsModule().getPageModule().trackScreen("Group Info Page");
    }

    private void registerEventBus() {
        if (!HolderRegistry.getSharedHolder().isRegistered(eventSubscriber)) {
            HolderRegistry.getSharedHolder().register(eventSubscriber);
        }
    }

    private void unregisterEventBus() {
        HolderRegistry.getSharedHolder().unregister(eventSubscriber);
    }

    /**
     * Reacts only to the group-list request sent by requestDeleteGroup; list results carrying any
     * other tag pass through untouched. States not listed in the switch leave the loading view as
     * it is.
     */
    private void onDeleteGroupListResult(Resource<GroupListEntity> response) {
        Object tag = response.getTag();
        if (!"GROUP_LIST_FOR_DELETE_TAG".equals(tag)) {
            return;
        }

        switch (response.getState()) {
            case HasData:
                promptDeleteGroup(response.getData());
                break;
            case Empty:
                // A user with no groups at all gets the empty error and leaves the screen instead
                // of a delete prompt.
                onEmptyGroupList();
                break;
            case Error:
                showErrorState(response.getError());
                break;
            case ErrorWithCache:
                showErrorWithCache(response.getError(), response.getData());
                break;
        }
    }

    /**
     * Deleting starts with a group-list fetch so promptDeleteGroup can run the last-group check.
     * The anonymous FlaggedResult's getData supplies the tag that onDeleteGroupListResult filters
     * on.
     */
    private void requestDeleteGroup() {
        showLoadingView(contentView);
        HolderRegistry.getSharedHolder().post(new FlaggedResult(RequestType.RequestGroupList, false) {
            @Override
            public Object getData() {
                return "GROUP_LIST_FOR_DELETE_TAG";
            }
        });
    }

    private void promptDeleteGroup(GroupListEntity groupListEntity) {
        // The loading view shown by requestDeleteGroup stays up until this point in every handled
        // list state.
        if (isLastGroup(groupListEntity)) {
            showLastGroupTip();
        } else {
            showDeleteGroupConfirm();
        }
        // This hides the loading view that requestDeleteGroup showed while the list was loading.
        hideLoadingView(contentView);
    }

    private void onEmptyGroupList() {
        showErrorMessage(RestErrorType.EMPTY);
        goBack();
    }

    private void showErrorState(RestErrorType error) {
        showErrorMessage(error);
        hideLoadingView(contentView);
    }

    /**
     * With cached data the error is shown but the delete flow still goes on, using the cached list
     * for the last-group check.
     */
    private void showErrorWithCache(RestErrorType error, GroupListEntity data) {
        showErrorMessage(error);
        promptDeleteGroup(data);
        hideLoadingView(contentView);
    }

    /**
     * Only groups the user created count. A created list of size 1 or 0 returns true, which shows
     * the tip instead of the delete confirmation.
     */
    private boolean isLastGroup(GroupListEntity groupListEntity) {
        return groupListEntity.getCreateGroups().size() <= 1;
    }

    private void onGroupEditClick() {
        AppManager.getAnalyticsModule().getInviteMemberModule().onEditMember();
        // Opens the member editor with this group's id, an empty second argument and the creator
        // account.
        postFragmentEvent("EditGroupMemberFragment",
                EditGroupMemberFragment.newInstance(getGroupId(), "", group.getCreateUser()));
    }

    /**
     * Unlike delete, exit goes straight to confirmation without fetching the group list.
     */
    private void showExitGroupDialog() {
        showExitGroupConfirm();
    }

    private void onGroupUserListResult(GroupUserListTask task) {
        // Results for other groups share the bus and are dropped here.
        if (!getGroupId().equals(task.getGroupId())) {
            return;
        }

        switch (task.getState()) {
            // Cached members are shown right away, and a later HasData result for the same group
            // replaces them.
            case CacheWithLoading:
                members = task.getData();
                break;
            case HasData:
                members = task.getData();
                break;
            case Error:
                // On a plain error the previous members are kept; the rows are still rebuilt
                // below.
                showErrorMessage(task.getError());
                break;
            case Empty:
                members = new GroupMembers();
                break;
            case ErrorWithCache:
                showErrorMessage(task.getError());
                members = task.getData();
                break;
        }
        refreshItems();
    }

    /**
     * Replaces the whole group entity with the fetched one. An Error other than PERMISSION_DENIED
     * keeps the previous entity and shows nothing; refreshUi runs for every matching result,
     * reloading images, rows and permission views.
     */
    private void onGroupInfoResult(GroupInfoTask task) {
        if (!getGroupId().equals(task.getGroupId())) {
            return;
        }
        switch (task.getState()) {
            case HasData:
                group = task.getData();
                break;
            case Error:
                if (task.getError() == RestErrorType.PERMISSION_DENIED) {
                    showNotInGroup();
                }
                break;
            case Empty:
                showNotInGroup();
                break;
            case ErrorWithCache:
                group = task.getData();
                break;
        }
        refreshUi();
    }

    /**
     * The tag is compared against this group's id. The loading dialog from the password or social
     * confirmation is closed before the state is read, so it closes on both success and error.
     */
    private void onExitGroupResult(ExitGroupResultTask response) {
        Object tag = response.getTag();
        if (!tag.equals(getGroupId())) {
            return;
        }

        dismissLoadingDialog();

        switch (response.getState()) {
            case HasData:
                onExitSuccess();
                break;
            case Error:
                // isExited is passed to the message lookup along with the error type.
                showToast(ErrorMessages.getMemberErrorMessage(activity, response.getError(), response.isExited()));
                break;
        }
    }

    private void onDeleteGroupResult(DeleteGroupTask response) {
        Object tag = response.getTag();
        if (!tag.equals(getGroupId())) {
            return;
        }

        dismissLoadingDialog();

        switch (response.getState()) {
            case HasData:
                onDeleteSuccess();
                break;
            case Error:
                showToast(ErrorMessages.getMemberErrorMessage(activity, response.getError(),
                        response.isDeleted()));
                break;
        }
    }

    /**
     * No group filter is needed, because the industry list is not group specific; the tag decides
     * between the fragment row and the dialog. States other than HasData and Error are ignored.
     */
    private void onIndustryListResult(Resource<StockIndustryList> response) {
        switch (response.getState()) {
            case HasData:
                onIndustryListLoaded(response.getTag(), response.getData());
                break;
            case Error:
                onIndustryListError(response.getTag(), response.getError());
                break;
        }
    }

    private void onEditGroupInfoResult(EditGroupInfoTask result) {
        if (!result.getGroupId().equals(getGroupId())) {
            return;
        }

        dismissLoadingDialog();

        // Any state other than HasData, Empty included, goes to onEditGroupError.
        switch (result.getState()) {
            case HasData:
                onGroupInfoEdited(result.getGroupInfo());
                break;
            default:
                onEditGroupError(result.getError());
                break;
        }
    }

    /**
     * pickImage and startGoogleLogin start activities from the host activity, so their results
     * arrive here as OnActivityResult actions on the bus. RC_PICK_PICTURE leads to the upload
     * path, 1001 to delete after a social login, 1002 to exit after a social login, and any other
     * code with RESULT_OK to loginHelper.
     */
    private void handleActivityResult(OnActivityResultAction result) {
        int requestCode = result.getRequestCode();
        final int resultCode = result.getResultCode();
        final Intent data = result.getData();

        if (requestCode == RC_PICK_PICTURE) {
            // The fragment may already be detached when the result arrives; in that case nothing
            // is shown or uploaded.
            if (getActivity() == null) {
                return;
            }

            showUploading();
            // Decoding and compressing run off the main thread, so onImagePicked makes its view
            // changes only through hideUploading, which posts to handler.
            TaskRunner.runOnBackground(new Runnable() {
                @Override
                public void run() {
                    onImagePicked(resultCode, data);
                }
            });
        } else if (requestCode == 1001) {
            handleSocialLoginResult(resultCode, data, true);

        } else if (requestCode == 1002) {
            handleSocialLoginResult(resultCode, data, false);
        } else {
            // Results for loginHelper's own login activity end here, and the listener given in
            // loginForExit continues the delete or exit. The loading dialog is closed later by the
            // matching group result handler.
            if (resultCode == Activity.RESULT_OK) {
                showLoadingDialog(activity.getString(R.string.processing), false);
                loginHelper.onActivityResult(result.getRequestCode(), result.getResultCode(), result.getData());
            }
        }
    }

    /**
     * Cancelled logins return silently. On success the returned access token takes the place of
     * the password, with isHashedPassword set to true.
     */
    private void handleSocialLoginResult(int resultCode, Intent data, boolean isDelete) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        showLoadingDialog(activity.getString(R.string.processing), false);
        // Assumes GoogleLoginActivity put a SocialLoginInfo under this exact key.
        SocialLoginInfo info = (SocialLoginInfo) data.getSerializableExtra("INTENT_SERIALIZABLE_SOCIAL_LOGIN_RESULT_INFO");
        if (isDelete) {
            deleteGroup(info.getAccessToken(), true);
        } else {
            exitGroup(info.getAccessToken(), true);
        }
    }

    private void initData() {
        // Relies on newInstance having stored the entity under this key; roles is then read from
        // it at once.
        group = (GroupEntity) getArguments().getSerializable("GROUP_ENTITY_ARGUMENT_KEY");
        roles = group.getUserRoles();
        adapter = new GroupDetailAdapter(activity);
        currencies = ContextUtils.buildCurrencyOptions(activity);
        loginHelper = new FacebookLoginManager();
    }

    /**
     * Recomputes currency and the industry label from the current group. industryIndex is only
     * recomputed when a list has loaded. For example, with a list of industries whose ids are 3
     * and 7 and a group industry id of 7, industryIndex becomes 1 and industryName becomes that
     * entry's name.
     */
    private void refreshSelection() {
        currency = findCurrentCurrency();
        industryName = group.getIndustryName();
        if (industryList != null) {
            industryIndex = findIndustryIndex(industryList.getStockIndustryList());
            if (industryIndex >= 0) {
                industryName = industryList.getStockIndustryList().get(industryIndex).getStockIndustryName();
            }
        }
    }

    /**
     * When no option matches the group's currency the first option is returned, so the list must
     * not be empty.
     */
    private CurrencyOption findCurrentCurrency() {
        String currencyId = group.getCurrency();

        for (CurrencyOption option : currencies) {
            if (option.getCurrency().equals(currencyId)) {
                return option;
            }
        }
        return currencies.get(0);
    }

    private void initViews() {
        initRefreshLayout();
        initRecyclerView();
        hideLoadingView(contentView);
    }

    private void initRefreshLayout() {
        // Pull-to-refresh forces a reload of members and info; the spinner is stopped at once
        // rather than when the results arrive.
        viewHolder.refreshLayout = (SwipeRefreshLayout) contentView.findViewById(R.id.groupDetail_refreshLayout);
        viewHolder.refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadGroupData(true);
                viewHolder.refreshLayout.setRefreshing(false);
            }
        });
    }

    private void initRecyclerView() {
        viewHolder.recyclerView.setHasFixedSize(true);
        // The recycled-view pool keeps up to 50 views each for view types 4 and 5.
        viewHolder.recyclerView.getRecycledViewPool().setMaxRecycledViews(4, 50);
        viewHolder.recyclerView.getRecycledViewPool().setMaxRecycledViews(5, 50);
        viewHolder.recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        viewHolder.recyclerView.setAdapter(adapter);
    }

    private void loadImages() {
        // Both loads take the photo and its timestamp, so a new timestamp after an upload and
        // reload gives a new load.
        ImageHandlerFactory.getHandler().load(this, new GroupPictureAvatar(viewHolder.pictureHolder.pictureView, group.getGroupPhoto(), group.getPhotoTimeStamp()));
        ImageHandlerFactory.getHandler().load(this, new BlurPictureTask(viewHolder.pictureHolder.bgImage, group.getGroupPhoto(), group.getPhotoTimeStamp()));
    }

    /**
     * Issues four requests: permissions (answered in onSuccess or onFailure), members, group info,
     * and the industry list under the fragment tag. The industry request is never forced, even
     * when isForceRefresh is true.
     */
    private void loadGroupData(boolean isForceRefresh) {
        registerPermissionListener();
        requestGroupMemberList(isForceRefresh);
        requestGroupInfo(isForceRefresh);
        requestIndustryData("FRAGMENT_INDUSTRY_LIST_TAG", false);
    }

    /**
     * Rebuilds the whole list in a fixed order: name, industry, currency, expiry, then the member
     * section, a type 14 row and the add-member flag. The adapter is cleared and refilled rather
     * than updated row by row.
     */
    private void refreshItems() {
        List<ItemInfo> items = new ArrayList<>();
        items.add(buildGroupNameItem(group));
        items.add(buildIndustryItem(industryName));
        items.add(buildCurrencyItem(group, currency));
        items.add(new ExpiryItem(group));

        // The member section is left out only when the group id equals this fixed id and the user
        // has no admin role; every other group shows it.
        if (!getGroupId().equals("52468F44-2994-4065-A370-70C4C7578BF8") || hasAdminRole(roles)) {
            items.add(buildMemberItem());
            items.addAll(buildMemberItems(members, memberItem));
        }

        // If loading the profile or comparing the creator throws, the exception is swallowed and
        // the add-member row is simply omitted.
        items.add(new TypeItemInfo(14));
        try {
            if (group.getCreateUser().equals(AppManager.getUserProfileModule().loadUserInfo().getAccount())) {
                items.add(buildAddMemberItem(true));
            } else {
                items.add(buildAddMemberItem(false));
            }
        } catch (Exception ex) {

        }

        adapter.clear();
        adapter.addAll(items);
    }

    /**
     * A null role list means no admin role. Otherwise each role id is compared with the Admin
     * preset's role name.
     */
    private boolean hasAdminRole(List<Role> roles) {
        if (roles == null) {
            return false;
        }

        for (Role role : roles) {
            if (role.getRoleId().equals(PermissionPreset.Admin.getRoleName())) {
                return true;
            }
        }
        return false;
    }

    private ItemInfo buildMemberItem() {
        // The same instance is reused so references held by member rows and refreshPermissionViews
        // stay valid across rebuilds.
        if (memberItem == null) {
            memberItem = new ToggleItem(buildMemberTitle(members), canEditGroupInfo(getGroupPermission()));
        } else {
            memberItem.setText(buildMemberTitle(members));
            memberItem.setChecked(canEditGroupInfo(getGroupPermission()));
        }
        return memberItem;
    }

    private void pickImage() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        // Started from the host activity, so the result comes back through the bus to
        // handleActivityResult rather than to this fragment's onActivityResult.
        activity.startActivityForResult(intent, RC_PICK_PICTURE);
    }


    /**
     * Images load before the rows are rebuilt, and permission views are refreshed last so
     * memberItem exists when they are applied.
     */
    private void refreshUi() {
        loadImages();
        refreshItems();
        refreshPermissionViews();
    }

    private ItemInfo buildGroupNameItem(GroupEntity group) {
        SelectableItem item = new SelectableItem(activity.getString(R.string.working_circle_name), group.getGroupName());
        // The name row is marked selectable only when canDeleteGroup passes for this group.
        item.setSelected(canDeleteGroup(getGroupPermission()));
        item.setTarget(new ValueHolder(GroupEditAction.EditGroupNameClick));
        return item;
    }

    private void showEditGroupNameDialog() {
        GroupNameDialog dialog = new GroupNameDialog(activity, group.getGroupName(), nameSaveCallback);
        dialog.show();
    }

    /**
     * Names are compared after trimming, so "Team " against "Team" posts nothing; when they differ
     * the untrimmed input is saved. The dialog is dismissed in both cases, and the saving dialog
     * is closed by onEditGroupInfoResult.
     */
    private ResultCallback<GroupNameDialog, String> nameSaveCallback = new ResultCallback<GroupNameDialog, String>() {
        @Override
        public void onResult(GroupNameDialog dialog, String name) {
            if (!name.trim().equals(group.getGroupName().trim())) {
                showLoadingDialog(getString(R.string.saving), false);
                saveGroupName(name);
            }
            dialog.dismiss();
        }
    };


    private void saveGroupName(String name) {
        // The draft carries every current field, so only the name changes on the server.
        GroupInfoEntity groupInfo = newGroupInfoDraft();
        groupInfo.setGroupName(name);
        HolderRegistry.getSharedHolder().post(new EditGroupInfoRequest(getGroupId(), groupInfo));
    }

    private ItemInfo buildIndustryItem(String industry) {
        SelectableItem item = new SelectableItem(activity.getString(R.string.industry_category), industry);
        // Industry and currency rows are editable only when the group is not a report-industry
        // group and canDeleteGroup passes.
        item.setSelected(!group.isReportIndustry() && canDeleteGroup(getGroupPermission()));
        item.setTarget(new ValueHolder(GroupEditAction.EditIndustryNameClick));
        return item;
    }

    private void requestIndustryData(String tag, boolean isForceRefresh) {
        IWCIndustryListRequest request = new IWCIndustryListRequest(isForceRefresh);
        // The tag is set with setIndustry; onIndustryListLoaded and onIndustryListError compare
        // the result's tag against the same strings.
        request.setIndustry(tag);
        HolderRegistry.getSharedHolder().post(request);
    }

    private void onIndustryListLoaded(Object tag, StockIndustryList data) {
        // The list is stored before the tag is checked, so a list loaded for the dialog also
        // serves later row refreshes.
        industryList = data;
        if ("FRAGMENT_INDUSTRY_LIST_TAG".equals(tag)) {
            applyIndustryList(data);
        } else if ("INDUSTRY_DIALOG_INDUSTRY_LIST_TAG".equals(tag)) {
            updateIndustryDialog(data);
        }
    }

    private void onIndustryListError(Object tag, RestErrorType error) {
        // Only a dialog-tag error closes the dialog, which showIndustryDialog created before
        // sending that tag; a fragment-tag error only shows the message.
        if ("INDUSTRY_DIALOG_INDUSTRY_LIST_TAG".equals(tag)) {
            industryDialog.dismiss();
        }
        showErrorMessage(error);
    }

    private void applyIndustryList(StockIndustryList data) {
        List<StockIndustry> industries = data.getStockIndustryList();
        industryIndex = findIndustryIndex(industries);
        if (industryIndex >= 0) {
            industryName = industries.get(industryIndex).getStockIndustryName();
        }
        refreshItems();
    }

    /**
     * Linear search by industry id that returns the first match, or -1 when no entry matches or
     * the list is empty.
     */
    private int findIndustryIndex(List<StockIndustry> industries) {
        int index = 0;
        for (; index < industries.size(); index++) {
            if (industries.get(index).getStockIndustryId().equals(group.getIndustryId())) {
                return index;
            }
        }
        return -1;
    }

    private void updateIndustryDialog(StockIndustryList data) {
        // If the user closed the dialog before the list arrived, the list is kept in industryList
        // but nothing is shown.
        if (industryDialog == null || !industryDialog.isShowing()) {
            return;
        }

        industryDialog.setItems(extractIndustryNames(data));
        industryDialog.refresh();
        industryDialog.hideLoading();
    }

    /**
     * A new dialog is built on every open. Without a loaded list or a known index it opens in a
     * loading state and requests the list under the dialog tag, and updateIndustryDialog fills it
     * in; otherwise it opens with the current industry selected.
     */
    private void showIndustryDialog() {
        industryDialog = new SingleChoiceDialog(activity, new SingleChoiceAdapter(activity));
        industryDialog.setTitle(getString(R.string.register_tip_selectCategory));
        industryDialog.setListener(industryPickCallback);
        industryDialog.setNegativeText(getString(R.string.dialog_button_cancel));
        industryDialog.setPositiveText(getString(R.string.dialog_button_confirm));

        if (industryList == null || industryIndex < 0) {
            industryDialog.show();
            industryDialog.showLoading();
            requestIndustryData("INDUSTRY_DIALOG_INDUSTRY_LIST_TAG", false);
        } else {
            industryDialog.setItems(extractIndustryNames(industryList));
            industryDialog.selectItem(industryIndex);
            industryDialog.show();
        }
    }

    /**
     * The position indexes industryList, because extractIndustryNames keeps the list order.
     * Picking the current position posts nothing, and the dialog is dismissed either way.
     */
    private ChoiceListener industryPickCallback = new ChoiceListener() {
        @Override
        public void onItemSelected(SingleChoiceDialog dialog, int position, Object item) {
            if (position != industryIndex && industryList != null) {
                showLoadingDialog(getString(R.string.saving), false);
                StockIndustry data = industryList.getStockIndustryList().get(position);
                saveIndustry(data);
            }
            dialog.dismiss();
        }

        @Override
        public void onCancel() {
        }
    };

    private List<String> extractIndustryNames(StockIndustryList data) {
        List<String> items = new ArrayList<>();
        for (StockIndustry industry : data.getStockIndustryList()) {
            items.add(industry.getStockIndustryName());
        }
        return items;
    }

    /**
     * Only the industry id changes in the draft. The visible name is recomputed from industryList
     * by refreshSelection after the edit succeeds.
     */
    private void saveIndustry(StockIndustry data) {
        GroupInfoEntity groupInfo = newGroupInfoDraft();
        groupInfo.setIndustryId(data.getStockIndustryId());
        HolderRegistry.getSharedHolder().post(new EditGroupInfoRequest(getGroupId(), groupInfo));
    }

    /**
     * Copies the four edited fields from the server's reply onto the local entity instead of
     * refetching it. refreshSelection then recomputes currency and the industry label before
     * refreshUi redraws.
     */
    private void onGroupInfoEdited(GroupInfoEntity data) {
        group.setGroupName(data.getGroupName());
        group.setIndustryId(data.getIndustryId());
        group.setCurrency(data.getCurrency());
        group.setCurrencyName(data.getCurrencyName());
        AppManager.getUserProfileModule().refreshUserProfile();

        refreshSelection();
        refreshUi();
        dismissLoadingDialog();
    }

    /**
     * Redrawing from the unchanged group puts every row back to its stored value after a failed
     * save.
     */
    private void onEditGroupError(RestErrorType error) {
        refreshSelection();
        refreshUi();
        dismissLoadingDialog();
        showErrorMessage(error);
    }

    /**
     * Each edit request carries the full group info, so every save starts from the current values
     * and overrides a single field.
     */
    private GroupInfoEntity newGroupInfoDraft() {
        GroupInfoEntity groupInfo = new GroupInfoEntity();
        groupInfo.setGroupName(group.getGroupName());
        groupInfo.setIndustryId(group.getIndustryId());
        groupInfo.setCurrency(group.getCurrency());
        groupInfo.setCurrencyName(group.getCurrencyName());
        return groupInfo;
    }

    private ItemInfo buildCurrencyItem(GroupEntity group, CurrencyOption option) {
        // option is dereferenced here, so currency must have been set by refreshSelection before
        // any rebuild.
        SelectableItem item = new SelectableItem(activity.getString(R.string.currency2), option.getDisplayName());
        item.setSelected(!group.isReportIndustry() && canDeleteGroup(getGroupPermission()));
        item.setTarget(new ValueHolder(GroupEditAction.EditCurrencyClick));
        return item;
    }

    /**
     * The dialog is built once and reused; its items and selection are reset on every open from
     * currencies and currency.
     */
    private void showCurrencyDialog() {
        if (currencyDialog == null) {
            currencyDialog = DialogFactory.createCurrencyPicker(activity, currencyPickCallback);
            currencyDialog.setPositiveText(activity.getString(R.string.confirm));
            currencyDialog.setSubscribe(false);
        }

        currencyDialog.setItems(extractCurrencyNames());
        selectCurrentCurrency();

        currencyDialog.show();
    }

    private List<String> extractCurrencyNames() {
        List<String> items = new ArrayList<>();
        for (CurrencyOption option : currencies) {
            items.add(option.getDisplayName());
        }
        return items;
    }

    private void selectCurrentCurrency() {
        if (currency != null) {
            int index = findCurrencyIndex(currencies, currency.getCurrency());
            currencyDialog.selectItem(index);
        }
    }

    /**
     * Falls back to index 0 when the id is not listed, the same fallback findCurrentCurrency uses.
     */
    private int findCurrencyIndex(List<CurrencyOption> options, String id) {
        for (int i = 0; i < options.size(); i++) {
            if (options.get(i).getCurrency().equals(id)) {
                return i;
            }
        }
        return 0;
    }

    private ChoiceListener currencyPickCallback = new ChoiceListener() {
        @Override
        public void onItemSelected(SingleChoiceDialog dialog, int position, Object item) {
            // The position indexes currencies, because extractCurrencyNames keeps its order.
            // Picking the current currency posts nothing.
            CurrencyOption option = currencies.get(position);
            if (!option.getCurrency().equals(currency.getCurrency())) {
                showLoadingDialog(getString(R.string.saving), false);
                saveCurrency(option);
            }
            dialog.dismiss();
        }

        @Override
        public void onCancel() {

        }
    };

    private void saveCurrency(CurrencyOption option) {
        // Only the currency id is overridden; currencyName stays as copied from the group.
        GroupInfoEntity groupInfo = newGroupInfoDraft();
        groupInfo.setCurrency(option.getCurrency());

        HolderRegistry.getSharedHolder().post(new EditGroupInfoRequest(getGroupId(), groupInfo));
    }

    private ItemInfo buildAddMemberItem(boolean result) {
        return new FlagItem(result);
    }

    /**
     * The count comes from getTotalCount only when members is non-null and isValid is false;
     * otherwise the title ends in "(0)". A total of 12 gives the member string followed by "
     * (12)".
     */
    private String buildMemberTitle(GroupMembers members) {
        String memberTitle = activity.getString(R.string.member);
        if (members != null && !members.isValid()) {
            return memberTitle + " (" + members.getTotalCount() + ")";
        } else {
            return memberTitle + " (0)";
        }
    }

    private void requestGroupInfo(boolean isForceRefresh) {
        HolderRegistry.getSharedHolder().post(new GetGroupInfoRequest(isForceRefresh, getGroupId()));
    }

    private void requestGroupMemberList(boolean isForceRefresh) {
        RequestGroupUserListRequest request = new RequestGroupUserListRequest(isForceRefresh, getGroupId());
        HolderRegistry.getSharedHolder().post(request);
    }

    private PermissionManager getGroupPermission() {
        // Looked up by group id on every call, so permission checks reflect whatever the module
        // holds at that moment.
        return AppManager.getGroupPermissionModule().getGroup(getGroupId());
    }

    /**
     * Returns one of three shapes: a single type 15 row while members is null, a single CountItem
     * when isValid is true, or invited users followed by group users. Every row reports clicks
     * back to this fragment through bind.
     */
    private List<ItemInfo> buildMemberItems(GroupMembers members, TextItem titleItem) {
        List<ItemInfo> dataItems = new ArrayList<>();

        if (members == null) {
            dataItems.add(new TypeItemInfo(15));
            return dataItems;
        }

        if (members.isValid()) {
            dataItems.add(new CountItem(titleItem));
            return dataItems;
        }

        List<ItemInfo> invitedItems = new ArrayList<>();
        List<ItemInfo> groupItems = new ArrayList<>();

        if (members.getUsers() != null) {
            for (UserInfo info : members.getUsers()) {
                GroupItem item = new GroupItem(info, titleItem);
                item.setListener(this);
                // A member row is selectable for the user's own row or when canManageMembers
                // passes; the owner mark is set when the row's account equals the group creator.
                item.setSelected(isCurrentUser(info) || canManageMembers(getGroupPermission()));
                item.setOwner(info.getUserAccount().equals(group.getCreateUser()));
                groupItems.add(item);
            }
        }

        if (members.getInvitedNonIwcUsers() != null) {
            for (InvitedUser userInfo : members.getInvitedNonIwcUsers()) {
                ExternalGroupSelectItem externalItem = new ExternalGroupSelectItem(titleItem, userInfo);
                externalItem.setListener(this);
                // Invited rows are never marked selectable; onPendingMemberClick does its own
                // permission check.
                externalItem.setSelected(false);
                invitedItems.add(externalItem);
            }
        }

        dataItems.addAll(invitedItems);
        dataItems.addAll(groupItems);

        return dataItems;
    }

    /**
     * getAccountInfo returns null when the profile service is not ready, and no user then counts
     * as the current one.
     */
    private boolean isCurrentUser(UserInfo userInfo) {
        AccountInfo account = getAccountInfo();
        return account != null && userInfo.getUserAccount().equals(account.getAccount());
    }

    private void showLastGroupTip() {
        // Purely informational; nothing is posted, so the last created group cannot be deleted
        // from here.
        new AlertDialog.Builder(activity)
                .setTitle(R.string.last_working_circle_tip_title)
                .setMessage(R.string.last_working_circle_tip)
                .setPositiveButton(R.string.i_know, null)
                .show();
    }

    /**
     * Confirming leads to identity confirmation with isDelete false; cancel does nothing.
     */
    private void showExitGroupConfirm() {
        new AlertDialog.Builder(activity)
                .setMessage(R.string.exit_working_circle_member_tip)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.confirm_exit, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onDeleteOrExitConfirmed(false);
                    }
                }).show();
    }

    /**
     * Same as the exit confirmation, but with isDelete true.
     */
    private void showDeleteGroupConfirm() {
        new AlertDialog.Builder(activity)
                .setMessage(R.string.delete_working_circle_tip)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.confirm_delete, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onDeleteOrExitConfirmed(true);
                    }
                }).show();
    }

    // Social-login accounts confirm by signing in again, all others by password.
    private void onDeleteOrExitConfirmed(boolean isDelete) {
        // A null account, or any account failing this check, falls back to the password dialog.
        // Verify type two signs in again through loginHelper, and verify type three through
        // GoogleLoginActivity.
        AccountInfo account = getAccountInfo();
        if (account != null && account.isAccountVersionBasic() && !account.isVerifyTypeBasic()
                && (account.isVerifyTypeTwo() || account.isVerifyTypeThree())) {
            if (account.isVerifyTypeTwo()) {
                loginForExit(isDelete);
            } else if (account.isVerifyTypeThree()) {
                startGoogleLogin(isDelete);
            }
        } else {
            showPasswordDialog(isDelete);
        }
    }

    /**
     * On success the token is sent as a hashed password. Errors only show a toast, and no request
     * is posted.
     */
    private void loginForExit(final boolean isDelete) {
        loginHelper.login(activity, new FacebookLoginManager.FacebookLoginListener() {
            @Override
            public void onSuccess(SocialLoginInfo socialLoginInfo) {
                if (isDelete) {
                    deleteGroup(socialLoginInfo.getAccessToken(), true);
                } else {
                    exitGroup(socialLoginInfo.getAccessToken(), true);
                }
            }

            @Override
            public void onError(String error) {
                showToast(activity.getString(R.string.error_account_fail));
            }
        });
    }

    private void startGoogleLogin(boolean isDelete) {
        int RC;
        // These codes must match handleActivityResult: 1001 continues with delete and 1002 with
        // exit.
        if (isDelete) {
            RC = 1001;
        } else {
            RC = 1002;
        }
        Intent intent = new Intent(activity, GoogleLoginActivity.class);
        activity.startActivityForResult(intent, RC);
    }

    /**
     * The positive button's listener is replaced in onShow because an AlertDialog closes on any
     * button click; this way the dialog stays open when the required-field check fails. The
     * password is sent as typed, with isHashedPassword set to false.
     */
    private void showPasswordDialog(final boolean isDelete) {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int value = activity.getResources().getDimensionPixelSize(R.dimen.padding_large);
        params.setMargins(value, 0, value, 0);
        final AppCompatEditText passwordInput = new AppCompatEditText(activity);
        passwordInput.setHint(R.string.password);
        passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        passwordInput.setLayoutParams(params);

        layout.addView(passwordInput);

        AlertDialog.Builder builder =  new AlertDialog.Builder(activity);
        if(isDelete){
            builder.setMessage(R.string.please_input_password_and_delete);
        }else {
            builder.setMessage(R.string.please_input_password_and_exit);
        }
        builder
                .setView(layout)
                .setPositiveButton(R.string.confirm, null)
                .setNegativeButton(R.string.cancel, null);

        final AlertDialog dialog = builder.create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface di) {
                Button btnPositive = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                btnPositive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String password = passwordInput.getText().toString();
                        String validation = ValidationMessages.validateRequired(activity, password);
                        if (!StringUtils.isEmpty(validation)) {
                            passwordInput.setError(validation);
                            return;
                        }

                        showLoadingDialog(activity.getString(R.string.processing), false);
                        if (isDelete) {
                            deleteGroup(password, false);
                        } else {
                            exitGroup(password, false);
                        }
                        dialog.dismiss();
                    }
                });

            }
        });
        dialog.show();
    }

    private void deleteGroup(String password, boolean isHashedPassword) {
        // The result returns as DeleteGroupResult, and onDeleteGroupResult matches its tag against
        // this group id.
        HolderRegistry.getSharedHolder().post(new DeleteGroupRequest(getGroupId(), password, isHashedPassword));
    }

    private void exitGroup(String password, boolean isHashedPassword) {
        // The result returns as ExitGroupResultEvent and is matched by tag in onExitGroupResult.
        HolderRegistry.getSharedHolder().post(new ExitGroupEventRequest(getGroupId(), password, isHashedPassword));
    }

    private void onExitSuccess() {
        // The pending cross-group permission request is cancelled and the group cache cleared
        // before leaving, since this group no longer applies to the user.
        new CrossGroupPermissionRequest().cancel();
        showToast(activity.getString(R.string.exit_success));
        GroupRequestHandler.clearGroupCache();
        activity.onBackPressed();
    }

    private void onDeleteSuccess() {
        // Same cleanup and navigation as onExitSuccess, with the delete message.
        new CrossGroupPermissionRequest().cancel();
        showToast(activity.getString(R.string.delete_success));
        GroupRequestHandler.clearGroupCache();
        activity.onBackPressed();
    }

    @Override
    public void bind(ItemInfo item) {
        if (item instanceof ExternalGroupSelectItem) {
            onPendingMemberClick((ExternalGroupSelectItem) item);
        } else if (item instanceof GroupItem) {
            onGroupMemberClick((GroupItem) item);
        }
    }

    private void onPendingMemberClick(ExternalGroupSelectItem item) {
        // Invited users can be opened only by someone with the member-management permission.
        if (!canManageMembers(getGroupPermission())) {
            return;
        }

        // convert InvitedUser to UserInfo.
        InvitedUser user = item.getEntity();
        UserInfo userInfo = new UserInfo();
        userInfo.setActive(false);
        userInfo.setUserRoles(user.getUserRoles());
        userInfo.setEmail(user.getEmail());
        // An invited user has no account of their own, so the email fills both email and account,
        // and the name is derived from the email.
        userInfo.setUserAccount(user.getEmail());
        userInfo.setUserName(StringUtils.nameFromEmail(user.getEmail()));

        postFragmentEvent(GroupPermissionFragment.newInstance(userInfo, group.getPresentations(), 2));
    }

    /**
     * Opens the permission screen in mode 0 for the user's own row, 2 for a row that is not
     * removable and 1 otherwise. Other users' rows need canManageMembers.
     */
    private void onGroupMemberClick(GroupItem item) {
        boolean isCurrentUser = isCurrentUser(item.getEntry());

        if (!isCurrentUser && !canManageMembers(getGroupPermission())) {
            return;
        }
        if (isCurrentUser) {
            postFragmentEvent(GroupPermissionFragment.newInstance(item.getEntry(), group.getPresentations(), 0));
        } else if (!item.isRemovable()) {
            postFragmentEvent(GroupPermissionFragment.newInstance(item.getEntry(), group.getPresentations(), 2));
        } else {
            postFragmentEvent(GroupPermissionFragment.newInstance(item.getEntry(), group.getPresentations(), 1));
        }

    }

    private void registerPermissionListener() {
        // This fragment is the callback, so the answer arrives in onSuccess or onFailure below.
        getGroupPermission().requestPermissions(this);
    }

    @Override
    public void onSuccess(PermissionsResponse permissionResponse) {
        // An empty permission set is read as the user not belonging to the group.
        if (permissionResponse.isEmpty()) {
            showNotInGroup();
        } else {
            showGroupContent();
        }
        refreshPermissionViews();
    }

    @Override
    public void onFailure(ServiceException serviceException) {
        // Only PERMISSION_DENIED hides the content; every other failure still shows the group.
        switch (ErrorMapper.fromServiceException(serviceException)) {
            case PERMISSION_DENIED:
                showNotInGroup();
                break;
            default:
                showGroupContent();
                break;
        }
        refreshPermissionViews();
    }

    /**
     * The photo is editable only when canDeleteGroup passes, and memberItem's checked state
     * follows canEditGroupInfo. notifyDataSetChanged is needed because memberItem is changed in
     * place rather than rebuilt.
     */
    private void refreshPermissionViews() {

        PermissionManager permission = getGroupPermission();

        if (canDeleteGroup(permission)) {
            viewHolder.pictureHolder.editIcon.setVisibility(View.VISIBLE);
            viewHolder.pictureHolder.pictureView.setEnabled(true);
            viewHolder.pictureHolder.pictureView.setOnClickListener(editClickListener);
        } else {
            viewHolder.pictureHolder.editIcon.setVisibility(View.GONE);
            viewHolder.pictureHolder.pictureView.setEnabled(false);
            viewHolder.pictureHolder.pictureView.setOnClickListener(null);
        }

        if (memberItem != null) {
            memberItem.setChecked(canEditGroupInfo(permission));
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Shared by refreshPermissionViews, which attaches or removes it as permissions change.
     */
    private View.OnClickListener editClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            pickImage();
        }
    };

    private boolean canManageMembers(PermissionManager permission) {
        // Requires this single permission code.
        return permission.hasAllPermissions(new String[]{"0000100039"});
    }

    private boolean canDeleteGroup(PermissionManager permission) {
        // Both codes must be held; either one alone is not enough.
        return permission.hasAllPermissions("0000100043", "0000100044");
    }

    private boolean canEditGroupInfo(PermissionManager permission) {
        // Both codes must be held, as in canDeleteGroup.
        return permission.hasAllPermissions("0000100037", "0000100045");
    }

    private void showNotInGroup() {
        // The list is hidden as well, so rows built earlier do not show under the empty state.
        showEmptyState(contentView, getString(R.string.you_not_in_group));
        viewHolder.recyclerView.setVisibility(View.GONE);
    }

    private void showGroupContent() {
        hideEmptyState(contentView);
        viewHolder.recyclerView.setVisibility(View.VISIBLE);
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

    /**
     * Runs on a background thread. A cancelled pick or a failed decode hides the progress through
     * handler and stops; otherwise a copy of the compressed bytes is uploaded.
     */
    private void onImagePicked(int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            hideUploading();
            return;
        }
        byte[] sourceImage = decodeImage(data.getData());
        if (sourceImage == null) {
            hideUploading();
            return;
        }

        byte[] selectedImage = Arrays.copyOf(sourceImage, sourceImage.length);
        uploadGroupImage(getGroupId(), selectedImage);
    }

    private void showUploading() {
        // Called on the main thread from handleActivityResult; disabling the picture blocks a
        // second pick while one upload is running.
        viewHolder.pictureHolder.progressBar.setVisibility(View.VISIBLE);
        viewHolder.pictureHolder.pictureView.setEnabled(false);
    }

    private void hideUploading() {
        // Posted because it is called from the decode thread and from upload callbacks, not only
        // from the main thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                viewHolder.pictureHolder.progressBar.setVisibility(View.GONE);
                viewHolder.pictureHolder.pictureView.setEnabled(true);
            }
        });
    }

    /**
     * Decodes a sampled bitmap with 1920 as the limit, then compresses it with 512 as the size
     * argument; returns null when the bitmap cannot be decoded.
     */
    private byte[] decodeImage(Uri data) {
        Bitmap bitmap = BitmapUtil.decodeSampledBitmap(activity, data, 1920f);
        if (bitmap == null) {
            return null;
        }

        return BitmapUtil.compressToSizeKb(bitmap, 512);
    }

    private void uploadGroupImage(String guid, byte[] selectedImage) {
        UploadRequest request = new UploadRequest();
        request.setUploadUrl(ApiEndpoints.GROUP_PHOTO_UPLOAD_URL);
        // The group id goes in the "Group" header rather than the URL.
        request.addHeader("Group", guid);
        request.setListener(new UploadListener() {
            @Override
            public void onUploadStart() {

            }

            @Override
            public void onProgress(int progress) {

            }

            @Override
            public void onSuccess(String info) {
                // Callbacks may arrive after the fragment is detached; they are then dropped, and
                // view work is posted through handler since the upload runs on its own thread.
                if (getActivity() == null) {
                    return;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        hideUploading();
                        // A forced reload fetches the group info with the new photo timestamp, and
                        // refreshUi then loads the new picture.
                        loadGroupData(true);
                        showToast(getString(R.string.save_success));
                    }
                });
            }

            @Override
            public void onFailure(final RestErrorType error) {
                if (getActivity() == null) {
                    return;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        hideUploading();
                        showErrorMessage(error);
                    }
                });
            }
        });
        // A new thread is started for every upload; the listener above is its only link back to
        // the screen.
        Runnable socialTask = new ByteArrayUploadTask(request, selectedImage);
        Thread thread = new Thread(socialTask);
        thread.start();
    }


}
