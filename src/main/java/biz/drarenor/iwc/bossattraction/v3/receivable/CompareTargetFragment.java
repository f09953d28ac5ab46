/*
 * Loads the current year's receipt totals and monthly target figures, converts them by a currency
 * rate and shows them as a header summary, month rows, quarter rows and an update-time footer.
 * onActivityCreated posts a CompareCollectionTargetRequest on the shared bus, and the result comes
 * back through onValueReceived into handleCompareResult. That result is held in snapshotTotal
 * until onDataUpdated finds currency rates present, then scaled once and bound. A manual refresh
 * clears the held total and repeats the same request path with the refresh flag set.
 */
package biz.drarenor.iwc.bossattraction.v3.receivable;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.appmanager.AppManager;
import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;
import biz.drarenor.iwc.bossattraction.appmanager.snapshot.CompareCollectionTargetRequest;
import biz.drarenor.iwc.bossattraction.appmanager.snapshot.CompareCollectionTargetResult;
import biz.drarenor.iwc.bossattraction.bus.HolderRegistry;
import biz.drarenor.iwc.bossattraction.bus.ValueHolder;
import biz.drarenor.iwc.bossattraction.v3.example.ExampleType;
import biz.drarenor.iwc.bossattraction.v3.internaloperation.BaseTabFragment;
import biz.drarenor.iwc.bossattraction.v3.internaloperation.DetailSection;
import biz.drarenor.iwc.bossattraction.v3.internaloperation.compare.holders.CompareTargetHolder;
import biz.drarenor.iwc.bossattraction.v3.internaloperation.compare.holders.UpdateTimeHolder;
import biz.drarenor.iwc.bossattraction.v3.internaloperation.compare.model.CompareTargetData;
import biz.drarenor.iwc.bossattraction.v3.internaloperation.compare.model.CompareTargetSummary;
import biz.drarenor.iwc.bossattraction.v3.internaloperation.compare.model.UpdateTimeData;
import biz.drarenor.iwc.bossattraction.v3.internaloperation.compare.pager.CompareTargetPagerAdapter;
import biz.drarenor.iwc.bossattraction.v3.viewholder4.OperationEmptyHolder;
import biz.drarenor.iwc.core.restful.RestErrorType;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.MonthValueDetail;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.SnapshotTotal;
import biz.drarenor.iwc.core.util.FinancialAmounts;
import biz.drarenor.iwc.core.util.ViewUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Holds the last received total in snapshotTotal, plus a flag that records whether that object has
 * already been scaled, so repeated binds do not scale it twice.
 */
public class CompareTargetFragment extends BaseTabFragment {
    private CompareTargetHolder headerHolder;
    private UpdateTimeHolder updateTimeHolder;
    private CompareTargetPagerAdapter pagerAdapter;

    private SnapshotTotal snapshotTotal;
    private boolean totalScaled;
    private OperationEmptyHolder emptyHolder;

    public static CompareTargetFragment newInstance() {
        Bundle args = new Bundle();

        CompareTargetFragment instance = new CompareTargetFragment();
        instance.setArguments(args);
        return instance;
    }

    @Override
    protected DetailSection[] getSections() {
        return new DetailSection[] {
                DetailSection.Receipt
        };
    }

    @Override
    protected ExampleType getExampleType() {
        return ExampleType.ReceiptCompareTarget;
    }

    @Override
    protected OperationEmptyHolder getEmptyHolder() {
        return emptyHolder;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.internal_operation_compare_target_layout, container, false);
        headerHolder = new CompareTargetHolder(contentView.findViewById(R.id.internalOperationCompareTargetLayout_headerLayout));
        updateTimeHolder = new UpdateTimeHolder(contentView.findViewById(R.id.internalOperationCompareTargetLayout_footerLayout));
        emptyHolder = new OperationEmptyHolder(contentView);
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        //set adapter
        setupAdapter();

        //refresh bar
        setupRefresh();

