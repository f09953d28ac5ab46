/*
 * Collects one new task in a form and submits it through the shared holder registry as an
 * UpdateGroupProjectRequest, then handles the result that comes back on the same bus. onCreateView
 * registers the event listener and inflates the form, onActivityCreated seeds the due date from
 * the project time before wiring the views, and onDestroyView unregisters the listener. Both save
 * paths go through submitTask with a tag, and handleUpdateResult uses that tag to ignore results
 * it did not send and to choose between leaving and clearing the form. The calendar field is
 * shared by the date picker, the request body, clearInput and shouldConfirm.
 */
package biz.drarenor.iwc.bossattraction.v3.project;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.appmanager.AppManager;
import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;
import biz.drarenor.iwc.bossattraction.appmanager.request.Resource;
import biz.drarenor.iwc.bossattraction.appmanager.request.project.UpdateGroupProjectRequest;
import biz.drarenor.iwc.bossattraction.basefragment.BaseConfirmFragment;
import biz.drarenor.iwc.bossattraction.bus.HolderRegistry;
import biz.drarenor.iwc.bossattraction.bus.ValueHolder;
import biz.drarenor.iwc.bossattraction.e.project.ProjectService;
import biz.drarenor.iwc.bossattraction.tabs.TabId;
import biz.drarenor.iwc.bossattraction.ui.dialog.DatePickerDialogCompat;
import biz.drarenor.iwc.bossattraction.v3.project.holder.ModifyTaskHolder;
import biz.drarenor.iwc.bossattraction.validation.EditTextValidator;
import biz.drarenor.iwc.bossattraction.validation.Validators;
import biz.drarenor.iwc.core.restful.external.project.entity.ProjectDetailEntity;
import biz.drarenor.iwc.core.restful.external.project.entity.ProjectUpdateRequest;
import biz.drarenor.iwc.core.restful.external.project.entity.TaskInsert;
import biz.drarenor.iwc.core.util.DisplayFormat;
import biz.drarenor.iwc.core.util.StringUtils;
import biz.drarenor.iwc.dispatcher.api.MainEventListener;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Form for adding a task to a project: name, owner, owner's phone, note and due date. The task is
 * sent as an insert of the project update; "another" saves and clears the form for the next task.
 * EditTaskFragment reuses the form for an existing task.
 */
public class CreateTaskFragment extends BaseConfirmFragment {
    /**
     * Argument keys for the project id and the project's time in milliseconds; they are protected,
     * so subclasses can read the same arguments.
     */
    protected static final String PROJECT_ID_KEY = "PROJECT_ID_KEY";
    protected static final String PROJECT_TIME_KEY = "PROJECT_TIME_KEY";
    /**
     * Tags attached to each submitted request; handleUpdateResult checks them to tell a plain save
     * from a save-and-add-another, and to skip results this form did not send.
     */
    private static final String CREATE_TASK_TAG = "CREATE_TASK_TAG";
    private static final String CREATE_ANOTHER_TAG = "CREATE_ANOTHER_TAG";

    protected ModifyTaskHolder views;
    /**
     * Null until onCreateOptionsMenu runs, which is why updateSaveButtons checks it before use.
     */
    protected MenuItem saveMenuItem;
    /**
     * The chosen due date; it starts at the project's estimated completion date.
     */
    protected Calendar calendar = Calendar.getInstance();

