/*
 * Lets the user view and edit monthly contract targets for one year of the current user's group.
 * onActivityCreated sets up the list and year arrows, registers with HolderRegistry, then posts a
 * GetContractTargetRequest. The result comes back through onEventReceived on the main thread and
 * is accepted only if its tag matches requestTag. The list then holds month rows and a trailing
 * currency label. Each year change or refresh posts a new request. Tapping a month row checks a
 * permission, then opens InternalValueOnlyFragment to edit that month's target. The fragment
 * unregisters from the bus in onDestroyView.
 */
package biz.drarenor.iwc.bossattraction.maintain;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.appmanager.AppManager;
import biz.drarenor.iwc.bossattraction.appmanager.request.FlaggedResult;
import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;
import biz.drarenor.iwc.bossattraction.appmanager.request.contract.GetContractTargetRequest;
import biz.drarenor.iwc.bossattraction.appmanager.request.contract.GetContractTargetResponse;
import biz.drarenor.iwc.bossattraction.bus.HolderRegistry;
import biz.drarenor.iwc.bossattraction.bus.ValueHolder;
import biz.drarenor.iwc.bossattraction.common.DataRegion;
import biz.drarenor.iwc.bossattraction.resources.SessionManager;
import biz.drarenor.iwc.bossattraction.settings.OperationTimeSettings;
import biz.drarenor.iwc.bossattraction.tabs.TabId;
import biz.drarenor.iwc.bossattraction.basefragment.BaseToolbarFragment;
import biz.drarenor.iwc.bossattraction.v3.targetmonth.TargetMonthAdapter;
import biz.drarenor.iwc.bossattraction.v3.targetmonth.TargetMonthEventType;
import biz.drarenor.iwc.bossattraction.v3.targetmonth.holder.TargetMonthViewHolder;
import biz.drarenor.iwc.bossattraction.v3.detailitem.TrendDetailItem;
import biz.drarenor.iwc.bossattraction.v3.viewholder4.MaintainTargetHolder;
import biz.drarenor.iwc.bossattraction.v3.items.financial.TextItem;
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

/**
 * Target maintain fragment.
 */

public class TargetFragment extends BaseToolbarFragment implements MainEventListener<ValueHolder> {
    /**
     * Upper bound for year navigation; it is static, so it is computed once when the class is
     * loaded.
     */
    private static final int MAX_YEAR = ViewUtils.getCurrentYear();
    private MaintainTargetHolder holder;
    private TargetMonthAdapter adapter;
    /**
     * Starts at the year from the operation time settings; it stays between 2013 and MAX_YEAR when
     * changed with the arrows.
     */
    private int selectedYear = OperationTimeSettings.getOperationYear();

    /**
     * Tag of the latest request; results carrying any other tag are ignored.
     */
    private Object requestTag;

