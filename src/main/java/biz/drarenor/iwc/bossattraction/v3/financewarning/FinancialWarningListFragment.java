/*
 * Shows a month-by-month list of financial warnings for the current group in a swipe-to-refresh
 * RecyclerView. A WorkingCircleChart presenter holds the selected year and month and drives the
 * toolbar arrows and title. Each load, date change or refresh posts a FinancialWarningRequest on
 * the shared bus and records that request's key. A main-thread subscriber accepts only the result
 * whose tag matches the key and renders a list, empty, error or error-with-cache state; it also
 * turns list-click events into navigation to a detail fragment. Lifecycle order matters: the
 * adapter and presenter are built in onCreate, the views in onCreateView, and binding plus the
 * first request happen in onActivityCreated, because those steps read the views.
 */
package biz.drarenor.iwc.bossattraction.v3.financewarning;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.appmanager.AppManager;
import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;
import biz.drarenor.iwc.bossattraction.appmanager.request.warning.FinancialWarningListTask;
import biz.drarenor.iwc.bossattraction.appmanager.request.warning.FinancialWarningRequest;
import biz.drarenor.iwc.bossattraction.bus.HolderRegistry;
import biz.drarenor.iwc.bossattraction.bus.ValueHolder;
import biz.drarenor.iwc.bossattraction.tabs.TabId;
import biz.drarenor.iwc.bossattraction.workingcircle.navigation.InternalOperationTabType;
import biz.drarenor.iwc.bossattraction.basefragment.GroupTabFragment;
import biz.drarenor.iwc.bossattraction.v3.compare_to.placement.CompareModel;
import biz.drarenor.iwc.bossattraction.v3.example.ExampleType;
import biz.drarenor.iwc.bossattraction.v3.financewarning.event.WarningEventType;
import biz.drarenor.iwc.bossattraction.v3.financewarning.event.WarningListClickEvent;
import biz.drarenor.iwc.bossattraction.v3.financewarning.item.NumberedWarningItemModel;
import biz.drarenor.iwc.bossattraction.v3.financewarning.viewholder.FinancialWarningViewHolder;
import biz.drarenor.iwc.bossattraction.v3.financewarning.views.FragmentViewHolder;
import biz.drarenor.iwc.bossattraction.v3.guide.tip.invite.InviteMemberTip;
import biz.drarenor.iwc.bossattraction.v3.permission.GroupPermissionHelper;
import biz.drarenor.iwc.bossattraction.v3.emptyview.ExampleEmptyViewHelper;
import biz.drarenor.iwc.core.factory_recyclerview.FactoryAdapter;
import biz.drarenor.iwc.core.factory_recyclerview.info.ItemInfo;
import biz.drarenor.iwc.core.restful.RestErrorType;
import biz.drarenor.iwc.core.restful.financial.warning.entity.FinancialWarningEntity;
import biz.drarenor.iwc.core.restful.financial.warning.entity.FinancialWarningListEntity;
import biz.drarenor.iwc.dispatcher.api.MainEventListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FinancialWarningListFragment extends GroupTabFragment {

    /**
     * Date state for the page; its year and month feed every request and the detail fragment, and
     * its listener triggers a reload when the date changes.
     */
    private WorkingCircleChart presenter;
    private FragmentViewHolder views;
    private FactoryAdapter<ItemInfo> adapter;
    /**
     * Key of the most recently posted request, overwritten by each setFromCache call; any result
     * whose tag differs from it is dropped.
     */
    private String requestId = "";

    @Override
    public Object getTab() {
        return getTabType();
    }

    public static FinancialWarningListFragment newInstance() {
        Bundle args = new Bundle();
        FinancialWarningListFragment fragment = new FinancialWarningListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public TabId getTabId() {
        return TabId.WorkingCircle;
    }

    public InternalOperationTabType getTabType() {
        return InternalOperationTabType.FinancialWarning;
    }

    @Override
    protected void onFragmentShown() {
        AppManager.getAnalyticsModule().getPageModule().trackScreen("Financial Alert List");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter and presenter are created before any view exists, so a recreated view reuses
        // them for as long as this fragment instance lives.
        setupAdapter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registered before inflation; the isRegistered check keeps a recreated view from
        // registering the same subscriber twice.
        registerSubscriber();
        contentView = inflater.inflate(R.layout.financial_warning_list_fragment, container, false);
        views = new FragmentViewHolder(contentView);
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must run after onCreateView because binding updates toolbar views; it moves the
        // presenter to the group's finance year and month before the first request reads them.
        bindPresenter();
        setupViews();
        showLoadingView(contentView);
        setFromCache(false);
        InviteMemberTip.INSTANCE.showTipIfNeeded(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with registerSubscriber so that results and clicks stop arriving once the view is
        // gone.
        unregisterSubscriber();
    }

    private void registerSubscriber() {
        if (!HolderRegistry.getSharedHolder().isRegistered(eventSubscriber)) {
            HolderRegistry.getSharedHolder().register(eventSubscriber);
        }
    }

    private void unregisterSubscriber() {
        HolderRegistry.getSharedHolder().unregister(eventSubscriber);
    }

    private void onWarningListClick(WarningListClickEvent event) {
        // The detail receives the tapped entity plus the presenter's current year and month, not a
        // date stored on the event.
        postFragmentEvent(FinancialWarningDetailFragment.newInstance(event.getEntity(), presenter.getYear(), presenter.getMonth()));
    }

    private void handleWarningListResult(FinancialWarningListTask data) {
        // Ignore results that belong to an earlier request
        if (!requestId.equals(data.getTag())) {
            return;
        }
        // ErrorWithCache shows the error message and still renders the cached data carried on the
        // task.
        switch (data.getState()) {
            case HasData:
                showWarningList(data.getData());
                break;
            case Empty:
                showEmptyList();
                break;
            case Error:
                showError(data.getError());
                break;
            case ErrorWithCache:
                showErrorMessage(data.getError());
                showWarningList(data.getData());
                break;
            default:
                break;
        }
    }

    private MainEventListener<ValueHolder> eventSubscriber = new MainEventListener<ValueHolder>() {
        @Subscribe(threadMode = ThreadMode.MAIN)
        @Override
        public void onEventReceived(ValueHolder holder) {
            Object obj = holder.getValue();
            // Dispatch compares the holder's value by identity against enum constants, then casts
            // the holder to the event class that matches it.
            if (obj == RequestType.GetFinancialWarningListResult) {
                handleWarningListResult((FinancialWarningListTask) holder);

            } else if (obj == WarningEventType.WarningListCLick) {
                onWarningListClick((WarningListClickEvent) holder);
            }
        }
    };

    private void setupAdapter() {
        createPresenter();
        // Maps the single row holder class to its item layout; the adapter derives view types from
        // this map, which setupRecyclerView queries.
        adapter = new FactoryAdapter<>(activity, new HashMap<Class<?>, Integer>() {{
            put(FinancialWarningViewHolder.class, R.layout.financial_warning_list_data_item);
        }});
    }

    private void bindPresenter() {
        presenter.setYearMonth2(getGroup().getFinanceYear(), getGroup().getFinanceMonth());
        updateButtonsEnabled();
        updateDescriptionText();
    }

    private void setupViews() {
        setupNavigationListeners();
        setupRefreshLayout();
        setupRecyclerView();
        ExampleEmptyViewHelper.INSTANCE.bindExampleType(views.emptyHolder, ExampleType.FinancialWarning);
    }

    private void createPresenter() {
        presenter = new WorkingCircleChart(activity);
        presenter.setListener(new CompareModel.CompareListener() {
            @Override
            public void onDateChanged() {
                updateButtonsEnabled();
                updateDescriptionText();
                showLoadingView(contentView);
                setFromCache(false);
            }
        });
    }

    private void setupNavigationListeners() {
        views.toolbarHolder.nextImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.next();
            }
        });
        views.toolbarHolder.previousImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.previous();
            }
        });
        views.toolbarHolder.descriptionTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.showPicker();
            }
        });
        updateButtonsEnabled();
        updateDescriptionText();
    }

    private void updateButtonsEnabled() {
        // Each arrow is enabled only while the presenter reports a further month in that
        // direction.
        views.toolbarHolder.nextImageView.setEnabled(presenter.hasNext());
        views.toolbarHolder.previousImageView.setEnabled(presenter.hasPrevious());
    }

    private void updateDescriptionText() {
        views.toolbarHolder.descriptionTextView.setText(presenter.getTitle());
    }

    private void setupRefreshLayout() {
        swipeRefreshLayout = views.refreshLayout;
        swipeRefreshLayout.setColorSchemeResources(
                android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh passes true, while the initial load and date changes pass false.
                setFromCache(true);
            }
        });
    }

    private void setupRecyclerView() {
        views.recyclerView.setHasFixedSize(true);
        views.recyclerView.getRecycledViewPool()
                .setMaxRecycledViews(adapter.getViewType(FinancialWarningViewHolder.class), 50);
        views.recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        views.recyclerView.setAdapter(adapter);
    }

    private void setFromCache(boolean isFromCache) {
        // refreshData runs first; the request is then built from the group uuid and the
        // presenter's current year and month, and its composeKey becomes requestId before posting.
        refreshData(isFromCache);
        FinancialWarningRequest request = new FinancialWarningRequest(
                getGroup().getGroupUuid(), presenter.getYear(), presenter.getMonth(), isFromCache);
        requestId = request.composeKey();
        HolderRegistry.getSharedHolder().post(request);
    }

    private void showWarningList(FinancialWarningListEntity data) {
        // Clearing before adding means a reload replaces the rows instead of duplicating them.
        adapter.clearItems();
        adapter.addItems(toListItems(data));
        hideEmptyView(contentView);
        hideEmptyState(contentView);
        // Despite its name, hideLoadingView is also called on the error and empty paths, so it
        // acts as the shared end-of-loading step here.
        hideLoadingView(contentView);
        swipeRefreshLayout.setRefreshing(false);
    }

    private void showEmptyList() {
        // When the current group is enabled, an empty result is shown as the EMPTY error;
        // otherwise the example empty state is shown.
        if (GroupPermissionHelper.INSTANCE.isCurrentGroupEnabled()) {
            showError(RestErrorType.EMPTY);
        } else {
            adapter.clearItems();
            showEmptyState(contentView, "");
            hideEmptyView(contentView);
            hideLoadingView(contentView);
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    protected void showEmptyState(View rootView, String emptyString) {
        // Both parameters are ignored; what the example empty view shows depends on the group
        // permission flag.
        ExampleEmptyViewHelper.INSTANCE.showEmptyView(views.emptyHolder,
                GroupPermissionHelper.INSTANCE.hasGroupPermission(), true);
    }

    @Override
    protected void hideEmptyState(View rootView) {
        ExampleEmptyViewHelper.INSTANCE.hideRootLayout(views.emptyHolder);
    }

    private void showError(RestErrorType error) {
        // Rows are cleared so that stale data never shows under the error state.
        adapter.clearItems();
        showErrorState(contentView, error);
        hideEmptyState(contentView);
        hideLoadingView(contentView);
        swipeRefreshLayout.setRefreshing(false);
    }

    private List<ItemInfo> toListItems(FinancialWarningListEntity list) {
        List<ItemInfo> items = new ArrayList<>();
        // Items are numbered by zero-based position: three warnings become models with indices 0,
        // 1 and 2.
        for (int i = 0; i < list.getWarningList().size(); i++) {
            FinancialWarningEntity entity = list.getWarningList().get(i);
            items.add(new NumberedWarningItemModel(i, entity));
        }
        return items;
    }

    @Override
    public String getClassName() {
        return "InternalOperationRootTag";
    }

    @Override
    protected boolean isHomeAsUpEnabled() {
        return true;
    }

    @Override
    protected boolean showsGroupMenu() {
        return true;
    }

}
