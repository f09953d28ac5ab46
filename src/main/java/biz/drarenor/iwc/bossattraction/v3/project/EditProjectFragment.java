/*
 * Shows the project form filled from the ProjectDetailEntity stored in the arguments, lets the
 * user change the name, owner, phone and estimated completion date, and sends the change through
 * ProjectService.updateProject with a result callback. onCreate creates the service, onCreateView
 * inflates the form, and onActivityCreated fills the fields and wires the listeners. getDetail
 * reads the parcel from the arguments on each call; save builds from it and shouldConfirm compares
 * against it. The calendar field holds the chosen date for the picker, the request and the leave
 * check.
 */
package biz.drarenor.iwc.bossattraction.v3.project;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.appmanager.AppManager;
import biz.drarenor.iwc.bossattraction.basefragment.BaseConfirmFragment;
import biz.drarenor.iwc.bossattraction.e.project.ProjectService;
import biz.drarenor.iwc.bossattraction.request.BaseRequestHandler;
import biz.drarenor.iwc.bossattraction.tabs.TabId;
import biz.drarenor.iwc.bossattraction.ui.dialog.DatePickerDialogCompat;
import biz.drarenor.iwc.bossattraction.v3.project.holder.ProjectCreateHolder;
import biz.drarenor.iwc.bossattraction.validation.EditTextValidator;
import biz.drarenor.iwc.bossattraction.validation.Validators;
import biz.drarenor.iwc.core.restful.RestErrorType;
import biz.drarenor.iwc.core.restful.external.project.entity.ProjectDetailEntity;
import biz.drarenor.iwc.core.restful.external.project.entity.ProjectUpdateRequest;
import biz.drarenor.iwc.core.util.DisplayFormat;
import biz.drarenor.iwc.core.util.StringUtils;

import java.util.Calendar;
import java.util.Date;

/**
 * Edits a preparing project's name, owner, phone and estimated completion date in the project
 * form, pre-filled from the detail passed in. Leaving asks for confirmation once a field differs.
 */
public class EditProjectFragment extends BaseConfirmFragment {
    private static final String PROJECT_DETAIL_KEY = "PROJECT_DETAIL_KEY";

    private ProjectCreateHolder views;
    /**
     * Created in onCreate, so it exists before save can be triggered from the view.
     */
    private ProjectService presenter;
    /**
     * Stays at the time of creation when the detail has no estimated completion date.
     */
    private Calendar calendar = Calendar.getInstance();

    public static EditProjectFragment newInstance(ProjectDetailEntity detail) {
        Bundle args = new Bundle();
        args.putParcelable(PROJECT_DETAIL_KEY, detail);
        EditProjectFragment fragment = new EditProjectFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Read from the arguments on every call rather than cached in a field.
     */
    private ProjectDetailEntity getDetail() {
        return getArguments().getParcelable(PROJECT_DETAIL_KEY);
    }

    @Override
    protected void onFragmentShown() {
        AppManager.getAnalyticsModule().getPageModule().trackScreen("Edit Project Info");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new ProjectService();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.project_create_fragment_layout, null);
        views = new ProjectCreateHolder(contentView);
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setToolbarTitle(activity.getString(R.string.edit));
        views.headerTextView.setText(R.string.edit);

        ProjectDetailEntity detail = getDetail();
        // The fields are filled before the text watchers are added, so filling them does not fire
        // the watcher; the setEnabled call at the end sets the initial state instead.
        views.nameEditText.setText(detail.getProjectName());
        views.ownerEditText.setText(detail.getProjectOwner());
        views.phoneEditText.setText(detail.getOwnerCellphone());
        // A null date leaves calendar at the time of creation, and that date is shown.
        if (detail.getEstimatedCompleteDate() != null) {
            calendar.setTimeInMillis(detail.getEstimatedCompleteDate());
        }
        showDate(calendar.getTime());

        views.dateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker();
            }
        });
        views.saveTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        views.nameEditText.addTextChangedListener(textWatcher);
        views.ownerEditText.addTextChangedListener(textWatcher);
        views.phoneEditText.addTextChangedListener(textWatcher);
        views.saveTextView.setEnabled(allFieldsFilled());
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
            views.saveTextView.setEnabled(allFieldsFilled());
        }
    };

    /**
     * Unlike the task form, the phone is required here as well as the name and owner.
     */
    private boolean allFieldsFilled() {
        return !StringUtils.isEmpty(views.nameEditText.getText().toString()) &&
                !StringUtils.isEmpty(views.ownerEditText.getText().toString()) &&
                !StringUtils.isEmpty(views.phoneEditText.getText().toString());
    }

    private void showDatePicker() {
        DatePickerDialogCompat dialog = new DatePickerDialogCompat(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // Only the date changes; the time of day already in calendar is kept, and month is
                // zero-based.
                calendar.set(year, month, dayOfMonth);
                showDate(calendar.getTime());
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        dialog.show();
    }

    private void showDate(Date date) {
        views.dateTextView.setText(DisplayFormat.formatDateWithSeparators(date,
                activity.getString(R.string.year),
                activity.getString(R.string.month),
                activity.getString(R.string.day)));
    }

    /**
     * Validation runs before the loading dialog; a failure returns with nothing sent.
     */
    private void save() {
        if (Validators.hasAnyError(new EditTextValidator(views.nameEditText),
                new EditTextValidator(views.ownerEditText),
                new EditTextValidator(views.phoneEditText))) {
            return;
        }
        showLoading(getString(R.string.saving));

        // The group uuid and project id from the original detail pick the project to update, while
        // the new values come from the form, trimmed.
        final ProjectDetailEntity detail = getDetail();
        ProjectUpdateRequest request = new ProjectUpdateRequest();
        // Only the project's own fields change; its tasks are left as they are.
        request.setNeedUpdateProject(true);
        request.setProjectName(views.nameEditText.getText().toString().trim());
        request.setProjectOwner(views.ownerEditText.getText().toString().trim());
        request.setOwnerCellphone(views.phoneEditText.getText().toString().trim());
        // Sends the picked date in milliseconds, with the time of day kept from the original date
        // or from the time of creation.
        request.setEstimatedCompleteDate(calendar.getTimeInMillis());

        presenter.updateProject(detail.getGroupUuid(), detail.getProjectId(), request,
                new BaseRequestHandler.ResultCallback<ProjectDetailEntity>() {
                    @Override
                    public void onSuccess(ProjectDetailEntity result) {
                        // Both callbacks dismiss the loading dialog first. On success, confirmed
                        // is set before goBack while the fields still differ from the detail, when
                        // shouldConfirm would return true.
                        dismissLoadingDialog();
                        showToast(getString(R.string.save_success));
                        confirmed = true;
                        goBack();
                    }

                    @Override
                    public void onError(RestErrorType errorType) {
                        dismissLoadingDialog();
                        showErrorMessage(errorType);
                    }
                });
    }

    @Override
    protected boolean shouldConfirm() {
        ProjectDetailEntity detail = getDetail();
        // Compares the untrimmed text with the detail's values, so added spaces count as a change.
        // A date change counts only when the detail had a date; without one, calendar started at
        // the current time and is not compared.
        return !views.nameEditText.getText().toString().equals(detail.getProjectName())
                || !views.ownerEditText.getText().toString().equals(detail.getProjectOwner())
                || !views.phoneEditText.getText().toString().equals(detail.getOwnerCellphone())
                || (detail.getEstimatedCompleteDate() != null
                && detail.getEstimatedCompleteDate() != calendar.getTimeInMillis());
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
