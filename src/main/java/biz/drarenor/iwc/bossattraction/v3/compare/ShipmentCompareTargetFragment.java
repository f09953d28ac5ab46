/*
 * Shows the current year's cumulative shipment total against its target, with a header, a pager of
 * monthly and quarterly bar charts, and an update-time footer. onActivityCreated builds the pager
 * adapter and pull-to-refresh, then calls loadData, which posts a CompareTurnoverTargetRequest and
 * asks for currency rates. The result arrives through onValueReceived and is stored by setData.
 * onDataUpdated renders only when both the summary and the rates are present, scaling the summary
 * by the rate once before binding. Quarter values are summed from the month-sorted details, three
 * months at a time.
 */
package biz.drarenor.iwc.bossattraction.v3.compare;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.appmanager.AppManager;
import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;
import biz.drarenor.iwc.bossattraction.appmanager.snapshot.CompareTurnoverTargetRequest;
import biz.drarenor.iwc.bossattraction.appmanager.snapshot.CompareTurnoverTargetResult;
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
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.PeriodValue;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.ProfitSummary;
import biz.drarenor.iwc.core.util.FinancialAmounts;
import biz.drarenor.iwc.core.util.ViewUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 出貨達成率Fragment,使用viewPage來滑動柱狀圖。
 */
public class ShipmentCompareTargetFragment extends BaseTabFragment {
    private OperationEmptyHolder listHolder;
    private CompareTargetHolder headerHolder;
    private CompareTargetPagerAdapter chartHolder;
    private UpdateTimeHolder footerHolder;
    /**
     * The summary currently shown; loadData clears it so rendering waits for the next result.
     */
    private ProfitSummary data;
    /**
     * The last summary object already scaled by the rate. It is compared by reference, so a new
     * result object is always scaled once.
     */
    private ProfitSummary scaledData;

    /**
     * 產生出貨達成率fragment是呼叫此method。
     *
     * @return 出貨達成率Fragment。
     */
    public static ShipmentCompareTargetFragment newInstance() {
        Bundle arguments = new Bundle();

        ShipmentCompareTargetFragment fragment =
                new ShipmentCompareTargetFragment();

        fragment.setArguments(arguments);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.internal_operation_compare_target_layout, container, false);
        headerHolder = new CompareTargetHolder(contentView.findViewById(R.id.internalOperationCompareTargetLayout_headerLayout));
        footerHolder = new UpdateTimeHolder(contentView.findViewById(R.id.internalOperationCompareTargetLayout_footerLayout));
        listHolder = new OperationEmptyHolder(contentView);

