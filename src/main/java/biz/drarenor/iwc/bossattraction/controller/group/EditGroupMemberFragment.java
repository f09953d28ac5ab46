/*
 * Shows the members of one group, identified by the id, name and creator account passed as
 * arguments, and opens the invite screen on request. The member list is requested by posting
 * RequestGroupUserListRequest on the shared bus. List results, removal results, a
 * processing-dialog signal and a guide event come back on the main thread to a listener held in a
 * field. Loaded data is flattened into registered users followed by invited non-users and pushed
 * into the adapter. After each successful load, a guide overlay is shown once if the profile's
 * guide flag is not yet set.
 */
package biz.drarenor.iwc.bossattraction.controller.group;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.appmanager.AppManager;
import biz.drarenor.iwc.bossattraction.appmanager.ContentType;
import biz.drarenor.iwc.bossattraction.appmanager.RequestServiceFirstException;
import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;
import biz.drarenor.iwc.bossattraction.appmanager.request.Resource;
import biz.drarenor.iwc.bossattraction.appmanager.request.group.GroupUserListTask;
import biz.drarenor.iwc.bossattraction.appmanager.request.group.RequestGroupUserListRequest;
import biz.drarenor.iwc.bossattraction.bus.HolderRegistry;
import biz.drarenor.iwc.bossattraction.bus.ValueHolder;
import biz.drarenor.iwc.bossattraction.controller.group.adapter.EditGroupMemberAdapter;
import biz.drarenor.iwc.bossattraction.controller.group.event.GroupEditAction;
import biz.drarenor.iwc.bossattraction.controller.group.view.EditGroupMemberHolder;
import biz.drarenor.iwc.bossattraction.controller.listitem.ExternalGroupItem;
import biz.drarenor.iwc.bossattraction.controller.listitem.GroupEntryItem;
import biz.drarenor.iwc.bossattraction.network.model.usersetting.UserSettings;
import biz.drarenor.iwc.bossattraction.tabs.TabId;
import biz.drarenor.iwc.bossattraction.basefragment.BaseToolbarFragment;
import biz.drarenor.iwc.bossattraction.v3.group.GroupInviteFragment;
import biz.drarenor.iwc.bossattraction.v3.guide.action.GuideEventType;
import biz.drarenor.iwc.bossattraction.v3.guide.step.GuideStep;
import biz.drarenor.iwc.core.adapter.ItemInfo;
import biz.drarenor.iwc.core.restful.RestErrorType;
import biz.drarenor.iwc.core.restful.security.group.entity.GroupMembers;
import biz.drarenor.iwc.core.restful.security.group.entity.InvitedUser;
import biz.drarenor.iwc.core.restful.security.group.entity.UserInfo;
import biz.drarenor.iwc.core.util.StringUtils;
import biz.drarenor.iwc.dispatcher.api.MainEventListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EditGroupMemberFragment extends BaseToolbarFragment {

    /**
     * Argument keys written by newInstance and read back in readArguments, each with an
     * empty-string default.
     */
    private static final String GROUP_ID_ARGUMENT_KEY = "GROUP_ID_ARGUMENT_KEY";
    private static final String GROUP_NAME_ARGUMENT_KEY = "GROUP_NAME_ARGUMENT_KEY";
    private static final String GROUP_CREATE_USER_ARGUMENT_KEY = "GROUP_CREATE_USER_ARGUMENT_KEY";

    private EditGroupMemberHolder views;
    private String groupId;
    private String groupName;
    /**
     * Creator account passed to each GroupEntryItem; it may be empty when the creator's profile
     * could not be loaded.
     */
    private String groupCreator;
    private EditGroupMemberAdapter memberAdapter;
    /**
     * Rebuilt from each loaded response; the adapter is then cleared and refilled from it.
     */
    private List<ItemInfo> members = new ArrayList<>();
    /**
     * Null until showGuideOverlay runs; back presses and the got-it event call into it only once
     * it is set.
     */
    private com.blog.www.guideview.d guideHelper;

    /**
     * Kept in a field so that the same instance is both registered and unregistered.
     */
    private MainEventListener<ValueHolder> eventListener = new MainEventListener<ValueHolder>() {
        @Subscribe(threadMode = ThreadMode.MAIN)
        @Override
        public void onEventReceived(ValueHolder event) {
            if (event.getValue() == RequestType.GroupUserListResult) {
                onGroupUserListResult((GroupUserListTask) event);
            } else if (event.getValue() == RequestType.RemoveGroupMemberResult) {
                // Cast to Resource; onRemoveMemberResult acts only on its Error and HasData
                // states.
                onRemoveMemberResult((Resource) event);
            } else if (event.getValue() == GroupEditAction.ShowProcessingDialog) {
                // Shows the processing dialog when asked; onRemoveMemberResult dismisses it.
                showLoadingDialog(activity.getString(R.string.processing),false);
            } else if (event.getValue() == GuideEventType.InviteGroupMemberGotIt) {
                if (guideHelper != null) {
                    guideHelper.a();
                }
            }
        }
    };


    /**
     * Any argument may be empty; readArguments turns a missing one into an empty string.
     */
    public static EditGroupMemberFragment newInstance(String groupId, String groupName, String groupCreatorAccount) {
        Bundle bundle = new Bundle();
        bundle.putString(GROUP_ID_ARGUMENT_KEY, groupId);
        bundle.putString(GROUP_NAME_ARGUMENT_KEY, groupName);
        bundle.putString(GROUP_CREATE_USER_ARGUMENT_KEY, groupCreatorAccount);
        EditGroupMemberFragment fragment = new EditGroupMemberFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Falls back to the edit_member string when the group name is empty.
     */
    public String getTitle() {
        return StringUtils.isEmpty(groupName)
                ? activity.getString(R.string.edit_member)
                : groupName;
    }

    @Override
    public boolean onBackPressed() {
        // Passes the back press to the guide helper first, when an overlay was built, then to the
        // base class.
        if (guideHelper != null) {
            guideHelper.a();
        }
        return super.onBackPressed();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registers here, before onActivityCreated posts the first request, so the list result is
        // not missed; the isRegistered check stops a recreated view from registering the listener
        // a second time.
        createLoadingDialog();
        contentView = inflater.inflate(R.layout.edit_group_member_fragment, container, false);
        views = new EditGroupMemberHolder(contentView);

        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Arguments must be read before hideEmptyLayout, which uses groupName for the title and
        // groupId for the adapter and the invite click.
        readArguments();
        hideEmptyLayout(contentView);
        showLoadingView(contentView);
        // The result comes back asynchronously through eventListener.
        requestMemberList();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unregisterEventBus();
    }

    private void createLoadingDialog() {
        if (!HolderRegistry.getSharedHolder().isRegistered(eventListener)) {
            HolderRegistry.getSharedHolder().register(eventListener);
        }
    }

    private void unregisterEventBus() {
        HolderRegistry.getSharedHolder().unregister(eventListener);
    }

    /**
     * Every finished-load path stops the swipe-refresh spinner; ErrorWithCache shows the cached
     * members and also reports the error.
     */
    private void onGroupUserListResult(GroupUserListTask event) {
        switch (event.getState()) {
            case Empty:
                showEmptyState();
                break;
            case HasData:
                onMemberListLoaded(event.getData());
                break;
            case Error:
                onMemberListError(event.getError());
                break;
            case ErrorWithCache:
                showMembersWithError(event.getData(), event.getError());
                break;
            default:
                break;
        }
    }

    /**
     * Dismisses the processing dialog first; a successful removal reloads the whole list, and
     * states other than Error and HasData change nothing else.
     */
    private void onRemoveMemberResult(Resource event) {
        dismissLoadingDialog();
        switch (event.getState()) {
            case Error:
                showErrorMessage(event.getError());
                break;
            case HasData:
                showLoadingView(contentView);
                requestMemberList();
                break;
        }
    }

    private void readArguments() {
        this.groupId = getArguments().getString(GROUP_ID_ARGUMENT_KEY, "");
        this.groupName = getArguments().getString(GROUP_NAME_ARGUMENT_KEY, "");
        this.groupCreator = getArguments().getString(GROUP_CREATE_USER_ARGUMENT_KEY, "");
    }

    private void hideEmptyLayout(View contentView) {
        setToolbarTitle(getTitle());
        setupRefresh(contentView);
        setupHeader();
        setupSectionTitle();
        setupRecyclerView();
    }

    private void setupRefresh(View contentView) {
        // Pull-to-refresh sends the same request again; the result arrives in
        // onGroupUserListResult.
        swipeRefreshLayout = (SwipeRefreshLayout) contentView.findViewById(R.id.editGroupMemberFragment_refreshLayout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestMemberList();
            }
        });
    }

    /**
     * 设置顶部布局
     */
    private void setupHeader() {
        views.nameView.setText(R.string.add_members);
        views.characterView.setText(R.string.invite_group_member_tip);

        views.addMemberLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppManager.getAnalyticsModule().getInviteMemberModule().onAddMember();
                // Opens the invite screen for this group after the analytics call.
                postFragmentEvent(GroupInviteFragment.newInstance(groupId));
            }
        });
    }

    private void setupSectionTitle() {
        views.titleView.setText(R.string.group_members);
        views.expandIcon.setVisibility(View.GONE);
    }

    private void setupRecyclerView() {
        memberAdapter = new EditGroupMemberAdapter(activity, groupId);
        views.recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        views.recyclerView.setHasFixedSize(true);
        views.recyclerView.getRecycledViewPool().setMaxRecycledViews(11, 50);
        views.recyclerView.setAdapter(memberAdapter);
    }

    private void requestMemberList() {
        HolderRegistry.getSharedHolder()
                .post(new RequestGroupUserListRequest(true, groupId));
    }

    /**
     * 获取成功，填充数据
     */
    private void onMemberListLoaded(GroupMembers members) {
        // The model is rebuilt and the adapter refilled before the guide check, and the loading
        // and empty views are hidden last.
        fillMemberList(members);
        refreshAdapter();
        showGuideIfNeeded();
        hideLoadingView(contentView);
        hideEmptyState(contentView);
        swipeRefreshLayout.setRefreshing(false);
    }

    private void showEmptyState() {
        hideLoadingView(contentView);
        showErrorState(contentView, RestErrorType.EMPTY);
        swipeRefreshLayout.setRefreshing(false);
    }

    private void onMemberListError(RestErrorType error) {
        hideLoadingView(contentView);
        showErrorState(contentView, error);
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Cached data is shown as a normal load, then the error is reported on top of it.
     */
    private void showMembersWithError(GroupMembers members, RestErrorType error) {
        onMemberListLoaded(members);
        showErrorMessage(error);
    }

    /**
     * Registered users come first, each tagged with the creator account, followed by invited users
     * who have no account; for example, 3 users and 2 invites give 5 items, with the invites at
     * positions 3 and 4.
     */
    private void fillMemberList(GroupMembers members) {
        this.members.clear();

        for (UserInfo user : members.getUsers()) {
            GroupEntryItem item = new GroupEntryItem(user, this.groupCreator);
            this.members.add(item);
        }

        for (InvitedUser user : members.getInvitedNonIwcUsers()) {
            ExternalGroupItem item = new ExternalGroupItem(user);
            this.members.add(item);
        }
    }

    /**
     * Replaces the adapter contents wholesale, so members who were removed disappear.
     */
    private void refreshAdapter() {
        memberAdapter.clear();
        memberAdapter.addAll(this.members);
    }

    /**
     * A missing or false IsInviteMemberShowGuide entry shows the overlay, then the flag is set to
     * true and saved so later loads skip it; if the profile is not loaded, nothing is shown.
     */
    private void showGuideIfNeeded() {
        try {
            UserSettings userSettings = AppManager.getUserProfileModule().loadUserProfile();
            Boolean showGuide = (Boolean) userSettings.getShowGuideMap().get("IsInviteMemberShowGuide");
            if (showGuide == null || !showGuide) {
                showGuideOverlay();
                userSettings.setShowGuide("IsInviteMemberShowGuide", true);
                AppManager.getUserProfileModule().updateProfileField(ContentType.ShowGuideMap, userSettings);
            }
        } catch (RequestServiceFirstException e) {
            e.printStackTrace();
        }
    }

    private void showGuideOverlay() {
        // The builder receives the add-member layout id and a GuideStep; the built helper is kept
        // in guideHelper for onBackPressed and the got-it event.
        com.blog.www.guideview.e builder = new com.blog.www.guideview.e();
        builder.b(R.id.editGroupMemberFragmet_addMemberLayout).a(false).a(204).d(8).b(false).c(false)
                .c(0);
        builder.a(new GuideStep());
        guideHelper = builder.a();
        guideHelper.a(true);
        guideHelper.a(activity);
    }

    @Override
    protected boolean isHomeAsUpEnabled() {
        return true;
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

    @Override
    protected void onFragmentShown() {
        AppManager.getAnalyticsModule().getPageModule().trackScreen("Edit Member");
    }
}
