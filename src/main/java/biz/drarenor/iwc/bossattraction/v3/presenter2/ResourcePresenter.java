/*
 * Loads material prices, currency rates and an unread notification count through the shared event
 * bus and pushes them to a ResourceView. start registers on the bus, posts three non-forced
 * requests, and tells the view whether the saved profile has any currencies and any materials.
 * Results come back to onEventReceived on the main thread and are routed by their RequestType tag;
 * currency and material lists are filtered and ordered by the user's saved selections before
 * display. stop unregisters and should balance each start.
 */
package biz.drarenor.iwc.bossattraction.v3.presenter2;

import biz.drarenor.iwc.bossattraction.appmanager.AppManager;
import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;
import biz.drarenor.iwc.bossattraction.appmanager.request.currency.GetCurrencyListRequest;
import biz.drarenor.iwc.bossattraction.appmanager.request.currency.GetCurrencyListResponse;
import biz.drarenor.iwc.bossattraction.appmanager.request.material.GetMaterialListRequest;
import biz.drarenor.iwc.bossattraction.appmanager.request.material.GetMaterialListResult;
import biz.drarenor.iwc.bossattraction.appmanager.request.notification.NotificationListRequest;
import biz.drarenor.iwc.bossattraction.appmanager.request.notification.SendNotificationListResult;
import biz.drarenor.iwc.bossattraction.bus.HolderRegistry;
import biz.drarenor.iwc.bossattraction.bus.ValueHolder;
import biz.drarenor.iwc.bossattraction.currency.filter.CurrencyManager;
import biz.drarenor.iwc.bossattraction.network.model.usersetting.UserSettings;
import biz.drarenor.iwc.bossattraction.settings.ListSorter;
import biz.drarenor.iwc.core.restful.external.currency.model.ExchangeRate;
import biz.drarenor.iwc.core.restful.external.currency.model.ExchangeRateData;
import biz.drarenor.iwc.core.restful.external.material.model.MaterialListResponse;
import biz.drarenor.iwc.core.restful.external.material.model.MaterialPrice;
import biz.drarenor.iwc.dispatcher.api.MainEventListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ResourcePresenter implements MainEventListener<ValueHolder> {
    private ResourceView view;

    public ResourcePresenter(ResourceView view) {
        this.view = view;
    }

    public void start() {
        // Registering before the requests are posted lets this presenter receive their results as
        // soon as they are posted back.
        HolderRegistry.getSharedHolder().register(this);
        postMaterialRequest(false);
        postCurrencyRequest(false);
        postNotificationRequest(false);

        // A failure loading the profile is only logged, so neither empty-state call is made and
        // the view keeps its previous state.
        try {
            UserSettings userSettings = AppManager.getUserProfileModule().loadUserProfile();
            // These calls reflect only the saved selections; the lists themselves are shown later
            // from the bus results.
            if (userSettings.getExchangeRates().isEmpty()) {
                view.showNoCurrencies();
            } else {
                view.showHasCurrencies();
            }

            if (userSettings.getMaterials().isEmpty()) {

                view.showNoMaterials();
            } else {
                view.showHasMaterials();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stop() {
        HolderRegistry.getSharedHolder().unregister(this);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventReceived(ValueHolder event) {
        // Results are told apart by their RequestType value, and each cast relies on that value
        // coming only from the matching result class; events with any other value are ignored.
        if (event.getValue() == RequestType.GetMaterialListResult) {
            GetMaterialListResult result = (GetMaterialListResult) event;
            handleMaterialResult(result);

        } else if (event.getValue() == RequestType.GetCurrencyListResult) {
            GetCurrencyListResponse result = (GetCurrencyListResponse) event;
            handleCurrencyResult(result);

        } else if (event.getValue() == RequestType.SendNotificationList) {
            SendNotificationListResult result = (SendNotificationListResult) event;
            handleNotificationResult(result);

        }
    }

    private void postNotificationRequest(boolean forceRefresh) {
        HolderRegistry.getSharedHolder().post(new NotificationListRequest(forceRefresh));
    }

    /**
     * Only states that carry data update the count: cached data while loading, cached data after
     * an error, and fresh data; any other state leaves the shown count unchanged.
     */
    private void handleNotificationResult(SendNotificationListResult result) {
        switch (result.getState()) {
            case CacheWithLoading:
            case ErrorWithCache:
            case HasData:
                view.showMaterialCount(result.getData().countUnread());
                break;

            default:
                break;
        }
    }

    private void postCurrencyRequest(boolean forceRefresh) {
        HolderRegistry.getSharedHolder().post(new GetCurrencyListRequest(CurrencyManager.getBaseCurrency(), forceRefresh));
    }

    public void handleCurrencyResult(GetCurrencyListResponse currencyListResponse) {

        // A reply whose currency type differs from CurrencyManager's current base currency is
        // dropped, so rates for another base never reach the view.
        if (!currencyListResponse.getCurrencyType().equals(CurrencyManager.getBaseCurrency()))
            return;

        // Both error states report the error first; any state not named here leaves the view
        // untouched.
        switch (currencyListResponse.getState()) {

            case ErrorWithCache:
            case Error: {
                view.showErrorMessage(currencyListResponse.getError());
            }
            // errors also fall through to show whatever list is available
            case CacheWithLoading:
            case HasData:
            case Empty:
                List<ExchangeRate> data = buildCurrencyItems(currencyListResponse.getCurrency());
                view.showCurrencies(data);
                break;

            default:
                break;
        }
    }

    /**
     * Returns an empty list for a null or empty response without reading the profile; otherwise
     * the user's saved exchange-rate codes and the response go to
     * ListSorter.filterAndSortProjects, and its rate list is returned.
     */
    public List<ExchangeRate> buildCurrencyItems(ExchangeRateData response) {

        List<ExchangeRate> results = new ArrayList<>();
        if (response == null || response.isExchangeRateListEmpty())
            return results;

        List<String> currencyCodeSuffixList = new ArrayList<>();
        // If the profile cannot be loaded the error is logged and the sorter receives an empty
        // selection list.
        try {
            currencyCodeSuffixList.addAll(AppManager.getUserProfileModule().loadUserProfile().getExchangeRates());
        } catch (Exception e) {
            e.printStackTrace();
        }

        response = ListSorter.filterAndSortProjects(response, currencyCodeSuffixList);
        results = response.getExchangeRateList();

        return results;
    }

    private void postMaterialRequest(boolean forceRefresh) {
        HolderRegistry.getSharedHolder().post(new GetMaterialListRequest(forceRefresh));
    }

    public void handleMaterialResult(GetMaterialListResult materialListResult) {

        // Both error states report the error first; any state not named here leaves the view
        // untouched.
        switch (materialListResult.getState()) {

            case ErrorWithCache:
            case Error: {
                view.showErrorMessage(materialListResult.getError());
            }
            // errors also fall through to show whatever list is available
            case CacheWithLoading:
            case HasData:
            case Empty:
                List<MaterialPrice> data = buildMaterialItems(materialListResult.getResult());
                view.showMaterials(data);
                break;

            default:
                break;
        }
    }

    /**
     * Same flow as buildCurrencyItems: an empty list for null or empty input, otherwise the user's
     * saved material ids drive ListSorter.filterAndSortMaterials, whose materials list is
     * returned.
     */
    public List<MaterialPrice> buildMaterialItems(MaterialListResponse response) {

        List<MaterialPrice> results = new ArrayList<>();
        if (response == null || response.isEmpty())
            return results;

        List<String> projectIdList = new ArrayList<>();
        try {
            projectIdList.addAll(AppManager.getUserProfileModule().loadUserProfile().getMaterials());
        } catch (Exception e) {
            e.printStackTrace();
        }

        response = ListSorter.filterAndSortMaterials(response, projectIdList);
        results = response.getMaterialsList();

        return results;
    }
}
