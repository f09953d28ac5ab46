/*
 * Screen for creating a project in a group: the user enters a name, owner and phone number and
 * picks an estimated completion date. Save controls, both the on-screen text view and a menu item,
 * are enabled only while all three text fields are non-empty, rechecked after every text change.
 * Saving runs the field validators, then sends the trimmed values and the calendar's time to
 * ProjectService with the group id from the arguments. On success it goes back and posts a
 * ProjectPreparingFragment for the new project. A bus listener, registered in onCreateView and
 * removed in onDestroyView, forwards group-user-exit events to GroupNameChangeHandler.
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
import biz.drarenor.iwc.bossattraction.bus.HolderRegistry;
import biz.drarenor.iwc.bossattraction.bus.ValueHolder;
import biz.drarenor.iwc.bossattraction.request.BaseRequestHandler;
import biz.drarenor.iwc.bossattraction.e.project.ProjectService;
import biz.drarenor.iwc.bossattraction.validation.EditTextValidator;
import biz.drarenor.iwc.bossattraction.validation.Validators;
import biz.drarenor.iwc.bossattraction.tabs.TabId;
import biz.drarenor.iwc.bossattraction.ui.dialog.DatePickerDialogCompat;
import biz.drarenor.iwc.bossattraction.basefragment.BaseConfirmFragment;
import biz.drarenor.iwc.bossattraction.v3.event.GroupEventType;
import biz.drarenor.iwc.bossattraction.v3.event.GroupUserExitEvent;
import biz.drarenor.iwc.bossattraction.v3.group.ui.GroupNameChangeHandler;
import biz.drarenor.iwc.bossattraction.v3.project.holder.ProjectCreateHolder;
import biz.drarenor.iwc.core.restful.RestErrorType;
import biz.drarenor.iwc.core.restful.external.project.entity.ProjectDetailEntity;
import biz.drarenor.iwc.core.restful.external.project.entity.ProjectUpdateRequest;
import biz.drarenor.iwc.core.util.DisplayFormat;
import biz.drarenor.iwc.core.util.StringUtils;
import biz.drarenor.iwc.dispatcher.api.MainEventListener;

import java.util.Calendar;
import java.util.Date;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ProjectCreateFragment extends BaseConfirmFragment {

    /**
     * Starts at the current time and holds the picked date. Both buildRequest and shouldConfirm
     * read it.
     */
    private Calendar calendar = Calendar.getInstance();

    private ProjectCreateHolder views;

    private ProjectService presenter;

    /**
     * Snapshot of the calendar taken in onActivityCreated. shouldConfirm compares against it to
     * tell whether the date was changed.
     */
    private long initialDateMillis;

    /**
     * Null until onCreateOptionsMenu runs, so the text watcher checks it before use.
     */
    private MenuItem saveMenuItem;

    /**
     * The group id is stored under the same key that createConfirmDialog reads back.
     */
    public static ProjectCreateFragment newInstance(String groupId) {
        Bundle bundle = new Bundle();
        bundle.putString("GROUP_ID_ARGUMENT_KEY", groupId);

        ProjectCreateFragment fragment = new ProjectCreateFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * Returns the group id argument, or an empty string when the key is missing; createProject
     * passes it to the service.
     */
    private String createConfirmDialog() {
        String groupId = getArguments().getString("GROUP_ID_ARGUMENT_KEY", "");
        return groupId;
    }


    @Override
    protected void onFragmentShown() {
        AppManager.getAnalyticsModule().getPageModule().trackScreen("Create New Project");
    }


    @Override
    protected boolean shouldConfirm() {
        // A discard confirmation is needed if any field has text or the date moved. For example,
        // only the phone filled in gives true. Picking the same day again keeps the time of day,
        // so the millis match and the date counts as unchanged.
        return !StringUtils.isEmpty(views.nameEditText.getText().toString()) ||
                !StringUtils.isEmpty(views.ownerEditText.getText().toString()) ||
                !StringUtils.isEmpty(views.phoneEditText.getText().toString()) ||
                (initialDateMillis != calendar.getTimeInMillis()); // Check if date is changed.
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate so it exists before any save can be clicked.
        presenter = new ProjectService();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Paired with unregisterEventBus in onDestroyView; the registration is guarded against
        // adding the same listener twice when the view is recreated.
        registerEventBus();

        // Inflated with a null root, so no parent layout params are applied to the root view.
        contentView = inflater.inflate(R.layout.project_create_fragment_layout, null);
        views = new ProjectCreateHolder(contentView);
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The baseline is taken before the user can open the date picker.
        initialDateMillis = calendar.getTimeInMillis();

        setupViews();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        unregisterEventBus();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.setting_save, menu);
        saveMenuItem = menu.findItem(R.id.action_save);
        // Hidden at creation; only afterTextChanged makes it visible, once all three fields have
        // text.
        saveMenuItem.setVisible(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // menu selection changed
        if (item.getItemId() == R.id.action_save) {
            // Uses the same save path as the on-screen save text.
            onSaveClicked();
        }

        return super.onOptionsItemSelected(item);
    }

    // region Events

    private MainEventListener<ValueHolder> eventListener = new MainEventListener<ValueHolder>() {
        @Override
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventReceived(ValueHolder event) {
            // Only NotifyGroupUserExit is handled; the cast relies on events with that value being
            // GroupUserExitEvent. Other events are ignored.
            if (event.getValue() == GroupEventType.NotifyGroupUserExit) {
                GroupUserExitEvent groupUserExitEvent = (GroupUserExitEvent) event;
                GroupNameChangeHandler.INSTANCE.onGroupNameChanged(activity, groupUserExitEvent);
            }
        }
    };

    private void registerEventBus() {
        if (!HolderRegistry.getSharedHolder().isRegistered(eventListener))
            HolderRegistry.getSharedHolder().register(eventListener);
    }

    private void unregisterEventBus() {
        HolderRegistry.getSharedHolder().unregister(eventListener);
    }

    // endregion Events

    private void setupViews() {
        views.headerTextView.setText(R.string.create_project);
        views.dateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker();
            }
        });
        // Shows the initial date, today, before any picking.
        showDate(calendar.getTime());

        // Starts disabled because all three fields are empty at this point.
        views.saveTextView.setEnabled(false);
        views.saveTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSaveClicked();
            }
        });
        // One watcher serves all three fields, since each change rechecks the whole form.
        views.nameEditText.addTextChangedListener(textWatcher);
        views.ownerEditText.addTextChangedListener(textWatcher);
        views.phoneEditText.addTextChangedListener(textWatcher);

    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Keeps the on-screen save text and the menu item in the same state.
            if (allFieldsFilled()) {
                views.saveTextView.setEnabled(true);

                if (saveMenuItem != null) {
                    saveMenuItem.setVisible(true);
                }
            } else {
                views.saveTextView.setEnabled(false);

                if (saveMenuItem != null) {
                    saveMenuItem.setVisible(false);
                }
            }

        }
    };

    private void showDatePicker() {
        // The dialog opens on the calendar's current date; Calendar and DatePicker both use
        // zero-based months, so values pass through unchanged.
        DatePickerDialogCompat dialog = new DatePickerDialogCompat(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // Only the date fields are set, so the time of day from creation stays in the
                // calendar.
                calendar.set(year, month, dayOfMonth);
                showDate(calendar.getTime());
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        dialog.show();

    }

    private void showDate(Date date) {
        // The date is formatted with the localized year, month and day strings as separators.
        views.dateTextView.setText(DisplayFormat.formatDateWithSeparators(date,
                activity.getString(R.string.year),
                activity.getString(R.string.month),
                activity.getString(R.string.day)));
    }

    private boolean hasEmptyFields() {
        // Runs every field through its validator; any reported error stops the save.
        return Validators.hasAnyError(new EditTextValidator(views.nameEditText),
                new EditTextValidator(views.ownerEditText),
                new EditTextValidator(views.phoneEditText));
    }

    private boolean allFieldsFilled() {
        // A plain emptiness check used only to enable the save controls, without the validators
        // that hasEmptyFields runs.
        return !StringUtils.isEmpty(views.nameEditText.getText().toString()) &&
                !StringUtils.isEmpty(views.ownerEditText.getText().toString()) &&
                !StringUtils.isEmpty(views.phoneEditText.getText().toString());
    }

    private void onSaveClicked() {
        if (hasEmptyFields()) {
            return;
        } else {
            createProject();
        }
    }

    private void createProject() {
        // The loading dialog is dismissed in both the success and error callbacks.
        showLoading(getString(R.string.creating));
        presenter.loadProjectByKey(createConfirmDialog(), buildRequest(), new BaseRequestHandler.ResultCallback<ProjectDetailEntity>() {
            @Override
            public void onSuccess(ProjectDetailEntity data) {
                showToast(getString(R.string.save_success));
                dismissLoadingDialog();
                confirmed = true;
                goBack();
                // Opens the preparing screen for the new project, using the id and name from the
                // response.
                postFragmentEvent(ProjectPreparingFragment.newInstance(data.getProjectId(), data.getProjectName(), true));
            }

            @Override
            public void onError(RestErrorType error) {
                showErrorMessage(error);
                dismissLoadingDialog();
            }
        });
    }

    private ProjectUpdateRequest buildRequest() {
        ProjectUpdateRequest request = new ProjectUpdateRequest();
        // The estimated date is sent as the calendar's epoch milliseconds, including the time of
        // day.
        request.setEstimatedCompleteDate(calendar.getTimeInMillis());
        // The text values are trimmed of surrounding whitespace before sending.
        request.setProjectOwner(views.ownerEditText.getText().toString().trim());
        request.setOwnerCellphone(views.phoneEditText.getText().toString().trim());
        request.setProjectName(views.nameEditText.getText().toString().trim());

        return request;
    }

    @Override
    public boolean isTabVisible() {
        // The tab bar stays visible on this screen, but there is no tab id or tab object.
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
    protected boolean isHomeAsUpEnabled() {
        // Enables the up arrow in the action bar.
        return true;
    }
}
