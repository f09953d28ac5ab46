/*
 * Shows overdue receivable statistics: a header with update time and overdue total, and below it a
 * list sorted by overdue amount. Two inputs arrive independently: the overdue data from an
 * OverdueRequest posted on the bus, and the currency rates from updateCurrencyRates. onDataUpdated
 * renders only when both are present, and it converts the data by the rate once per received
 * result. In agent mode a tab switch chooses between a per-customer list and six aging buckets;
 * otherwise the list shows invoice rows. Clicking a row builds detail items, hands them over as a
 * sticky bus event and opens ReceivableDetailFragment.
 */
package biz.drarenor.iwc.bossattraction.v3.receivable;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.appmanager.AppManager;
import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;
import biz.drarenor.iwc.bossattraction.appmanager.request.receivable.OverdueRequest;
import biz.drarenor.iwc.bossattraction.appmanager.request.receivable.OverdueResult;
import biz.drarenor.iwc.bossattraction.bus.HolderRegistry;
import biz.drarenor.iwc.bossattraction.bus.ValueHolder;
import biz.drarenor.iwc.bossattraction.v3.example.ExampleType;
import biz.drarenor.iwc.bossattraction.v3.internaloperation.BaseTabFragment;
import biz.drarenor.iwc.bossattraction.v3.internaloperation.DetailSection;
import biz.drarenor.iwc.bossattraction.v3.compare.FieldType;
import biz.drarenor.iwc.bossattraction.v3.receivable.adapter.MaintainReceivableAdapter;
import biz.drarenor.iwc.bossattraction.v3.receivable.event.ReceivableErpClickEvent;
import biz.drarenor.iwc.bossattraction.v3.receivable.event.ReceivableEventType;
import biz.drarenor.iwc.bossattraction.v3.receivable.event.ReceivableStickyEvent;
import biz.drarenor.iwc.bossattraction.v3.receivable.holder.ReceivableConditionHolder;
import biz.drarenor.iwc.bossattraction.v3.module.receivable.model.HeaderLabelItem;
import biz.drarenor.iwc.bossattraction.v3.list.model.AgingItem;
import biz.drarenor.iwc.bossattraction.v3.list.model.CustomerItem;
import biz.drarenor.iwc.bossattraction.v3.list.model.DueDateItem;
import biz.drarenor.iwc.bossattraction.v3.module.receivable.model.DetailTitleItem;
import biz.drarenor.iwc.bossattraction.v3.list.model.InvoiceItem;
import biz.drarenor.iwc.bossattraction.v3.list.model.SalesmanItem;
import biz.drarenor.iwc.bossattraction.v3.list.holder.DateItemViewHolder;
import biz.drarenor.iwc.bossattraction.v3.viewholder4.OperationEmptyHolder;
import biz.drarenor.iwc.bossattraction.v3.items.financial.TextItem;
import biz.drarenor.iwc.core.adapter.ItemInfo;
import biz.drarenor.iwc.core.restful.RestErrorType;
import biz.drarenor.iwc.core.restful.financial.overdue.model.OverdueAging;
import biz.drarenor.iwc.core.restful.financial.overdue.model.OverdueData;
import biz.drarenor.iwc.core.restful.financial.overdue.model.OverdueDetail;
import biz.drarenor.iwc.core.restful.financial.overdue.model.SalesPersonOverdue;
import biz.drarenor.iwc.core.util.DecimalParser;
import biz.drarenor.iwc.core.util.FinancialAmounts;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 應收狀況(逾期統計)的 view
 */
public class ReceivableConditionFragment extends BaseTabFragment {

    /**
     * Created in onCreateView. Methods reached from onActivityCreated and later rely on it being
     * set.
     */
    private ReceivableConditionHolder views;
    private DateItemViewHolder headerHolder;  // 記錄更新時間和金額總計區

