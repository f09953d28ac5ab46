/*
 * Shows the signed-contract summary for one month: a ratio card, a list of per-category period
 * items and an update-time row, all drawn from one snapshot loaded over the HolderRegistry bus.
 * onActivityCreated builds the adapter and views, then posts a GetMonthlyContractRequest and asks
 * for currency rates. Month changes, category clicks and pull-to-refresh post a new request in the
 * same way. The response comes back through onValueReceived and is matched against requestHashKey.
 * onDataUpdated renders only after both a snapshot and currency rates are present. In agent mode a
 * ProductSelection picks the dimension that the rows are grouped by.
 */
package biz.drarenor.iwc.bossattraction.maintain;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.appmanager.AppManager;
import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;
import biz.drarenor.iwc.bossattraction.appmanager.request.contract.GetMonthlyContractRequest;
import biz.drarenor.iwc.bossattraction.appmanager.request.contract.GetMonthlyContractResponse;
import biz.drarenor.iwc.bossattraction.bus.HolderRegistry;
import biz.drarenor.iwc.bossattraction.bus.ValueHolder;
import biz.drarenor.iwc.bossattraction.currencyhandler.CurrencyHandler;
import biz.drarenor.iwc.bossattraction.v3.example.ExampleType;
import biz.drarenor.iwc.bossattraction.v3.guide.tip.invite.InviteMemberTip;
import biz.drarenor.iwc.bossattraction.v3.internaloperation.BaseTabFragment;
import biz.drarenor.iwc.bossattraction.v3.internaloperation.DetailSection;
import biz.drarenor.iwc.bossattraction.v3.internaloperation.OverviewSection;
import biz.drarenor.iwc.bossattraction.v3.compare.FieldType;
import biz.drarenor.iwc.bossattraction.v3.internaloperation.compare.model.UpdateTimeData;
import biz.drarenor.iwc.bossattraction.v3.combinedoperation.fragment.CurrencySettingFragment;
import biz.drarenor.iwc.bossattraction.v3.event2.EventType;
import biz.drarenor.iwc.bossattraction.v3.event2.OperationDataClickEvent;
import biz.drarenor.iwc.bossattraction.v3.event2.ValueSourceEvent;
import biz.drarenor.iwc.bossattraction.v3.internaloperation.viewholder.MonthNavigationViewHolder;
import biz.drarenor.iwc.bossattraction.v3.card.RatioCardItem;
import biz.drarenor.iwc.bossattraction.v3.internaloperation.operation.operationviewholder.InternalOperationOverviewViewHolder;
import biz.drarenor.iwc.bossattraction.v3.signed.adapter.OperationOverviewAdapter;
import biz.drarenor.iwc.bossattraction.v3.signed.holder.SignedOverviewHolder;
import biz.drarenor.iwc.bossattraction.v3.adapter.PeriodItem;
import biz.drarenor.iwc.bossattraction.v3.adapter.ProductSelection;
import biz.drarenor.iwc.bossattraction.v3.signed.viewholder.OperationDataListHolder;
import biz.drarenor.iwc.bossattraction.v3.subcategory.SubCategoryFragment;
import biz.drarenor.iwc.bossattraction.v3.viewholder4.OperationEmptyHolder;
import biz.drarenor.iwc.core.adapter.ItemInfo;
import biz.drarenor.iwc.core.restful.RestErrorType;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.BaseSnapshotEntry;
import biz.drarenor.iwc.core.restful.financial.snapshot.entry.Entry2;
import biz.drarenor.iwc.core.restful.financial.snapshot.entry.EntryHolder;
import biz.drarenor.iwc.core.util.DecimalParser;
import biz.drarenor.iwc.core.util.StringUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Overview fragment of signed tab.
 */

public class SignedOverviewFragment extends BaseTabFragment {
    private InternalOperationOverviewViewHolder overviewHolder;
    private MonthNavigationViewHolder monthNavigation;
    private OperationDataListHolder dataListHolder;
    private OperationOverviewAdapter adapter;
    private SignedOverviewHolder holder;
    /**
     * Latest snapshot from the server; reset to null whenever a new request is posted, so
     * onDataUpdated cannot render data from an earlier month or dimension.
     */
    private BaseSnapshotEntry snapshot;
    /**
     * Hash key of the most recent request; responses whose tag differs from it are dropped.
     */
    private Integer requestHashKey;
    /**
     * Non-null only in agent mode; holds the dimension the user picked and is read by
     * getSelectedDimension when building each request.
     */
    private ProductSelection productSelection;
    /**
     * True until the first successful render; buildRatioItem reads it before onDataUpdated clears
     * it, so only the first card gets setVisible(true).
     */
    private boolean firstLoad;

