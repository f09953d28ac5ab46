/*
 * Loads this year's and last year's monthly profit and turns them into comparison rows for the
 * CompareView. loadData clears the snapshot and posts a ProfitCompareRequest on the shared bus,
 * and handleEvent routes the matching result to handleResult. Data is stored through showSnapshot,
 * and refreshUi draws only once exchange rates and a snapshot are both present. The rows are
 * converted with applyExchangeRate, then built by buildRows.
 */
package biz.drarenor.iwc.bossattraction.v3.shipment.overview.profit;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;
import biz.drarenor.iwc.bossattraction.appmanager.snapshot.ProfitCompareRequest;
import biz.drarenor.iwc.bossattraction.appmanager.snapshot.ProfitCompareResult;
import biz.drarenor.iwc.bossattraction.bus.HolderRegistry;
import biz.drarenor.iwc.bossattraction.bus.ValueHolder;
import biz.drarenor.iwc.bossattraction.v3.model.BarChartModel;
import biz.drarenor.iwc.bossattraction.v3.model.ColoredValueModel;
import biz.drarenor.iwc.bossattraction.v3.model.CompareBarChartModel;
import biz.drarenor.iwc.bossattraction.v3.model.DashModel;
import biz.drarenor.iwc.bossattraction.v3.model.SnapshotTextModel;
import biz.drarenor.iwc.bossattraction.v3.model.SnapshotValueModel;
import biz.drarenor.iwc.bossattraction.v3.model.TitledModel;
import biz.drarenor.iwc.bossattraction.v3.model.ValueModel;
import biz.drarenor.iwc.bossattraction.v3.comparePeriods.presenter.ComparePresenter;
import biz.drarenor.iwc.bossattraction.v3.comparePeriods.presenter.CompareView;
import biz.drarenor.iwc.core.adapter.ItemInfo;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.CurrencyValues;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.MonthlyValue;

import java.util.ArrayList;
import java.util.List;

public class ProfitComparePresenter extends ComparePresenter {

    public ProfitComparePresenter(CompareView view) {
        super(view);
    }

    @Override
    public void loadData(boolean forceRefresh) {
        // Clearing the snapshot makes refreshUi a no-op until the new result arrives, so the
        // previous data is not redrawn when exchange rates come in.
        snapshot = null;
        HolderRegistry.getSharedHolder().post(new ProfitCompareRequest(forceRefresh, getCompanyId(), getThisYear(), getLastYear()));
    }

    private void showSnapshot(CurrencyValues snapshot) {
        this.snapshot = snapshot;
        refreshUi();
    }

    /**
     * 顯示兩年同期比較資料，在原始匯率及匯率轉換狀態都準備好後執行
     */
    @Override
    protected void refreshUi() {
        if (exchangeRates.isEmpty() || snapshot == null) return;

        // 匯率轉換
        snapshot = applyExchangeRate(snapshot);
        showData(buildRows(snapshot), false);
    }

    private List<ItemInfo> buildRows(CurrencyValues profitSummary) {
        String thisYear = String.valueOf(getThisYear());
        String lastYear = String.valueOf(getLastYear());
        List<ItemInfo> itemInfos = new ArrayList<>();

        // Detailed rows are built only for a non-null summary whose isValid() returns false. Every
        // other case falls to the placeholder rows in the else branch.
        if (profitSummary != null && !profitSummary.isValid()) {
            List<MonthlyValue> detail1 = profitSummary.getValue(thisYear).getValueList();
            List<MonthlyValue> detail2 = profitSummary.getValue(lastYear).getValueList();

            // The header compares both years at the current month. Either side is null if that
            // month is missing from its list.
            itemInfos.add(new SnapshotValueModel(R.color.profit_main_color, thisYear, findMatching(detail1, getCurrentMonth()), lastYear, findMatching(detail2, getCurrentMonth())));
            itemInfos.add(new CompareBarChartModel(R.color.profit_main_color, thisYear, detail1, lastYear, detail2));
            itemInfos.add(new TitledModel(thisYear, lastYear));
            // One text row per month of this year, each paired with last year's same month or with
            // null. Months that appear only in last year's list get no row.
            for (MonthlyValue value : detail1) {
                itemInfos.add(new SnapshotTextModel(value, findMatching(detail2, value.getMonth())));
            }
            // The footer row shows the view's currency code and the summary's update time.
            itemInfos.add(new ValueModel(view.getCurrencyCode(), profitSummary.getUpdateTime()));
        } else {
            itemInfos.add(new ColoredValueModel(R.color.profit_main_color, thisYear, lastYear));
            itemInfos.add(new BarChartModel(thisYear, R.color.profit_main_color, lastYear));
            itemInfos.add(new TitledModel(thisYear, lastYear));
            itemInfos.add(new DashModel());
        }

        return itemInfos;
    }

    /**
     * Linear search by month number, returning the first match. For example, month 3 returns the
     * item whose getMonth() is 3, or null if there is none.
     */
    private MonthlyValue findMatching(List<MonthlyValue> values, int month) {
        for (MonthlyValue item : values) {
            if (item.getMonth() == month) {
                return item;
            }
        }
        return null;
    }

    @Override
    protected void handleEvent(ValueHolder valueHolder) {
        if (valueHolder.getValue() == RequestType.GetProfitCompareResult) {
            handleResult((ProfitCompareResult) valueHolder);
        }
    }

    private void handleResult(ProfitCompareResult result) {
        switch (result.getState()) {
            case Error:
                onError(result.getError());
                break;
            case ErrorWithCache:
                // ErrorWithCache shows the message and then falls through to HasData, so the
                // cached data is still displayed.
                showMessage(result.getError());
            case HasData:
                showSnapshot(result.getData());
                break;
            case Empty:
                showFailure();
        }
    }
}