        return contentView;
    }

    @Override
    protected DetailSection[] getSections() {
        return new DetailSection[]{DetailSection.Shipment};
    }

    @Override
    protected ExampleType getExampleType() {
        return ExampleType.ShipmentCompareTarget;
    }

    @Override
    protected OperationEmptyHolder getEmptyHolder() {
        return listHolder;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The adapter and refresh layout must exist before loadData, because a cached result may
        // be rendered straight away.
        initAdapter();
        initViews();
        loadData(false);
    }

    @Override
    protected void onValueReceived(ValueHolder event) {
        if (event.getValue() == RequestType.GetCompareTurnoverTargetResult)
            onTargetResult((CompareTurnoverTargetResult) event);
    }

    /**
     * 處理營收達成率Event
     *
     * @param event 營收達成率Entry。
     */
    private void onTargetResult(CompareTurnoverTargetResult event) {
        switch (event.getState()) {
            case HasData:
                setData(event.getData());
                break;

            case Empty:
                showEmpty();
                break;

            case Error:
                showError(event.getError());
                break;

            // Last case, so it needs no break; states not listed are ignored.
            case ErrorWithCache:
                showCachedData(
                        event.getError(),
                        event.getData()
                );
        }
    }

    /**
     * 初始化PagerAdapter
     */
    private void initAdapter() {
        chartHolder = new CompareTargetPagerAdapter(
                activity,
                contentView.findViewById(R.id.internalOperationCompareTargetLayout_dataLayout),
                R.color.profit_main_color
        );
    }

    /**
     * 初始化View。
     */
    private void initViews() {
        initRefreshLayout();
    }

    /**
     * 初始化下拉更新元件。
     */
    private void initRefreshLayout() {
        swipeRefreshLayout = (SwipeRefreshLayout) contentView.findViewById(R.id.internalOperationCompareTargetLayout_refreshLayout);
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
    }

    /**
     * 從server取得資料。
     *
     * @param forceRefresh 是否強制更新資料。
     */
    private void loadData(boolean forceRefresh) {
        // Cleared first so that a rates update arriving before the new result does not redraw the
        // old summary.
        data = null;

        HolderRegistry
                .getSharedHolder()
                .post(new CompareTurnoverTargetRequest(
                        getCurrentAppId(),
                        getCurrentYear(),
                        0,
                        forceRefresh));

        updateCurrencyRates(forceRefresh);
    }

    @Override
    protected void onDataUpdated() {
        // Returns until both the rates and the summary have arrived, so this can run again when
        // the missing one comes in.
        if (currencyRates.isEmpty() || data == null) return;

        // Scales the entry in place, only once for each summary object.
        if (data != scaledData) {
            data = applyRate(data);
            scaledData = data;
        }
        CompareTargetSummary headerData = buildHeader(data);

        headerHolder.bindInfo(headerData);
        buildChart(data);

        UpdateTimeData footerData = new UpdateTimeData(getCurrencyCode2(), data.getUpdateTime());
        footerData.setVisibility(View.VISIBLE);
        footerHolder.bindInfo(footerData);

        hideEmptyView(contentView);
        hideEmptyState(contentView);
        hideLoadingView(contentView);
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * 將營收資料用匯率比例作轉換。
     *
     * @param data 營收資料。
     * @return 轉換後的營收資料。
     */
    private ProfitSummary applyRate(ProfitSummary data) {
        // FinancialAmounts changes the passed summary itself; the same object is returned.
        FinancialAmounts.scaleProfitSummary(data, getRate());
        return data;
    }

    /**
     * 設定資料。
     *
     * @param data 營收資料。
     */
    private void setData(ProfitSummary data) {
        // Replaces any earlier summary; the old one's scaled state no longer matters because
        // scaledData is compared by reference.
        this.data = data;
        onDataUpdated();
    }

    /**
     * 生成 title panel data.
     *
     * @param data ProfitSummary
     * @return CompareTargetSummary
     */
    private CompareTargetSummary buildHeader(ProfitSummary data) {
        // The header title is the localized cumulative-shipping string formatted with the current
        // year.
        String headerTitle =
                activity.getString(
                        R.string.xx_cumulative_shipping,
                        String.valueOf(getCurrentYear())
                );

        CompareTargetSummary summary = new CompareTargetSummary(
                headerTitle,
                data.getProfitTotal(),
                data.getTargetProfitTotal()
        );

        summary.setColor(R.color.profit_main_color);
        return summary;
    }

    /**
     * 建立每張圖表所用之資料。
     *
     * @param data 營收資料。
     */
    private void buildChart(final ProfitSummary data) {
        List<CompareTargetData> monthlyData = new ArrayList<>();
        List<CompareTargetData> quarterlyData = new ArrayList<>();
        BigDecimal quarterTurnover = BigDecimal.ZERO;
        BigDecimal quarterTarget = BigDecimal.ZERO;

        sortByMonth(data.getProfitDetail());

        for (int i = 0; i < data.getProfitDetail().size(); i++) {
            // True at indices 0, 3, 6 and 9, which start each group of three months. The totals
            // are reset to null so a quarter with no parsable amount shows "-".
            boolean createChart = ((i + 3) % 3 == 0);

            if (createChart) {
                quarterTurnover = null;
                quarterTarget = null;
            }

            PeriodValue periodValue = (PeriodValue) data.getProfitDetail().get(i);
            // Every month gets its own row, whether or not it completes a quarter.
            monthlyData.add(buildRow(periodValue));

            // Calculate quarter value.
            quarterTurnover = addAmount(quarterTurnover, periodValue.getValue());
            quarterTarget = addAmount(quarterTarget, periodValue.getTarget());

            // Emits a quarter after indices 2, 5, 8 and 11. With only 5 months, just Q1 is
            // produced and months 4 and 5 appear only in the monthly chart.
            if ((i + 1) % 3 == 0) {
                quarterlyData.add(buildQuarterRow(quarterOf(i), quarterTurnover, quarterTarget));
            }
        }

        chartHolder.setData(monthlyData, quarterlyData);
    }

    private void sortByMonth(List<PeriodValue> data) {
        // Sorts the summary's detail list in place, in ascending month order, so the groups of
        // three line up with calendar quarters.
        Collections.sort(data, new Comparator<PeriodValue>() {
            @Override
            public int compare(PeriodValue lhs, PeriodValue rhs) {
                return lhs.getMonthOrQuarter() - rhs.getMonthOrQuarter();
            }
        });
    }

    private CompareTargetData buildRow(PeriodValue periodValue) {
        return new CompareTargetData(
                periodValue.getMonthOrQuarter() + activity.getString(R.string.month),
                periodValue.getValue(),
                periodValue.getTarget()
        );
    }

    /**
     * A null base counts as zero once a value parses. An amount that cannot be parsed leaves base
     * as it was, which may still be null.
     */
    private BigDecimal addAmount(BigDecimal base, String monthAmount) {
        try {
            BigDecimal decimalMonthTurnover = new BigDecimal(monthAmount);

            if (base == null)
                base = BigDecimal.ZERO;

            return base.add(decimalMonthTurnover);
        } catch (NumberFormatException ignore) {}

        return base;
    }

    private int quarterOf(int position) {
        // Maps the last index of a quarter to its number: 2 to 1, 5 to 2, 8 to 3 and 11 to 4.
        return (position + 1) / 3;
    }

    private CompareTargetData buildQuarterRow(int quarter, BigDecimal turnover, BigDecimal target) {
        // A null total, meaning no month in the quarter parsed, is shown as "-".
        String displayTurnover = "-";
        String displayTarget = "-";

        if (turnover != null)
            displayTurnover = turnover.toPlainString();

        if (target != null)
            displayTarget = target.toPlainString();

        return new CompareTargetData(
                "Q" + quarter,
                displayTurnover,
                displayTarget
        );
    }

    /**
     * 沒有營收資料時將頁面隱藏。
     */
    private void showEmpty() {
        // Shows the empty state, hides the data view and stops any refresh spinner.
        showEmptyState(contentView, "");
        hideEmptyView(contentView);
        hideLoadingView(contentView);
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * 若是取得營業額時，發生Error。
     *
     * @param error 錯誤種類。
     */
    private void showError(RestErrorType error) {
        // Replaces the content with the error state; unlike showCachedData, no data is bound.
        showErrorState(contentView, error);
        hideEmptyState(contentView);
        hideLoadingView(contentView);
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * 若是取得資料為Cached data，設定資料並顯示Error。
     *
     * @param error 錯誤種類。
     * @param data  營收資料。
     */
    private void showCachedData(RestErrorType error, ProfitSummary data) {
        // Renders the cached summary first, then shows the error only as a message.
        setData(data);
        showErrorMessage(error);
    }

    /**
     * 取得目前年份。
     *
     * @return 年份。
     */
    private int getCurrentYear() {
        return ViewUtils.getCurrentYear();
    }

    @Override
    protected void onFragmentShown() {
        AppManager.getAnalyticsModule().getPageModule().trackScreen("Shipment Compare Target");
    }
}