    public static SignedOverviewFragment newInstance() {
        Bundle args = new Bundle();
        SignedOverviewFragment fragment = new SignedOverviewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected DetailSection[] getSections() {
        return new DetailSection[]{DetailSection.Signed};
    }

    @Override
    protected ExampleType getExampleType() {
        return ExampleType.SignedInternalOperation;
    }

    @Override
    protected OperationEmptyHolder getEmptyHolder() {
        // Depends on holder, which onCreateView creates, so this must not be called before the
        // view exists.
        return holder.compareView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.signed_overview_fragment, container, false);
        // Month navigation is created here because requestMonthlyContract later reads its year and
        // month when onActivityCreated sends the first request.
        setupMonthNavigation(contentView);
        holder = new SignedOverviewHolder(contentView);
        dataListHolder = new OperationDataListHolder(holder.categoryLayout);
        overviewHolder = new InternalOperationOverviewViewHolder(holder.rootLayout);
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter must exist before setupViews, because setupRecyclerView attaches it to the
        // list.
        setupAdapter();
        setupViews();
        showLoadingView(holder.pageLoadingView);
        requestData(false);
    }

    @Override
    protected void onValueReceived(ValueHolder holder) {
        // The parameter shadows the holder field, so the view holder is reached as this.holder in
        // this method.
        Object v = holder.getValue();
        if (v == EventType.DataTimeChanged) {
            showLoadingView(this.holder.pageLoadingView);
            requestData(false);
        } else if (v == RequestType.GetMonthlyContractResult) {
            handleMonthlyContract((GetMonthlyContractResponse) holder);
        } else if (v == EventType.DataCategoryClick) {
            handleCategoryClick((ValueSourceEvent) holder);
        } else if (v == EventType.OperationDataClick) {
            handleOperationDataClick((OperationDataClickEvent) holder);
        }
    }

    private void handleOperationDataClick(OperationDataClickEvent event) {
        postFragmentEvent(SubCategoryFragment.newInstance(
                OverviewSection.Signed,
                event.getItem(),
                event.getName()));
    }

    private void handleCategoryClick(ValueSourceEvent event) {
        if (productSelection != null) {
            productSelection.setSelected(event.getSource());
        }
        showLoadingView(this.holder.contentLoadingView);
        requestData(false);
    }

    private void handleMonthlyContract(GetMonthlyContractResponse holder) {
        // A response is used only if its tag equals the hash key of the latest request; one that
        // arrives late for an earlier month or category is ignored, and so is any response when no
        // request has been posted yet.
        if (requestHashKey == null || !requestHashKey.equals(holder.getTag())) {
            return;
        }
        switch (holder.getState()) {
            case HasData:
                onSnapshotLoaded(holder.getData());
                break;
            case ErrorWithCache:
                // The cached snapshot is rendered as usual and the error is shown as a message on
                // top of it.
                showCachedError(holder.getError(), holder.getData());
                break;
            case Error:
                showErrorPage(holder.getError());
                break;
            case Empty:
                showEmptyPage();
                break;
            default:
                break;
        }
    }

    private void setupMonthNavigation(View contentView) {
        monthNavigation = new MonthNavigationViewHolder(contentView.findViewById(
                R.id.signedOverviewFragment_headerLayout), true);
    }

    private void setupAdapter() {
        adapter = new OperationOverviewAdapter(activity);
        // Outside agent mode any earlier selection is dropped, so getSelectedDimension falls back
        // to Customer; in agent mode an existing selection is kept across calls.
        if (!isAgentMode()) {
            productSelection = null;
        } else if (isAgentMode() && productSelection == null) {
            productSelection = new ProductSelection(buildFieldTypes());
        }
        firstLoad = true;
    }

    private List<FieldType> buildFieldTypes() {
        // The selection choices, in the order listed here.
        List<FieldType> types = new ArrayList<>();
        types.add(FieldType.Customer);
        types.add(FieldType.Product);
        types.add(FieldType.Department);
        types.add(FieldType.Salesman);
        types.add(FieldType.Area);
        return types;
    }

