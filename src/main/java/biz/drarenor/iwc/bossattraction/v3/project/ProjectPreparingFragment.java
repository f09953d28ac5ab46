/*
 * Shows one project's details and task list so it can be published, talking to the rest of the app
 * only through the shared event bus from HolderRegistry. onCreate builds the adapter, onCreateView
 * registers eventSubscriber and inflates the layout, and onActivityCreated wires up the views and
 * posts a detail request. Results come back as bus events on the main thread and are kept only if
 * they match the current group id and this project id. The edit permission decides whether the
 * settings item, the publish bar and the "create new task" row appear. Publishing posts a status
 * request and shows a blocking dialog; its result event closes the dialog, and on success the
 * fragment toasts and goes back.
 */
package biz.drarenor.iwc.bossattraction.v3.project;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.appmanager.AppManager;
import biz.drarenor.iwc.bossattraction.appmanager.event.PermissionsUpdateEvent;
import biz.drarenor.iwc.bossattraction.appmanager.permission.PermissionCallback;
import biz.drarenor.iwc.bossattraction.appmanager.permission.PermissionManager;
import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;
import biz.drarenor.iwc.bossattraction.appmanager.request.project.ProjectDetailRequest;
import biz.drarenor.iwc.bossattraction.appmanager.request.project.ProjectDetailResult;
import biz.drarenor.iwc.bossattraction.appmanager.request.project.UpdateProjectStatusRequest;
import biz.drarenor.iwc.bossattraction.appmanager.request.project.UpdateProjectStatusResult;
import biz.drarenor.iwc.bossattraction.bus.HolderRegistry;
import biz.drarenor.iwc.bossattraction.bus.ValueHolder;
import biz.drarenor.iwc.bossattraction.controller.list.item.TypeItemInfo;
import biz.drarenor.iwc.bossattraction.resources.SessionManager;
import biz.drarenor.iwc.bossattraction.tabs.TabId;
import biz.drarenor.iwc.bossattraction.basefragment.BaseToolbarFragment;
import biz.drarenor.iwc.bossattraction.v3.event.GroupEventType;
import biz.drarenor.iwc.bossattraction.v3.event.GroupUserExitEvent;
import biz.drarenor.iwc.bossattraction.v3.group.ui.GroupNameChangeHandler;
import biz.drarenor.iwc.bossattraction.v3.project.adapter.ProjectPreparingAdapter;
import biz.drarenor.iwc.bossattraction.v3.project.holder.ProjectPreparingHolder;
import biz.drarenor.iwc.bossattraction.v3.projectitem.LabelItem;
import biz.drarenor.iwc.bossattraction.v3.projectitem.StatusItem;
import biz.drarenor.iwc.core.adapter.ItemInfo;
import biz.drarenor.iwc.core.restful.RestErrorType;
import biz.drarenor.iwc.core.restful.external.project.entity.ProjectDetailEntity;
import biz.drarenor.iwc.core.restful.external.project.entity.ProjectStatusRequest;
import biz.drarenor.iwc.core.restful.external.project.entity.TaskDetail;
import biz.drarenor.iwc.core.util.DisplayFormat;
import biz.drarenor.iwc.core.util.StringUtils;
import biz.drarenor.iwc.dispatcher.api.MainEventListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ProjectPreparingFragment extends BaseToolbarFragment {

    /**
     * Argument keys written by newInstance and read back by getProjectId, getProjectName and
     * isPreparing.
     */
    private static final String PROJECT_ID_ARGUMENT_KEY = "PROJECT_ID_ARGUMENT_KEY";
    private static final String PROJECT_NAME_ARGUMENT_KEY = "PROJECT_NAME_ARGUMENT_KEY";
    private static final String IS_PROJECT_PRPARING_KEY = "IS_PROJECT_PRPARING_KEY";

    /**
     * Set in onCreateView; every view method below dereferences it, so none may run before the
     * view exists.
     */
    private ProjectPreparingHolder holder;
    /**
     * Stays null until a HasData or ErrorWithCache result arrives; openCreateTask and
     * onPermissionsUpdate both check it for that reason.
     */
    private ProjectDetailEntity projectDetail;
    private ProjectPreparingAdapter adapter;
    /**
     * Null until onCreateOptionsMenu runs, which is why updateEditControls guards it.
     */
    private MenuItem settingMenuItem;

    /**
     * stringExtra is the project id; the argument order is id, display name, preparing flag.
     */
    public static ProjectPreparingFragment newInstance(String stringExtra, String projectName, boolean isPreparing) {
        Bundle arguments = new Bundle();
        arguments.putString(PROJECT_ID_ARGUMENT_KEY, stringExtra);
        arguments.putString(PROJECT_NAME_ARGUMENT_KEY, projectName);
        arguments.putBoolean(IS_PROJECT_PRPARING_KEY, isPreparing);

        ProjectPreparingFragment fragment = new ProjectPreparingFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    protected void onFragmentShown() {
        AppManager.getAnalyticsModule().getPageModule().trackScreen("Edit Project");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter is created before any view, so setupRecyclerView can attach it and showTasks
        // can fill it.
        createAdapter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registered with each new view and unregistered in onDestroyView, so bus results are
        // handled only while the views they update exist.
        registerEventListener();
        View view = inflater.inflate(R.layout.project_preparing_fragment, container, false);
        holder = new ProjectPreparingHolder(view);
        this.contentView = view;
        return this.contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views must be wired before loading starts, because a result can call swipeRefreshLayout
        // and holder as soon as it arrives.
        initViews();
        showLoadingView(this.contentView);
        loadData(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unregisterEventListener();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.setting_menu, menu);
        settingMenuItem = menu.findItem(R.id.settingMenu_actionSettings);
        // Sets the initial visibility from the current permission; later permission events change
        // it through updateEditControls.
        settingMenuItem.setVisible(hasEditPermission());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.settingMenu_actionSettings) {
            // The settings item opens the create-task screen, the same action as the CreateTask
            // bus event.
            openCreateTask();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private boolean isPreparing() {
        // Defaults to true, so a fragment created without this argument behaves as a preparing
        // project.
        return getArguments().getBoolean(IS_PROJECT_PRPARING_KEY, true);
    }

    /**
     * Dispatches on identity comparison of event.getValue() against the known type constants; each
     * cast assumes an event carrying that value is of the matching class, and events with any
     * other value are ignored. ThreadMode.MAIN keeps all UI updates on the main thread.
     */
    private MainEventListener<ValueHolder> eventSubscriber = new MainEventListener<ValueHolder>() {

        @Override
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventReceived(ValueHolder event) {
            Object eventType = event.getValue();
            if (eventType == RequestType.GetProjectDetailResult) {
                onProjectDetailResult((ProjectDetailResult) event);
            } else if (eventType == biz.drarenor.iwc.bossattraction.appmanager.event.EventType.PERMISSIONS_UPDATE) {
                onPermissionsUpdate((PermissionsUpdateEvent) event);
            } else if (eventType == RequestType.UpdateProjectStatusResult) {
                onUpdateStatusResult((UpdateProjectStatusResult) event);
            } else if (eventType == biz.drarenor.iwc.bossattraction.v3.project.event.EventType.CreateTask) {
                openCreateTask();
            } else if (eventType == GroupEventType.NotifyGroupUserExit) {
                GroupNameChangeHandler.INSTANCE.onGroupNameChanged(activity, (GroupUserExitEvent) event);
            }
        }
    };

    private void registerEventListener() {
        if (!HolderRegistry.getSharedHolder().isRegistered(eventSubscriber)) {
            HolderRegistry.getSharedHolder().registerListener(eventSubscriber);
        }
    }

    private void unregisterEventListener() {
        HolderRegistry.getSharedHolder().unregisterListener(eventSubscriber);
    }

    private void openCreateTask() {
        // the project detail has not been loaded yet
        if (this.projectDetail == null) {
            return;
        }
        // Passes the loaded estimated completion date along with the project id, which is why the
        // detail must be loaded first.
        CreateTaskFragment taskFragment = CreateTaskFragment.newInstance(getProjectId(),
                this.projectDetail.getEstimatedCompleteDate());
        postFragmentEvent(taskFragment);
    }

    private void onUpdateStatusResult(UpdateProjectStatusResult result) {
        // The expected tag is the group id followed by the project id, e.g. "g1" and "p7" give
        // "g1p7"; results for any other group or project are dropped without closing the dialog.
        if (!(getCurrentUserAccount() + getProjectId()).equals(result.getTag())) {
            return;
        }

        // States other than HasData and Error take no action here but still fall through to
        // closing the dialog.
        switch (result.getState()) {
            case HasData:
                onPublishSuccess();
                break;
            case Error:
                handleError(result.getError());
                break;
        }

        // Closes the non-cancelable dialog opened by the publish click, on both success and error.
        dismissLoadingDialog();
    }

    private void onPermissionsUpdate(PermissionsUpdateEvent event) {
        // Permission updates for other groups are ignored.
        if (!event.getUserId().equals(getCurrentUserAccount())) {
            return;
        }

        // The task list is rebuilt as well, because each StatusItem carries canEdit and the
        // create-task row depends on the permission too.
        updateEditControls(hasEditPermission());

        if (projectDetail != null) {
            showTasks(projectDetail);
        }
    }

    private void onProjectDetailResult(ProjectDetailResult result) {
        // getProjectNo is compared with the group id and getProjectKey with the project id; both
        // must match or the result is ignored.
        if (!result.getProjectNo().equals(getCurrentUserAccount()) || !result.getProjectKey().equals(getProjectId())) {
            return;
        }

        switch (result.getState()) {
            case HasData:
                showProjectDetail(result.getData());
                break;
            case Error:
                showErrorView(result.getError());
                break;

            // The cached data is still shown, with the error only as a message, so the screen is
            // not blanked.
            case ErrorWithCache:
                showErrorMessage(result.getError());
                showProjectDetail(result.getData());
                break;
            // An empty result is shown through the same error view, using RestErrorType.EMPTY.
            case Empty:
                showErrorView(RestErrorType.EMPTY);
                break;
        }
    }

    private String getCurrentUserAccount() {
        // Returns the current user's group uuid; it keys every request, permission lookup and
        // result filter in this class.
        return SessionManager.getInstance().getCurrentUser().getGroupUuid();
    }

    private String getProjectId() {
        // Falls back to an empty string, so callers never receive null.
        return getArguments().getString(PROJECT_ID_ARGUMENT_KEY, "");
    }

    private String getProjectName() {
        return getArguments().getString(PROJECT_NAME_ARGUMENT_KEY, "");
    }

    private boolean hasEditPermission() {
        // permission code checked before the project can be edited
        return AppManager.getGroupPermissionFor(getCurrentUserAccount()).hasRolePermission("0000300013");
    }

    private void createAdapter() {
        adapter = new ProjectPreparingAdapter(activity);
    }

    private void initViews() {
        setToolbarTitle(getProjectName());
        configureSwipeRefresh();
        setupRecyclerView();
        setupAppBarListener();
        setupButtons();
        updateEditControls(hasEditPermission());
    }

    private void configureSwipeRefresh() {
        // Assigns the inherited swipeRefreshLayout field; showProjectDetail and showErrorView use
        // it to stop the spinner.
        swipeRefreshLayout = holder.refreshLayout;
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-down forces a reload of both the detail and the permissions.
                loadData(true);
            }
        });
    }

    private void setupRecyclerView() {
        RecyclerView recyclerView = holder.recyclerView;
        recyclerView.setHasFixedSize(true);
        // Keeps up to 50 recycled views of view type 2 in the pool.
        recyclerView.getRecycledViewPool().setMaxRecycledViews(2, 50);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);
    }

    private void setupAppBarListener() {
        holder.appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Refresh is enabled only while the app bar is fully expanded (offset 0), so a
                // downward swipe on a collapsed bar expands it instead of refreshing.
                swipeRefreshLayout.setEnabled(verticalOffset == 0);
            }
        });
    }

    private void setupButtons() {
        holder.publishLatterTextView.setOnClickListener(clickListener);
        holder.publishTextView.setOnClickListener(clickListener);
    }

    private void updateEditControls(boolean canEdit) {
        if (settingMenuItem != null) {
            settingMenuItem.setVisible(canEdit);
        }
        // The publish bar needs both the edit permission and the preparing flag; for example, a
        // user with permission on a project that is not preparing sees no bar.
        holder.publishLayout.setVisibility(canEdit && isPreparing() ? View.VISIBLE : View.GONE);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The "publish later" button just leaves without posting anything.
            if (v.getId() == holder.publishLatterTextView.getId()) {
                goBack();
            } else if (v.getId() == holder.publishTextView.getId()) {
                // Passing false makes the dialog non-cancelable; only onUpdateStatusResult closes
                // it.
                showLoadingDialog(activity.getString(R.string.publishing), false);
                publishProject();
            }
        }
    };

    private void publishProject() {
        // The reply comes back as an UpdateProjectStatusResult event and is matched in
        // onUpdateStatusResult by its tag.
        HolderRegistry.getSharedHolder().post(new UpdateProjectStatusRequest(
                getCurrentUserAccount(), buildPublishRequest()));
    }

    private void onPublishSuccess() {
        showToast(getString(R.string.save_success));
        goBack();
    }

    private void handleError(RestErrorType error) {
        showErrorMessage(error);
    }

    private ProjectStatusRequest buildPublishRequest() {
        // Only the project id and the status are set on the request.
        ProjectStatusRequest request = new ProjectStatusRequest();
        request.setProjectId(getProjectId());
        request.setProjectStatus(1);
        return request;
    }

    private void loadData(boolean isPullDownRefresh) {
        // The detail is always requested; the permission refresh is forced on pull-down and
        // otherwise done only when refreshIfNeeded decides it is due.
        requestProjectDetail(isPullDownRefresh);
        PermissionManager permissionManager = AppManager.getGroupPermissionModule().getGroup(getCurrentUserAccount());

        if (isPullDownRefresh) {
            // No callback is passed here.
            permissionManager.requestPermissions((PermissionCallback) null);
        } else {
            permissionManager.refreshIfNeeded();
        }
    }

    private void requestProjectDetail(boolean isPullDownRefresh) {
        HolderRegistry.getSharedHolder().post(
                new ProjectDetailRequest(isPullDownRefresh, getCurrentUserAccount(), getProjectId()));
    }

    private void showProjectDetail(final ProjectDetailEntity detail) {
        // Cached so openCreateTask and permission changes can reuse the detail without another
        // request.
        projectDetail = detail;
        setToolbarTitle(detail.getProjectName());
        bindProjectDetail(detail);
        showTasks(detail);
        // Clears whatever placeholder, loading or refresh state the earlier request left on
        // screen.
        hideEmptyState(this.contentView);
        hideLoadingView(this.contentView);
        swipeRefreshLayout.setRefreshing(false);
    }

    private void bindProjectDetail(final ProjectDetailEntity detail) {
        holder.projectNameTextView.setText(detail.getProjectName());
        holder.ownerTextView.setText(detail.getProjectOwner());
        holder.dateTextView.setText(DisplayFormat.formatDateOrDash(detail.getEstimatedCompleteDate()));
        // The listeners are rebound on each result so they capture the latest detail.
        holder.dialImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                String strNum = detail.getOwnerCellphone();
                // An empty number still opens the dialer, with the field blank.
                if (StringUtils.isEmpty(strNum)) {
                    strNum = "";
                }
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + strNum));
                activity.startActivity(intent);
            }
        });
        holder.projectInfoLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Opens the edit screen seeded with the detail shown when this listener was bound.
                EditProjectFragment fragment = EditProjectFragment.newInstance(detail);
                postFragmentEvent(fragment);
            }
        });
    }

    private void showTasks(ProjectDetailEntity projectDetail) {
        final List<ItemInfo> items = buildTaskItems(projectDetail);
        // Clearing before adding replaces the list, so repeated results or permission updates
        // never duplicate rows.
        adapter.clear();
        adapter.addAll(items);
    }

    @Override
    public boolean isTabVisible() {
        return true;
    }

    @Override
    public TabId getTabId() {
        // This fragment is not tied to a tab, so it returns no id and no tab object.
        return null;
    }

    @Override
    public Object getTab() {
        return null;
    }

    private void showErrorView(RestErrorType error) {
        // Removes stale tasks so they are not left showing behind the error state.
        adapter.clear();
        showErrorState(contentView, error);
        hideLoadingView(this.contentView);
        swipeRefreshLayout.setRefreshing(false);
    }

    private List<ItemInfo> buildTaskItems(ProjectDetailEntity projectDetail) {
        boolean canEdit = hasEditPermission();
        List<ItemInfo> objectList = new ArrayList<>();

        if (projectDetail.getTaskList() != null && !projectDetail.getTaskList().isEmpty()) {
            for (int i = 0; i < projectDetail.getTaskList().size(); i++) {
                TaskDetail taskDetail = projectDetail.getTaskList().get(i);
                // Each StatusItem gets its position in the task list, the edit flag and the
                // project's estimated completion date.
                objectList.add(new StatusItem(i, taskDetail, canEdit, projectDetail.getEstimatedCompleteDate()));
            }
        } else {
            // With a null or empty task list, an item of type 4 takes the place of the tasks.
            objectList.add(new TypeItemInfo(4));
        }

        // The create-task row always goes last; for example three tasks with permission give four
        // items, and no tasks without permission give one.
        if (hasEditPermission()) {
            objectList.add(new LabelItem(activity.getString(R.string.create_new_task), projectDetail.getProjectId()));
        }

        return objectList;
    }

    @Override
    protected boolean isHomeAsUpEnabled() {
        return true;
    }
}