        // The loading view stays up until onDataUpdated, or the empty or error branch of
        // handleCompareResult, hides it.
        showLoadingView(contentView);
        loadData(false);
    }

    /**
     * Only results of type GetCompareCollectionTargetResult are handled; the cast relies on that
     * type check.
     */
    @Override
    protected void onValueReceived(ValueHolder valueHolder) {
        if(valueHolder.getValue() == RequestType.GetCompareCollectionTargetResult){
            CompareCollectionTargetResult result = (CompareCollectionTargetResult)valueHolder;
            handleCompareResult(result);
        }
    }

    /**
     * HasData and ErrorWithCache both bind data through setTotal; Empty and Error only switch the
     * visible state and stop the refresh spinner.
     */
    private void handleCompareResult(CompareCollectionTargetResult result){
        switch(result.getState()){
            case HasData:
                setTotal(result.getData());
                break;
            case Empty:
                unregisterBus();
                break;
            case Error:
                showError(result.getError());
                break;
            case ErrorWithCache:
                showErrorWithCache(result.getError(), result.getData());
                break;
            default:
                break;
        }
    }

    private void setupAdapter(){
        View dataContainer = contentView.findViewById(R.id.internalOperationCompareTargetLayout_dataLayout);

        pagerAdapter = new CompareTargetPagerAdapter(activity, dataContainer, R.color.receipt_main_color);
    }

    private void setupRefresh(){
        registerBus();
    }

    /**
     * Looks up the SwipeRefreshLayout used elsewhere in this class, so it must run before any
     * result arrives, because every result branch calls setRefreshing on it.
     */
    private void registerBus(){
        swipeRefreshLayout = (SwipeRefreshLayout)contentView.findViewById(R.id.internalOperationCompareTargetLayout_refreshLayout);

        //Configure the refreshing colors
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        // A pull-to-refresh reloads with refresh set to true, while the first load from
        // onActivityCreated passes false.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData(true);
            }
        });
    }

    private void loadData(boolean refresh){
        // Clearing the held total first keeps onDataUpdated from binding the previous total while
        // the new request is pending.
        snapshotTotal = null;

        CompareCollectionTargetRequest req = new CompareCollectionTargetRequest(getCurrentAppId(), getYear(), 0, refresh);
        HolderRegistry.getSharedHolder().post(req);

        updateCurrencyRates(refresh);
    }

    /**
     * Returns the same object it was given, because the scaling changes the SnapshotTotal in
     * place.
     */
    private SnapshotTotal scaleTotal(SnapshotTotal source){
        FinancialAmounts.scaleSnapshotTotal(source, getRate());
        return source;
    }

    @Override
    protected void onDataUpdated() {
        // The method runs whenever it is called, but it binds nothing until both a total and a
        // non-empty set of currency rates are present.
        if(currencyRates.isEmpty() || snapshotTotal ==null)
            return;

        // Scaling changes the SnapshotTotal in place, so it is applied only once per received
        // total.
        if(!totalScaled){
            snapshotTotal = scaleTotal(snapshotTotal);
            totalScaled = true;
        }

        // Header and rows use the scaled total, so all displayed amounts are in the converted
        // currency.
        headerHolder.bindInfo(buildPaymentHeader(snapshotTotal));
        buildSummaryRows(snapshotTotal);

        UpdateTimeData updateTime = new UpdateTimeData(getCurrencyCode2(), snapshotTotal.getLastUpdateTime());
        updateTime.setVisibility(View.VISIBLE);
        updateTimeHolder.bindInfo(updateTime);

        hideEmptyView(contentView);
        hideEmptyState(contentView);
        hideLoadingView(contentView);
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Resetting totalScaled here makes each newly received total get scaled exactly once on its
     * first complete bind.
     */
    private void setTotal(SnapshotTotal total){
        snapshotTotal = total;
        totalScaled = false;
        onDataUpdated();
    }

    /**
     * Builds one row per month, plus one quarter row after every third month, and hands both lists
     * to the pager adapter.
     */
    private void buildSummaryRows(SnapshotTotal data){
        List<CompareTargetData> detailRows = new ArrayList<>();
        List<CompareTargetData> summaryRows = new ArrayList<>();

        BigDecimal monthSum = BigDecimal.ZERO;
        BigDecimal monthTarget = BigDecimal.ZERO;

        // Sorts the SnapshotTotal's own detail list in place, by ascending month, so the groups of
        // three line up with calendar quarters.
        sortDetails(data.getDetailList());

        int length = data.getDetailList().size();
        for(int i = 0 ; i < length; ++ i){
            // This is true at i = 0, 3, 6 and so on, so each quarter starts from null. A quarter
            // with no numeric values stays null and is shown as "-".
            if(((i + 3) % 3) == 0){
                monthSum = null;
                monthTarget = null;
            }

            MonthValueDetail detail = data.getDetailList().get(i);

            CompareTargetData monthData = buildMonthData(detail);
            detailRows.add(monthData);

            // Value and target are summed separately; a non-numeric entry is skipped without
            // resetting the running sum.
            monthSum = addAmount(monthSum, detail.getValue());
            monthTarget = addAmount(monthTarget, detail.getTarget());


            // Closes a quarter after indexes 2, 5, 8 and 11. If the list size is not a multiple of
            // three, the trailing months get month rows but no quarter row.
            if((i + 1)% 3 == 0){
                int quarter = toQuarter(i);
                CompareTargetData quarterData = buildQuarterData(quarter, monthSum, monthTarget);
                summaryRows.add(quarterData);
            }
        }

        pagerAdapter.setData(detailRows, summaryRows);
    }

    /**
     * compareMonth subtracts the months, giving a negative, zero or positive result that orders
     * earlier months first.
     */
    private void sortDetails(List<MonthValueDetail> details) {
        Collections.sort(details, new Comparator() {
            @Override
            public int compare(Object lhs, Object rhs) {
                return compareMonth((MonthValueDetail)lhs, (MonthValueDetail)rhs);
            }

            public int compareMonth(MonthValueDetail lhs, MonthValueDetail rhs) {
                return lhs.getMonth() - rhs.getMonth();
            }
        });
    }

    private CompareTargetData buildMonthData(MonthValueDetail detail){
        return new CompareTargetData(detail.getMonth() + activity.getString(R.string.month), detail.getValue(), detail.getTarget());
    }

    /**
     * Parses amountString and adds it to target. A null target becomes zero only when the string
     * parses, so a quarter with no numeric entries keeps null.
     */
    private BigDecimal addAmount(BigDecimal target, String amountString){
        try{
            BigDecimal amount = new BigDecimal(amountString);
            target = target==null ? BigDecimal.ZERO : target;
            target = target.add(amount);
        }
        catch (NumberFormatException e){
            //non-numeric amounts leave the sum unchanged
        }

        return target;
    }

    /**
     * Maps the last index of a quarter to its number: index 2 gives (2+1)/3 = 1, and index 11
     * gives 4.
     */
    private int toQuarter(int index){
        return (index + 1) / 3;
    }

    /**
     * A null sum or target is shown as "-". Any other value uses toPlainString, so it never
     * appears in exponent notation.
     */
    private CompareTargetData buildQuarterData(int quarter, BigDecimal sum, BigDecimal target){
        String value = sum == null ? "-" : sum.toPlainString();
        String targetValue = target == null ? "-" : target.toPlainString();
        return new CompareTargetData("Q" + quarter, value, targetValue);
    }

    private CompareTargetSummary buildPaymentHeader(SnapshotTotal data){
        CompareTargetSummary summary = new CompareTargetSummary(
                activity.getString(R.string.xx_accumulated_payment, String.valueOf(getYear())),
                data.getTotalValue(),
                data.getTotalTarget());
        summary.setColor(R.color.receipt_main_color);

        return summary;
    }

    /**
     * Despite its name, this method runs for an Empty result and shows the empty state, hiding the
     * empty view and loading view and stopping the refresh spinner.
     */
    private void unregisterBus(){
        showEmptyState(contentView, "");
        hideEmptyView(contentView);
        hideLoadingView(contentView);
        swipeRefreshLayout.setRefreshing(false);
    }

    private void showError(RestErrorType error){
        showErrorState(contentView, error);
        hideEmptyState(contentView);
        hideLoadingView(contentView);
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * The cached data is bound first, then the error is shown as a message over it instead of
     * replacing the content with the error state.
     */
    private void showErrorWithCache(RestErrorType error, SnapshotTotal data){
        setTotal(data);
        showErrorMessage(error);
    }

    /**
     * The same current year is used in the request and in the header title.
     */
    private int getYear(){
        return ViewUtils.getCurrentYear();
    }

    @Override
    protected void onFragmentShown() {
        AppManager.getAnalyticsModule()
                .getPageModule()
                .trackScreen("Receipt Compare Target");
    }
}
