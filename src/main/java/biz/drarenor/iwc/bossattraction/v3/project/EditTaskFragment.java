/*
 * Edits one existing project task: the TaskDetail passed to newInstance fills the inherited form,
 * and the user can either save the changes or delete the task. Both actions show a loading dialog,
 * build a ProjectUpdateRequest with needUpdateProject false, and submit an
 * UpdateGroupProjectRequest subclass to the shared HolderRegistry holder. That subclass's getData
 * returns SAVE_TASK_TAG or DELETE_TASK_TAG. handleUpdateResult dismisses the dialog and picks the
 * success path by that tag string, then flushes the project and leaves. The check for unsaved
 * changes compares the form against the original TaskDetail read back from the arguments.
 */
package biz.drarenor.iwc.bossattraction.v3.project;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.appmanager.AppManager;
import biz.drarenor.iwc.bossattraction.appmanager.request.Resource;
import biz.drarenor.iwc.bossattraction.appmanager.request.project.UpdateGroupProjectRequest;
import biz.drarenor.iwc.bossattraction.bus.HolderRegistry;
import biz.drarenor.iwc.bossattraction.e.project.ProjectService;
import biz.drarenor.iwc.bossattraction.widget.DialogFactory;
import biz.drarenor.iwc.core.restful.external.project.entity.ProjectDetailEntity;
import biz.drarenor.iwc.core.restful.external.project.entity.ProjectUpdateRequest;
import biz.drarenor.iwc.core.restful.external.project.entity.TaskDetail;
import biz.drarenor.iwc.core.restful.external.project.entity.TaskUpdateItem;

import java.util.ArrayList;
import java.util.List;