    private void setupViews() {
        setupSwipeRefresh();
        setupRecyclerView();
        setupAppBarListener();
        setupHeader();

        if (isAgentMode()) {
            // INVISIBLE keeps the arrow's space in the layout in agent mode, while GONE removes
            // it.
            holder.arrowImage.setVisibility(View.INVISIBLE);
        } else {
            holder.arrowImage.setVisibility(View.GONE);
        }
    }

    private void setupAppBarListener() {
        holder.appLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
                // Pull-to-refresh works only while the app bar is fully expanded (offset 0), so a
                // downward drag inside a collapsed bar does not start a refresh.
                swipeRefreshLayout.setEnabled(offset == 0);
            }
        });
    }

    private void setupHeader() {
        holder.header.currencyTextView.setText(getAmountLabel());
        holder.header.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens currency settings with the available currency codes; the label set above
                // shows the current amount unit.
                postFragmentEvent(CurrencySettingFragment
                        .newInstance(CurrencyHandler.Companion.getCurrencyCodes()));
            }
        });
    }

    private void setupSwipeRefresh() {
        swipeRefreshLayout = holder.refreshLayout;
        swipeRefreshLayout.setColorSchemeResources(
                android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestData(true);
            }
        });
    }

    private void setupRecyclerView() {
        int padding = activity.getResources().getDimensionPixelSize(R.dimen.padding_normal);
        holder.recyclerView.setPadding(0, 0, 0, padding);
        holder.recyclerView.setHasFixedSize(true);
        // Keeps up to 50 recycled views of view type 2 so that long lists do not inflate that row
        // again and again.
        holder.recyclerView.getRecycledViewPool().setMaxRecycledViews(2, 50);
        holder.recyclerView.setBackgroundResource(R.color.white);
        holder.recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        holder.recyclerView.setAdapter(adapter);
    }

    private void requestData(boolean forRefresh) {
        // Both the contract data and the currency rates are requested; onDataUpdated waits until
        // both have arrived.
        requestMonthlyContract(forRefresh);
        updateCurrencyRates(forRefresh);
    }

    private void requestMonthlyContract(boolean forRefresh) {
        // Clearing the snapshot first keeps onDataUpdated from rendering the old data if currency
        // rates arrive before the new response.
        snapshot = null;
        GetMonthlyContractRequest request = new GetMonthlyContractRequest(
                getCurrentAppId(),
                monthNavigation.getYear(),
                monthNavigation.getMonth(),
                getSelectedDimension(),
                forRefresh);
        // The key is stored before posting so that handleMonthlyContract can recognise the
        // matching response.
        requestHashKey = request.getHashKey();
        HolderRegistry.getInstance().post(request);
    }

    private FieldType getSelectedDimension() {
        // Agent mode uses the picked dimension; all other cases use Customer.
        if (isAgentMode() && productSelection != null) {
            return productSelection.getSelected();
        } else {
            return FieldType.Customer;
        }
    }

    @Override
    protected void onDataUpdated() {
        // Rendering needs both the rates, for conversion, and a snapshot, so the method returns
        // early until both are present.
        if (currencyRates.isEmpty() || snapshot == null) {
            return;
        }

        // The snapshot is replaced by its converted form; applyCurrency converts each snapshot once.
        snapshot = applyCurrency(snapshot);
        updateOverviewHolder(snapshot);
        updateProductSelection();

        adapter.clear();
        adapter.addAll(buildListItems(snapshot));
        // Cleared after the ratio card is built, so later renders pass false to setVisible.
        firstLoad = false;

        hideEmptyState(contentView);
        hideEmptyView(contentView);
        hideLoadingView(holder.pageLoadingView);
        hideLoadingView(holder.contentLoadingView);
        // Ends any refresh spinner started by the swipe listener.
        swipeRefreshLayout.setRefreshing(false);

        // Called only after a successful render, never from the empty or error pages.
        InviteMemberTip.INSTANCE.showTipIfNeeded(false);
    }

    private void onSnapshotLoaded(BaseSnapshotEntry snapshot) {
        this.snapshot = snapshot;
        onDataUpdated();
    }

    private void showEmptyPage() {
        // The list is cleared so that rows from an earlier month do not stay under the empty
        // state.
        adapter.clear();
        showEmptyState(contentView, "");
        hideEmptyView(contentView);
        hideLoadingView(holder.pageLoadingView);
        hideLoadingView(holder.contentLoadingView);
        swipeRefreshLayout.setRefreshing(false);
    }

    private void showErrorPage(RestErrorType error) {
        adapter.clear();
        showErrorState(contentView, error);
        hideEmptyState(contentView);
        hideLoadingView(holder.pageLoadingView);
        hideLoadingView(holder.contentLoadingView);
        swipeRefreshLayout.setRefreshing(false);
    }

    private void showCachedError(RestErrorType errorType, BaseSnapshotEntry snapshot) {
        // Renders the cached data first; the error then appears as a message over the visible
        // content.
        onSnapshotLoaded(snapshot);
        showErrorMessage(errorType);
    }

    private void updateOverviewHolder(BaseSnapshotEntry snapshot) {
        overviewHolder.bindInfo(buildRatioItem(snapshot));
    }

    private void updateProductSelection() {
        // The category bar is shown only when a product selection exists, which is only in agent
        // mode.
        if (productSelection == null) {
            holder.categoryLayout.setVisibility(View.GONE);
        } else {
            holder.categoryLayout.setVisibility(View.VISIBLE);
            dataListHolder.bind(productSelection);
        }
    }

    private List<ItemInfo> buildListItems(BaseSnapshotEntry snapshot) {
        List<ItemInfo> items = new ArrayList<>();
        // Only EntryHolder snapshots produce period rows; for any other snapshot the list has just
        // the update-time row.
        if (snapshot instanceof EntryHolder) {
            List<? extends Entry2> entries = ((EntryHolder) snapshot).getEntries();
            items = buildPeriodItems(entries, snapshot.getValue());
        }
        // The update-time row always comes last.
        items.add(buildTimeItem(snapshot));
        return items;
    }

    private List<ItemInfo> buildPeriodItems(List<? extends Entry2> entries, String signed) {
        // Sorts the entries list in place, so the snapshot's own list order changes too.
        sortEntries(entries);
        List<ItemInfo> items = new ArrayList<>();
        for (Entry2 entry : entries) {
            String name = entry.getName();
            // Entries with an empty name are labelled with the "other" string.
            if (StringUtils.isEmpty(name)) {
                name = getString(R.string.other);
            }
            // Each row gets the snapshot's overall value as well as its own code.
            PeriodItem item = new PeriodItem(name, entry.getCode(), signed);
            // Rows start expanded in agent mode and collapsed otherwise.
            item.setExpanded(isAgentMode());
            item.setDetail(entry);
            items.add(item);
        }
        return items;
    }

    private void sortEntries(List<? extends Entry2> entries) {
        Collections.sort(entries, new Comparator<Entry2>() {
            @Override
            public int compare(Entry2 entry1, Entry2 entry2) {
                BigDecimal code1 = DecimalParser.parseDecimal(entry1.getCode());
                BigDecimal code2 = DecimalParser.parseDecimal(entry2.getCode());
                // code2 is compared to code1, so the order is by descending numeric code: codes
                // "3", "10" and "7" sort as 10, 7, 3.
                return code2.compareTo(code1);
            }
        });
    }

    private RatioCardItem buildRatioItem(BaseSnapshotEntry snapshot) {
        // The card pairs the snapshot's value with its target.
        RatioCardItem ratio = new RatioCardItem(snapshot.getValue(),
                snapshot.getTarget());
        ratio.setViewType(0);
        ratio.setColorRes(R.color.signed_main_color);
        ratio.setVisible(firstLoad);
        return ratio;
    }

    private ItemInfo buildTimeItem(BaseSnapshotEntry snapshot) {
        // Shows the formatted currency label, the snapshot's currency and its update time.
        UpdateTimeData timeData = new UpdateTimeData(getFormattedCurrency(),
                snapshot.getCurrency(), snapshot.getUpdateTime());
        timeData.setViewType(3);
        return timeData;
    }

    @Override
    protected void onFragmentShown() {
        // Records an analytics screen view each time the fragment is shown.
        AppManager.getAnalyticsModule().getPageModule().trackScreen("Sales Order Summary");
    }
}
