/*
 * Shows one task of a project. The task, group id, project name and closed flag come from the
 * arguments; the fragment posts a project detail request on a shared event holder, finds the
 * matching task in the reply, then posts a request for that task's logs and binds the task fields,
 * a day-grouped history, attachments and the due date. Replies come back on the main thread
 * through one listener, which is registered in onCreate and removed in onDestroy and routes each
 * ValueHolder by its value. The project and log fields stay null until those replies arrive, and
 * the progress report and edit actions depend on them.
 */
package biz.drarenor.iwc.bossattraction.v3.project;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import biz.drarenor.iwc.bossattraction.DownloadActivity;
import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.appmanager.AppManager;
import biz.drarenor.iwc.bossattraction.appmanager.event.EventType;
import biz.drarenor.iwc.bossattraction.appmanager.event.PermissionsUpdateEvent;
import biz.drarenor.iwc.bossattraction.appmanager.permission.PermissionCallback;
import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;
import biz.drarenor.iwc.bossattraction.appmanager.request.project.ProjectDetailRequest;
import biz.drarenor.iwc.bossattraction.appmanager.request.project.ProjectDetailResult;
import biz.drarenor.iwc.bossattraction.appmanager.request.project.ProjectTaskLogListRequest;
import biz.drarenor.iwc.bossattraction.appmanager.request.project.ProjectTaskLogListResult;
import biz.drarenor.iwc.bossattraction.bus.HolderRegistry;
import biz.drarenor.iwc.bossattraction.bus.ValueHolder;
import biz.drarenor.iwc.bossattraction.settings.ContextUtils;
import biz.drarenor.iwc.bossattraction.settings.ProjectLogFormatter;
import biz.drarenor.iwc.bossattraction.tabs.TabId;
import biz.drarenor.iwc.bossattraction.basefragment.BaseToolbarFragment;
import biz.drarenor.iwc.bossattraction.v3.group.ui.GroupNameChangeHandler;
import biz.drarenor.iwc.bossattraction.v3.event.GroupEventType;
import biz.drarenor.iwc.bossattraction.v3.event.GroupUserExitEvent;
import biz.drarenor.iwc.bossattraction.v3.project.holder.ProjectTaskDetailViews;
import biz.drarenor.iwc.bossattraction.v3.project.holder.ProjectTaskHistoryViews;
import biz.drarenor.iwc.core.restful.RestErrorType;
import biz.drarenor.iwc.core.restful.external.project.entity.Attachment;
import biz.drarenor.iwc.core.restful.external.project.entity.ProjectDetailEntity;
import biz.drarenor.iwc.core.restful.external.project.entity.ProjectLog;
import biz.drarenor.iwc.core.restful.external.project.entity.ProjectLogList;
import biz.drarenor.iwc.core.restful.external.project.entity.TaskDetail;
import biz.drarenor.iwc.core.util.DisplayFormat;
import biz.drarenor.iwc.core.util.FileUtil;
import biz.drarenor.iwc.core.util.StringUtils;
import biz.drarenor.iwc.dispatcher.api.MainEventListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TaskDetailFragment extends BaseToolbarFragment {

    /**
     * Latest project detail. It is null until a HasData or ErrorWithCache reply arrives, so
     * bindAttachments and openTaskMaintain run only after that check.
     */
    private ProjectDetailEntity project;
    /**
     * Starts as the argument copy and is replaced by the matching entry of each project detail; it
     * becomes null when the project no longer lists the task.
     */
    private TaskDetail task;
    /**
     * Last log list handled; bindTaskLogs treats null as having no logs.
     */
    private ProjectLogList taskLogList;
    private ProjectTaskDetailViews views;
    /**
     * Null until the options menu is created, so every method that changes it checks for null
     * first.
     */
    private MenuItem progressReportItem;

    /**
     * The project id is read from the task, not passed separately, so task must not be null here.
     */
    public static TaskDetailFragment newInstance(String groupId, String projectName, TaskDetail task, boolean projectClosed) {
        Bundle arguments = new Bundle();
        arguments.putString(GROUP_ID_ARGUMENT_KEY, groupId);
        arguments.putString(PROJECT_NAME_ARGUMENT_KEY, projectName);
        arguments.putSerializable(TASK_ENTITY_ARGUMENT_KEY, task);
        arguments.putBoolean(IS_PROJECT_CLOSED_ARGUMENT_KEY, projectClosed);
        arguments.putString(PROJECT_ID_ARGUMENT_KEY, task.getProjectId());

        TaskDetailFragment instance = new TaskDetailFragment();
        instance.setArguments(arguments);
        return instance;
    }

    private static final String GROUP_ID_ARGUMENT_KEY = "GROUP_ID_ARGUMENT_KEY";
    private static final String PROJECT_ID_ARGUMENT_KEY = "PROJECT_ID_ARGUMENT_KEY";
    private static final String PROJECT_NAME_ARGUMENT_KEY = "PROJECT_NAME_ARGUMENT_KEY";
    private static final String TASK_ENTITY_ARGUMENT_KEY = "TASK_ENTITY_ARGUMENT_KEY";
    private static final String IS_PROJECT_CLOSED_ARGUMENT_KEY = "IS_PROJECT_CLOSED_ARGUMENT_KEY";
    /**
     * Request code for the download screen opened by an attachment tap; onActivityResult reacts to
     * no other code.
     */
    private static final int OPEN_PICTURE_REQUEST_CODE = 500;

    private String getGroupId() {
        // Falls back to an empty string when the argument is missing, so permission lookups and
        // requests still get a non-null id.
        return getArguments().getString(GROUP_ID_ARGUMENT_KEY, "");
    }

    private String getProjectIdArgument() {
        return getArguments().getString(PROJECT_ID_ARGUMENT_KEY, "");
    }

    private String getProjectName() {
        // No default is given, so a missing name is shown as null text in the project name view.
        return getArguments().getString(PROJECT_NAME_ARGUMENT_KEY);
    }

    private boolean isProjectClosed() {
        return getArguments().getBoolean(IS_PROJECT_CLOSED_ARGUMENT_KEY, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts from onCreate to onDestroy, which is longer than the view's life; the
        // handlers use views, which exists only after onActivityCreated builds it.
        registerEventBus();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in the inherited contentView field so that the base class loading and error helpers
        // can find their layouts in it later.
        contentView = inflater.inflate(R.layout.project_task_detail_fragment, container, false);
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The argument task must be read before any reply arrives, because findTaskEntity matches
        // replies against its id.
        loadTaskArgument();
        setToolbarTitle(getString(R.string.task));
        // Builds views, binds the call, edit and refresh listeners, and sets the edit section's
        // visibility; every later handler depends on views being set here.
        hideEmptyLayout(contentView);
        showLoadingView(contentView);
        // The first load passes false as isFresh, while pull-to-refresh passes true.
        refreshProject(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterEventBus();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode == OPEN_PICTURE_REQUEST_CODE){
            openFile(resultCode, data);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.setting_progress_report, menu);
        progressReportItem = menu.findItem(R.id.action_progress_report);
        // Starts disabled because openProgressReport reads project; handleTaskLogs enables it.
        // Visibility is handled separately by updateProgressReportItem.
        progressReportItem.setEnabled(false);
        updateProgressReportItem();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_progress_report) {
            openProgressReport();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void updateProgressReportItem() {
        // Hidden when the project is closed or the group lacks the required permission. This is
        // also called on permission updates, when the item may not exist yet.
        if (isProjectClosed() || !hasPermission()) {
            setProgressReportMenuVisible(false);
        }else {
            setProgressReportMenuVisible(true);
        }
    }

    private void openFile(int resultCode, Intent data) {
        if(resultCode != Activity.RESULT_OK){
            return;
        }
        // The download screen returns the local path under this extra. A missing or blank path
        // ends the method with nothing opened.
        String pathName = data.getStringExtra("FILE_LOCALE_PATH_KEY");
        if(StringUtils.isBlank(pathName)){
            return;
        }
        File file = new File(pathName);
        // MimeTypeMap gives null for an unknown extension, and the viewer intent is then sent with
        // no type.
        final String ext = FileUtil.getFileExtension(pathName);
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        Intent view = new Intent(Intent.ACTION_VIEW);
        // From Android N on, file URIs cannot be passed to other apps, so a FileProvider content
        // URI with a read grant is used; older versions pass the file URI directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // setFlags replaces any existing flags, so on this branch the intent carries only the
            // read grant.
            view.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri uri = FileProvider.getUriForFile(activity, getString(R.string.file_provider_authorities), file);
            view.setDataAndType(uri, mimeType);
        }else {
            view.setDataAndType(Uri.fromFile(file), mimeType);
            view.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            startActivity(view);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, activity.getString(R.string.system_tips_open_fail), Toast.LENGTH_SHORT).show();
        }
    }

    private void registerEventBus() {
        // The isRegistered check keeps a repeated call from registering the same listener twice.
        if (!HolderRegistry.getSharedHolder().isRegistered(eventReceiver)) {
            HolderRegistry.getSharedHolder().register(eventReceiver);
        }
    }

    private void unregisterEventBus() {
        HolderRegistry.getSharedHolder().unregister(eventReceiver);
    }

    /**
     * Compares each event's value by identity with four known types and casts the event to the
     * matching subclass; any other value is ignored. The Subscribe annotation delivers events on
     * the main thread.
     */
    private MainEventListener<ValueHolder> eventReceiver = new MainEventListener<ValueHolder>() {
        @Override
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventReceived(ValueHolder event) {
            Object value = event.getValue();
            if (value == RequestType.GetProjectDetailResult) {
                onProjectDetailResult((ProjectDetailResult) event);
            } else if (value == EventType.PERMISSIONS_UPDATE) {
                onPermissionsUpdate((PermissionsUpdateEvent) event);
            } else if (value == RequestType.GetProjectTaskLogListResult) {
                onTaskLogListResult((ProjectTaskLogListResult) event);
            }else if (value == GroupEventType.NotifyGroupUserExit) {
                GroupNameChangeHandler.INSTANCE.onGroupNameChanged(activity, (GroupUserExitEvent) event);
            }
        }
    };

    /**
     * Empty is handled like HasData, so an empty reply still binds and clears the loading state.
     * Error replaces the content with an error state. ErrorWithCache shows a message and binds the
     * cached logs.
     */
    private void onTaskLogListResult(ProjectTaskLogListResult event) {
        switch (event.getState()) {
            case Empty:
            case HasData:
                handleTaskLogs(event.getData());
                break;
            case Error:
                views.refreshLayout.setRefreshing(false);
                showErrorState(event.getError());
                break;
            case ErrorWithCache:
                showErrorMessage(event.getError());
                handleTaskLogs(event.getData());
                break;
        }
    }

    /**
     * Empty shows the empty state and Error shows the error state. ErrorWithCache binds the cached
     * project and then shows the error message.
     */
    private void onProjectDetailResult(ProjectDetailResult event) {
        switch (event.getState()) {
            case Empty:
                showEmptyState();
                break;
            case HasData:
                showProjectDetail(event.getData());
                break;
            case Error:
                showErrorState(event.getError());
                break;
            case ErrorWithCache:
                showStateWithProject(event.getError(), event.getData());
                break;
        }
    }

    private void onPermissionsUpdate(PermissionsUpdateEvent event) {
        // The event's user id is compared with this fragment's group id; only a match refreshes
        // the menu, the edit section and the bound views.
        if (event.getUserId().equals(getGroupId())) {
            updateProgressReportItem();
            updateMaintainVisibility();
            refreshViews();
        }
    }

    private void loadTaskArgument() {
        Bundle bundle = getArguments();
        task = (TaskDetail) bundle.getSerializable(TASK_ENTITY_ARGUMENT_KEY);
    }

    private void hideEmptyLayout(View contentLayout) {
        views = new ProjectTaskDetailViews(contentLayout);

        views.refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads permissions and project detail with isFresh set to true.
                refreshProject(true);
            }
        });
        bindCallButton();
        bindProgressReportButton();
        updateMaintainVisibility();

        // Gives the empty and loading layouts the same grey background as the task screen.
        contentLayout.findViewById(R.id.empty_layout_layout_content).setBackgroundResource(R.color.mainColor_greyf2);
        contentLayout.findViewById(R.id.loadingView_contentLayout).setBackgroundResource(R.color.mainColor_greyf2);
    }

    private void updateMaintainVisibility() {
        if (isProjectClosed() || !hasPermission()) {
            views.editTaskLayout.setVisibility(View.GONE);
        } else {
            views.editTaskLayout.setVisibility(View.VISIBLE);
        }
    }

    private void bindProgressReportButton() {
        views.editTaskTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openTaskMaintain();
            }
        });
    }

    private void bindCallButton() {
        views.callOutImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                // ACTION_DIAL only opens the dialer with the number filled in. The number is read
                // at tap time, so after a reload it comes from the refreshed task.
                intent.setData(Uri.parse("tel:" + task.getOwnerCellphone()));
                activity.startActivity(intent);
            }
        });
    }

    private void setProgressReportMenuVisible(final boolean visible) {
        if (progressReportItem != null) {
            progressReportItem.setVisible(visible);
        }
    }

    private void refreshProject(boolean isFresh) {
        // No callback is passed. The menu and edit section are updated later in
        // onPermissionsUpdate.
        AppManager.getGroupPermissionModule().getGroup(getGroupId()).requestPermissions((PermissionCallback) null);
        postProjectDetailRequest(isFresh);
    }

    private void postProjectDetailRequest(boolean isFresh) {
        HolderRegistry.getSharedHolder().post(
                new ProjectDetailRequest(isFresh, getGroupId(), getProjectIdArgument()));
    }

    private void showProjectDetail(ProjectDetailEntity data) {
        this.project = data;
        // Swaps the argument copy for the server's current entry with the same id, so later
        // bindings show fresh values.
        this.task = findTaskEntity(data);
        if (task == null) {
            showEmptyState();
        }else {
            // Logs are requested only once a task has been found; the screen stays in its loading
            // state until they arrive.
            requestTaskLogs();
        }
    }

    private void showEmptyState() {
        setProgressReportMenuVisible(false);
        views.refreshLayout.setRefreshing(false);
        showErrorState(contentView, RestErrorType.EMPTY);
        hideLoadingView(contentView);
    }

    private void showErrorState(RestErrorType error) {
        setProgressReportMenuVisible(false);
        views.refreshLayout.setRefreshing(false);
        showErrorState(contentView, error);
        hideLoadingView(contentView);
    }

    private void showStateWithProject(RestErrorType error, ProjectDetailEntity data) {
        // Binds the cached project before showing the error message, so cached content and the
        // message appear together.
        showProjectDetail(data);
        showErrorMessage(error);
    }

    private TaskDetail findTaskEntity(ProjectDetailEntity data) {
        // Linear scan that returns the first entry whose id equals the current task's id.
        for (TaskDetail item : data.getTaskList()) {
            if (item.getTaskId() == task.getTaskId()) {
                return item;
            }
        }
        return null;
    }

    private void requestTaskLogs() {
        // Always sent with true as its first flag. Unlike the detail request, it takes the project
        // id from the task rather than from the arguments.
        HolderRegistry.getSharedHolder().post(
                new ProjectTaskLogListRequest(true, getGroupId(), task.getProjectId(), String.valueOf(task.getTaskId())));
    }

    /**
     * hideLoadingView is called right after the views are bound. Whether the content is actually
     * visible depends on the base class.
     */
    private void handleTaskLogs(ProjectLogList logList) {
        // The progress report item is enabled here because logs are requested only after a project
        // detail has set project.
        if (progressReportItem != null) {
            progressReportItem.setEnabled(true);
        }
        views.refreshLayout.setRefreshing(false);
        taskLogList = logList;
        refreshViews();
        // Clears an earlier empty or error state so that a successful reload shows the content
        // again.
        hideEmptyState(contentView);
        hideLoadingView(contentView);
    }

    private void refreshViews() {
        bindTaskInfo();
        bindTimeLabel();
    }

    private boolean hasPermission() {
        // Asks for a single permission code for the group; the same check controls the menu item
        // and the edit section.
        return AppManager.getGroupPermissionModule().getGroup(getGroupId()).hasAllPermissions(new String[]{"0000300013"});
    }

    private void bindTaskInfo() {
        views.projectNameTextView.setText(getProjectName());
        // The status text and its badge background are both derived from the same task status.
        views.statusTextView.setText(ContextUtils.getStatusLabel(task.getTaskStatus()));
        views.statusTextView.setBackgroundResource(ProjectLogFormatter.getBadgeDrawableCorner(task.getTaskStatus()));

        views.taskNameTextView.setText(task.getTaskName());

        views.ownerTextView.setText(task.getTaskOwner());

        bindTaskDescription();

        bindTaskLogs(taskLogList);

        // refreshViews can run from a permission update before any project detail exists, so
        // attachments are bound only once project is set.
        if (project != null) {
            bindAttachments();
        }
    }

    private void bindTaskDescription() {
        if (StringUtils.isBlank(task.getDescription())) {
            views.noteLayout.setVisibility(View.GONE);
            // Clears the old text so that a description removed on reload does not stay visible.
            views.taskNoteTextView.setText("");
        } else {
            views.noteLayout.setVisibility(View.VISIBLE);
            views.taskNoteTextView.setText(task.getDescription());
        }
    }

    /**
     * Logs are added only when isValid() returns false (isValid() is true for an empty list). They
     * are sorted, then grouped
     * so each calendar day gets one history item headed by that day's first log time. Later logs
     * from the same day are appended to it as new lines.
     */
    private void bindTaskLogs(ProjectLogList list) {
        // Copying into a new list lets the sort below reorder it without touching the list held in
        // taskLogList.
        List<ProjectLog> logList = new ArrayList<>();
        if (list != null && !list.isValid()) {
            logList.addAll(list.getLogList());
        }
        // Grouping below merges only adjacent logs, so logs from the same day must sit next to
        // each other after this sort.
        Collections.sort(logList, new ProjectComparator());
        // Removing all rows first makes each rebind replace the history instead of appending to
        // it.
        views.historyLayout.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(activity);
        // -1 means no day group has been opened yet.
        long lastTime = -1;
        ProjectTaskHistoryViews itemViews = null;
        for (ProjectLog log : logList) {
            // Each log is compared with the first log time of the current group. If the sorted
            // logs are 09:00 and 17:00 on one day and then 10:00 the next day, the result is two
            // items: the first is dated from 09:00 and has two lines, the second has one.
            if (lastTime == -1 || log.compareDay(lastTime) != 0) {
                lastTime = log.getLogTime();
                //new item
                itemViews = null;
            }
            // itemViews is null at the first log and at each day change, so a new history item is
            // inflated and dated here.
            if (itemViews == null) {
                itemViews = new ProjectTaskHistoryViews(
                        inflater.inflate(R.layout.project_task_maintain_history_item, views.historyLayout, false));
                views.historyLayout.addView(itemViews.rootLayout);
                itemViews.dateTextView.setText(DisplayFormat.formatSlashDate(new Date(lastTime)));
            }

            String remarkText;
            CharSequence oldText = itemViews.noteTextView.getText();
            // Only lines after the first get a newline in front, so an item never starts with an
            // empty line.
            if (oldText != null && oldText.length() > 0) {
                remarkText = oldText.toString() + "\n" + ProjectLogFormatter.buildLogLine(activity, log);
            } else {
                remarkText = ProjectLogFormatter.buildLogLine(activity, log);
            }
            itemViews.noteTextView.setText(remarkText);
        }
    }

    private void bindAttachments() {
        // Attachments are selected by passing the task id, as a string, to getAttachmentsByType.
        final List<Attachment> attachments = project.getAttachmentsByType(String.valueOf(task.getTaskId()));
        // Rows are cleared before the empty check so that a reload with no attachments also
        // removes the old rows.
        views.attachmentContentLayout.removeAllViews();
        if(attachments.isEmpty()){
            views.attachmentLayout.setVisibility(View.GONE);
            return;
        }
        views.attachmentLayout.setVisibility(View.VISIBLE);
        for (final Attachment attachment : attachments) {
            View view = AttachmentViewHelper.createProjectAttachmentView(activity, attachment);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(activity, DownloadActivity.class);
                    intent.putExtra("URL_KEY", attachment.getFileUrl());
                    // Started for a result so that onActivityResult gets the downloaded file's
                    // local path and can open it in a viewer.
                    startActivityForResult(intent, OPEN_PICTURE_REQUEST_CODE);
                }
            });
            views.attachmentContentLayout.addView(view);
        }
    }

    private void bindTimeLabel() {
        // A completed task shows its completion date and an open task shows its estimated date.
        // The color depends only on isOverdue.
        if (task.isCompleted()) {
            views.dueDateTextView.setText(DisplayFormat.formatDateOrDash(task.getCompleteDate()));
        } else {
            views.dueDateTextView.setText(DisplayFormat.formatDateOrDash(task.getEstimatedCompleteDate()));
        }
        views.dueDateTextView.setTextColor(ProjectLogFormatter.getIndicatorColor(activity, task.isOverdue()));
    }


    @Override
    protected boolean isHomeAsUpEnabled() {
        return true;
    }

    @Override
    protected void onFragmentShown() {
        // Records this screen under the name "Task Statement" each time the fragment is shown.
        AppManager.getAnalyticsModule().getPageModule().trackScreen("Task Statement");
    }

    @Override
    public boolean isTabVisible() {
        return true;
    }

    @Override
    public TabId getTabId() {
        // This screen has no tab of its own, so it returns null for both the tab id and the tab.
        return null;
    }

    @Override
    public Object getTab() {
        return null;
    }

    /**
     * Reads project without a null check. It is reached only from the menu item, which is enabled
     * after logs are handled, and logs are requested only after a project detail has set project.
     */
    private void openProgressReport() {
        postFragmentEvent(ProjectProgressFragment.newInstance(
                project.getGroupUuid(),
                project.getProjectId(),
                project.getEstimatedCompleteDate(),
                task.getTaskId()));
    }

    /**
     * The maintain button is visible once the view is built, so a tap before any project detail
     * result reaches here with project still null and does nothing.
     */
    private void openTaskMaintain(){
        if (project == null) {
            return;
        }
        // The edit screen receives the current task together with the project's estimated
        // completion date.
        postFragmentEvent(EditTaskFragment.newInstance(
                task, project.getEstimatedCompleteDate()));
    }

}
