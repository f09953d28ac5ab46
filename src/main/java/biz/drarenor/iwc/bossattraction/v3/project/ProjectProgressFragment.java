/*
 * Shows a project's tasks in a pull-to-refresh list so the user can report progress on them, then
 * submits the changed tasks back as a project update. Loading and saving both go out as request
 * objects posted on the shared holder bus, and their results come back to busListener, which
 * routes them by the event's value to handleDetailResult or handleUpdateResult. The adapter's
 * items hold the editing state. A Modified event sets the modified flag and turns off
 * pull-to-refresh, and submitUpdate later reads the same items to validate them and collect the
 * changed tasks. A successful update and a confirmed abort both end in finishUpdate, which clears
 * modified before leaving.
 */
package biz.drarenor.iwc.bossattraction.v3.project;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.appmanager.AppManager;
import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;
import biz.drarenor.iwc.bossattraction.appmanager.request.Resource;
import biz.drarenor.iwc.bossattraction.appmanager.request.project.ProjectDetailRequest;
import biz.drarenor.iwc.bossattraction.appmanager.request.project.UpdateGroupProjectRequest;
import biz.drarenor.iwc.bossattraction.bus.HolderRegistry;
import biz.drarenor.iwc.bossattraction.bus.ValueHolder;
import biz.drarenor.iwc.bossattraction.common.holder.RefreshListHolder;
import biz.drarenor.iwc.bossattraction.e.project.ProjectService;
import biz.drarenor.iwc.bossattraction.tabs.TabId;
import biz.drarenor.iwc.bossattraction.basefragment.BaseToolbarFragment;
import biz.drarenor.iwc.bossattraction.v3.group.ui.GroupNameChangeHandler;
import biz.drarenor.iwc.bossattraction.v3.event.GroupEventType;
import biz.drarenor.iwc.bossattraction.v3.event.GroupUserExitEvent;
import biz.drarenor.iwc.bossattraction.v3.project.adapter.ProjectReportAdapter;
import biz.drarenor.iwc.bossattraction.v3.project.event.EventType;
import biz.drarenor.iwc.bossattraction.v3.projectitem.EditableItem;
import biz.drarenor.iwc.bossattraction.v3.projectitem.NoteItem;
import biz.drarenor.iwc.core.adapter.ItemInfo;
import biz.drarenor.iwc.core.restful.RestErrorType;
import biz.drarenor.iwc.core.restful.external.project.entity.ProjectDetailEntity;
import biz.drarenor.iwc.core.restful.external.project.entity.ProjectUpdateRequest;
import biz.drarenor.iwc.core.restful.external.project.entity.TaskDetail;
import biz.drarenor.iwc.core.restful.external.project.entity.TaskUpdateItem;
import biz.drarenor.iwc.core.util.ViewUtils;
import biz.drarenor.iwc.dispatcher.api.MainEventListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ProjectProgressFragment extends BaseToolbarFragment implements SwipeRefreshLayout.OnRefreshListener {

    private static final String PROJECT_ID_ARGUMENT_KEY = "PROJECT_ID_ARGUMENT_KEY";
    private static final String GROUP_ID_ARGUMENT_KEY = "GROUP_ID_ARGUMENT_KEY";
    private static final String PROJECT_TIME_ARGUMENT_KEY = "PROJECT_TIME_ARGUMENT_KEY";
    /**
     * Stores the single task to report on; the value -1 means no single task, so every task is
     * listed.
     */
    private static final String TASK_ID_ARGUMENT_KEY = "TASK_ID_ARGUMENT_KEY";

    private RefreshListHolder viewHolder;
    private ProjectReportAdapter adapter;
    /**
     * Set only by a Modified bus event and cleared only in finishUpdate; while true, onBackPressed
     * opens the abort dialog instead of leaving.
     */
    private boolean modified = false;

    public static ProjectProgressFragment newInstance(String groupId, String projectId, long projectTime) {
        // Passes -1 as the task id, which buildItems and onFragmentShown read as the "all tasks"
        // case.
        return newInstance(groupId, projectId, projectTime, -1);
    }

    public static ProjectProgressFragment newInstance(String groupId, String projectId, long projectTime, int taskId) {
        Bundle bundle = new Bundle();
        bundle.putString(GROUP_ID_ARGUMENT_KEY, groupId);
        bundle.putString(PROJECT_ID_ARGUMENT_KEY, projectId);
        bundle.putLong(PROJECT_TIME_ARGUMENT_KEY, projectTime);
        bundle.putInt(TASK_ID_ARGUMENT_KEY, taskId);

        ProjectProgressFragment fragment = new ProjectProgressFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    private String getGroupId() {
        // Relies on arguments set by newInstance; a missing id falls back to an empty string
        // rather than null.
        return getArguments().getString(GROUP_ID_ARGUMENT_KEY, "");
    }

    private String getProjectId() {
        return getArguments().getString(PROJECT_ID_ARGUMENT_KEY, "");
    }

    private long getProjectTime() {
        return getArguments().getLong(PROJECT_TIME_ARGUMENT_KEY, 0);
    }

    private int getTaskId() {
        // The default of -1 matches the "all tasks" value, so missing arguments list every task.
        return getArguments().getInt(TASK_ID_ARGUMENT_KEY, -1);
    }

    @Override
    public boolean onBackPressed() {
        if (modified) {
            showAbortDialog();
            // Returning true consumes the back press; whether the screen closes is left to the
            // abort dialog's buttons.
            return true;
        } else {
            return super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new ProjectReportAdapter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The bus is registered here and unregistered in onDestroyView, so results are only
        // handled while the view exists; registerBus skips the call if the listener is already
        // registered.
        registerBus();
        contentView = inflater.inflate(R.layout.common_actionbar_fragment_layout, null);

        viewHolder = new RefreshListHolder(contentView);
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setToolbarTitle(getString(R.string.progress_payback));
        setupRecyclerView();

        // Initial load passes refresh = false; a pull-to-refresh in onRefresh passes true.
        requestProjectDetail(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check keeps teardown from failing if the holder found no refresh layout.
        if (viewHolder.refreshLayout != null) {
            viewHolder.refreshLayout.setRefreshing(false);
            viewHolder.refreshLayout.destroyDrawingCache();
            viewHolder.refreshLayout.clearAnimation();
        }
        unregisterBus();
        ViewUtils.hideKeyboard(getView());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.setting_update, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_update) {
            submitUpdate();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    private void registerBus() {
        // Guards against registering the same listener twice when onCreateView runs again for the
        // same fragment.
        if (!HolderRegistry.getSharedHolder().isRegistered(busListener)) {
            HolderRegistry.getSharedHolder().register(busListener);
        }
    }

    private void unregisterBus() {
        HolderRegistry.getSharedHolder().unregister(busListener);
    }

    private MainEventListener<ValueHolder> busListener = new MainEventListener<ValueHolder>() {
        @Override
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventReceived(ValueHolder event) {
            Object value = event.getValue();
            if (value == EventType.Modified) {
                modified = true;
                // A reload would go through bindTaskList, which clears the adapter and rebuilds it
                // from server data, so refresh is turned off to keep unsaved edits.
                viewHolder.refreshLayout.setEnabled(false);
            } else if (value == RequestType.GetProjectDetailResult) {
                // The cast assumes every event carrying this value is a Resource of
                // ProjectDetailEntity.
                Resource<ProjectDetailEntity> detailResult = (Resource<ProjectDetailEntity>) event;
                handleDetailResult(detailResult);
            } else if (value == RequestType.UpdateGroupProjectResult) {
                Resource<ProjectDetailEntity> resource = (Resource<ProjectDetailEntity>) event;
                handleUpdateResult(resource);
            } else if (value == GroupEventType.NotifyGroupUserExit) {
                GroupNameChangeHandler.INSTANCE.onGroupNameChanged(activity, (GroupUserExitEvent) event);
            }
        }
    };

    private void handleDetailResult(Resource<ProjectDetailEntity> resource) {
        // Any state not listed here leaves the screen unchanged, including the loading view and
        // refresh spinner.
        switch (resource.getState()) {
            case HasData:
                showDetail(resource.getData());
                break;
            case Empty:
                showEmpty();
                break;
            case Error:
                showError(resource.getError());
                break;
            case ErrorWithCache:
                showDataWithError(resource.getData(), resource.getError());
                break;
        }
    }

    private void handleUpdateResult(Resource<ProjectDetailEntity> resource) {
        // The loading dialog from showUpdateConfirm is dismissed for every result; only HasData
        // leaves the screen, and any other state besides Error shows nothing further.
        dismissLoadingDialog();
        switch (resource.getState()) {
            case HasData:
                finishUpdate();
                break;
            case Error:
                showErrorMessage(resource.getError());
                break;
        }
    }

    private void setupRecyclerView() {
        viewHolder.refreshLayout.setOnRefreshListener(this);

        viewHolder.recyclerView.setHasFixedSize(true);
        viewHolder.recyclerView.setAdapter(adapter);
        viewHolder.recyclerView.setLayoutManager(new LinearLayoutManager(activity));
    }

    @Override
    public void onRefresh() {
        requestProjectDetail(true);
    }

    private void requestProjectDetail(boolean refresh) {
        HolderRegistry.getSharedHolder().post(new ProjectDetailRequest(refresh, getGroupId(), getProjectId()));
    }

    private void showDetail(ProjectDetailEntity entity) {
        bindTaskList(entity);
        hideEmptyState(contentView);
        hideLoadingView(contentView);
        // Stops the spinner started by a pull-to-refresh; every display path (data, empty, error)
        // does the same.
        viewHolder.refreshLayout.setRefreshing(false);
    }

    private void showEmpty() {
        showErrorState(contentView, RestErrorType.EMPTY);
        hideLoadingView(contentView);
        viewHolder.refreshLayout.setRefreshing(false);
    }

    private void showError(RestErrorType errorType) {
        showErrorState(contentView, errorType);
        hideLoadingView(contentView);
        viewHolder.refreshLayout.setRefreshing(false);
    }

    private void showDataWithError(ProjectDetailEntity entity, RestErrorType errorType) {
        // With ErrorWithCache the cached data is bound first, then the error message is shown over
        // it.
        showDetail(entity);
        showErrorMessage(errorType);
    }

    private void bindTaskList(ProjectDetailEntity entity) {
        // Clearing first makes a reload replace the list instead of appending a second copy.
        adapter.clear();
        List<ItemInfo> itemList = buildItems(entity);
        adapter.addAll(itemList);
    }

    private List<ItemInfo> buildItems(ProjectDetailEntity projectDetailEntity) {
        List<ItemInfo> list = new ArrayList<>();
        // The note item always comes first, so adapter positions run one ahead of the task-list
        // index i given to each EditableItem.
        list.add(new NoteItem(projectDetailEntity.getProjectName()));

        // With a task id only that task is listed (pre-checked), otherwise every task is listed
        int taskId = getTaskId();
        // Example: with taskId 5, only the task whose id is 5 is added, pre-checked; with -1 every
        // task is added unchecked; with 5 and no matching task, only the note item remains.
        for (int i = 0; i < projectDetailEntity.getTaskList().size(); i++) {
            TaskDetail taskDetail = (TaskDetail) projectDetailEntity.getTaskList().get(i);
            if (taskId >= 0 && taskDetail.getTaskId() == taskId) {
                EditableItem item = new EditableItem(i, taskDetail);
                item.setChecked(true);
                list.add(item);
            } else if (taskId < 0){
                EditableItem item = new EditableItem(i, taskDetail);
                list.add(item);
            }
        }

        return list;
    }

    private void submitUpdate() {
        // Submission requires isDateRequired to be true on every EditableItem; otherwise the date
        // prompt is shown and nothing is sent.
        if (allTasksChecked()) {
            showUpdateConfirm();
        } else {
            showDateRequired();
        }
    }

    private boolean allTasksChecked() {
        // Returns false at the first EditableItem whose isDateRequired is false; NoteItems are
        // skipped, so a list with no editable items passes.
        for (ItemInfo item : (List<ItemInfo>) adapter.getItems()) {
            if (item instanceof EditableItem) {
                if (!((EditableItem) item).isDateRequired()) {
                    return false;
                }
            }
        }

        return true;
    }

    private void showUpdateConfirm() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.update_confirm_tip).setMessage(R.string.update_project_tip)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.confirm_update, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The loading dialog is shown before the request goes out and is dismissed
                        // in handleUpdateResult.
                        showLoadingDialog(activity.getString(R.string.processing), false);
                        sendUpdate();
                    }
                });
        builder.show();
    }

    private void sendUpdate() {
        // Only items reporting isChanged are sent, so the task list may be empty if nothing was
        // edited.
        List<TaskUpdateItem> taskList = collectCheckedTasks(adapter.getItems());
        ProjectUpdateRequest request = buildUpdateEntity(taskList);
        HolderRegistry.getSharedHolder().post(new UpdateGroupProjectRequest(getGroupId(), getProjectId(), request));
    }

    private void finishUpdate() {
        // The same path runs after a successful update and after the user confirms an abort in
        // showAbortDialog.
        ProjectService.flushLogs(getGroupId(), getProjectId());
        // Cleared before activity.onBackPressed so that, if that back press reaches this
        // fragment's onBackPressed, it leaves instead of reopening the abort dialog.
        modified = false;
        activity.onBackPressed();
    }

    private List<TaskUpdateItem> collectCheckedTasks(List<ItemInfo> list) {
        List<TaskUpdateItem> taskItemList = new ArrayList<>();
        for (ItemInfo info : list) {
            if (info instanceof EditableItem) {
                EditableItem item = (EditableItem) info;
                if (item.isChanged()) {
                    // Each changed item is converted from its TaskDetail, which carries the edits
                    // made through the item.
                    taskItemList.add(TaskUpdateItem.fromTaskDetail(item.getDetail()));
                }
            }
        }
        return taskItemList;
    }

    private ProjectUpdateRequest buildUpdateEntity(List<TaskUpdateItem> taskList) {
        ProjectUpdateRequest entity = new ProjectUpdateRequest();
        // Only tasks are updated; the project's estimated completion date is the projectTime
        // argument passed to newInstance, unchanged.
        entity.setNeedUpdateProject(false);
        entity.setEstimatedCompleteDate(getProjectTime());
        entity.setUpdateTaskList(taskList);
        return entity;
    }

    private void showDateRequired() {
        // An empty string is passed as the dialog title, so only the message is meaningful.
        showAlertDialog("", activity.getString(R.string.project_select_date_tip));
    }

    private void showAbortDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(R.string.abort_update_tip).setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.abort_update, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finishUpdate();
                    }
                });
        builder.show();
    }

    @Override
    protected void onFragmentShown() {
        // The screen name depends on whether a single task id was given.
        if (getTaskId() < 0) {
            AppManager.getAnalyticsModule().getPageModule().trackScreen("Project Progress Reply (All Task)");
        } else {
            AppManager.getAnalyticsModule().getPageModule().trackScreen("Project Progress Reply");
        }
    }

    @Override
    public TabId getTabId() {
        // No tab is associated with this screen.
        return null;
    }

    @Override
    public Object getTab() {
        return null;
    }

    @Override
    protected boolean isHomeAsUpEnabled() {
        return true;
    }
}
