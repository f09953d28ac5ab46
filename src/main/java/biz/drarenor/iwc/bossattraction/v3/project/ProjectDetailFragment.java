/*
 * Shows one project's detail screen: a header with owner and date, a filterable task list that
 * ends with a close-project item, and a side drawer holding the project log. Loading is
 * asynchronous: loadData posts requests to the MobileAppAsyncApi bus, and answers come back
 * through eventListener, which is registered in onCreateView and removed in onDestroyView. A
 * ProjectDetailResult for this group and project is passed to bindProjectDetail, which stores it
 * in projectDetail, fills the header and rebuilds the adapter items with the current taskFilter.
 * Picking a filter reloads the data instead of filtering the shown rows.
 */
package biz.drarenor.iwc.bossattraction.v3.project;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import biz.drarenor.iwc.bossattraction.AppApplication;
import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.appmanager.AppManager;
import biz.drarenor.iwc.bossattraction.appmanager.event.EventType;
import biz.drarenor.iwc.bossattraction.appmanager.event.PermissionsUpdateEvent;
import biz.drarenor.iwc.bossattraction.appmanager.permission.PermissionCallback;
import biz.drarenor.iwc.bossattraction.appmanager.permission.PermissionManager;
import biz.drarenor.iwc.bossattraction.appmanager.request.FlaggedResult;
import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;
import biz.drarenor.iwc.bossattraction.appmanager.request.project.ProjectDetailRequest;
import biz.drarenor.iwc.bossattraction.appmanager.request.project.ProjectDetailResult;
import biz.drarenor.iwc.bossattraction.appmanager.request.project.UpdateProjectReadRequest;
import biz.drarenor.iwc.bossattraction.bus.MobileAppAsyncApi;
import biz.drarenor.iwc.bossattraction.bus.ValueHolder;
import biz.drarenor.iwc.bossattraction.settings.ProjectLogFormatter;
import biz.drarenor.iwc.bossattraction.tabs.TabId;
import biz.drarenor.iwc.bossattraction.ui.choicedialog.ChoiceListener;
import biz.drarenor.iwc.bossattraction.ui.choicedialog.SingleChoiceAdapter;
import biz.drarenor.iwc.bossattraction.ui.choicedialog.SingleChoiceDialog;
import biz.drarenor.iwc.bossattraction.basefragment.BaseToolbarFragment;
import biz.drarenor.iwc.bossattraction.v3.event.GroupEventType;
import biz.drarenor.iwc.bossattraction.v3.event.GroupUserExitEvent;
import biz.drarenor.iwc.bossattraction.v3.group.ui.GroupNameChangeHandler;
import biz.drarenor.iwc.bossattraction.v3.project.event.ProjectDetailEvent;
import biz.drarenor.iwc.bossattraction.v3.project.holder.ProjectDetailHolder;
import biz.drarenor.iwc.bossattraction.v3.projectinfo.ProjectInfoFragment;
import biz.drarenor.iwc.bossattraction.v3.projectitem.DetailItem;
import biz.drarenor.iwc.bossattraction.v3.projectitem.ProjectDetailItem;
import biz.drarenor.iwc.bossattraction.v3.project.viewholder.ProjectTaskSummaryViewHolder;
import biz.drarenor.iwc.bossattraction.v3.project.viewholder.ProjectTaskVisibilityViewHolder;
import biz.drarenor.iwc.core.factory_recyclerview.FactoryAdapter;
import biz.drarenor.iwc.core.factory_recyclerview.info.ItemInfo;
import biz.drarenor.iwc.core.restful.RestErrorType;
import biz.drarenor.iwc.core.restful.external.project.entity.Attachment;
import biz.drarenor.iwc.core.restful.external.project.entity.ProjectDetailEntity;
import biz.drarenor.iwc.core.restful.external.project.entity.TaskDetail;
import biz.drarenor.iwc.core.util.DisplayFormat;
import biz.drarenor.iwc.core.util.StringUtils;
import biz.drarenor.iwc.dispatcher.api.MainEventListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ProjectDetailFragment extends BaseToolbarFragment {

    /**
     * Created in onCreate so it already exists when setupRecyclerView attaches it and when bus
     * events call notifyDataSetChanged.
     */
    private FactoryAdapter<ItemInfo> adapter;
    private ProjectDetailHolder views;
    /**
     * Last entity bound by bindProjectDetail; stays null until the first result arrives, which is
     * why updateCloseButton checks for null.
     */
    private ProjectDetailEntity projectDetail;
    private SingleChoiceDialog filterDialog;

    /**
     * Current task filter, read by buildItems and updateTitle; starts as All so every task is
     * listed on first load.
     */
    private ProjectTaskFilter taskFilter = ProjectTaskFilter.All;
    /**
     * Flipped when the same filter is chosen twice in a row and reset to true on a new filter;
     * nothing in this class reads it.
     */
    private boolean isAscending = true;

    /**
     * Bus subscriber that receives every ValueHolder on the main thread and dispatches on
     * getValue(); keys are compared by identity, so only the exact constants listed here are
     * handled and all others are ignored.
     */
    private MainEventListener<ValueHolder> eventListener = new MainEventListener<ValueHolder>() {
        @Subscribe(threadMode = ThreadMode.MAIN)
        @Override
        public void onEventReceived(ValueHolder event) {
            Object key = event.getValue();
            if (key == RequestType.GetProjectDetailResult) {
                // The cast relies on each event posted under this key being a ProjectDetailResult;
                // onProjectDetailResult then drops results for other groups or projects.
                onProjectDetailResult((ProjectDetailResult) event);
            } else if (key == EventType.PERMISSIONS_UPDATE) {
                onPermissionsUpdate((PermissionsUpdateEvent) event);
            } else if (key == EventType.GROUP_LIST) {
                adapter.notifyDataSetChanged();
            } else if (key == GroupEventType.NotifyGroupUserExit) {
                GroupNameChangeHandler.INSTANCE.onGroupNameChanged(activity, (GroupUserExitEvent) event);
            } else if (key == biz.drarenor.iwc.bossattraction.v3.project.event.EventType.CloseProjectClick) {
                onCloseProjectClick((ProjectDetailEvent) event);
            }
        }
    };

    private ChoiceListener filterListener = new ChoiceListener() {
        @Override
        public void onItemSelected(SingleChoiceDialog dialog, int which, Object selectedItem) {
            // The index maps straight to the enum because showFilterDialog builds the labels in
            // values() order. For example, which = 2 gives Completed.
            ProjectTaskFilter selectedFilter = ProjectTaskFilter.values()[which];
            // Choosing the active filter again only flips the order; a new filter resets the order
            // to ascending.
            if (taskFilter == selectedFilter) {
                isAscending = !isAscending;
            } else {
                isAscending = true;
                taskFilter = selectedFilter;
            }

            setTitleText(taskFilter.getLabelRes());

            // The list is rebuilt only when the new result arrives, so the loading view covers the
            // gap until then.
            showLoadingView(contentView);

            loadData(false);
            dialog.dismiss();
        }

        @Override
        public void onCancel() {

        }
    };

    /**
     * Stores all four values in the arguments Bundle, so the getters below can read them again
     * after the fragment is recreated.
     */
    public static ProjectDetailFragment newInstance(String groupId, String projectId, String projectName, boolean isRead) {
        Bundle arg = new Bundle();

        arg.putString("GROUP_ID_ARGUMENT_KEY", groupId);

        arg.putString("PROJECT_ID_ARGUMENT_KEY", projectId);

        arg.putBoolean("IS_READ_ARGUMENT_KEY", isRead);

        arg.putString("PROJECT_NAME_ARGUMENT_KEY", projectName);

        ProjectDetailFragment fragment = new ProjectDetailFragment();

        fragment.setArguments(arg);

        return fragment;
    }

    public static ProjectDetailFragment newInstance(String groupId, String projectId, boolean isRead) {
        // Passes an empty name, so getProjectName falls back to the generic project string.
        return newInstance(groupId, projectId, "", isRead);
    }

    private String getGroupId() {
        return getArguments().getString("GROUP_ID_ARGUMENT_KEY", "");
    }

    private String getProjectId() {
        return getArguments().getString("PROJECT_ID_ARGUMENT_KEY", "");
    }

    public boolean isRead() {
        // Defaults to true, so a fragment without this argument never posts a read update.
        return getArguments().getBoolean("IS_READ_ARGUMENT_KEY", true);
    }

    private String getProjectName() {
        // An empty name is replaced by the localized R.string.project label, so the drawer log
        // always gets a title.
        String projectName = getArguments().getString("PROJECT_NAME_ARGUMENT_KEY", "");
        if (StringUtils.isEmpty(projectName)) {
            projectName = AppApplication.getAppContext().getString(R.string.project);
        }
        return projectName;
    }

    @Override
    public boolean onBackPressed() {
        // Back closes the end drawer first and consumes the press; only with the drawer closed
        // does the base class handle it.
        if(views.drawerLayout.isDrawerOpen(Gravity.END)) {
            views.drawerLayout.closeDrawer(Gravity.END);
            return true;
        }
        return super.onBackPressed();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initAdapter();

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Registered here and removed in onDestroyView, so events reach the fragment only while
        // its views exist and the handlers can use views and adapter.
        registerEventBus();

        contentView = inflater.inflate(R.layout.project_detail_fragment_layout, container, false);

        views = new ProjectDetailHolder(contentView);

        return contentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        createLoadingDialog();

        setupViews();

        showLoadingView(contentView);

        loadData(false);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.setting_more, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.settingMenu_actionMore ) {
            views.drawerLayout.openDrawer(Gravity.END);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Despite its name it shows no dialog. If the project was opened unread, it flips the argument
     * to true before posting the read update, so a later call on the same fragment does not post
     * again.
     */
    public void createLoadingDialog() {
        if (isRead()) {
            return;
        }
        getArguments().putBoolean("IS_READ_ARGUMENT_KEY", true);
        requestProjectDetail();
    }

    /**
     * Posts an UpdateProjectReadRequest for this group and project; nothing here waits for a
     * reply.
     */
    public void requestProjectDetail() {
        MobileAppAsyncApi
                .getInstance()
                .post(new UpdateProjectReadRequest(getGroupId(), getProjectId()));
    }


    @Override
    public boolean isTabVisible() {
        return true;
    }

    @Override
    protected boolean isHomeAsUpEnabled() {
        return true;
    }

    @Override
    public Object getTab() {
        return null;
    }

    @Override
    public TabId getTabId() {
        return null;
    }

    @Override
    public String getClassName() {
        return "ProjectDetailFragment";
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unregisterEventBus();
    }

    private void registerEventBus() {
        // The check stops a second registration when onCreateView runs again on an already
        // registered listener.
        if (!MobileAppAsyncApi.getInstance().isRegistered(eventListener)) {
            MobileAppAsyncApi.getInstance().register(eventListener);
        }
    }

    private void unregisterEventBus() {
        MobileAppAsyncApi.getInstance().unregister(eventListener);
    }

    private void onPermissionsUpdate(PermissionsUpdateEvent event) {
        // Reacts only when the event's user id equals this fragment's group id argument. It then
        // rechecks the close button on the last bound entity and redraws rows that may depend on
        // permissions.
        if (event.getUserId().equals(getGroupId())) {
            updateCloseButton(projectDetail);
            adapter.notifyDataSetChanged();
        }
    }

    private void onProjectDetailResult(ProjectDetailResult result) {
        // getProjectNo is compared with the group id and getProjectKey with the project id; both
        // must match, or the result belongs to another screen and is ignored.
        if (result.getProjectNo().equals(getGroupId()) && result.getProjectKey().equals(getProjectId())) {
            switch (result.getState()) {
                case HasData:
                    onDataLoaded(result.getData());

                    break;

                case Empty:
                    showState(RestErrorType.EMPTY);

                    break;

                case ErrorWithCache:
                    // With a cached copy available, the error is only shown as a message and the
                    // cached entity is still bound.
                    showErrorMessage(result.getError());

                    onDataLoaded(result.getData());

                    break;

                case Error:
                    // A plain error clears the list and shows the error state in place of the
                    // content.
                    showState(result.getError());
                    break;
            }
        }
    }

    private void onCloseProjectClick(ProjectDetailEvent event) {
        ProjectDetailEntity detail = event.getProjectDetail();

        // canCloseProject returns true when any task has status 0, 1 or 3.
        boolean canClose = canCloseProject(detail);

        if (canClose) {
            // When such a task exists, only a tip alert is shown. Otherwise the terminate screen
            // opens, and the flag it gets is always false on this branch.
            showAlertDialog((String) null, activity.getString(R.string.can_not_close_project_tip));
        } else {
            postFragmentEvent(ProjectTerminateFragment.newInstance(detail.getGroupUuid(), detail.getProjectName(), detail.getProjectId(), canClose));
        }
    }

    public boolean canCloseProject(ProjectDetailEntity detail) {
        // A project without tasks returns false here, so onCloseProjectClick goes on to the
        // terminate screen.
        if (!detail.hasTasks()) {
            return false;
        }
        for (TaskDetail task : detail.getTaskList()) {
            switch (task.getTaskStatus()) {
                // The first task with status 0, 1 or 3 ends the loop with true; tasks with any
                // other status are skipped.
                case 0: // DETAIL_ITEM_TYPE: 準備中
                case 1: // DETAIL_ITEM_TYPE: 進行中
                case 3:
                    return true;
            }
        }
        return false;
    }

    private void initAdapter() {
        // Maps each view holder class to its row layout; FactoryAdapter gives these pairs the view
        // types used in setupRecyclerView.
        adapter = new FactoryAdapter<>(activity, new HashMap<Class<?>, Integer>() {{
            put(ProjectTaskSummaryViewHolder.class, R.layout.project_task_list_data_item);
            put(ProjectTaskVisibilityViewHolder.class, R.layout.close_project_button_item);
        }});
    }

    private void setupViews() {
        // Swipe refresh is set up before setupAppBar, whose listener uses swipeRefreshLayout.
        setupSwipeRefresh();

        setupRecyclerView();

        setupAppBar();

        setupFabClick();

        setupDrawer();
    }



    private void setupFabClick() {
        views.orderLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showFilterDialog();
            }
        });

    }

    private void setupDrawer() {
        // The listener is used only to track a screen view each time the drawer opens.
        views.drawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerOpened(View view) {
                AppManager.getAnalyticsModule().getPageModule().trackScreen("Project Sidebar");
            }

            @Override
            public void onDrawerStateChanged(int i1) {

            }

            @Override
            public void onDrawerSlide(View view, float v) {

            }

            @Override
            public void onDrawerClosed(View view) {

            }
        });
        // After view recreation the child fragment manager may still hold the log fragment;
        // returning early keeps that instance instead of replacing it.
        Fragment fragment = getChildFragmentManager().findFragmentById(views.drawerContainerLayout.getId());
        if (fragment != null) {
            return;
        }

        ProjectLogFragment projectLogFragment = ProjectLogFragment.newInstance(getGroupId(), getProjectId(), getProjectName());
        getChildFragmentManager().beginTransaction()
        .replace(views.drawerContainerLayout.getId(), projectLogFragment)
        .commit();
    }

    private void setupSwipeRefresh() {
        swipeRefreshLayout = views.refreshLayout;
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A manual refresh passes true, which forces a permission request and marks the
                // requests as manual.
                loadData(true);
            }
        });
    }

    private void setupRecyclerView() {
        // Lets the pool keep up to 50 spare task rows, so long lists reuse views instead of
        // inflating new ones.
        views.recyclerView.getRecycledViewPool().setMaxRecycledViews(adapter.getViewType(ProjectTaskSummaryViewHolder.class), 50);
        views.recyclerView.setHasFixedSize(true);
        views.recyclerView.setAdapter(adapter);
        views.recyclerView.setLayoutManager(new LinearLayoutManager(activity));
    }

    private void setupAppBar() {
        views.appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Swipe refresh is enabled only at offset 0, when the app bar is fully expanded,
                // so pulling down on a collapsed bar scrolls it back open instead of starting a
                // refresh.
                swipeRefreshLayout.setEnabled(verticalOffset == 0);
            }
        });
    }

    private void updateTitle(ProjectDetailEntity projectDetail) {
        // Finished projects show a fixed task-list title and disable the filter control; open
        // projects show the label of the active filter.
        if (projectDetail.isFinished()) {
            views.orderLayout.setEnabled(false);
            views.orderImageView.setVisibility(View.GONE);
            setTitleText(R.string.task_list);
        } else {
            views.orderLayout.setEnabled(true);
            views.orderImageView.setVisibility(View.VISIBLE);
            setTitleText(taskFilter.getLabelRes());
        }
    }

    private void setTitleText(int labelRes) {
        views.orderTextView.setText(labelRes);
    }

    private void showFilterDialog() {
        // Built lazily on first use and reused on later opens; an already visible dialog is not
        // shown again.
        if (filterDialog == null) {
            initFilterDialog();
        }

        if (filterDialog.isShowing()) {
            return;
        }

        List<String> itemLabels = new ArrayList<>();

        int selected = 0;

        // Labels follow enum order, which is the order filterListener relies on when it indexes
        // values() by position.
        for (int i = 0; i < ProjectTaskFilter.values().length; i++) {
            ProjectTaskFilter filter = ProjectTaskFilter.values()[i];

            if (taskFilter == filter) {
                selected = i;
            }

            itemLabels.add(activity.getString(filter.getLabelRes()));
        }

        // The listener is detached while items and selection are set and attached again just
        // before show, so setting up the dialog cannot reach filterListener and trigger a reload.
        filterDialog.setListener(null);
        filterDialog.setItems(itemLabels);
        filterDialog.selectItem(selected);
        filterDialog.setListener(filterListener);
        filterDialog.show();
    }

    private void initFilterDialog() {
        filterDialog = new SingleChoiceDialog(activity, new SingleChoiceAdapter(activity));
        filterDialog.setSubscribe(true);
        filterDialog.setNegativeText(getString(R.string.dialog_button_cancel));
    }

    private boolean hasClosePermission(ProjectDetailEntity detail) {
        // Needs both project status 1 and the single permission code shown, held for the project's
        // group; if either fails, the close button is hidden.
        return detail.getProjectStatus() == 1 && AppManager.getGroupPermissionModule()
            .getGroup(detail.getGroupUuid())
            .hasAllPermissions(new String[]{"0000300013"});
    }

    private void loadData(boolean isManualRefresh) {
        // Three independent posts: the detail request, a group-list refresh flagged manual or not,
        // and a permission refresh. Only the detail result is bound here. A group list event only
        // redraws the rows.
        MobileAppAsyncApi.getInstance().post(new ProjectDetailRequest(isManualRefresh, getGroupId(), getProjectId()));

        MobileAppAsyncApi.getInstance().post(new FlaggedResult(RequestType.RequestGroupList, isManualRefresh));

        PermissionManager permissions = AppManager.getGroupPermissionModule().getGroup(getGroupId());

        // A manual refresh always requests permissions again, with no callback; otherwise the
        // permission module decides whether its data needs a refresh.
        if (isManualRefresh) {
            permissions.requestPermissions((PermissionCallback) null);
        } else {
            permissions.refreshIfNeeded();
        }
    }


    private void bindProjectDetail(ProjectDetailEntity projectDetail) {
        // Stored so that onPermissionsUpdate can later reevaluate the close button without a new
        // request.
        this.projectDetail = projectDetail;

        // An entity the server still marks unread triggers another read update, even if the isRead
        // argument was already true.
        if(!projectDetail.isRead()){
            requestProjectDetail();
        }

        bindHeader(projectDetail);

        updateTitle(projectDetail);

        updateCloseButton(projectDetail);

        // The list is cleared and rebuilt in full, so a new filter or a refresh never leaves stale
        // rows.
        adapter.clearItems();

        adapter.addItems(buildItems(projectDetail));
    }

    private void updateCloseButton(ProjectDetailEntity projectDetail) {
        if(projectDetail == null) return;
        if(hasClosePermission(projectDetail)) {
            views.closeProjectButton.setVisibility(View.VISIBLE);
        } else {
            views.closeProjectButton.setVisibility(View.GONE);
        }
    }

    private void bindHeader(ProjectDetailEntity projectDetail) {
        views.header.nameTextView.setText(projectDetail.getProjectName());

        views.header.ownerTextView.setText(projectDetail.getProjectOwner());

        if(projectDetail.isFinished()) {
            // Finished projects show the completion date and open ones the estimated date; a
            // missing date shows "-".
            if(projectDetail.getCompleteDate() == null) {
                views.header.dateTextView.setText("-");
            } else {
                views.header.dateTextView.setText(DisplayFormat.formatDateOrDash(projectDetail.getCompleteDate()));
            }
        } else {
            if(projectDetail.getEstimatedCompleteDate() == null) {
                views.header.dateTextView.setText("-");
            } else {
                views.header.dateTextView.setText(DisplayFormat.formatDateOrDash(projectDetail.getEstimatedCompleteDate()));
            }
        }

        // The date color depends only on the overdue flag, not on which date is shown.
        views.header.dateTextView.setTextColor(ProjectLogFormatter.getIndicatorColor(activity, projectDetail.isProgressingOverdue()));

        views.header.infoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each listener captures the entity passed to this bind; the next bind replaces
                // the listeners, so a click always uses the latest data.
                postFragmentEvent(ProjectInfoFragment.newInstance(projectDetail));
            }
        });

        views.header.dialImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String ownerCellphone = projectDetail.getOwnerCellphone();

                // Turning null into "" keeps the URI from becoming "telnull" by string
                // concatenation; an empty number opens the dialer with no number filled in.
                if(StringUtils.isEmpty(ownerCellphone)) {
                    ownerCellphone = "";
                }

                Intent intent = new Intent(Intent.ACTION_DIAL);

                intent.setData(Uri.parse("tel:" + ownerCellphone));

                activity.startActivity(intent);
            }
        });

        views.reportLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without tasks, a toast is shown instead of opening the progress screen.
                if(projectDetail.getTaskList()==null || projectDetail.getTaskList().isEmpty()){
                    showToast(activity.getString(R.string.no_project_task_tip));

                    return;
                }

                postFragmentEvent(ProjectProgressFragment.newInstance(getGroupId(),
                        projectDetail.getProjectId(),
                        projectDetail.getEstimatedCompleteDate()));
            }
        });
    }

    private List<ItemInfo> buildItems(ProjectDetailEntity projectDetail) {
        List<ItemInfo> items = new ArrayList<>();

        boolean isTaskVisibility;

        // Each task is tested against taskFilter. Status filters compare getTaskStatus with 0, 1
        // or 2 as noted below.
        for (int i = 0; i < projectDetail.getTaskList().size(); i++) {
            TaskDetail task = projectDetail.getTaskList().get(i);
            // task status: 0 preparing, 1 progressing, 2 completed
            switch (taskFilter) {
                case All:
                    isTaskVisibility = true;
                    break;
                case Preparing:
                    isTaskVisibility = task.getTaskStatus() == 0;
                    break;
                case Progressing:
                    isTaskVisibility = task.getTaskStatus() == 1;
                    break;
                case Completed:
                    isTaskVisibility = task.getTaskStatus() == 2;
                    break;
                case UpdateLastOneDay:
                    // Time filters keep tasks updated within the window. For three days, a task
                    // updated two days ago gives updateTime plus three days, one day in the
                    // future, which is at least now, so it is kept; one updated four days ago
                    // lands a day in the past and is hidden.
                    isTaskVisibility = task.getUpdateTime() + DateUtils.DAY_IN_MILLIS >= new Date().getTime();
                    break;
                case UpdateLastThreeDay:
                    isTaskVisibility = task.getUpdateTime() + DateUtils.DAY_IN_MILLIS * 3 >= new Date().getTime();
                    break;
                case updateLastFiveDay:
                    isTaskVisibility = task.getUpdateTime() + DateUtils.DAY_IN_MILLIS * 5 >= new Date().getTime();
                    break;
                default:
                    isTaskVisibility = true;
                    break;
            }
            if (isTaskVisibility) {
                // A task shows the attachment mark when the entity has a non-empty attachment list
                // stored under the task id as a string.
                List<Attachment> filterInfos = projectDetail.getAttachmentsByType(String.valueOf(task.getTaskId()));
                // items.size() is the position of this row among the kept tasks only, so hidden
                // tasks leave no gaps.
                DetailItem projectDetailItem = new DetailItem(items.size(), getGroupId(), projectDetail.getProjectName(), projectDetail.isFinished(), task, filterInfos != null && !filterInfos.isEmpty());
                items.add(projectDetailItem);
            }
        }
        // The project item is always added last, even when no task passes the filter, so the list
        // never ends up with zero items.
        items.add(new ProjectDetailItem(projectDetail));
        return items;
    }

    private void onDataLoaded(ProjectDetailEntity projectDetail) {

        // The entity is bound before loading and refresh indicators are cleared, so the list is
        // filled when the loading view goes away.
        bindProjectDetail(projectDetail);

        refreshViews();
    }

    private void refreshViews() {

        // 刷顯示的狀態
        hideEmptyState(contentView);

        hideLoadingView(contentView);
        swipeRefreshLayout.setRefreshing(false);
    }

    private void showState(RestErrorType errorType){
        // Clearing the items keeps old task rows from showing behind the error state.
        adapter.clearItems();
        showErrorState(contentView, errorType);

        hideLoadingView(contentView);
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    protected void onFragmentShown() {
        AppManager.getAnalyticsModule().getPageModule().trackScreen("Project Statement");
    }

    /**
     * Declaration order sets the dialog order and the index mapping in filterListener; reordering
     * the constants changes which filter each position selects.
     */
    private enum ProjectTaskFilter {

        All(R.string.all),
        Progressing(R.string.progressing),
        Completed(R.string.completed),
        Preparing(R.string.preparing),
        UpdateLastOneDay(R.string.update_last_one_day),
        UpdateLastThreeDay(R.string.update_last_three_day),
        updateLastFiveDay(R.string.update_last_five_day);

        private int labelRes;

        ProjectTaskFilter(int labelRes) {
            this.labelRes = labelRes;
        }

        public int getLabelRes() {
            return labelRes;
        }
    }
}
