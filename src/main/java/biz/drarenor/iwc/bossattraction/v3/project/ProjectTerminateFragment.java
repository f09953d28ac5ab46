/*
 * Lets the user end a project, either by aborting it or by closing it, and sends the chosen status
 * with a note through ProjectService. The isAbort argument drives every difference between the two
 * cases: toolbar title, hint, tip, button text, whether a note is required, and the status code
 * sent. hideEmptyLayout creates the view holder and wires the cancel and confirm buttons, and the
 * toolbar confirm action calls the same submitTerminate. The result comes back on resultCallback,
 * which on success posts an action to pop back to the fragment named "ProjectDetailFragment" and
 * on error shows an alert. The bus listener only handles group-user-exit events.
 */
package biz.drarenor.iwc.bossattraction.v3.project;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.bus.HolderRegistry;
import biz.drarenor.iwc.bossattraction.bus.ValueHolder;
import biz.drarenor.iwc.bossattraction.common.action.PopAssignFragmentAction;
import biz.drarenor.iwc.bossattraction.request.BaseRequestHandler;
import biz.drarenor.iwc.bossattraction.e.project.ProjectService;
import biz.drarenor.iwc.bossattraction.tabs.TabId;
import biz.drarenor.iwc.bossattraction.basefragment.BaseToolbarFragment;
import biz.drarenor.iwc.bossattraction.v3.group.ui.GroupNameChangeHandler;
import biz.drarenor.iwc.bossattraction.v3.event.GroupEventType;
import biz.drarenor.iwc.bossattraction.v3.event.GroupUserExitEvent;
import biz.drarenor.iwc.bossattraction.v3.project.holder.ProjectTerminateViews;
import biz.drarenor.iwc.core.restful.RestErrorType;
import biz.drarenor.iwc.core.restful.external.project.entity.ProjectDetailEntity;
import biz.drarenor.iwc.core.restful.external.project.entity.ProjectStatusRequest;
import biz.drarenor.iwc.core.util.ErrorMessages;
import biz.drarenor.iwc.core.util.StringUtils;
import biz.drarenor.iwc.core.util.ViewUtils;
import biz.drarenor.iwc.dispatcher.api.MainEventListener;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ProjectTerminateFragment extends BaseToolbarFragment {

    private static final String PROJECT_ID_ARGUMENT_KEY = "PROJECT_ID_ARGUMENT_KEY";
    private static final String IS_PROJECT_ABORT_ARGUMENT_KEY = "IS_PROJECT_ABORT_ARGUMENT_KEY";
    private static final String GROUP_ID_ARGUMENT_KEY = "GROUP_ID_ARGUMENT_KEY";
    private static final String PROJECT_NAME_ARGUMENT_KEY = "PROJECT_NAME_ARGUMENT_KEY";

    private ProjectTerminateViews viewHolder;
    /**
     * Created in onCreate, before any button can trigger sendTerminate.
     */
    private ProjectService projectApi;

    public static ProjectTerminateFragment newInstance(String groupId, String projectName, String projectId, boolean isAbort) {
        Bundle bundle = new Bundle();
        bundle.putString(PROJECT_ID_ARGUMENT_KEY, projectId);
        bundle.putBoolean(IS_PROJECT_ABORT_ARGUMENT_KEY, isAbort);
        bundle.putString(GROUP_ID_ARGUMENT_KEY, groupId);
        bundle.putString(PROJECT_NAME_ARGUMENT_KEY, projectName);

        ProjectTerminateFragment fragment = new ProjectTerminateFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    private String getProjectId() {
        return getArguments().getString(PROJECT_ID_ARGUMENT_KEY, "");
    }

    private boolean isAbort() {
        return getArguments().getBoolean(IS_PROJECT_ABORT_ARGUMENT_KEY, false);
    }

    private String getProjectName() {
        return getArguments().getString(PROJECT_NAME_ARGUMENT_KEY, "");
    }

    private String getGroupId() {
        return getArguments().getString(GROUP_ID_ARGUMENT_KEY, "");
    }

    public String getTerminateTitle() {
        if (isAbort()) {
            return activity.getString(R.string.project_abort);
        } else {
            return activity.getString(R.string.project_closed);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        projectApi = new ProjectService();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        registerBus();
        contentView = inflater.inflate(R.layout.project_terminate_fragment, container, false);
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setToolbarTitle(getTerminateTitle());
        // Despite its name, this builds the view holder and binds the texts and click listeners;
        // submitTerminate reads viewHolder, so this must run before any confirm action.
        hideEmptyLayout(contentView);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unregisterBus();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.setting_confirm, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_confirm) {
            // validate is true only when closing, so a note is required to close a project but
            // optional when aborting it.
            submitTerminate(!isAbort());
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    private void registerBus() {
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
            if (value == GroupEventType.NotifyGroupUserExit) {
                GroupNameChangeHandler.INSTANCE.onGroupNameChanged(activity, (GroupUserExitEvent) event);
            }
        }
    };

    private void hideEmptyLayout(View view) {
        viewHolder = new ProjectTerminateViews(view);
        // The project name fills both the header and the body text view.
        viewHolder.projectHeaderNameTextView.setText(getProjectName());
        viewHolder.projectNameTextView.setText(getProjectName());

        viewHolder.descEditText.setHint(getReasonHint());
        viewHolder.tipTextView.setText(getTipText());
        viewHolder.cancelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
        viewHolder.archiveTextView.setText(getConfirmButtonText());
        viewHolder.archiveTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitTerminate(!isAbort());
            }
        });
    }

    private int getConfirmButtonText() {
        if (isAbort()) {
            return R.string.confirm_abort;
        } else {
            return R.string.closed_filing;
        }
    }

    private int getTipText() {
        if (isAbort()) {
            return R.string.abort_project_tip2;
        } else {
            return R.string.archive_tip;
        }
    }

    private String getReasonHint() {
        if (isAbort()) {
            return activity.getString(R.string.abort_project_reason);
        } else {
            return activity.getString(R.string.closed_results_description);
        }
    }

    /**
     * Both branches dismiss the loading dialog shown by submitTerminate.
     */
    private BaseRequestHandler.ResultCallback<ProjectDetailEntity> resultCallback = new BaseRequestHandler.ResultCallback<ProjectDetailEntity>() {
        @Override
        public void onSuccess(ProjectDetailEntity data) {
            showToast(getString(R.string.save_success));
            dismissLoadingDialog();

            // Posts an action that returns to the fragment registered as "ProjectDetailFragment"
            // instead of just going back one step.
            HolderRegistry.getSharedHolder().post(new PopAssignFragmentAction(activity, "ProjectDetailFragment"));
        }

        @Override
        public void onError(RestErrorType errorType) {
            dismissLoadingDialog();
            // The error type is turned into display text by ErrorMessages.
            showAlertDialog((String) null, ErrorMessages.getErrorMessage(activity, errorType));
        }
    };

    private void submitTerminate(boolean validate) {
        // Hides the keyboard first, so the alert or loading dialog isn't partly covered by it.
        ViewUtils.hideKeyboard(activity.getCurrentFocus());
        // Example: closing with an empty note shows the hint followed by the required-field text,
        // and no request is sent.
        if (validate && StringUtils.isEmpty(viewHolder.descEditText.getText().toString())) {
            showAlertDialog((String) null, getReasonHint() + getString(R.string.error_field_required));
            return;
        }
        // Shown before the request is sent; resultCallback dismisses it in both branches.
        showLoading(getString(R.string.saving));
        sendTerminate();
    }

    private void sendTerminate() {
        projectApi.loadProject(getGroupId(), buildTerminateEntity(), resultCallback);
    }

    private ProjectStatusRequest buildTerminateEntity() {
        ProjectStatusRequest entity = new ProjectStatusRequest();
        entity.setProjectId(getProjectId());
        // The note is sent as typed, so when aborting it may be empty.
        entity.setProjectNote(viewHolder.descEditText.getText().toString());
        entity.setProjectStatus(getTerminateType());
        return entity;
    }

    // Status code sent for the project: 3 when aborted, 2 when closed
    private int getTerminateType() {
        if (isAbort()) {
            return 3;
        } else {
            return 2;
        }
    }

    @Override
    public boolean isTabVisible() {
        // Keeps the tab bar visible on this screen, while getTabId and getTab return null.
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
        return true;
    }
}
