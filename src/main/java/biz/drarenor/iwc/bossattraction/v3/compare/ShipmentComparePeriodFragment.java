/*
 * Sets up the shared compare-periods screen for shipment data. It selects the Shipment detail
 * section and the shipment example type, and uses ProfitComparePresenter as the presenter.
 * Presenter errors are shown as messages, the title is the currency code, and the screen is
 * tracked under a fixed analytics name when shown.
 */
package biz.drarenor.iwc.bossattraction.v3.compare;

import android.os.Bundle;

import biz.drarenor.iwc.bossattraction.appmanager.AppManager;
import biz.drarenor.iwc.bossattraction.tabs.TabId;
import biz.drarenor.iwc.bossattraction.v3.example.ExampleType;
import biz.drarenor.iwc.bossattraction.v3.internaloperation.DetailSection;
import biz.drarenor.iwc.bossattraction.v3.comparePeriods.ComparePeriodsFragment;
import biz.drarenor.iwc.bossattraction.v3.comparePeriods.presenter.ComparePresenter;
import biz.drarenor.iwc.bossattraction.v3.comparePeriods.presenter.CompareView;
import biz.drarenor.iwc.bossattraction.v3.shipment.overview.profit.ProfitComparePresenter;
import biz.drarenor.iwc.core.restful.RestErrorType;

public class ShipmentComparePeriodFragment extends ComparePeriodsFragment {

    /**
     * 新增fragment時所呼叫的方法。
     */
    public static ShipmentComparePeriodFragment newInstance() {
        // The arguments Bundle is empty; all the configuration comes from the overridden methods.
        Bundle bundle = new Bundle();

        ShipmentComparePeriodFragment fragment =
                new ShipmentComparePeriodFragment();

        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    protected DetailSection[] getSections() {
        return new DetailSection[]{DetailSection.Shipment};
    }

    @Override
    protected ExampleType getExampleType() {
        return ExampleType.ShipmentComparePeriod;
    }

    @Override
    protected ComparePresenter createPresenter(CompareView view) {
        return new ProfitComparePresenter(view);
    }

    @Override
    public void showMessage(RestErrorType error) {
        showErrorMessage(error);
    }

    public String getTitle() {
        // The title is the currency code returned by getCurrencyCode2().
        return getCurrencyCode2();
    }

    @Override
    protected void onFragmentShown() {
        AppManager.getAnalyticsModule().getPageModule().trackScreen("Shipment Compare Periods");
    }

    @Override
    public TabId getTabId() {
        return null;
    }

    @Override
    public Object getTab() {
        return null;
    }
}
