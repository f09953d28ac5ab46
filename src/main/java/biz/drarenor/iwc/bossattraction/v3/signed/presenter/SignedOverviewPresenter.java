/*
 * Requests contract comparison data for this year and last year through the shared event holder,
 * then turns the result into list items for the compare view. loadData posts a
 * ContractCompareRequest, and handleEvent picks out the matching result. handleResult stores the
 * data or reports the problem, and refreshUi converts the stored snapshot by exchange rate and
 * passes buildItems' models to showData. Nothing is drawn until both the snapshot and the exchange
 * rates from ComparePresenter are present.
 */
package biz.drarenor.iwc.bossattraction.v3.signed.presenter;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;
import biz.drarenor.iwc.bossattraction.appmanager.snapshot.ContractCompareRequest;
import biz.drarenor.iwc.bossattraction.appmanager.snapshot.ContractCompareResult;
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

public class SignedOverviewPresenter extends ComparePresenter {

    public SignedOverviewPresenter(final CompareView view) {
        super(view);
    }

    @Override
    public void loadData(boolean refresh) {
        HolderRegistry.getSharedHolder().post(new ContractCompareRequest(refresh, getCompanyId(), getThisYear(), getLastYear()));
    }

    @Override
    protected void handleEvent(ValueHolder holder) {
        // Every event from the shared holder arrives here; only one whose value is
        // GetContractCompareResult is cast and handled, and the rest are ignored.
        if (holder.getValue() == RequestType.GetContractCompareResult) {
            handleResult((ContractCompareResult) holder);
        }
    }

    private void handleResult(ContractCompareResult holder) {
        // ErrorWithCache shows the error message and still draws the cached data. Error goes to
        // onError without touching the stored snapshot, and Empty shows the failure state.
        switch (holder.getState()) {
            case HasData:
                setSnapshot(holder.getData());
                break;
            case Empty:
                showFailure();
                break;
            case Error:
                onError(holder.getError());
                break;
            case ErrorWithCache:
                showMessage(holder.getError());
                setSnapshot(holder.getData());
                break;
        }
    }

    private void setSnapshot(CurrencyValues data) {
        this.snapshot = data;
        refreshUi();
    }

    @Override
    protected void refreshUi() {
        // Returns early until both rates and a snapshot exist, so a snapshot set before the rates
        // arrive stays in the field until refreshUi runs with rates present.
        if (exchangeRates.isEmpty() || snapshot == null) return;

        // 绑定汇率
        snapshot = applyExchangeRate(snapshot);
        showData(buildItems(snapshot), false);
    }


    private List<ItemInfo> buildItems(CurrencyValues values) {

        final String thisYear = String.valueOf(getThisYear());
        final String lastYear = String.valueOf(getLastYear());
        List<ItemInfo> items = new ArrayList<>();

        // When values is null or isValid() returns true, four models are built from the year
        // labels alone; otherwise both years' monthly lists are read from values.
        if (values == null || values.isValid()) {
            items.add(new ColoredValueModel(R.color.signed_main_color, thisYear, lastYear));
            items.add(new BarChartModel(thisYear, R.color.signed_main_color, lastYear));
            items.add(new TitledModel(thisYear, lastYear));
            items.add(new DashModel());

        } else {
            List<MonthlyValue> monthlyValues = values.getValue(thisYear).getValueList();
            List<MonthlyValue> lastMonthlyValues = values.getValue(lastYear).getValueList();

            // The headline model pairs the current month's entry from each year; either side is
            // null when that year's list has no entry for the month.
            items.add(new SnapshotValueModel(
                    R.color.signed_main_color, thisYear, findItemById(monthlyValues, getCurrentMonth()),
                    lastYear, findItemById(lastMonthlyValues, getCurrentMonth())));
            items.add(new CompareBarChartModel(R.color.signed_main_color, thisYear, monthlyValues, lastYear, lastMonthlyValues));

            items.add(new TitledModel(thisYear, lastYear));
            // Adds one text row per month in this year's list, paired with last year's entry for
            // the same month or with null. Months found only in last year's list get no row, so
            // this year holding months 1 to 3 and last year 1 to 12 gives three rows.
            for (MonthlyValue tValue : monthlyValues) {
                items.add(new SnapshotTextModel(tValue, findItemById(lastMonthlyValues, tValue.getMonth())));
            }
            items.add(new ValueModel(view.getCurrencyCode(), values.getUpdateTime()));
        }

        return items;
    }

    /**
     * Linear scan that returns the first entry whose month equals currentMonth, or null if none
     * matches. For months 1, 2, 3, a currentMonth of 2 returns the second entry and 5 returns
     * null. The list must not be null.
     */
    private MonthlyValue findItemById(List<MonthlyValue> values, int currentMonth) {
        for (MonthlyValue value : values) {
            if (value.getMonth() == currentMonth) {
                return value;
            }
        }
        return null;
    }

}
