/*
 * Shows one group's projects filtered by status and sorted by a user-chosen key, with status chips
 * above a project list. Loading goes out as a GroupProjectListRequest on HolderRegistry, and
 * results, permission changes and chip clicks come back through one subscriber that dispatches to
 * the matching handler. statusFilter, sortOrder and ascending are the shared state: changing any
 * of them re-requests data, and buildItems applies them when the result arrives. Adapters are
 * created in onCreate and views are bound in onCreateView. Wiring and the first load happen in
 * onActivityCreated, which needs both earlier steps.
 */
package biz.drarenor.iwc.bossattraction.v3.project;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import biz.drarenor.iwc.bossattraction.BaseFragment;
import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.RetryListener;
import biz.drarenor.iwc.bossattraction.appmanager.AppManager;
import biz.drarenor.iwc.bossattraction.appmanager.event.PermissionsUpdateEvent;
import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;
import biz.drarenor.iwc.bossattraction.appmanager.request.Resource;
import biz.drarenor.iwc.bossattraction.appmanager.request.projectlog.GroupProjectListRequest;
import biz.drarenor.iwc.bossattraction.bus.HolderRegistry;
import biz.drarenor.iwc.bossattraction.bus.ValueHolder;
import biz.drarenor.iwc.bossattraction.ui.choicedialog.ChoiceListener;
import biz.drarenor.iwc.bossattraction.ui.choicedialog.SingleChoiceAdapter;
import biz.drarenor.iwc.bossattraction.ui.choicedialog.SingleChoiceDialog;
import biz.drarenor.iwc.bossattraction.v3.collaboration.view.ProjectListViews;
import biz.drarenor.iwc.bossattraction.v3.example.ExampleFragment;
import biz.drarenor.iwc.bossattraction.v3.example.ExampleType;
import biz.drarenor.iwc.bossattraction.v3.project.event.StatusClickEvent;
import biz.drarenor.iwc.bossattraction.v3.project.viewholder.ProjectTaskItemViewHolder;
import biz.drarenor.iwc.bossattraction.v3.project.viewholder.ProjectTaskLinkViewHolder;
import biz.drarenor.iwc.bossattraction.v3.project.viewholder.ProjectTaskStatusViewHolder;
import biz.drarenor.iwc.bossattraction.v3.projectitem.AmountItem;
import biz.drarenor.iwc.bossattraction.v3.projectitem.ResourceItem;
import biz.drarenor.iwc.bossattraction.v3.projectitem.SubtitleItem;
import biz.drarenor.iwc.core.factory_recyclerview.FactoryAdapter;
import biz.drarenor.iwc.core.factory_recyclerview.info.ItemInfo;
import biz.drarenor.iwc.core.restful.RestErrorType;
import biz.drarenor.iwc.core.restful.external.project.entity.ProjectItem;
import biz.drarenor.iwc.core.restful.external.project.entity.ProjectStatusLists;
import biz.drarenor.iwc.dispatcher.api.MainEventListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ProjectListFragment extends BaseFragment {

    // Status codes: 0 preparing, 1 progressing, 2 closed, 3 aborted
    private int statusFilter = 1;
    /**
     * Current sort key; onStatusClick swaps the estimated-date and complete-date keys so the key
     * always suits the status group.
     */
    private SortOrder sortOrder = SortOrder.OrderByName;
    /**
     * Applied by every comparator in buildItems; reset to true when a different order is picked,
     * toggled when the same order is picked again.
     */
    private boolean ascending = true;
    /**
     * Rows currently given to projectAdapter: sorted project rows plus an optional trailing create
     * subtitle. updateProjectList replaces the reference, and onPermissionsUpdate re-shows it.
     */
    private List<ItemInfo> projects = new ArrayList<>();
    private SingleChoiceDialog sortDialog;
    private ProjectListViews views;
    private FactoryAdapter<ItemInfo> statusAdapter;
    private FactoryAdapter<ItemInfo> projectAdapter;

    /**
     * One subscriber serves all three event kinds and is annotated for main-thread delivery, so
     * handlers touch views directly.
     */
    private MainEventListener<ValueHolder> eventListener = new MainEventListener<ValueHolder>() {
        @Subscribe(threadMode = ThreadMode.MAIN)
        @Override
        public void onEventReceived(ValueHolder event) {
            // Two different EventType enums are in play, so the branches below use fully qualified
            // names to pick the right one.
            Object type = (event).getValue();
            if (type == RequestType.RequestGroupProjectListResult) {
                // Unchecked cast; the RequestType value is what identifies the holder as a
                // project-list Resource.
                onProjectListResult((Resource<ProjectStatusLists>) event);
            } else if (type == biz.drarenor.iwc.bossattraction.appmanager.event.EventType.PERMISSIONS_UPDATE) {
                onPermissionsUpdate((PermissionsUpdateEvent) event);
            } else if (type == biz.drarenor.iwc.bossattraction.v3.project.event.EventType.StatusClick) {
                onStatusClick((StatusClickEvent) event);
            }
        }
    };

    public static ProjectListFragment newInstance() {
        // Holds no arguments; the fragment reads its group id through getCurrentAppId() instead.
        Bundle args = new Bundle();
        ProjectListFragment fragment = new ProjectListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Adapters must exist before onActivityCreated, because refreshStatusItems fills
        // statusAdapter and setupViews attaches both adapters.
        initAdapters();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.project_list_fragment, container, false);
        // views must be set here, because setupViews and every state handler read its fields.
        views = new ProjectListViews(contentView);
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Registration comes before loadProjects so the listener is in place when the list result
        // is posted.
        subscribeEvents();
        setupViews(contentView);

        refreshStatusItems();
        showLoadingView(contentView);
        loadProjects(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with subscribeEvents; when the view is recreated, onActivityCreated registers
        // again.
        unsubscribeEvents();
    }

    /**
     * Each constant carries the string resource shown in orderText and in the sort dialog.
     */
    private enum SortOrder {
        OrderByName(R.string.order_by_name),
        OrderByEstimatedDate(R.string.order_by_due_date),
        OrderByCompleteDate(R.string.order_by_complete_date),
        OrderByOwner(R.string.order_by_owner);

        private int titleRes;

        SortOrder(int titleRes) {
            this.titleRes = titleRes;
        }

        public int getTitleRes() {
            return this.titleRes;
        }
    }

    private void subscribeEvents() {
        // The guard prevents a second registration of the same listener.
        if (!HolderRegistry.getInstance().isRegistered(eventListener)) {
            HolderRegistry.getInstance().register(eventListener);
        }
    }

    private void unsubscribeEvents() {
        HolderRegistry.getInstance().unregister(eventListener);
    }

    private void onStatusClick(StatusClickEvent event) {
        statusFilter = event.getStatus();
        // Rebuilds the chips so the clicked one shows as selected.
        refreshStatusItems();

        // Closed and aborted lists sort by complete date, open lists by estimated date. For
        // example, switching from progressing to closed while on due date moves to complete date;
        // ascending is kept as it was.
        if (isClosedStatus(statusFilter)) {
            if (sortOrder == SortOrder.OrderByEstimatedDate) {
                sortOrder = SortOrder.OrderByCompleteDate;
                showSortOrder(sortOrder);
            }
        } else {
            if (sortOrder == SortOrder.OrderByCompleteDate) {
                sortOrder = SortOrder.OrderByEstimatedDate;
                showSortOrder(sortOrder);
            }
        }

        // The loading view is shown and a non-forced reload is made; updateProjectList then picks
        // the list for the new filter.
        showLoadingView(contentView);
        loadProjects(false);
    }

    private void onPermissionsUpdate(PermissionsUpdateEvent event) {
        // Events for any other user id than getCurrentAppId() are ignored.
        if (!event.getUserId().equals(getCurrentAppId())) {
            return;
        }
        // updateCreateButton also rebuilds the status chips, so the preparing chip appears or
        // disappears with the permission.
        updateCreateButton(hasCreatePermission());

        // Re-adds the stored rows; the create subtitle among them was decided when the list was
        // built, so it changes only with the next load.
        if (projects != null && !projects.isEmpty()) {
            refreshProjectAdapter();
        }
    }

    private void onProjectListResult(Resource<ProjectStatusLists> result) {
        // Results tagged for another group are dropped; loadProjects tags requests with
        // getCurrentAppId().
        if (!result.getTag().equals(getCurrentAppId())) {
            return;
        }

        switch (result.getState()) {
            case HasData:
                onProjectsLoaded(result.getData());
                break;
            case Empty:
                showEmptyState();
                break;
            case Error:
                showError(result.getError());
                break;
            // Cached data is shown and the error is reported on top of it, without clearing the
            // list.
            case ErrorWithCache:
                showCachedError(result.getData(), result.getError());
                break;
            case CacheWithLoading:
                onProjectsLoaded(result.getData());
                // This must follow onProjectsLoaded, which stops the refresh indicator; turning it
                // back on signals that fresh data is still coming.
                views.swipeRefresh.setRefreshing(true);
                break;
            default:
                break;
        }
    }

    private boolean hasCreatePermission() {
        // Decides the preparing chip, the add button, the trailing create subtitle and the
        // empty-state action.
        return AppManager.getGroupPermissionFor(getCurrentAppId()).hasRolePermission("0000300013");
    }

    private void initAdapters() {
        // Each map links a view-holder class to the layout FactoryAdapter inflates for it.
        statusAdapter = new FactoryAdapter<>(activity, new HashMap<Class<?>, Integer>() {{
            put(ProjectTaskStatusViewHolder.class, R.layout.project_select_status_item);
        }});

        // Project rows and the trailing create subtitle use different holders, so this adapter has
        // two entries.
        projectAdapter = new FactoryAdapter<>(activity, new HashMap<Class<?>, Integer>() {{
            put(ProjectTaskItemViewHolder.class, R.layout.project_list_data_item);
            put(ProjectTaskLinkViewHolder.class, R.layout.common_add_button_item_bg_greenaa_text_white);
        }});
    }

    private void refreshStatusItems() {
        boolean hasPermission = hasCreatePermission();
        // Preparing projects are only offered to users who may create projects
        if (!hasPermission && statusFilter == 0) {
            statusFilter = 1;
        }

        List<ItemInfo> statusItems = new ArrayList<>();
        // The chips are ordered progressing, preparing, closed, aborted. Each is built with its
        // status code and whether that code equals statusFilter.
        statusItems.add(new ResourceItem(R.string.progressing, 1, statusFilter == 1));
        if (hasPermission) {
            statusItems.add(new ResourceItem(R.string.preparing, 0, statusFilter == 0));
        }
        statusItems.add(new ResourceItem(R.string.closed, 2, statusFilter == 2));
        statusItems.add(new ResourceItem(R.string.aborted, 3, statusFilter == 3));
        // The chip list is replaced completely on every call, never merged.
        statusAdapter.clearItems();
        statusAdapter.addItems(statusItems);
    }

    private void setupViews(final View contentView) {
        setupStatusRecycler();
        setupProjectRecycler();
        setupSortButton();

        // Gives the loading and empty overlays a white background.
        contentView.findViewById(R.id.loadingView_contentLayout).setBackgroundResource(R.color.white);
        contentView.findViewById(R.id.empty_layout_layout_content).setBackgroundResource(R.color.white);

        views.swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh forces a reload and relies on the swipe indicator rather than
                // the full loading view.
                loadProjects(true);
            }
        });

        views.exampleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postFragmentEvent(ExampleFragment.newInstance(ExampleType.ProjectList));
            }
        });

        views.addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postFragmentEvent(ProjectCreateFragment.newInstance(getCurrentAppId()));
            }
        });
        // Sets the add button's first visibility and also rebuilds the chips for the current
        // permission.
        updateCreateButton(hasCreatePermission());
    }

    private void updateCreateButton(boolean visible) {
        // Chips are rebuilt first so the preparing chip and the button stay in step with the same
        // permission check.
        refreshStatusItems();
        views.addButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void setupStatusRecycler() {
        RecyclerView.RecycledViewPool pool = views.statusList.getRecycledViewPool();
        // Keeps up to 50 recycled status views of that view type.
        pool.setMaxRecycledViews(statusAdapter.getViewType(ProjectTaskStatusViewHolder.class), 50);

        views.statusList.setHasFixedSize(true);
        // Status chips scroll horizontally.
        views.statusList.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        views.statusList.setAdapter(statusAdapter);
    }

    private void setupProjectRecycler() {
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        views.projectList.setAdapter(projectAdapter);
        views.projectList.setLayoutManager(layoutManager);
        views.projectList.setHasFixedSize(true);
        views.projectList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Hides the add button when the last row is on screen so it does not cover that
                // row. With 5 rows, seeing position 4 hides it; otherwise the button shows only
                // with create permission.
                if (layoutManager.findLastVisibleItemPosition() == (recyclerView.getAdapter().getItemCount() - 1)) {
                    views.addButton.hide();
                } else if (hasCreatePermission()) {
                    views.addButton.show();
                }
            }
        });
    }

    private void setupSortButton() {
        views.orderLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSortDialog();
            }
        });

        showSortOrder(sortOrder);
    }

    private void showSortOrder(SortOrder sortOrder) {
        // setText receives the enum's string resource id, not text.
        views.orderText.setText(sortOrder.getTitleRes());
    }

    private void showSortDialog() {
        // The dialog is created once and reused; its items are refilled on every call.
        if (sortDialog == null) {
            createSortDialog();
        }

        // Skips refilling a dialog that is already open.
        if (sortDialog.isShowing()) {
            return;
        }

        final List<SortOrder> orders = new ArrayList<>();
        List<String> names = new ArrayList<>();
        // Stays 0, the first listed order, if the current order is not among the filtered options.
        int index = 0;

        // Three of the four orders are listed. Closed or aborted filters show name, complete date
        // and owner, while other filters swap complete date for estimated date.
        for (SortOrder sort : SortOrder.values()) {
            boolean statusFiltered;
            if (isClosedStatus(statusFilter)) {
                statusFiltered = sort != SortOrder.OrderByEstimatedDate;
            } else {
                statusFiltered = sort != SortOrder.OrderByCompleteDate;
            }

            if (statusFiltered) {
                names.add(activity.getString(sort.getTitleRes()));
                orders.add(sort);
                if (sortOrder == sort) {
                    // The current order's position in the filtered list; with a closed filter and
                    // owner order this is 2.
                    index = names.size() - 1;
                }
            }
        }

        // The listener is detached while items and selection are reset. The new listener, which
        // captures this call's orders list, is attached afterwards.
        sortDialog.setListener((ChoiceListener) null);
        sortDialog.setItems(names);
        sortDialog.selectItem(index);
        sortDialog.setListener(new ChoiceListener() {
            @Override
            public void onItemSelected(SingleChoiceDialog dialog, int which, Object value) {
                // which indexes the filtered orders list, not SortOrder.values().
                SortOrder order = orders.get(which);
                // Picking the current order again flips the direction
                if (sortOrder == order) {
                    ascending = !ascending;
                } else {
                    ascending = true;
                    sortOrder = order;
                }
                showSortOrder(sortOrder);
                showLoadingView(contentView);
                // A non-forced reload delivers data again, and buildItems re-sorts it with the new
                // order and direction.
                loadProjects(false);
                dialog.dismiss();
            }

            @Override
            public void onCancel() {
            }
        });
        sortDialog.show();
    }

    private boolean isClosedStatus(int status) {
        // Closed (2) and aborted (3) both count as closed when choosing between the two date
        // orders.
        return status == 3 || status == 2;
    }

    private void createSortDialog() {
        sortDialog = new SingleChoiceDialog(activity, new SingleChoiceAdapter(activity));
        sortDialog.setSubscribe(true);
        sortDialog.setNotifyOnChange(true);
        sortDialog.setNegativeText(getString(R.string.dialog_button_cancel));
    }

    private void loadProjects(boolean force) {
        refreshData(force);

        // The request carries the current group id, which comes back as the result's tag and is
        // checked in onProjectListResult. force is passed through unchanged.
        GroupProjectListRequest request = new GroupProjectListRequest(getCurrentAppId(), force);
        HolderRegistry.getInstance().post(request);
    }

    private void onProjectsLoaded(ProjectStatusLists projectLists) {
        // The list is built and sorted first, then pushed into the adapter.
        updateProjectList(projectLists);
        refreshProjectAdapter();

        showLoadingView(contentView);
        hideLoadingView(contentView);
        // Stops a pull-to-refresh indicator once data is shown.
        views.swipeRefresh.setRefreshing(false);
    }

    private void showEmptyState() {
        // Clearing projects as well as the adapter keeps onPermissionsUpdate from re-showing old
        // rows.
        projectAdapter.clearItems();
        projects.clear();
        showEmptyMessage();
        hideLoadingView(contentView);
        views.swipeRefresh.setRefreshing(false);
    }

    private void showError(RestErrorType error) {
        // As with the empty state, stale rows are dropped before the error view is shown.
        projectAdapter.clearItems();
        projects.clear();
        showErrorState(contentView, error);
        hideLoadingView(contentView);
        views.swipeRefresh.setRefreshing(false);
    }

    private void showCachedError(ProjectStatusLists data, RestErrorType error) {
        onProjectsLoaded(data);
        // The cached rows stay visible and the error appears only as a message.
        showErrorMessage(error);
        views.swipeRefresh.setRefreshing(false);
    }

    private void updateProjectList(final ProjectStatusLists projectLists) {
        projects.clear();

        // Selects the server list that matches statusFilter: 0 preparing, 1 progressing, 2
        // complete, 3 aborted. Any other value leaves projects empty apart from the subtitle.
        switch (statusFilter) {
            case 0:
                projects = buildItems(projectLists.getPrepareList());
                break;
            case 1:
                projects = buildItems(projectLists.getProgressingList());
                break;
            case 2:
                projects = buildItems(projectLists.getCompleteList());
                break;
            case 3:
                projects = buildItems(projectLists.getAbortList());
                break;
            default:
                break;
        }

        // Appended after the sorted rows, so the create entry is always the last item.
        if (hasCreatePermission()) {
            projects.add(new SubtitleItem(activity.getString(R.string.create_project), getCurrentAppId()));
        }
    }

    private List<ItemInfo> buildItems(List<ProjectItem> rawData) {
        List<ItemInfo> items = new ArrayList<>();

        // Collections.sort reorders rawData in place, inside the ProjectStatusLists object passed
        // in.
        switch (sortOrder) {
            case OrderByName:
                Collections.sort(rawData, new Comparator() {
                    @Override
                    public int compare(Object lhs, Object rhs) {
                        return compareProjects((ProjectItem) lhs, (ProjectItem) rhs);
                    }

                    public int compareProjects(ProjectItem lItem, ProjectItem rItem) {
                        // When ascending is false, the operands are swapped so names sort in
                        // reverse.
                        if (ascending) {
                            return lItem.getProjectName().compareTo(rItem.getProjectName());
                        } else {
                            return rItem.getProjectName().compareTo(lItem.getProjectName());
                        }
                    }
                });
                break;
            case OrderByEstimatedDate:
                Collections.sort(rawData, new Comparator() {
                    @Override
                    public int compare(Object lhs, Object rhs) {
                        return compareProjects((ProjectItem) lhs, (ProjectItem) rhs);
                    }

                    public int compareProjects(ProjectItem lItem, ProjectItem rItem) {
                        if (ascending) {
                            // Estimated dates use their own compareTo; the descending branch swaps
                            // the operands.
                            return lItem.getEstimatedCompleteDate().compareTo(rItem.getEstimatedCompleteDate());
                        } else {
                            return rItem.getEstimatedCompleteDate().compareTo(lItem.getEstimatedCompleteDate());
                        }
                    }
                });
                break;
            case OrderByCompleteDate:
                Collections.sort(rawData, new Comparator() {
                    @Override
                    public int compare(Object lhs, Object rhs) {
                        return compareProjects((ProjectItem) lhs, (ProjectItem) rhs);
                    }

                    // Projects without a complete date go last when ascending, first when descending
                    public int compareProjects(ProjectItem lItem, ProjectItem rItem) {
                        // Null complete dates are handled before compareTo to avoid a
                        // NullPointerException. If both dates are null, the projects compare as
                        // equal.
                        if (lItem.getCompleteDate() == null && rItem.getCompleteDate() == null) {
                            return 0;
                        }
                        if (ascending) {
                            if (lItem.getCompleteDate() == null) {
                                // Ascending with lItem undated and rItem dated: returning 1 places
                                // lItem after rItem.
                                return 1;
                            } else if (rItem.getCompleteDate() == null) {
                                return -1;
                            } else {
                                return lItem.getCompleteDate().compareTo(rItem.getCompleteDate());
                            }
                        } else {
                            if (lItem.getCompleteDate() == null) {
                                return -1;
                            } else if (rItem.getCompleteDate() == null) {
                                return 1;
                            } else {
                                // Operands are swapped so later complete dates come first.
                                return rItem.getCompleteDate().compareTo(lItem.getCompleteDate());
                            }
                        }
                    }
                });
                break;
            case OrderByOwner:
                Collections.sort(rawData, new Comparator() {
                    @Override
                    public int compare(Object lhs, Object rhs) {
                        return compareProjects((ProjectItem) lhs, (ProjectItem) rhs);
                    }

                    public int compareProjects(ProjectItem lItem, ProjectItem rItem) {
                        // Owners are compared with their own compareTo, reversed when ascending is
                        // false.
                        if (ascending) {
                            return lItem.getProjectOwner().compareTo(rItem.getProjectOwner());
                        } else {
                            return rItem.getProjectOwner().compareTo(lItem.getProjectOwner());
                        }
                    }
                });
                break;
            default:
                break;
        }

        // Rows are wrapped in sorted order, each tagged with the current group id.
        for (ProjectItem item : rawData) {
            items.add(new AmountItem(getCurrentAppId(), item));
        }
        return items;
    }

    private void refreshProjectAdapter() {
        // Replaces the adapter's contents with the current projects list.
        projectAdapter.clearItems();
        projectAdapter.addItems(projects);
    }

    private void showEmptyMessage() {
        if (hasCreatePermission()) {
            // With create permission, the empty state gets an action that opens project creation,
            // like the add button.
            showEmptyState(contentView, getEmptyMessage(), getString(R.string.create_project), new RetryListener() {
                @Override
                public void onRetry() {
                    postFragmentEvent(ProjectCreateFragment.newInstance(getCurrentAppId()));
                }
            });
        } else {
            showEmptyState(contentView, getEmptyMessage());
        }
    }

    private String getEmptyMessage() {
        if (hasCreatePermission()) {
            return activity.getString(R.string.no_project_for_now);
        } else {
            // Users without permission get a second line appended below the shared message.
            return activity.getString(R.string.no_project_for_now) + "\n" + activity.getString(R.string.no_information_and_can_not_edit);
        }
    }
}