    /**
     * Stores the project id and time in the arguments; getProjectTime reads 0 when the time is
     * absent, and getProjectKey reads an empty string when the id is absent.
     */
    public static CreateTaskFragment newInstance(String projectId, long projectTime) {
        Bundle args = new Bundle();
        args.putString(PROJECT_ID_KEY, projectId);
        args.putLong(PROJECT_TIME_KEY, projectTime);
        CreateTaskFragment fragment = new CreateTaskFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onFragmentShown() {
        AppManager.getAnalyticsModule().getPageModule().trackScreen("Create New Task");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registers only when not already registered, so the listener is added once per view;
        // onDestroyView removes it.
        if (!HolderRegistry.getSharedHolder().isRegistered(eventListener)) {
            HolderRegistry.getSharedHolder().register(eventListener);
        }
        contentView = inflater.inflate(R.layout.modify_task_fragment, null);
        views = new ModifyTaskHolder(contentView);
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The due date is set before initViews and setupDefaults, because setupDefaults displays
        // whatever calendar holds at that point.
        calendar.setTimeInMillis(getProjectTime());
        initViews();
        setupDefaults();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        HolderRegistry.getSharedHolder().unregister(eventListener);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.setting_save, menu);
        saveMenuItem = menu.findItem(R.id.action_save);
        // An edited task starts filled in, so its save item shows at once; a new one waits for
        // input.
        saveMenuItem.setVisible(createConfirmDialog());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_save) {
            saveTask();
        }
        return super.onOptionsItemSelected(item);
    }

    private MainEventListener<ValueHolder> eventListener = new MainEventListener<ValueHolder>() {
        @Override
        @Subscribe(threadMode = ThreadMode.MAIN)
        @SuppressWarnings("unchecked")
        public void onEventReceived(ValueHolder event) {
            // Events with any other value are ignored; for this value the event is cast to a
            // Resource of ProjectDetailEntity.
            if (event.getValue() == RequestType.UpdateGroupProjectResult) {
                handleUpdateResult((Resource<ProjectDetailEntity>) event);
            }
        }
    };

    /**
     * Results of other screens share the request type, so only the tags this form sends are
     * handled.
     */
    protected void handleUpdateResult(Resource<ProjectDetailEntity> entityResource) {
        boolean another = CREATE_ANOTHER_TAG.equals(entityResource.getTag());
        if (!another && !CREATE_TASK_TAG.equals(entityResource.getTag())) {
            return;
        }
        // The loading dialog is dismissed for any state of a matching result, before the switch;
        // states other than HasData and Error do nothing further.
        dismissLoadingDialog();
        switch (entityResource.getState()) {
            case HasData:
                showToast(activity.getString(R.string.save_success));
                ProjectDetailEntity entity = entityResource.getData();
                // Hands the saved project's group and id, taken from the response, to
                // ProjectService.flushProject.
                ProjectService.flushProject(entity.getGroupUuid(), entity.getProjectId());
                if (another) {
                    // Save-and-add-another keeps the screen open and resets it for the next task.
                    clearInput();
                } else {
                    // The form still holds input here, so shouldConfirm would return true;
                    // confirmed is set just before goBack.
                    confirmed = true;
                    goBack();
                }
                break;
            case Error:
                showErrorMessage(entityResource.getError());
                break;
        }
    }

    protected void initViews() {
        setToolbarTitle(activity.getString(R.string.create_new_task));
        views.headerTextView.setText(R.string.create_new_task);
        // The create form hides the delete area and shows the modify area.
        views.deleteLayout.setVisibility(View.GONE);
        views.modifyLayout.setVisibility(View.VISIBLE);
        views.saveTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveTask();
            }
        });
        views.anotherTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitTask(CREATE_ANOTHER_TAG);
            }
        });
        views.dateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker();
            }
        });
        // Only the two required fields are watched, because only they affect isInputFilled.
        views.taskNameEditText.addTextChangedListener(inputWatcher);
        views.ownerEditText.addTextChangedListener(inputWatcher);
        views.setEditImagesVisible(true);
        // This can run before the options menu exists, so only the two buttons change then; the
        // menu item is brought into step on later text changes.
        updateSaveButtons();
    }

    protected void setupDefaults() {
        displayDate(calendar.getTime());
    }

    private TextWatcher inputWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            updateSaveButtons();
        }
    };

    /**
     * Keeps the save text, the another text and the menu item in step with isInputFilled on each
     * change to the name or owner.
     */
    private void updateSaveButtons() {
        boolean filled = isInputFilled();
        views.saveTextView.setEnabled(filled);
        views.anotherTextView.setEnabled(filled);
        if (saveMenuItem != null) {
            saveMenuItem.setVisible(filled);
        }
    }

    /**
     * A task needs a name and an owner; phone and note are optional.
     */
    protected boolean isInputFilled() {
        // Checks the untrimmed text, whereas submitTask sends trimmed values.
        return !StringUtils.isEmpty(views.taskNameEditText.getText().toString())
                && !StringUtils.isEmpty(views.ownerEditText.getText().toString());
    }

    protected boolean hasInvalidInput() {
        return Validators.hasAnyError(new EditTextValidator(views.taskNameEditText),
                new EditTextValidator(views.ownerEditText));
    }

    protected void showDatePicker() {
        // The picker opens on the date calendar currently holds.
        DatePickerDialogCompat dialog = new DatePickerDialogCompat(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // calendar.set changes only the date and keeps the time of day already in
                // calendar; month is zero-based in both the picker and Calendar, with 0 for
                // January.
                calendar.set(year, month, dayOfMonth);
                displayDate(calendar.getTime());
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        dialog.show();
    }

    protected void displayDate(Date date) {
        views.dateTextView.setText(DisplayFormat.formatDateWithSeparators(date,
                activity.getString(R.string.year),
                activity.getString(R.string.month),
                activity.getString(R.string.day)));
    }

    /**
     * Bundle.getLong returns 0 when the key is missing.
     */
    protected long getProjectTime() {
        return getArguments().getLong(PROJECT_TIME_KEY);
    }

    protected String getProjectKey() {
        return getArguments().getString(PROJECT_ID_KEY, "");
    }

    /**
     * The save text and the menu item both come here; the another text bypasses this method and
     * calls submitTask directly.
     */
    protected void saveTask() {
        submitTask(CREATE_TASK_TAG);
    }

    private void submitTask(final String tag) {
        // Stops before the loading dialog when either required field fails validation, so nothing
        // is sent.
        if (hasInvalidInput()) {
            return;
        }
        showLoadingDialog(activity.getString(R.string.saving), false);

        // Builds a single task from the trimmed fields and the chosen due date in milliseconds.
        TaskInsert task = new TaskInsert();
        task.setTaskName(views.taskNameEditText.getText().toString().trim());
        task.setTaskOwner(views.ownerEditText.getText().toString().trim());
        task.setOwnerCellphone(views.cellphoneEditText.getText().toString().trim());
        task.setDescription(views.noteEditText.getText().toString().trim());
        task.setEstimatedCompleteDate(calendar.getTimeInMillis());
        List<TaskInsert> tasks = new ArrayList<>();
        tasks.add(task);

        ProjectUpdateRequest body = new ProjectUpdateRequest();
        // Only the task list changes; the project's own fields are sent unchanged.
        body.setNeedUpdateProject(false);
        // The project's own estimated date is sent back as read from the arguments, not the task's
        // date.
        body.setEstimatedCompleteDate(getProjectTime());
        body.setInsertTaskList(tasks);

        // The anonymous subclass returns the tag from getData; tag is final so the inner class can
        // capture it, and this is the tag handleUpdateResult later compares.
        UpdateGroupProjectRequest request = new UpdateGroupProjectRequest(getCurrentAppId(), getProjectKey(), body) {
            @Override
            public Object getData() {
                return tag;
            }
        };
        // The result arrives later as a ValueHolder event delivered to eventListener.
        HolderRegistry.getSharedHolder().submit(request);
    }

    /**
     * Clearing the name and owner fires inputWatcher, which disables the save buttons again.
     */
    private void clearInput() {
        views.taskNameEditText.setText("");
        views.ownerEditText.setText("");
        views.cellphoneEditText.setText("");
        views.noteEditText.setText("");
        // Resetting calendar to the project time makes shouldConfirm see an unchanged date, so a
        // cleared form can be left without a prompt.
        calendar.setTimeInMillis(getProjectTime());
        displayDate(calendar.getTime());
        views.taskNameEditText.requestFocus();
    }

    /**
     * Leaving asks first once anything was typed or the date was changed.
     */
    @Override
    protected boolean shouldConfirm() {
        // Picking the project's own day again gives back the same milliseconds, since calendar.set
        // leaves the time of day as it was.
        return !StringUtils.isEmpty(views.taskNameEditText.getText().toString())
                || !StringUtils.isEmpty(views.ownerEditText.getText().toString())
                || !StringUtils.isEmpty(views.cellphoneEditText.getText().toString())
                || !StringUtils.isEmpty(views.noteEditText.getText().toString())
                || calendar.getTimeInMillis() != getProjectTime();
    }

    /**
     * True when the form edits an existing task rather than creating one.
     */
    protected boolean createConfirmDialog() {
        // Returns false here, so the save menu item starts hidden until input fills the required
        // fields.
        return false;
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
    protected boolean isHomeAsUpEnabled() {
        return true;
    }
}