    private FieldType selectedType = FieldType.Customer;  // 選擇顯示的類別
    /**
     * Latest overdue result, possibly already converted by the rate. loadData sets it to null so
     * nothing old is rendered while a new request is in flight.
     */
    private OverdueData financialData;
    private boolean financialDataScaled;  // financialData 是否已依匯率換算
    /**
     * Created in onCreate, before the view exists. setupRecycler attaches it to the recycler.
     */
    private MaintainReceivableAdapter adapter;

    /**
     * 建立逾期統計 view
     */
    public static ReceivableConditionFragment newInstance() {
        Bundle args = new Bundle();

        ReceivableConditionFragment fragment = new ReceivableConditionFragment();
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * 提供指定 {@link DetailSection}
     * @return 類型
     */
    @Override
    protected DetailSection[] getSections() {
        // This screen covers only the Receipt section.
        return new DetailSection[]{DetailSection.Receipt};
    }

    /**
     * 提供對應的 {@link ExampleType}
     * @return {@link ExampleType}
     */
    @Override
    protected ExampleType getExampleType() {
        return ExampleType.ReceivableCondition;
    }

    /**
     * 提供該頁面的 holder
     */
    @Override
    protected OperationEmptyHolder getEmptyHolder() {
        // Empty-state handling in the base class uses the category area of this page's holder.
        return views.categoryHelper;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 實體物件先產生, 綁定頁面要等 onCreateView() 生成頁面後才可以
        setupAdapter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with the container but not attached (false); the fragment framework adds the
        // view itself.
        contentView = inflater.inflate(R.layout.receivable_condition_fragment, container, false);  // 頁面layout
        views = new ReceivableConditionHolder(contentView);

        // 綁定上半部的 bar 物件, 方便直接呼叫 {@link #headerHolder}
        View headerView = contentView.findViewById(R.id.receivableConditionFragment_headerLayout);
        // The header holder shows the update time and overdue total that buildSummary produces.
        headerHolder = new DateItemViewHolder(headerView);
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // 清除先前殘留的粘滯事件
        HolderRegistry.getSharedHolder().removeSticky(ReceivableStickyEvent.class);

        // 綁定需要放在這地方, 因為 this#views ( onCreateView() 畫面生成後產生的物件 )
        bindViews(contentView);

        // 頁面使用點載入畫面
        showLoadingView(views.pageLoadingView);
        // The first load is not a pull refresh. The whole-page loading view stays up until data,
        // an empty result or an error arrives.
        loadData(false);
    }


    /**
     * 處理 bus 傳來的事件
     * @param valueHolder 訊息類型
     */
    @Override
    protected void onValueReceived(ValueHolder valueHolder) {
        // Overdue results and row-click events come through here. Any other value is ignored.
        Object obj = valueHolder.getValue();
        if (obj ==  RequestType.GetOverdueResult) {
            handleOverdueResult((OverdueResult)valueHolder);
        } else if (obj == ReceivableEventType.ReceivableErpDataItemClick) {
            // 處理點選 item 事件(往明細頁)
            handleErpItemClick((ReceivableErpClickEvent) valueHolder);
        }
    }

    /**
     * 處理點選 item 事件
     * @param event 自訂事件: 逾回應收統計, 包含點選項目的key 和 {@link FieldType} 類型及資料
     */
    private void handleErpItemClick(ReceivableErpClickEvent event) {
        // 利用轉換組合明細畫面需要的資料
        List<ItemInfo> items = new ArrayList<>();
        // A type other than Customer or OverdueAge leaves the item list empty, but the detail page
        // still opens.
        switch (event.getType()) {
            case Customer:
                items = buildCustomerDetail(event.getCustomer());
                break;
            case OverdueAge:
                items = buildAgingDetail(event.getOverdueRecord());
                break;
        }

        // 要通知明細頁面,不一定存在,所以需要粘滯特性
        HolderRegistry.getSharedHolder().postSticky(new ReceivableStickyEvent(items));
        postFragmentEvent(ReceivableDetailFragment.newInstance(event.getKey()));  // 直接轉頁
    }

    /**
     * 取回網路連線後, 依照狀態進行對應顯示
     * @param financeResult 類型
     */
    private void handleOverdueResult(OverdueResult financeResult) {
        // HasData and ErrorWithCache both go through setData, so cached data is converted and
        // shown like fresh data. Error and Empty replace the list area with a state view.
        switch (financeResult.getState()) {
            // 接收response 開始處理
            case HasData:  // 擁有資料
                setData(financeResult.getData());
                break;
            case Empty:  // 無資料(空資料)
                showEmpty();
                break;
            case Error:  // 連線錯誤且無快取資料
                showOverdueError(financeResult.getError());
                break;
            case ErrorWithCache:  // 連線錯誤但仍有快取資料, 利用小錯誤圖示提示
                showErrorWithCache(financeResult.getError(), financeResult.getData());
                break;
        }
    }

    @Override
    protected boolean hasAnyEditPermission() {
        // Agent mode always turns off edit permission, whatever the base class grants.
        return !isAgentMode() && super.hasAnyEditPermission();
    }

    private void setupAdapter() {
        adapter = new MaintainReceivableAdapter(activity);
    }

    private void bindViews(View contentView) {
        setupRefresh(contentView);
        setupRecycler(contentView);
        bindTabs();
    }

    private void bindTabs() {
        // 代理模式才顯示以客戶, 逾期天數的切換功能
        if (isAgentMode()) {
            // The Customer/OverdueAge tabs are shown only in agent mode, which matches buildItems:
            // it reads selectedType only in agent mode.
            views.erpCategoryLayout.setVisibility(View.VISIBLE);
        } else {
            views.erpCategoryLayout.setVisibility(View.GONE);
        }

        // Each tab's tag holds its FieldType. tabClickListener reads the tag to know which type
        // was chosen.
        views.byCustomerText.setTag(FieldType.Customer);
        views.byCustomerText.setOnClickListener(tabClickListener);

        views.overdueAgeText.setTag(FieldType.OverdueAge);
        views.overdueAgeText.setOnClickListener(tabClickListener);

        // Applies the current selection to the tabs. The default is Customer, and a recreated view
        // keeps the last choice.
        selectType(selectedType);
    }

    private void selectType(FieldType selectedType) {
        this.selectedType = selectedType;

        // Exactly one of the two tabs is marked selected. Any other FieldType changes the stored
        // type but leaves both tabs as they were.
        if (this.selectedType == FieldType.Customer) {
            views.byCustomerText.setSelected(true);
            views.overdueAgeText.setSelected(false);
        } else if (this.selectedType == FieldType.OverdueAge) {
            views.byCustomerText.setSelected(false);
            views.overdueAgeText.setSelected(true);
        }
    }

    /**
     * 利用 {@link #views} 的 view 來綁定 {@link SwipeRefreshLayout}
     */
    private void setupRefresh(View contentView) {
        // The swipe layout is stored in the inherited field, because each render path stops its
        // spinner through it.
        swipeRefreshLayout = (SwipeRefreshLayout) contentView.findViewById(R.id.receivableConditionFragment_refreshLayout);
        // 定義下拉後顯示顏色
        swipeRefreshLayout.setColorSchemeResources(
                android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light
        );

        // 下拉後的觸發事件
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull refresh sends pullRefresh=true to both the overdue request and the
                // currency-rate update.
                loadData(true); // 下拉後重新抓資料 loading...
            }
        });
    }

    /**
     * 設定 {@link RecyclerView} 基本 view
     */
    private void setupRecycler(View contentView) {
        // 指定 view 後, 產生出下方顯示項目的清單
        RecyclerView recyclerView = (RecyclerView) contentView.findViewById(R.id.receivableConditionFragment_recyclerView);
        // Bottom padding keeps the last row, the currency footer, from sitting against the screen
        // edge.
        recyclerView.setPadding(0, 0, 0, activity.getResources().getDimensionPixelSize(R.dimen.padding_normal));
        recyclerView.setHasFixedSize(true);
        recyclerView.getRecycledViewPool().setMaxRecycledViews(2, 50);  // viewType 2 最多回收 50 個
        recyclerView.setBackgroundResource(R.color.white);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);
    }



    private void loadData(boolean pullRefresh) {
        // Clearing the data first makes onDataUpdated return early until the new overdue result
        // arrives, even if rates come back sooner.
        financialData = null;
        HolderRegistry.getSharedHolder().post(new OverdueRequest(getCurrentAppId(), pullRefresh));
        // Rates are refreshed together with the data. Rendering needs both, so the later of the
        // two decides when the list appears.
        updateCurrencyRates(pullRefresh);
    }

    @Override
    protected void onDataUpdated() {
        // Returns early until both inputs are ready. For example, data without rates draws
        // nothing, and later rate delivery draws once it arrives as long as the data is still set.
        if (currencyRates.isEmpty() || financialData == null) {
            return;
        }

        // The scaled result is stored back into financialData; the flag keeps the rate from being
        // applied a second time until a new result is set.
        if (!financialDataScaled) {
            financialData = prepareData(financialData);
            financialDataScaled = true;
        }
        // 設定總筆數條
        headerHolder.bindInfo(buildSummary(financialData));
        // Clearing before addAll replaces the rows; a tab switch or refresh does not append to
        // them.
        adapter.clear();
        adapter.addAll(buildItems(financialData));

        // Hides every loading, empty and error overlay, because any of them may still be showing
        // from an earlier state.
        hideEmptyView(contentView);
        hideEmptyState(contentView);
        hideLoadingView(views.pageLoadingView);  // loading..., 滾輪隱藏
        hideLoadingView(views.contentLoadingView);  // loading..., 滾輪隱藏
        swipeRefreshLayout.setRefreshing(false);  // 結束下拉更新的畫面
    }

    private OverdueData prepareData(OverdueData financialData) {
        // Returns the same instance it passed to the scaler, along with the rate from getRate().
        FinancialAmounts.scaleOverdueData(financialData, getRate());
        return financialData;
    }

    private void setData(OverdueData financialData) {
        // Resetting the flag makes onDataUpdated convert this new result exactly once.
        this.financialData = financialData;
        this.financialDataScaled = false;
        onDataUpdated();
    }

    private void showEmpty() {
        // 統一錯誤訊息
        showEmptyState(contentView, "");

        // Shows only the empty state: loading spinners and the swipe indicator are stopped too.
        hideEmptyView(contentView);
        hideLoadingView(views.pageLoadingView);  // loading..., 滾輪隱藏
        hideLoadingView(views.contentLoadingView);  // loading..., 滾輪隱藏
        swipeRefreshLayout.setRefreshing(false);  // 結束下拉更新的畫面
    }

    private void showOverdueError(RestErrorType error) {
        // 統一錯誤訊息
        showErrorState(contentView, error);

        // The error state replaces any empty state, so only one of the two overlays is visible.
        hideEmptyState(contentView);
        hideLoadingView(views.pageLoadingView);  // loading..., 滾輪隱藏
        hideLoadingView(views.contentLoadingView);  // loading..., 滾輪隱藏
        swipeRefreshLayout.setRefreshing(false);
    }

    private void showErrorWithCache(RestErrorType error, OverdueData orders) {
        // The cached data is rendered first, then the small error message is shown above it.
        setData(orders);
        showErrorMessage(error);  // 連線異常，在上面顯示小錯誤
    }


    private DueDateItem buildSummary(OverdueData data) {
        // The header pairs the data's update time with its overall overdue total.
        return new DueDateItem(
                 data.getUpdateTime(),
                 data.getOverdueTotal());
    }


    private List<ItemInfo> buildItems(OverdueData data) {
        // The sort reorders the result's own detail list in place. Example with totals "500",
        // "1200" and "800": the order becomes 1200, 800, 500, because a larger amount returns -1
        // and is placed first.
        List<ItemInfo> items = new ArrayList<>();

        // 依據金額多到少排序,再丟進 item
        Collections.sort(data.getOverdueDetails(), new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return compareOverdue((OverdueDetail) o1, (OverdueDetail) o2);
            }

            public int compareOverdue(OverdueDetail first, OverdueDetail second) {
                BigDecimal amount1 = DecimalParser.parseDecimal(first.getOverdueTotal());
                BigDecimal amount2 = DecimalParser.parseDecimal(second.getOverdueTotal());

                // 比較金額大小
                if (amount1.compareTo(amount2) > 0) return -1;  // amount1 > amount2 = -1
                if (amount1.compareTo(amount2) < 0) return 1;   // amount1 < amount2 =  1
                return 0;  // amount 相同丟 0
            }
        });

        //針對 類別 做 group
        if (isAgentMode()) {
            // Customer lists one row per detail in sorted order. OverdueAge lists six rows, one
            // per aging bucket, from the oldest (over 361 days) down to 0–30 days.
            switch (selectedType) {
                case Customer:
                    for (OverdueDetail detail : data.getOverdueDetails()) {
                        items.add(new CustomerItem(detail));
                    }
                    break;

                case OverdueAge:
                    items.add(new CustomerItem(data.getOverdueTotalOver361()));
                    items.add(new CustomerItem(data.getOverdueTotal181To360()));
                    items.add(new CustomerItem(data.getOverdueTotal91To180()));
                    items.add(new CustomerItem(data.getOverdueTotal61To90()));
                    items.add(new CustomerItem(data.getOverdueTotal31To60()));
                    items.add(new CustomerItem(data.getOverdueTotal0To30()));
                    break;
            }
        } else {
            // Outside agent mode the tab choice has no effect, and each detail becomes an
            // InvoiceItem.
            for (OverdueDetail detail : data.getOverdueDetails()) {
                items.add(new InvoiceItem(detail));
            }
        }

        // A currency footer is always the last row, even when there are no detail rows.
        items.add(buildTotalRow(data));
        return items;
    }


    private ItemInfo buildTotalRow(OverdueData data) {
        // The footer shows the currency plus "/" plus the thousand-dollars label. It forces view
        // type 4 for this row.
        return new TextItem(getFormattedCurrency() + "/" + getString(R.string.thousand_dollars)) {
            @Override
            public int getItemViewType() {
                return 4;
            }
        };
    }

    /**
     * 利用有限的資訊包裝,回傳明細需要的 list 資訊
     * @param detail 點選項目
     * @return 明細資料
     */
    private List<ItemInfo> buildCustomerDetail(OverdueDetail detail) {
        // 利用有限的資訊包裝,回傳明細需要的 list 資訊
        List<ItemInfo> items = new ArrayList<>();

        // 銷售員名字加上逾期金額詳細資訊
        items.add(new DetailTitleItem(
                activity.getString(R.string.clerk),
                activity.getString(R.string.overdue_total)
        ));
        // One row per salesperson on the clicked customer, in the order the data supplies them.
        for (SalesPersonOverdue salesmanOverdueDetail : detail.getSalesPersonList()) {
            items.add(new SalesmanItem(salesmanOverdueDetail));
        }

        // 逾期天數對應的逾期金額
        items.add(new DetailTitleItem(
                activity.getString(R.string.overdue_age),
                activity.getString(R.string.amount_of_money)
        ));
        // The aging rows run oldest to newest. Each label comes from the AgeType resource, and the
        // value from the detail field for the same range.
        items.add(new HeaderLabelItem(activity.getString(OverdueAging.AgeType.DayOver360.getResId()), detail.getOverdueOver361()));
        items.add(new HeaderLabelItem(activity.getString(OverdueAging.AgeType.Day181To360.getResId()), detail.getOverdue181To360()));
        items.add(new HeaderLabelItem(activity.getString(OverdueAging.AgeType.Day91To180.getResId()), detail.getOverdue91To180()));
        items.add(new HeaderLabelItem(activity.getString(OverdueAging.AgeType.Day61To90.getResId()), detail.getOverdue61To90()));
        items.add(new HeaderLabelItem(activity.getString(OverdueAging.AgeType.Day31To60.getResId()), detail.getOverdue31To60()));
        items.add(new HeaderLabelItem(activity.getString(OverdueAging.AgeType.Day1To30.getResId()), detail.getOverdue0To30()));

        // 幣值區塊(因格式和上方不同,自訂)
        items.add(new TextItem(getFormattedCurrency() + "/" + getString(R.string.thousand_dollars)) {
            @Override
            public int getItemViewType() {
                return 4;
            }
        });

        return items;
    }

    /**
     * 取得逾期天數明細
     * @param aging 客戶對應的逾期次數
     * @return 明細資料
     */
    private List<ItemInfo> buildAgingDetail(final OverdueAging aging) {
        // 此為客戶逾期明細
        // 利用有限的資訊包裝,回傳明細需要的 list 資訊
        List<ItemInfo> items = new ArrayList<>();

        // With no details the result is an empty list, with no title row and no currency footer.
        if (aging.getDetails().isEmpty()) {
            return items;  // 沒資料回傳空
        }

        // 逾期對應的狀況
        Collections.sort(aging.getDetails(), new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return compareByAgeAmount((OverdueDetail) o1, (OverdueDetail) o2);
            }

            // 依照逾期天數對應的金額由大到小排序
            public int compareByAgeAmount(OverdueDetail t0, OverdueDetail t1) {
                // Both sides are compared on the bucket this aging group represents. For example,
                // for Day31To60 the comparator reads getOverdue31To60 on each detail.
                BigDecimal firstAmount = amountFor(aging.getAgeType(), t0);
                BigDecimal secondAmount = amountFor(aging.getAgeType(), t1);
                if (firstAmount.compareTo(secondAmount) == 0) {
                    return 0;
                }

                // Reversed comparison gives descending order: amounts 300 and 700 compare as 700
                // vs 300, which is positive, so 700 comes first.
                return  secondAmount.compareTo(firstAmount);
            }
        });

        items.add(new DetailTitleItem(activity.getString(R.string.overdue_customer), activity.getString(R.string.amount_of_money)));

        for (OverdueDetail detail : aging.getDetails()) {
            items.add(new AgingItem(aging.getAgeType(), detail));
        }

        // 幣值區塊
        items.add(new TextItem(getFormattedCurrency() + "/" + getString(R.string.thousand_dollars)) {
            @Override
            public int getItemViewType() {
                return 4;
            }
        });

        return items;

    }

    /**
     * 取得逾期天數對應的逾期金額
     * @param type 逾期天數
     * @param detail 明細物件
     * @return 逾期天數對應的逾期金額
     */
    private BigDecimal amountFor(OverdueAging.AgeType type, OverdueDetail detail) {
        // Maps each aging range to the matching detail field. Day1To30 reads the 0–30 field,
        // DayOver360 reads the over-361 field, and any other type falls back to the overall
        // overdue total.
        switch (type) {
            case Day1To30:
                return DecimalParser.parseDecimal(detail.getOverdue0To30());
            case Day31To60:
                return DecimalParser.parseDecimal(detail.getOverdue31To60());
            case Day61To90:
                return DecimalParser.parseDecimal(detail.getOverdue61To90());
            case Day91To180:
                return DecimalParser.parseDecimal(detail.getOverdue91To180());
            case Day181To360:
                return DecimalParser.parseDecimal(detail.getOverdue181To360());
            case DayOver360:
                return DecimalParser.parseDecimal(detail.getOverdueOver361());
            default:
                return DecimalParser.parseDecimal(detail.getOverdueTotal());
        }
    }

    @Override
    protected void onFragmentShown() {
        // The screen name is reported to analytics each time the fragment is shown.
        AppManager.getAnalyticsModule().getPageModule().trackScreen("Overdue Receipt");
    }

    private View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Clicking the tab that is already selected does nothing. Comparing by reference works
            // because the tags hold FieldType enum constants.
            if (view.getTag() != null && view.getTag() == selectedType) {
                return;
            }
            selectType((FieldType) view.getTag());
            // A tab switch reloads the data instead of only regrouping the current rows: loadData
            // clears financialData, and the list is rebuilt when the new result arrives.
            showLoadingView(views.contentLoadingView);
            loadData(false);
        }
    };

}
