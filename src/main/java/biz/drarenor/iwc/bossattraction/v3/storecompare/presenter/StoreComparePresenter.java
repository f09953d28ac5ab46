/*
 * Requests store figures for this year and last year over the shared bus and turns the reply into
 * display models for a CompareView. loadData posts a StoreCompareRequest, handleEvent picks out
 * GetStoreCompareResult replies, and handleResult routes them by state. HasData and ErrorWithCache
 * both store the snapshot and call refreshUi. refreshUi converts the snapshot with the exchange
 * rates and shows the built items, but only once both rates and a snapshot exist. buildItems
 * always starts with a value model, a bar chart and a title, then adds either a dash placeholder
 * or per-month rows and a currency and update-time footer.
 */
package biz.drarenor.iwc.bossattraction.v3.storecompare.presenter;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;
import biz.drarenor.iwc.bossattraction.appmanager.request.store.StoreCompareRequest;
import biz.drarenor.iwc.bossattraction.appmanager.request.store.StoreCompareResult;
import biz.drarenor.iwc.bossattraction.bus.HolderRegistry;
import biz.drarenor.iwc.bossattraction.bus.ValueHolder;
import biz.drarenor.iwc.bossattraction.v3.comparePeriods.presenter.ComparePresenter;
import biz.drarenor.iwc.bossattraction.v3.comparePeriods.presenter.CompareView;
import biz.drarenor.iwc.bossattraction.v3.model.BarChartModel;
import biz.drarenor.iwc.bossattraction.v3.model.ColoredValueModel;
import biz.drarenor.iwc.bossattraction.v3.model.CompareBarChartModel;
import biz.drarenor.iwc.bossattraction.v3.model.DashModel;
import biz.drarenor.iwc.bossattraction.v3.model.SnapshotTextModel;
import biz.drarenor.iwc.bossattraction.v3.model.SnapshotValueModel;
import biz.drarenor.iwc.bossattraction.v3.model.TitledModel;
import biz.drarenor.iwc.bossattraction.v3.model.ValueModel;
import biz.drarenor.iwc.core.adapter.ItemInfo;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.CurrencyValues;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.MonthlyValue;

import java.util.ArrayList;
import java.util.List;

public class StoreComparePresenter extends ComparePresenter {

    public StoreComparePresenter(CompareView view) {
        super(view);
    }

    @Override
    public void loadData(boolean forceRefresh) {
        // The company id and both years come from the base presenter; forceRefresh is passed
        // through unchanged to the request.
        HolderRegistry.getSharedHolder().post(new StoreCompareRequest(forceRefresh,
                getCompanyId(),
                getThisYear(),
                getLastYear()));
    }

    @Override
    protected void handleEvent(ValueHolder holder) {
        // Other events on the shared bus are ignored; the cast relies on this result type being
        // posted only as StoreCompareResult.
        if (holder.getValue() == RequestType.GetStoreCompareResult) {
            handleResult((StoreCompareResult) holder);
        }
    }

    private void handleResult(StoreCompareResult result) {
        switch (result.getState()) {
            case Error:
                onError(result.getError());
                break;
            case HasData:
                setSnapshot(result.getData());
                break;
            // Empty shows the failure view and leaves any earlier snapshot in place.
            case Empty:
                showFailure();
                break;
            // Cached data is still displayed after the error message, so the user sees the older
            // figures instead of an empty screen.
            case ErrorWithCache:
                showMessage(result.getError());
                setSnapshot(result.getData());
                break;
        }
    }

    private void setSnapshot(CurrencyValues data) {
        // The snapshot is kept in the shared field so that later refreshUi calls can rebuild from
        // it.
        snapshot = data;
        refreshUi();
    }

    @Override
    protected void refreshUi() {
        // Nothing is shown until exchange rates are loaded and a snapshot exists; a call made
        // before then returns silently.
        if (exchangeRates.isEmpty() || snapshot == null) return;
        snapshot = applyExchangeRate(snapshot);
        showData(buildItems(snapshot), false);
    }

    private List<ItemInfo> buildItems(CurrencyValues snapshot) {
        String thisYearString = String.valueOf(getThisYear());
        String lastYearString = String.valueOf(getLastYear());
        List<ItemInfo> models = new ArrayList<>();
        if (snapshot == null || snapshot.isValid()) {
            // No data: show placeholder items only
            models.add(new ColoredValueModel(R.color.store_main_color, thisYearString, lastYearString));
            models.add(new BarChartModel(thisYearString, R.color.store_main_color, lastYearString));
            models.add(new TitledModel(thisYearString, lastYearString));
            models.add(new DashModel());
        } else {
            // Year values are looked up by the year number turned into a string by String.valueOf,
            // the same keys used for the labels.
            List<MonthlyValue> thisYearDataList = snapshot.getValue(thisYearString).getValueList();
            List<MonthlyValue> lastYearDataList = snapshot.getValue(lastYearString).getValueList();
            // Either month entry can be null when that year's list has no entry for the current
            // month.
            models.add(new SnapshotValueModel(R.color.store_main_color,
                    thisYearString,
                    findItemById(thisYearDataList, getCurrentMonth()),
                    lastYearString,
                    findItemById(lastYearDataList, getCurrentMonth())));
            models.add(new CompareBarChartModel(R.color.store_main_color, thisYearString, thisYearDataList, lastYearString, lastYearDataList));
            models.add(new TitledModel(thisYearString, lastYearString));
            // One text row is added per this-year month, paired with last year's entry for the
            // same month or null. A month present only in last year's list gets no row.
            for (MonthlyValue nowData : thisYearDataList) {
                models.add(new SnapshotTextModel(nowData, findItemById(lastYearDataList, nowData.getMonth())));
            }
            // The footer pairs the view's currency code with the snapshot's update time.
            models.add(new ValueModel(view.getCurrencyCode(), snapshot.getUpdateTime()));
        }
        return models;
    }

    /**
     * Linear scan that returns the first entry whose month matches, so a duplicate month resolves
     * to its earliest entry. It returns null when no entry matches or the list is empty.
     */
    private MonthlyValue findItemById(List<MonthlyValue> dataList, int month) {
        for (MonthlyValue data : dataList) {
            if (data.getMonth() == month) return data;
        }
        return null;
    }

}
