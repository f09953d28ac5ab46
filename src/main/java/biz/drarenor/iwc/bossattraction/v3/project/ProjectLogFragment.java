/*
 * Shows a project's activity log as a paged list, with a header for the project's name and status,
 * its attachments, and edit and abort actions. Nothing is fetched directly: request objects are
 * posted to the shared HolderRegistry bus, and results come back to one main-thread listener that
 * routes them by the value they carry. The listener is registered in onCreateView and removed in
 * onDestroyView. The adapter is built in onCreate so that initViews can attach it before loadData
 * fires the first requests. Log pages collect in the logs field, and each result rebuilds the
 * whole list from it, grouped by day.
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
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import biz.drarenor.iwc.bossattraction.BaseFragment;
import biz.drarenor.iwc.bossattraction.DownloadActivity;
import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.appmanager.AppManager;
import biz.drarenor.iwc.bossattraction.appmanager.event.EventType;
import biz.drarenor.iwc.bossattraction.appmanager.event.PermissionsUpdateEvent;
import biz.drarenor.iwc.bossattraction.appmanager.permission.PermissionCallback;
import biz.drarenor.iwc.bossattraction.appmanager.permission.PermissionManager;
import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;
import biz.drarenor.iwc.bossattraction.appmanager.request.project.ProjectDetailRequest;
import biz.drarenor.iwc.bossattraction.appmanager.request.project.ProjectDetailResult;
import biz.drarenor.iwc.bossattraction.appmanager.request.projectlog.ProjectLogListRequest;
import biz.drarenor.iwc.bossattraction.appmanager.request.projectlog.ProjectLogListResult;
import biz.drarenor.iwc.bossattraction.bus.HolderRegistry;
import biz.drarenor.iwc.bossattraction.bus.ValueHolder;
import biz.drarenor.iwc.bossattraction.settings.ContextUtils;
import biz.drarenor.iwc.bossattraction.settings.ProjectLogFormatter;
import biz.drarenor.iwc.bossattraction.v3.event.GroupEventType;
import biz.drarenor.iwc.bossattraction.v3.event.GroupUserExitEvent;
import biz.drarenor.iwc.bossattraction.v3.group.ui.GroupNameChangeHandler;
import biz.drarenor.iwc.bossattraction.v3.project.adapter.LoadMoreAdapter;
import biz.drarenor.iwc.bossattraction.v3.project.event.RequestNextPageEvent;
import biz.drarenor.iwc.bossattraction.v3.project.holder.ProjectLogHolder;
import biz.drarenor.iwc.bossattraction.v3.projectitem.BaseItem;
import biz.drarenor.iwc.core.adapter.ItemInfo;
import biz.drarenor.iwc.core.restful.RestErrorType;
import biz.drarenor.iwc.core.restful.external.project.entity.Attachment;
import biz.drarenor.iwc.core.restful.external.project.entity.ProjectDetailEntity;
import biz.drarenor.iwc.core.restful.external.project.entity.ProjectLog;
import biz.drarenor.iwc.core.restful.external.project.entity.ProjectLogResult;
import biz.drarenor.iwc.core.util.ErrorMessages;
import biz.drarenor.iwc.core.util.FileUtil;
import biz.drarenor.iwc.core.util.StringUtils;
import biz.drarenor.iwc.dispatcher.api.MainEventListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ProjectLogFragment extends BaseFragment {

    /**
     * Request code that ties a DownloadActivity result back to openDownloadedFile through
     * onActivityResult.
     */
    private static final int REQUEST_DOWNLOAD_CODE = 500;
    /**
     * Serves as the adapter's page size, the size sent with each log request, and the divisor in
     * hasMorePages.
     */
    private static final int PAGE_SIZE = 20;

    private LoadMoreAdapter adapter;
    /**
     * Log entries gathered from every page loaded since the last page-0 result; buildLogItems
     * clears it on page 0 and appends otherwise.
     */
    private List<ProjectLog> logs = new ArrayList<>();
    /**
     * Last project detail received, kept so onPermissionsUpdate can recompute the edit bar without
     * another request; null until the first detail result.
     */
    private ProjectDetailEntity projectDetail;

    /**
     * The three values are stored in the arguments bundle, and the private getters below read them
     * back with an empty-string default for any missing key.
     */
    public static ProjectLogFragment newInstance(String groupId, String projectId, String name) {
        Bundle args = new Bundle();
        args.putString("GROUP_ID_ARGUMENT_KEY", groupId);
        args.putString("PROJECT_ID_ARGUMENT_KEY", projectId);
        args.putString("PROJECT_NAME_ARGUMENT_KEY", name);

        ProjectLogFragment fragment = new ProjectLogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private String getGroupId() {
        return getArguments().getString("GROUP_ID_ARGUMENT_KEY", "");
    }

    private String getProjectId() {
        return getArguments().getString("PROJECT_ID_ARGUMENT_KEY", "");
    }

    private String getProjectName() {
        return getArguments().getString("PROJECT_NAME_ARGUMENT_KEY", "");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The adapter has to exist before onActivityCreated, because initViews hands it to the
        // RecyclerView there.
        createAdapter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registering here, not in onCreate, pairs with the unregister in onDestroyView. The
        // listener therefore only receives results while a view exists for it to update.
        registerEventListener();

        contentView = inflater.inflate(R.layout.project_log_fragment_layout, container, false);
        return contentView;
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // initViews must run before showLoadingView and loadData, since both use the layout holder
        // that it creates.
        initViews(contentView);
        showLoadingView(layout.logContentLayout);
        loadData(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        unregisterEventListener();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_DOWNLOAD_CODE) {
            openDownloadedFile(resultCode, data);
        }
    }

    /**
     * The result Intent carries the local path of the downloaded file. A cancelled download or an
     * empty path ends here without doing anything.
     */
    private void openDownloadedFile(int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) return;

        String localUrl = data.getStringExtra("FILE_LOCALE_PATH_KEY");
        if (StringUtils.isEmpty(localUrl)) return;

        File fileToOpen = new File(localUrl);

        Uri fileUri;
        String fileExtension = FileUtil.getFileExtension(localUrl);
        // The MIME type comes only from the file extension, for example "pdf" gives
        // application/pdf. If the map has no entry the type is null, and the system then picks a
        // viewer from the URI alone.
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension);

        Intent openFileIntent = new Intent(Intent.ACTION_VIEW);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            openFileIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            fileUri = FileProvider.getUriForFile(activity,
                    getString(R.string.file_provider_authorities), fileToOpen);

            openFileIntent.setDataAndType(fileUri, mimeType);

        } else {
            fileUri = Uri.fromFile(fileToOpen);

            openFileIntent.setDataAndType(fileUri, mimeType);
            // setFlags replaces all earlier flags. Each branch therefore sets exactly one flag:
            // the read grant on N and later, and NEW_TASK before that.
            openFileIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        try {
            startActivity(openFileIntent);

        } catch (ActivityNotFoundException e) {
            // Having no app that can view this MIME type is reported with a short toast rather
            // than allowed to crash the fragment.
            Toast.makeText(activity, activity.getString(R.string.system_tips_open_fail), Toast.LENGTH_SHORT).show();
        }
    }

    private MainEventListener<ValueHolder> eventListener = new MainEventListener<ValueHolder>() {
        // Delivery on the main thread lets every handler below update views directly. Events are
        // told apart by reference comparison of the value they carry, and any value not listed is
        // ignored.
        @Subscribe(threadMode = ThreadMode.MAIN)
        @Override
        public void onEventReceived(ValueHolder event) {
            Object value = event.getValue();
            if (value == RequestType.RequestProjectLogListResult) {
                onProjectLogListResult((ProjectLogListResult) event);

            } else if (value == biz.drarenor.iwc.bossattraction.v3.project.event.EventType.RequestProjectLogListNextPageEvent) {
                onNextPageEvent((RequestNextPageEvent) event);

            } else if (value == RequestType.GetProjectDetailResult) {
                onProjectDetailResult((ProjectDetailResult) event);

            } else if (value == EventType.PERMISSIONS_UPDATE) {
                onPermissionsUpdate((PermissionsUpdateEvent) event);
            } else if (value == GroupEventType.NotifyGroupUserExit) {
                GroupNameChangeHandler.INSTANCE.onGroupNameChanged(activity, (GroupUserExitEvent) event);
            }
        }
    };

    private void registerEventListener() {
        // onCreateView can run again after onDestroyView, so the check keeps the listener from
        // being registered twice on the shared bus.
        if (!HolderRegistry.getSharedHolder().isRegistered(eventListener)) {
            HolderRegistry.getSharedHolder().register(eventListener);
        }
    }

    private void unregisterEventListener() {
        HolderRegistry.getSharedHolder().unregister(eventListener);
    }

    private void onPermissionsUpdate(PermissionsUpdateEvent event) {
        // Permission updates arrive for any group, and only those whose id matches this fragment's
        // group id are used. The edit bar can only be recomputed once a project detail has
        // arrived.
        if (!event.getUserId().equals(getGroupId())) {
            return;
        }

        if (projectDetail != null) {
            updateAddLogVisibility(projectDetail);
        }
    }

    private void onProjectLogListResult(ProjectLogListResult event) {
        switch (event.getState()) {
            case HasData:
                // Each state below also ends the loading indicators, either in applyLogPage or in
                // the empty and error handlers.
                applyLogPage(event.getData(), event.getPageNo(), event.getWithDetail());
                break;
            case Empty:
                onLoadEmpty(event.getPageNo());
                break;
            case Error:
                onLoadError(event.getError(), event.getPageNo());
                break;

            case ErrorWithCache:
                onCachedLoadError(event.getError(), event.getData(), event.getPageNo(), event.getWithDetail());
                break;
        }
    }

    private void onProjectDetailResult(ProjectDetailResult event) {
        // Detail results are broadcast on the shared bus, so any result whose project number and
        // key do not both match this fragment's group and project is dropped.
        if (!event.getProjectNo().equals(getGroupId()) ||
                !event.getProjectKey().equals(getProjectId())) {
            return;
        }

        switch (event.getState()) {
            case ErrorWithCache:
                showErrorMessage(event.getError());
                // falls through: the cached detail is still shown
            case HasData:
            case CacheWithLoading:
                projectDetail = event.getData();
                bindProjectDetail(event.getData());
                updateAddLogVisibility(event.getData());
                showAttachments(event.getData());
                break;

            case Empty:
            case Error:
                // Only the attachment area shows the failure. The log list and the header keep
                // whatever they already show.
                showError(event.getError());
                break;
        }
    }

    private void bindProjectDetail(ProjectDetailEntity event) {
        layout.projectNameTextView.setText(event.getProjectName());
        layout.projectStatusTextView.setText(ContextUtils.getStatusLabel((event.getProjectStatus())));
        layout.projectStatusTextView.setBackgroundResource(getStatusBackground((event.getProjectStatus())));
    }

    /**
     * Maps status 0 to the green background and 1 to the yellow one. Every other value, negative
     * numbers included, falls to the blue default.
     */
    private int getStatusBackground(int status) {
        switch (status) {
            case 0:
                return R.drawable.left_half_oval_bg_greenaf;
            case 1:
                return R.drawable.left_half_oval_bg_yellow40;
            default:
                return R.drawable.left_half_oval_bg_blued1;
        }
    }

    private void updateAddLogVisibility(ProjectDetailEntity projectDetail) {
        // The edit bar needs both an unfinished project and the role permission. If either one is
        // missing, the bar is removed from the layout rather than just hidden.
        if (!projectDetail.isFinished() && hasEditPermission()) {
            layout.modifyLayout.setVisibility(View.VISIBLE);
        } else {
            layout.modifyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Used for real errors and also for an empty attachment list, which passes
     * RestErrorType.EMPTY. In both cases the list is hidden and only the message text is shown.
     */
    private void showError(RestErrorType error) {
        layout.attachmentErrorTextView.setText(ErrorMessages.getAttachmentErrorMessage(activity, error));
        layout.attachmentErrorTextView.setVisibility(View.VISIBLE);

        layout.attachmentListLayout.setVisibility(View.GONE);
    }

    private void showAttachments(ProjectDetailEntity projectDetail) {
        List<Attachment> attachments = projectDetail.getAttachmentsByType("0");

        if (attachments.isEmpty()) {
            showError(RestErrorType.EMPTY);
        } else {
            layout.attachmentListLayout.setVisibility(View.VISIBLE);
            layout.attachmentErrorTextView.setVisibility(View.GONE);

            // The container is cleared before views are added, so a later detail result, such as
            // fresh data after a cached one, replaces the list instead of adding duplicates.
            layout.attachmentListLayout.removeAllViews();
            for (final Attachment attachment : attachments) {
                View attachmentView = AttachmentViewHelper.createTaskAttachmentView(activity, attachment);

                attachmentView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The attachment's URL goes to DownloadActivity. Its result returns
                        // through onActivityResult under REQUEST_DOWNLOAD_CODE, where the
                        // downloaded file is opened.
                        Intent intent = new Intent(activity, DownloadActivity.class);

                        intent.putExtra("URL_KEY", attachment.getFileUrl());

                        startActivityForResult(intent, REQUEST_DOWNLOAD_CODE);
                    }
                });

                layout.attachmentListLayout.addView(attachmentView);
            }
        }
    }

    private void onNextPageEvent(RequestNextPageEvent event) {
        // The page number and sort direction come entirely from the event, and the event also
        // decides whether a page is requested.
        requestLogPage(event.getPage(), event.isAscending());
    }

    private boolean hasEditPermission() {
        // Edit rights are looked up fresh for this fragment's group on every call, so the result
        // follows the latest permission data held by AppManager.
        return AppManager.getGroupPermissionFor(getGroupId()).hasRolePermission("0000300013");
    }

    private void createAdapter() {
        adapter = new LoadMoreAdapter(activity, PAGE_SIZE);
    }

    private ProjectLogHolder layout;

    private void initViews(View view) {
        layout = new ProjectLogHolder(view);
        setupRecyclerView();
        setupSwipeRefresh();
        setupButtons();

        View loadingLayout = view.findViewById(R.id.loadingView_contentLayout);
        // These two backgrounds are set on views found by id inside the inflated layout, so both
        // ids must exist in that layout or findViewById returns null.
        loadingLayout.setBackgroundResource(R.color.mainColor_greyf2);

        View emptyLayout = view.findViewById(R.id.empty_layout_layout_content);
        emptyLayout.setBackgroundResource(R.color.mainColor_greyf2);
    }

    private void setupRecyclerView() {
        layout.recyclerView.setHasFixedSize(true);
        layout.recyclerView.setLayoutManager(new LinearLayoutManager(activity));

        layout.recyclerView.setAdapter(adapter);
    }

    private void setupSwipeRefresh() {
        layout.refreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        layout.refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh reloads page 0 and the project detail, passing true so that
                // cached data is invalidated and permissions are requested again.
                loadData(true);
            }
        });
    }

    private void setupButtons() {
        layout.modifyLayout.setVisibility(View.GONE);
        layout.editProjectTextView.setOnClickListener(clickListener);
        layout.abortProjectTextView.setOnClickListener(clickListener);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == layout.editProjectTextView.getId()) {
                // Both actions leave this screen with goBack first and then post the next
                // fragment. The two factory calls take their arguments in different orders.
                goBack();
                postFragmentEvent(ProjectPreparingFragment.newInstance(getProjectId(), getProjectName(), false));

            } else if (v.getId() == layout.abortProjectTextView.getId()) {
                goBack();
                postFragmentEvent(ProjectTerminateFragment.newInstance(getGroupId(), getProjectName(), getProjectId(), true));
            }
        }
    };

    private void loadData(boolean invalidateCache) {
        // The log's first page and the project detail are requested together. Their results arrive
        // as separate events and can come back in either order.
        requestLogPage(0, invalidateCache);

        HolderRegistry.getSharedHolder().post(new ProjectDetailRequest(invalidateCache, getGroupId(), getProjectId()));

        PermissionManager manager = AppManager.getGroupPermissionModule().getGroup(getGroupId());

        if (invalidateCache) {
            // A forced refresh requests permissions again with no callback, while a normal load
            // only refreshes when the manager decides it is needed. In both cases the outcome
            // arrives as a permissions-update event.
            manager.requestPermissions((PermissionCallback) null);
        } else {
            manager.refreshIfNeeded();
        }
    }

    private void requestLogPage(int page, boolean ascending) {
        // Loading stays marked in the adapter until a result handler clears it with
        // setLoadingMore(false).
        adapter.setLoadingMore(true);

        HolderRegistry.getSharedHolder()
                .post(new ProjectLogListRequest(getGroupId(), getProjectId(),
                        page, PAGE_SIZE, ascending));
    }

    private void applyLogPage(ProjectLogResult result, int page, boolean ascending) {
        applyPageState(page, ascending, result);

        // A page with data removes both the full-screen loading view and the empty state, and
        // stops the pull-to-refresh spinner.
        hideLoadingView(layout.logContentLayout);
        hideEmptyState(layout.logContentLayout);
        layout.refreshLayout.setRefreshing(false);
    }

    private void onLoadEmpty(int pageNo) {
        // An empty first page means there are no logs at all, so the empty state fills the screen.
        // An empty later page only removes the adapter's loading row and leaves earlier pages
        // visible.
        if (isFirstPage(pageNo)) {
            showErrorState(layout.logContentLayout, RestErrorType.EMPTY);

        } else {
            hideEmptyState(layout.logContentLayout);
            adapter.setShowLoading(false);
        }

        hideLoadingView(layout.logContentLayout);
        adapter.setLoadingMore(false);
        layout.refreshLayout.setRefreshing(false);
    }

    private void onLoadError(RestErrorType error, int pageNo) {
        // A failure on page 0 replaces the content with an error state. On a later page the
        // entries already loaded stay, a message is shown, and the loading row is removed.
        if (isFirstPage(pageNo)) {
            showErrorState(layout.logContentLayout, error);
        } else {
            showErrorMessage(error);
            hideEmptyState(layout.logContentLayout);
            adapter.setShowLoading(false);
        }

        hideLoadingView(layout.logContentLayout);
        adapter.setLoadingMore(false);
        layout.refreshLayout.setRefreshing(false);
    }

    private void onCachedLoadError(RestErrorType error, ProjectLogResult data, int pageNo, boolean ascending) {
        // The cached page is drawn exactly like fresh data, and the error then appears as a
        // message on top of it.
        applyLogPage(data, pageNo, ascending);
        showErrorMessage(error);
    }

    private void applyPageState(int pageNo, boolean ascending, ProjectLogResult data) {
        // hasMorePages only looks at the size of the page just received, not at the accumulated
        // list.
        adapter.setShowLoading(hasMorePages(data.getLogList().size()));
        adapter.setAscending(ascending);
        adapter.setPage(pageNo);
        adapter.setLoadingMore(false);

        // The adapter is emptied and refilled from every accumulated entry, so each page rebuilds
        // the full list instead of appending to it.
        adapter.clear();
        adapter.addAll(buildLogItems(data, pageNo));
    }

    private boolean hasMorePages(int count) {
        // A full page suggests that more may follow. With a page size of 20, 20 or 40 entries give
        // true, 15 gives false, and 0 gives false, which covers the case where 0 % 20 == 0.
        return count > 0 && count % PAGE_SIZE == 0;
    }

    private boolean isFirstPage(int pageNo) {
        return pageNo == 0;
    }

    private List<ItemInfo> buildLogItems(ProjectLogResult data, int pageNo) {
        List<ItemInfo> logs = new ArrayList<>();

        // The local list declared above shadows this field, so the field is always reached through
        // "this."
        if (this.logs == null)  this.logs = new ArrayList<>();

        if (isFirstPage(pageNo)) {
            this.logs.clear();
        }

        this.logs.addAll(data.getLogList());
        // The merged list is sorted again after every page, so entries from different pages end up
        // in ProjectComparator order before grouping.
        Collections.sort(this.logs, new ProjectComparator());

        // Entries of the same day are merged into one item
        long lastTime = -1;
        BaseItem baseItem = null;
        for (ProjectLog entity: this.logs) {

            // A group starts at its first entry's time, and later entries are compared with that
            // time, not with the entry just before them. With a sorted list, every entry on the
            // same day as the group's first entry therefore joins one item.
            if (lastTime == -1 || entity.compareDay(lastTime) != 0) {
                lastTime = entity.getLogTime();

                // Clearing baseItem makes the check below create a fresh item and add it to the
                // result list.
                baseItem = null;
            }


            if (baseItem == null) {
                baseItem = new BaseItem(entity);
                logs.add(baseItem);
            }

            String note = baseItem.getNote();

            // The first entry of a group sets the note, and later entries of the same day are
            // appended to it through appendNote.
            if (note == null || note.length() <= 0) {
                baseItem.setNote(ProjectLogFormatter.buildLogMessage(activity, entity));
            } else {
                baseItem.appendNote(ProjectLogFormatter.buildLogMessage(activity, entity));
            }
        }

        return logs;
    }

    @Override
    protected void onFragmentShown() {
        // Reports this page to analytics each time the fragment is shown.
        AppManager.getAnalyticsModule().getPageModule().trackScreen("Project Logsheet");
    }
}