    public static TargetFragment newInstance() {
        Bundle args = new Bundle();
        TargetFragment fragment = new TargetFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public TabId getTabId() {
        // Returns no tab id; getTab below likewise returns null.
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new TargetMonthAdapter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent; the container is not used.
        contentView = inflater.inflate(R.layout.common_internal_maintain_target_fragment, null);
        holder = new MaintainTargetHolder(contentView);
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupViews();
        // Registration comes before loadTargets so the response can reach onEventReceived.
        HolderRegistry.getInstance().register(this);
        resetViews();
        loadTargets(false);
    }

    private void setupViews() {
        holder.refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadTargets(true);
            }
        });
        holder.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        holder.recyclerView.setAdapter(adapter);
        setupYearNavigation();
    }

    private void setupYearNavigation() {
        holder.targetHelper.descriptionTextView.setText(String.valueOf(selectedYear) + getString(R.string.year));
        // The arrows are enabled or disabled on every call, so increaseYear and decreaseYear call
        // this again to keep them in step with the new year.
        holder.targetHelper.nextImageView.setEnabled(selectedYear < MAX_YEAR);
        holder.targetHelper.previousImageView.setEnabled(selectedYear > 2013);
        holder.targetHelper.nextImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                increaseYear();
            }
        });
        holder.targetHelper.previousImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                decreaseYear();
            }
        });
    }

    private void increaseYear() {
        int newYear = selectedYear + 1;
        // Also guards taps on an arrow while it is disabled: with MAX_YEAR 2024 and selectedYear
        // 2024, newYear 2025 is rejected.
        if (newYear <= MAX_YEAR) {
            selectedYear = newYear;
            setupYearNavigation();
            resetViews();
            loadTargets(false);
        }
    }

    private void decreaseYear() {
        int newYear = selectedYear - 1;
        if (newYear >= 2013) {
            selectedYear = newYear;
            setupYearNavigation();
            resetViews();
            loadTargets(false);
        }
    }

    @Override
    public void onDestroyView() {
        // Undoes the registration made in onActivityCreated so no events reach a destroyed view.
        HolderRegistry.getInstance().unregister(this);
        super.onDestroyView();
    }

    private void loadTargets(boolean forRefresh) {
        // Asks for the group's permissions before loading; handleMonthItemClick later checks one
        // of them.
        AppManager.getGroupPermissionFor(getGroupEntity().getGroupUuid()).requestPermissions(null);
        FlaggedResult result = new GetContractTargetRequest(forRefresh, getGroupEntity().getGroupUuid(), selectedYear);
        // The request's data value becomes the tag that the response must carry.
        requestTag = result.getData();
        HolderRegistry.getInstance().post(result);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEventReceived(ValueHolder holder) {
        if (holder.getValue() == RequestType.GetContractTargetResult) {
            handleContractTargetResult((GetContractTargetResponse) holder);
        } else if (holder.getValue() == TargetMonthEventType.TargetMonthItemClick) {
            handleMonthItemClick((TargetMonthViewHolder.TargetMonthClickEvent) holder);
        }
    }

    private void handleMonthItemClick(TargetMonthViewHolder.TargetMonthClickEvent event) {
        // Users without this group permission get a permission-denied message and no editor opens.
        if (!AppManager.getGroupPermissionFor(getGroupEntity().getGroupUuid())
                .hasPermission("0000200074")) {
            showErrorMessage(RestErrorType.PERMISSION_DENIED);
            return;
        }

        InternalValueOnlyFragment.MaintainTargetData data =
                new InternalValueOnlyFragment.MaintainTargetData();
        data.setMonth(event.getMonth());
        data.setAmount(event.getAmount());
        data.setCustomer(getGroupEntity());
        data.setYear(selectedYear);
        postFragmentEvent(InternalValueOnlyFragment.newInstance(data));
    }

    private void handleContractTargetResult(final GetContractTargetResponse result) {
        // A null tag means no request is pending, so the result is dropped.
        if (requestTag == null || !result.getTag().equals(requestTag)) {
            return;
        }

        switch (result.getState()) {
            case Error:
                showError(result.getError());
                break;
            case Empty:
                // With no data, twelve blank month rows are shown so that targets can still be
                // entered.
                showItems(buildEmptyItems());
                break;
            case ErrorWithCache:
                showErrorMessage(result.getError());
                // falls through to show the cached data
            case HasData:
                showItems(buildMonthItems(result.getData()));
                break;
            default:
                break;
        }
    }

    private List<ItemInfo> buildMonthItems(MonthDetailList detailList) {
        List<ItemInfo> items = new ArrayList<>();
        // One row per month returned by the server, in the server's order.
        for (MonthDetail month : detailList.getDetailList()) {
            items.add(new TrendDetailItem(selectedYear, month));
        }
        // The trailing label has view type 1, so the adapter can tell it apart from month rows; it
        // shows the currency name with the dollar unit.
        items.add(new TextItem(getCurrencyName() + "/" + getString(R.string.dollar)) {
            @Override
            public int getItemViewType() {
                return 1;
            }
        });
        return items;
    }

    private List<ItemInfo> buildEmptyItems() {
        List<ItemInfo> items = new ArrayList<>();
        // Months 1 to 12 are set as strings; MonthDetail holds no amounts.
        for (int i = 1; i <= 12; i++) {
            MonthDetail month = new MonthDetail();
            month.setMonth(String.valueOf(i));
            items.add(new TrendDetailItem(selectedYear, month));
        }
        items.add(new TextItem(getCurrencyName() + "/" + getString(R.string.dollar)) {
            @Override
            public int getItemViewType() {
                return 1;
            }
        });
        return items;
    }

    private void resetViews() {
        // Hides the list and shows the loading view until the next result arrives.
        hideEmptyView(getView());
        showLoadingView(getView());
        holder.recyclerView.setVisibility(View.GONE);
    }

    private void showItems(List<ItemInfo> itemInfos) {
        // Stops any pull-to-refresh spinner before the new rows are shown.
        holder.refreshLayout.setRefreshing(false);

        hideEmptyView(getView());
        hideLoadingView(getView());
        adapter.clear();
        adapter.addAll(itemInfos);
        holder.recyclerView.setVisibility(View.VISIBLE);
    }

    private void showError(RestErrorType error) {
        // On error the list is hidden, so the error state is not covered by rows from an earlier
        // year.
        showErrorState(getView(), error);
        hideLoadingView(getView());
        holder.recyclerView.setVisibility(View.GONE);
        holder.refreshLayout.setRefreshing(false);
    }

    @Override
    public Object getTab() {
        return null;
    }

    public GroupEntity getGroupEntity() {
        // The current user is used as the group for permission checks, requests and currency.
        return SessionManager.getInstance().getCurrentUser();
    }

    protected String getCurrencyName() {
        // The currency name comes from the group's currency code through DataRegion.
        return DataRegion.getCurrencyName(getGroupEntity().getCurrency());
    }
}
