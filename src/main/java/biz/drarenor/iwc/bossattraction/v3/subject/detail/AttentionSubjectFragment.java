/*
 * Lets the user choose which account items to follow and saves that choice into the user profile.
 * When the activity is created it reads the saved codes from the settings. It then builds, for
 * each SubjectType, a header row plus one selectable row per AccountItem of that category, and
 * records one result per type in a ResultCounter whose callback passes the failure count to
 * onSubjectCountChanged. Selection events from the shared event bus add or remove codes in
 * attentionIds, while saving reads the selected flags from the adapter rows and needs at least
 * three. The listener is registered in onCreateView and unregistered in onDestroyView.
 */
package biz.drarenor.iwc.bossattraction.v3.subject.detail;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.appmanager.AppManager;
import biz.drarenor.iwc.bossattraction.appmanager.ContentType;
import biz.drarenor.iwc.bossattraction.appmanager.RequestServiceFirstException;
import biz.drarenor.iwc.bossattraction.appmanager.accountsetup.AccountItem;
import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;
import biz.drarenor.iwc.bossattraction.appmanager.request.subject.SubjectListResult;
import biz.drarenor.iwc.bossattraction.bus.HolderRegistry;
import biz.drarenor.iwc.bossattraction.bus.ValueHolder;
import biz.drarenor.iwc.bossattraction.common.holder.RefreshListHolder;
import biz.drarenor.iwc.bossattraction.controller.list.adapter.ChoiceListAdapter;
import biz.drarenor.iwc.bossattraction.controller.list.event.ChoiceEventType;
import biz.drarenor.iwc.bossattraction.controller.list.event.ChoiceItemSelectEvent;
import biz.drarenor.iwc.bossattraction.controller.list.model.TextItemInfo;
import biz.drarenor.iwc.bossattraction.controller.home.ResultCounter;
import biz.drarenor.iwc.bossattraction.network.model.usersetting.UserSettings;
import biz.drarenor.iwc.bossattraction.tabs.TabId;
import biz.drarenor.iwc.bossattraction.basefragment.BaseToolbarFragment;
import biz.drarenor.iwc.bossattraction.v3.items.financial.FinancialDetailItem;
import biz.drarenor.iwc.core.adapter.ItemInfo;
import biz.drarenor.iwc.core.restful.RestErrorType;
import biz.drarenor.iwc.core.restful.financial.subject.SubjectType;
import biz.drarenor.iwc.core.restful.financial.subject.model.FinancialSummary;
import biz.drarenor.iwc.core.restful.financial.subject.model.ItemList;
import biz.drarenor.iwc.core.ui.decoration.ListItemDecoration;
import biz.drarenor.iwc.dispatcher.api.MainEventListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AttentionSubjectFragment extends BaseToolbarFragment {

    /**
     * Wraps the refresh layout and recycler view of the inflated layout; it is only set in
     * onCreateView, so setupToolbar must run after that.
     */
    private RefreshListHolder toolbarHolder;

    /**
     * Error from the latest Error result, shown by showRequestError; it stays null until such a
     * result arrives.
     */
    private RestErrorType lastError;

    private ChoiceListAdapter adapter;

    private UserSettings settings;

    /**
     * Counts one result per subject type; its callback decides which view state the page shows.
     */
    private ResultCounter pageState;

    /**
     * Codes of the followed items, used by isAttention when rows are built; loadAttentionIds
     * replaces it with a copy of the settings list.
     */
    private List<String> attentionIds = new ArrayList<>();

    /**
     * Rows per subject code; loadData clears it, and an empty map means the empty state.
     */
    private Map<String, List<ItemInfo>> resultsByType = new ConcurrentHashMap<>();

    /**
     * Listens on the shared holder and dispatches by comparing the value tag with == against the
     * two known tags; other tags are ignored.
     */
    private MainEventListener<ValueHolder> eventListener = new MainEventListener<ValueHolder>() {
        @Override
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventReceived(ValueHolder valueHolder) {
            Object tag = valueHolder.getValue();
            if (tag == RequestType.GetSubjectListResult) {
                // The cast depends on the tag matching the holder's real type.
                onSubjectListResult((SubjectListResult) valueHolder);
            } else if (tag == ChoiceEventType.ChoiceItemSelectChange) {
                onChoiceItemSelected((ChoiceItemSelectEvent) valueHolder);
            }
        }
    };

    public static AttentionSubjectFragment newInstance() {
        Bundle args = new Bundle();
        AttentionSubjectFragment fragment = new AttentionSubjectFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Adapter and counter are built here, before any view exists, because setupRecyclerView and
     * loadData use them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initPresenters();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registration is guarded by isRegistered, so a repeated onCreateView does not register
        // the listener twice.
        registerEventBus();
        contentView = inflater.inflate(R.layout.common_actionbar_fragment_layout, container, false);
        toolbarHolder = new RefreshListHolder(contentView);
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupToolbar();
        // Must run before loadData, because buildItems marks rows as selected from attentionIds.
        loadAttentionIds();
        showLoadingView(contentView);
        loadData(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unregisterEventBus();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.setting_save, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_save) {
            saveSelection();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void registerEventBus() {
        if (!HolderRegistry.getSharedHolder().isRegistered(eventListener)) {
            HolderRegistry.getSharedHolder().register(eventListener);
        }
    }

    private void unregisterEventBus() {
        HolderRegistry.getSharedHolder().unregister(eventListener);
    }

    /**
     * HasData and ErrorWithCache store rows, Empty records a success with no rows, and Error
     * records a failure.
     */
    private void onSubjectListResult(SubjectListResult event) {
        switch (event.getState()) {
            case HasData:
                onDataLoaded(event.getSubjectCode(), event.getData());
                break;

            case Empty:
                onEmptyData();
                break;

            case Error:
                onErrorOccurred(event.getError());
                break;

            case ErrorWithCache:
                onErrorOccurredWithCache(event.getSubjectCode(), event.getError(), event.getData());
                break;

            default:
                break;
        }
    }

    private void initPresenters() {
        adapter = new ChoiceListAdapter();
        // The expected total is the number of SubjectType values, since each type yields exactly
        // one result.
        pageState = new ResultCounter(new ResultCounter.ResultCallback() {
            @Override
            public void onCounted(int requestCount, int failedCount) {
                AttentionSubjectFragment.this.onSubjectCountChanged(failedCount);
            }
        }, SubjectType.values().length);
    }

    private void loadAttentionIds() {
        settings = loadSettings();
        attentionIds = new ArrayList<>(settings.getOperatingPerformanceSubjects());
    }

    /**
     * If the profile cannot be loaded yet, it falls back to a freshly created default profile so
     * the screen can still open.
     */
    private UserSettings loadSettings() {
        try {
            return AppManager.getUserProfileModule().loadUserProfile();
        } catch (RequestServiceFirstException e) {
            e.printStackTrace();
            return AppManager.getUserProfileModule().createDefaultProfile();
        }
    }

    private void setupToolbar() {
        setToolbarTitle(activity.getString(R.string.set_attention_subject));
        setupSwipeRefresh();
        setupRecyclerView();
    }

    private void setupSwipeRefresh() {
        swipeRefreshLayout = toolbarHolder.refreshLayout;
        swipeRefreshLayout.setColorSchemeResources(
                android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light
        );
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData(true);
            }
        });
        // Pull to refresh is disabled here, so the listener above fires only if something enables
        // the layout again.
        swipeRefreshLayout.setEnabled(false);
    }

    private void setupRecyclerView() {
        int paddingBottom = activity.getResources()
                .getDimensionPixelSize(R.dimen.padding_normal);
        toolbarHolder.recyclerView.setPadding(0, 0, 0, paddingBottom);
        toolbarHolder.recyclerView.setHasFixedSize(true);
        toolbarHolder.recyclerView.getRecycledViewPool().setMaxRecycledViews(2, 50);
        toolbarHolder.recyclerView.setBackgroundResource(R.color.white);
        toolbarHolder.recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        toolbarHolder.recyclerView.addItemDecoration(new ListItemDecoration(activity));
        toolbarHolder.recyclerView.setAdapter(adapter);
    }

    /**
     * Builds everything locally from AccountItem without a request. The counter is reset and the
     * map cleared first, so rows from an earlier run never mix in. Each type records exactly one
     * result. For example, with three types where one has no items, the map gets two entries and
     * three successes are counted.
     */
    private void loadData(boolean refresh) {
        pageState.reset(SubjectType.values().length);
        resultsByType.clear();

        for (SubjectType subjectType : SubjectType.values()) {
            List<AccountItem> list = AccountItem.getByCategory(subjectType);
            if (list != null && !list.isEmpty()) {
                onDataLoaded(subjectType.getCode(), buildResult(list));
            } else {
                onEmptyData();
            }
        }
    }

    private ItemList buildResult(List<AccountItem> items) {
        ItemList itemList = new ItemList();

        for (AccountItem item : items) {
            // Each summary pairs the item code with its localized name.
            itemList.getList().add(new FinancialSummary(item.getCode(), activity.getString(item.getResourceId())));
        }
        return itemList;
    }

    private void onDataLoaded(String subjectCode, ItemList itemList) {
        // put replaces any rows stored earlier under the same code.
        resultsByType.put(subjectCode, buildItems(subjectCode, itemList));
        pageState.record(true);
    }

    private void onEmptyData() {
        pageState.record(true);
    }

    private void onErrorOccurred(RestErrorType error) {
        this.lastError = error;
        pageState.record(false);
    }

    /**
     * Cached rows are kept and counted as a success through onDataLoaded, while the error is still
     * shown as a message.
     */
    private void onErrorOccurredWithCache(String subjectCode, RestErrorType error, ItemList itemList) {
        onDataLoaded(subjectCode, itemList);
        showErrorMessage(error);
    }

    /**
     * Any failure wins, even if other types stored rows. The empty state appears only when no type
     * stored rows.
     */
    private void onSubjectCountChanged(int errorCount) {
        if (errorCount > 0) {
            showRequestError();
        } else if (resultsByType.values().isEmpty()) {
            showEmptyState();
        } else {
            refreshWithData();
        }
    }

    private void showEmptyState() {
        showErrorState(contentView, RestErrorType.EMPTY);
        adapter.clear();
        hideLoadingView(contentView);
        swipeRefreshLayout.setRefreshing(false);
    }

    private void showRequestError() {
        showErrorState(contentView, lastError);
        adapter.clear();
        hideLoadingView(contentView);
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Walking SubjectType.values() fixes the section order, whatever order the results were stored
     * in.
     */
    private void refreshWithData() {
        List<ItemInfo> itemList = new ArrayList<>();
        for (SubjectType subjectType : SubjectType.values()) {
            if (resultsByType.get(subjectType.getCode()) != null) {
                itemList.addAll(resultsByType.get(subjectType.getCode()));
            }
        }

        adapter.clear();
        adapter.addAll(itemList);
        hideLoadingView(contentView);
        hideEmptyState(contentView);
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Each section starts with a text header for the subject type, followed by one detail row per
     * summary, preselected when its code is followed.
     */
    private List<ItemInfo> buildItems(String subjectCode, ItemList itemList) {
        List<ItemInfo> items = new ArrayList<>();
        SubjectType subjectType = SubjectType.fromCode(subjectCode);
        items.add(new TextItemInfo(activity.getString(subjectType.getNameRes())));
        for (FinancialSummary summary : itemList.getList()) {
            items.add(new FinancialDetailItem(summary, isAttention(summary)));
        }
        return items;
    }

    private boolean isAttention(FinancialSummary summary) {
        return attentionIds.contains(summary.getCode());
    }

    /**
     * Payloads other than FinancialSummary are ignored. A selected code is put at the front of the
     * list, and remove(Object) drops only the first matching code.
     */
    private void onChoiceItemSelected(ChoiceItemSelectEvent event) {
        if (!(event.getPayload() instanceof FinancialSummary)) {
            return;
        }

        FinancialSummary item = (FinancialSummary) event.getPayload();

        if (event.getSelected()) {
            attentionIds.add(0, item.getCode());
        } else {
            attentionIds.remove(item.getCode());
        }
    }

    /**
     * The saved codes come from the selected flags of the adapter rows, in on screen order, not
     * from attentionIds.
     */
    private void saveSelection() {
        List<ItemInfo> items = adapter.getItems();

        List<String> chooseSubjectCodes = new ArrayList<>();

        for (ItemInfo itemInfo : items) {
            if (itemInfo instanceof FinancialDetailItem) {
                FinancialDetailItem detailItem = (FinancialDetailItem) itemInfo;
                if (detailItem.getSelected()) {
                    chooseSubjectCodes.add(detailItem.getValue().getCode());
                }
            }
        }

        // With fewer than three selected, for example two, an alert is shown and nothing is saved,
        // so the screen stays open.
        if (chooseSubjectCodes.size() < 3) {
            showAlertDialog("", getString(R.string.please_select_three_item));
            return;
        }

        settings.setOperatingPerformanceSubjects(chooseSubjectCodes);
        // The updated settings are written under the OperatingPerformance content type before the
        // screen closes.
        AppManager.getUserProfileModule().updateProfileField(ContentType.OperatingPerformance, settings);

        goBack();
    }

    @Override
    protected void onFragmentShown() {
        // Reports this screen to analytics under a fixed name.
        AppManager.getAnalyticsModule().getPageModule().trackScreen("Edit Items");
    }

    @Override
    public boolean isTabVisible() {
        return true;
    }

    @Override
    public TabId getTabId() {
        // This screen belongs to no tab, so it has no tab id and no tab object.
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