public class EditTaskFragment extends CreateTaskFragment{
    /**
     * Built on the first delete tap and reused for later taps, so the listener passed to
     * DialogFactory is set only once.
     */
    private AlertDialog deleteDialog;
    private View.OnClickListener deleteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            getProjectId();
        }
    };
    /**
     * Attached to the task name and owner fields only, so edits to the other fields never change
     * whether saving is allowed.
     */
    private TextWatcher textWatcher2 = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (isInputFilled()) {
                views.editSaveTextView.setEnabled(true);
                // saveMenuItem is null-checked because it may be unset when the text changes; the
                // on-screen save button is updated either way.
                if (saveMenuItem != null) {
                    saveMenuItem.setVisible(true);
                }
            } else {
                views.editSaveTextView.setEnabled(false);
                if (saveMenuItem != null) {
                    saveMenuItem.setVisible(false);
                }
            }
        }
    };

    /**
     * Stores the task and a time value under fixed argument keys. The task is read back from
     * PROJECT_TASK_ENTITY_KEY each time it is needed rather than kept in a field.
     */
    public static EditTaskFragment newInstance(TaskDetail entity, long time) {
        Bundle args = new Bundle();
        args.putSerializable("PROJECT_TASK_ENTITY_KEY", entity);
        args.putLong("PROJECT_TIME_KEY", time);
        EditTaskFragment fragment = new EditTaskFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onFragmentShown() {
        AppManager.getAnalyticsModule().getPageModule().trackScreen("Edit Task Content");
    }

    /**
     * Returns the TaskDetail stored by newInstance. setupDefaults, the save and delete builders
     * and clearForm all read the original task through it.
     */
    private TaskDetail registerEventListener() {
        return (TaskDetail) getArguments().getSerializable("PROJECT_TASK_ENTITY_KEY");
    }

    @Override
    protected void handleUpdateResult(Resource<ProjectDetailEntity> entityResource) {
        // The loading dialog is dismissed before the state check, so it closes on both outcomes;
        // states other than HasData and Error fall through the switch with no action.
        dismissLoadingDialog();
        switch (entityResource.getState()) {
            case HasData:
                //更新主题任务成功
                    //没有删除项
                if ("SAVE_TASK_TAG".equals(entityResource.getTag())) {
                    // These tag strings match the ones returned by getData in the requests built
                    // by unregisterEventListener and collectTaskEntries; a HasData result with any
                    // other tag is ignored.
                    onCreateTaskSuccess(entityResource.getData());
                }
                //删除项任务
                else if ("DELETE_TASK_TAG".equals(entityResource.getTag())) {
                    onAnotherTaskSuccess(entityResource.getData());
                }
                break;
            case Error:
                //更新主题任务失败
                showErrorMessage(entityResource.getError());
                break;
        }
    }

    @Override
    protected void initViews() {
        // The inherited create layout is reused: the modify section is hidden, the delete row is
        // shown, and the save, date and delete taps are wired to this class's handlers.
        setToolbarTitle(activity.getString(R.string.edit_task));
        views.headerTextView.setText(R.string.edit_task);
        views.modifyLayout.setVisibility(View.GONE);
        views.deleteLayout.setVisibility(View.VISIBLE);
        views.deleteTextView.setOnClickListener(deleteClickListener);
        views.editSaveTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveTask();
            }
        });
        views.dateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker();
            }
        });
        views.taskNameEditText.addTextChangedListener(textWatcher2);
        views.ownerEditText.addTextChangedListener(textWatcher2);
        // Both buttons start enabled because the form is filled from an existing task; the watcher
        // updates the save button on later name or owner edits.
        views.deleteTextView.setEnabled(true);
        views.editSaveTextView.setEnabled(true);
        views.setEditImagesVisible(true);
    }

    @Override
    protected void setupDefaults() {
        TaskDetail e = registerEventListener();
        // The calendar is set first, so displayDate and the values later sent with a save start
        // from the task's stored completion date in milliseconds.
        calendar.setTimeInMillis(e.getEstimatedCompleteDate());
        views.taskNameEditText.setText(e.getTaskName());
        views.ownerEditText.setText(e.getTaskOwner());
        views.cellphoneEditText.setText(e.getOwnerCellphone());
        views.noteEditText.setText(e.getDescription());
        displayDate(calendar.getTime());
    }


    @Override
    protected void saveTask() {
        // Returns without showing a dialog or sending a request when hasInvalidInput reports a
        // problem; otherwise the loading dialog stays up until handleUpdateResult dismisses it.
        if(hasInvalidInput()) {
            return;
        }
        showLoadingDialog(activity.getString(R.string.saving), false);
        unregisterEventListener();
    }

    /**
     * Sends the save: one TaskUpdateItem built from the current form goes into a request body and
     * is posted for the task's project, with SAVE_TASK_TAG as its data.
     */
    private void unregisterEventListener() {
        TaskDetail eventEntity = registerEventListener();
        List<TaskUpdateItem> taskList = buildItems(eventEntity);
        ProjectUpdateRequest body = buildTaskRequest(taskList);
        UpdateGroupProjectRequest updateTask = new UpdateGroupProjectRequest(getCurrentAppId(),
                eventEntity.getProjectId(), body) {
            @Override
            public Object getData() {
                return "SAVE_TASK_TAG";
            }
        };
        HolderRegistry.getSharedHolder().submit(updateTask);
    }

    private List<TaskUpdateItem> buildItems(TaskDetail eventEntity) {
        List<TaskUpdateItem> taskList = new ArrayList<>();
        TaskUpdateItem taskEntry = new TaskUpdateItem();
        // The id and status are copied unchanged from the original task, so only the form fields
        // and the calendar date carry edits.
        taskEntry.setTaskId(eventEntity.getTaskId());
        taskEntry.setTaskName(views.taskNameEditText.getText().toString());
        taskEntry.setTaskOwner(views.ownerEditText.getText().toString());
        taskEntry.setOwnerCellphone(views.cellphoneEditText.getText().toString());
        taskEntry.setEstimatedCompleteDate(calendar.getTimeInMillis());
        taskEntry.setDescription(views.noteEditText.getText().toString());
        taskEntry.setTaskStatus(eventEntity.getTaskStatus());
        taskList.add(taskEntry);
        return taskList;
    }

    private ProjectUpdateRequest buildTaskRequest(List<TaskUpdateItem> taskList) {
        ProjectUpdateRequest body = new ProjectUpdateRequest();
        // The project itself is not updated, but the body still carries the project time from
        // getProjectTime alongside the single-task list.
        body.setNeedUpdateProject(false);
        body.setEstimatedCompleteDate(getProjectTime());
        body.setUpdateTaskList(taskList);
        return body;
    }

    private void onCreateTaskSuccess(ProjectDetailEntity eventEntity) {
        showToast(activity.getString(R.string.save_success));
        // The project is flushed by group uuid and project id, and confirmed is set before goBack.
        ProjectService.flushProject(eventEntity.getGroupUuid(), eventEntity.getProjectId());
        confirmed = true;
        goBack();
    }

    private void getProjectId() {
        saveAnotherTask();
    }

    private void saveAnotherTask() {
        // The confirmation dialog is created only once; its listener shows the deleting dialog and
        // sends the delete request.
        if(deleteDialog == null) {
            deleteDialog = DialogFactory.createDeleteConfirmDialog(activity, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    showLoadingDialog(activity.getString(R.string.deleting), false);
                    collectTaskEntries();
                }
            });
        }
        deleteDialog.show();
    }

    private void collectTaskEntries() {
        TaskDetail catalog = registerEventListener();
        List<Integer> ids = buildIdList(catalog);
        // The delete body lists only this task's id and sets no update items or project time,
        // unlike the save body.
        ProjectUpdateRequest body = buildDeleteBody(ids);
        UpdateGroupProjectRequest req = new UpdateGroupProjectRequest(getCurrentAppId(),
                catalog.getProjectId(), body){
            @Override
            public Object getData() {
                return "DELETE_TASK_TAG";
            }
        };
        HolderRegistry.getSharedHolder().submit(req);
    }

    private List<Integer> buildIdList(TaskDetail eventEntity) {
        List<Integer> idList = new ArrayList<>();
        idList.add(eventEntity.getTaskId());
        return idList;
    }

    private ProjectUpdateRequest buildDeleteBody(List<Integer> idList) {
        ProjectUpdateRequest body = new ProjectUpdateRequest();
        body.setNeedUpdateProject(false);
        body.setDeleteTaskList(idList);
        return body;
    }

    private void onAnotherTaskSuccess(ProjectDetailEntity eventEntity) {
        showToast(activity.getString(R.string.delete_success));
        ProjectService.flushProject(eventEntity.getGroupUuid(), eventEntity.getProjectId());
        confirmed = true;
        goBack();
    }

    @Override
    protected boolean shouldConfirm() {
        // Asks for confirmation on leaving only when the form differs from the original task.
        return clearForm();
    }

    private boolean clearForm() {
        TaskDetail e = registerEventListener();
        // Returns true when any text field differs from its stored value or the calendar millis
        // differ. For example, a stored owner "abc" against a field holding "abc " counts as
        // changed, because the strings are compared exactly without trimming.
        return !e.getTaskName().equals(views.taskNameEditText.getText().toString())
                || !e.getTaskOwner().equals(views.ownerEditText.getText().toString())
                || !e.getOwnerCellphone().equals(views.cellphoneEditText.getText().toString())
                || !e.getDescription().equals(views.noteEditText.getText().toString())
                || e.getEstimatedCompleteDate() != calendar.getTimeInMillis();
    }

    @Override
    protected boolean createConfirmDialog() {
        // Returns true unconditionally, so the result never depends on form state; the comparison
        // of edits happens in shouldConfirm.
        return true;
    }


}
