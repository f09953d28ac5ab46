/*
 * Shows one group's store target amounts month by month for a chosen year and opens an editor when
 * a month is tapped. onActivityCreated wires the list and the year buttons, registers on the
 * shared holder and posts a StoreTargetRequest. onEventReceived takes results on the main thread
 * and, when the tag matches the latest request, fills the adapter with month rows followed by a
 * currency label row. The year stays between 2013 and the current year, and each change reloads.
 * Editing needs a group permission; without it an error message appears instead.
 */
package biz.drarenor.iwc.bossattraction.v3.store;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.appmanager.AppManager;
import biz.drarenor.iwc.bossattraction.appmanager.permission.PermissionCallback;
import biz.drarenor.iwc.bossattraction.appmanager.request.FlaggedResult;
import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;
import biz.drarenor.iwc.bossattraction.appmanager.request.store.StoreTargetRequest;
import biz.drarenor.iwc.bossattraction.appmanager.request.store.StoreTargetResult;
import biz.drarenor.iwc.bossattraction.bus.ValueHolder;
import biz.drarenor.iwc.bossattraction.bus.HolderRegistry;
import biz.drarenor.iwc.bossattraction.common.DataRegion;
import biz.drarenor.iwc.bossattraction.resources.SessionManager;
import biz.drarenor.iwc.bossattraction.settings.OperationTimeSettings;
import biz.drarenor.iwc.bossattraction.tabs.TabId;
import biz.drarenor.iwc.bossattraction.basefragment.BaseToolbarFragment;
import biz.drarenor.iwc.bossattraction.v3.items.financial.TextItem;
import biz.drarenor.iwc.bossattraction.v3.targetmonth.TargetMonthAdapter;
import biz.drarenor.iwc.bossattraction.v3.targetmonth.TargetMonthEventType;
import biz.drarenor.iwc.bossattraction.v3.targetmonth.holder.TargetMonthViewHolder.TargetMonthClickEvent;
import biz.drarenor.iwc.bossattraction.v3.detailitem.TrendDetailItem;
import biz.drarenor.iwc.bossattraction.v3.viewholder4.MaintainTargetHolder;
import biz.drarenor.iwc.core.adapter.ItemInfo;
import biz.drarenor.iwc.core.restful.RestErrorType;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.MonthDetail;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.MonthDetailList;
import biz.drarenor.iwc.core.restful.security.group.entity.GroupEntity;
import biz.drarenor.iwc.core.util.ViewUtils;
import biz.drarenor.iwc.dispatcher.api.MainEventListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StoreTargetFragment extends BaseToolbarFragment implements MainEventListener<ValueHolder> {


    public static StoreTargetFragment newInstance() {
        Bundle args = new Bundle();
        StoreTargetFragment fragment = new StoreTargetFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private MaintainTargetHolder binding;
    private TargetMonthAdapter adapter;
    /**
     * Data of the latest posted request; a result is handled only if its tag equals this, so
     * replies for an earlier year are dropped after a quick year change.
     */
    private Object pendingRequest;
    /**
     * Static, so it is read once when the class is initialized and stays fixed for the life of the
     * process.
     */
    private final static int currentYear = ViewUtils.getCurrentYear();
    /**
     * Starts at the configured operation year each time a fragment instance is created.
     */
    private int selectedYear = OperationTimeSettings.getOperationYear();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Made in onCreate rather than onCreateView, so the same adapter is reattached if the view
        // is recreated.
        adapter = new TargetMonthAdapter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        contentView = inflater.inflate(R.layout.common_internal_maintain_target_fragment, null);
        binding = new MaintainTargetHolder(contentView);

        return contentView;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setupRefresh();
        // Registration here is paired with the unregister call in onDestroyView.
        HolderRegistry.getSharedHolder().register(this);

        showLoading();
        loadTargets(false);
    }

    private void setupRefresh() {
        binding.refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadTargets(true);
            }
        });

        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        binding.recyclerView.setAdapter(adapter);
        bindYearSelector();
    }

    private void bindYearSelector() {
        // Runs after every year change: next is enabled only below currentYear and previous only
        // above 2013, so with selectedYear equal to currentYear only previous is enabled.
        binding.targetHelper.descriptionTextView.setText(String.valueOf(selectedYear) + getString(R.string.year));
        binding.targetHelper.nextImageView.setEnabled(selectedYear < currentYear);
        binding.targetHelper.previousImageView.setEnabled(selectedYear > 2013);
        binding.targetHelper.nextImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nextYear();
            }
        });
        binding.targetHelper.previousImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                previousYear();
            }
        });
    }

    private void nextYear() {
        int nextYear = selectedYear + 1;
        // The bound is checked again here, so a click that still arrives cannot move past
        // currentYear.
        if (nextYear > currentYear)
            return;
        selectedYear = nextYear;
        bindYearSelector();
        showLoading();
        loadTargets(false);
    }

    private void previousYear() {
        int previousYear = selectedYear -1;
        if (previousYear < 2013)
            return;

        selectedYear = previousYear;
        bindYearSelector();
        showLoading();
        loadTargets(false);
    }


    @Override
    public void onDestroyView() {
        HolderRegistry.getSharedHolder().unregister(this);
        super.onDestroyView();
    }

    private void loadTargets(boolean reload) {

        // The permission request is fired with no callback, so loading does not wait for it.
        AppManager.getGroupPermissionFor(getCurrentGroup().getGroupUuid()).requestPermissions((PermissionCallback) null);

        FlaggedResult request =
                new StoreTargetRequest(reload, getCurrentGroup().getGroupUuid(), selectedYear);

        // The request's data is kept as the identity used to match the tagged result.
        pendingRequest = request.getData();
        HolderRegistry.getSharedHolder().post(request);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventReceived(ValueHolder event) {

        // Values are compared by identity; any other value is ignored.
        if (event.getValue() == RequestType.GetStoreTargetResult) {
            handleTargetsResult((StoreTargetResult) event);

        } else if (event.getValue() == TargetMonthEventType.TargetMonthItemClick) {
            handleMonthClick((TargetMonthClickEvent) event);
        }
    }

    private void handleMonthClick(TargetMonthClickEvent event) {

        // Editing a month needs this permission code for the current group; without it a
        // permission-denied message is shown and no editor opens.
        if(!AppManager.getGroupPermissionFor(getCurrentGroup().getGroupUuid()).hasPermission("0000200121")) {
            showErrorMessage(RestErrorType.PERMISSION_DENIED);
            return;
        }

        // The editor receives the tapped month and amount, the current group and the selected
        // year.
        ValueOnlyMaintainFragment.MaintainTargetData targetData =
                new ValueOnlyMaintainFragment.MaintainTargetData();
        targetData.setMonth(event.getMonth());
        targetData.setTargetAmount(event.getAmount());
        targetData.setGroup(getCurrentGroup());
        targetData.setYear(selectedYear);
        postFragmentEvent(ValueOnlyMaintainFragment.newInstance(targetData));
    }

    private void handleTargetsResult(StoreTargetResult event) {

        // Ignores any result that does not answer the latest request, including one that arrives
        // before a request has been posted.
        if (pendingRequest == null || !event.getTag().equals(pendingRequest))
            return;

        switch (event.getState()) {

            case Error:
                showError(event.getError());
                break;

            case Empty:
                // With no data the list still shows twelve blank months, so each one can be tapped
                // to set a target.
                showItems(buildEmptyItems());
                break;

            case ErrorWithCache:
                // No break here, so this falls into HasData: the error message is shown and the
                // cached data is listed.
                showErrorMessage(event.getError());

            case HasData:
                showItems(buildMonthItems(event.getData()));
                break;
        }
    }

    private List<ItemInfo> buildMonthItems(MonthDetailList data) {

        List<ItemInfo> resultList = new ArrayList<>();
        for (MonthDetail entry : data.getDetailList()) {
            resultList.add(new TrendDetailItem(selectedYear, entry));
        }
        // A trailing label row with view type 1 joins the currency name and the R.string.dollar
        // text with a slash.
        resultList.add(new TextItem(getGroupName() + "/" + getString(R.string.dollar)) {
            @Override
            public int getItemViewType() {
                return 1;
            }
        });
        return resultList;
    }

    private List<ItemInfo> buildEmptyItems() {
        List<ItemInfo> resultList = new ArrayList<>();
        // Months are set as the text "1" through "12"; every other field keeps its MonthDetail
        // default.
        for (int i = 1; i <= 12; i++) {
            MonthDetail monthDetail = new MonthDetail();
            monthDetail.setMonth(String.valueOf(i));
            resultList.add(new TrendDetailItem(selectedYear, monthDetail));
        }
        resultList.add(new TextItem(getGroupName() + "/" + getString(R.string.dollar)) {
            @Override
            public int getItemViewType() {
                return 1;
            }
        });
        return resultList;
    }

    private void showLoading() {
        hideEmptyView(getView());
        showLoadingView(getView());
        // The list stays hidden while loading and is shown again only by showItems.
        binding.recyclerView.setVisibility(View.GONE);
    }

    private void showItems(List<ItemInfo> data) {
        // Ends any pull spinner and clears the empty and loading overlays before replacing all
        // rows.
        binding.refreshLayout.setRefreshing(false);
        hideEmptyView(getView());
        hideLoadingView(getView());

        adapter.clear();
        adapter.addAll(data);
        binding.recyclerView.setVisibility(View.VISIBLE);
    }

    private void showError(RestErrorType error) {
        showErrorState(getView(), error);
        hideLoadingView(getView());
        binding.recyclerView.setVisibility(View.GONE);
        binding.refreshLayout.setRefreshing(false);
    }


    public GroupEntity getCurrentGroup() {
        // The session's current user is returned as the group, typed as GroupEntity.
        return SessionManager.getInstance().getCurrentUser();
    }


    protected String getGroupName() {
        // Returns the display name of the current group's currency as looked up in DataRegion.
        String currencyName = DataRegion.getCurrencyName(getCurrentGroup().getCurrency());
        return currencyName;
    }

    @Override
    public TabId getTabId() {
        // No tab id or tab object is supplied.
        return null;
    }

    @Override
    public Object getTab() {
        return null;
    }

}
