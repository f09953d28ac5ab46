/*
 * Lets the user pick which exchange-rate currencies to follow from a searchable list. It runs in
 * one of two modes: a normal mode that saves the choice to user settings, or a simulation mode
 * driven by a list passed in the arguments. onCreate seeds the starting selection, setupContent
 * posts a currency-list request keyed by the base currency, and the response comes back through
 * onItemEvent to be turned into selectable rows. canComplete diffs the rows against the starting
 * selection and then either stores the result for onBackPressed to publish or saves it to the
 * profile.
 */
package biz.drarenor.iwc.bossattraction.controller.currency;

import android.os.Bundle;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.appmanager.AppManager;
import biz.drarenor.iwc.bossattraction.appmanager.ContentType;
import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;
import biz.drarenor.iwc.bossattraction.appmanager.request.currency.DisableCurrencyNotificationsRequest;
import biz.drarenor.iwc.bossattraction.appmanager.request.currency.GetCurrencyListRequest;
import biz.drarenor.iwc.bossattraction.appmanager.request.currency.GetCurrencyListResponse;
import biz.drarenor.iwc.bossattraction.bus.HolderRegistry;
import biz.drarenor.iwc.bossattraction.bus.ValueHolder;
import biz.drarenor.iwc.bossattraction.controller.setting2.SearchListFragment;
import biz.drarenor.iwc.bossattraction.controller.currency.action.CurrencySimulationListEvent;
import biz.drarenor.iwc.bossattraction.controller.currency.item.CurrencyItem;
import biz.drarenor.iwc.bossattraction.currency.filter.CurrencyManager;
import biz.drarenor.iwc.bossattraction.currency.filter.SuffixExcludeFilter;
import biz.drarenor.iwc.bossattraction.network.model.usersetting.UserSettings;
import biz.drarenor.iwc.core.adapter.ItemInfo;
import biz.drarenor.iwc.core.restful.RestErrorType;
import biz.drarenor.iwc.core.restful.external.currency.model.ExchangeRate;
import biz.drarenor.iwc.core.restful.external.currency.model.ExchangeRateData;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AddExchangeRateFragment extends SearchListFragment {

    /**
     * Base currency captured in initSelection; it keys both the list request and the filter
     * applied to the response, so it must be set before setupContent runs.
     */
    private String sessionKey;
    private List<String> selectedCurrencies = new ArrayList<>();
    /**
     * Set copy of selectedCurrencies for fast lookups when building rows and diffing the
     * selection; initSelection replaces both together.
     */
    private Set<String> selectedCodes = new HashSet<>();

    @Override
    public CharSequence getTitle() {
        return getAddTitle();
    }

    public static AddExchangeRateFragment newInstance() {
        Bundle args = new Bundle();
        args.putBoolean(IS_SIMULATION_KEY, false);
        AddExchangeRateFragment fragment = new AddExchangeRateFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The list is stored in the arguments, so it is both the starting selection and the list
     * published on back press until canComplete overwrites it.
     */
    public static AddExchangeRateFragment newSimulationInstance(ArrayList<String> currencies) {
        Bundle args = new Bundle();
        args.putBoolean(IS_SIMULATION_KEY, true);
        args.putStringArrayList(SIMULATION_LIST_KEY, currencies);
        AddExchangeRateFragment fragment = new AddExchangeRateFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private static final String IS_SIMULATION_KEY = "IS_SIMULATION_KEY";
    private static final String SIMULATION_LIST_KEY = "SIMULATION_LIST_KEY";

    /**
     * Requires arguments set by newInstance or newSimulationInstance, since getArguments is read
     * without a null check.
     */
    private boolean isSimulation() {
        return getArguments().getBoolean(IS_SIMULATION_KEY, false);
    }

    private List<String> getSimulationList() {
        return getArguments().getStringArrayList(SIMULATION_LIST_KEY);
    }

    @Override
    public boolean onBackPressed() {
        // In simulation mode a list is published even when the user leaves without completing: the
        // passed-in list, or the one canComplete saved.
        if (isSimulation()) {
            publishSimulation(getSimulationList());
        }
        return super.onBackPressed();
    }

    public String getAddTitle() {
        return activity.getString(R.string.add_currency);
    }

    @Override
    protected String getEmptyMessage() {
        return activity.getString(R.string.search_currency_tip);
    }

    @Override
    protected void onFragmentShown() {
        AppManager.getAnalyticsModule().getPageModule().trackScreen("Add Exchange Rate");
    }

    @Override
    protected void onItemEvent(ValueHolder e) {
        // Only currency-list results are handled; the cast relies on that result type arriving as
        // a GetCurrencyListResponse.
        if (e.getValue() == RequestType.GetCurrencyListResult) {
            handleCurrencyList((GetCurrencyListResponse) e);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initSelection();
    }

    private void initSelection() {
        sessionKey = CurrencyManager.getBaseCurrency();
        if (isSimulation()) {
            // A missing simulation list starts the selection empty rather than null.
            selectedCurrencies = getSimulationList();
            if (selectedCurrencies == null) {
                selectedCurrencies = new ArrayList<>();
            }
        } else {
            // Normal mode starts from the rates already saved in the user settings, copied into a
            // new list.
            selectedCurrencies = new ArrayList<>(getRemoteService().getExchangeRates());
        }
        selectedCodes = new HashSet<>(selectedCurrencies);
    }

    private void handleCurrencyList(GetCurrencyListResponse event) {
        switch (event.getState()) {
            case HasData:
                // Fresh data is filtered using the base currency before becoming rows.
                onRatesLoaded(CurrencyManager.filterCurrencies(event.getCurrency(),
                        new SuffixExcludeFilter(sessionKey)));
                break;
            case Empty:
                showEmpty();
                break;
            case Error:
                showState(event.getError());
                break;
            case ErrorWithCache:
                // Cached data is still shown as rows, and the error appears as a message over them
                // instead of replacing the list.
                handleResultWithState(event.getCurrency(), event.getError());
                break;
            default:
        }
    }

    @Override
    protected boolean canComplete() {
        // Index 0 holds the full new selection and index 1 the codes that were deselected.
        List<String>[] results = splitSelection();
        if (isSimulation()) {
            // In simulation mode the list goes back into the arguments, so onBackPressed
            // publishes it the next time it runs.
            saveSimulationList((ArrayList<String>) results[0]);
        } else {
            // Normal mode refuses to finish with fewer than three currencies and keeps the screen
            // open by returning false.
            if (results[0].size() < 3) {
                showAlertDialog("", getString(R.string.please_select_three_item));
                return false;
            }
            submitRates(results);
        }
        return true;
    }

    private void saveSimulationList(ArrayList<String> currencies) {
        getArguments().putStringArrayList(SIMULATION_LIST_KEY, currencies);
    }

    private void publishSimulation(List<String> currencies) {
        HolderRegistry.getSharedHolder().postSticky(new CurrencySimulationListEvent(currencies));
    }

    private void submitRates(List<String>[] results) {
        // Deselected codes get a notification-disable request before the new list is written to
        // settings and sent as a profile update.
        requestRates(results[1]);
        UserSettings settings = getRemoteService();
        settings.setExchangeRates(results[0]);
        AppManager.getUserProfileModule().updateProfileField(ContentType.ExchangeRate, settings);
    }

    /**
     * Diffs the adapter rows against the starting selection. Example: start [EUR, JPY, GBP], rows
     * EUR off, CNY on, JPY on, GBP on gives added [CNY], removed [EUR], merged [JPY, GBP], so the
     * result is {[CNY, JPY, GBP], [EUR]}. New picks come first and kept ones follow in their old
     * order.
     */
    private List<String>[] splitSelection() {
        List<String> merged = new ArrayList<>(selectedCurrencies);
        List<String> added = new ArrayList<>();
        List<String> removed = new ArrayList<>();
        // Rows that are not CurrencyItem are skipped, and rows whose state did not change leave
        // merged untouched.
        for (ItemInfo i : (List<ItemInfo>) adapter.getItems()) {
            if (i instanceof CurrencyItem) {
                CurrencyItem rate = (CurrencyItem) i;
                if (rate.getSelected() && !selectedCodes.contains(rate.getCode())) {
                    added.add(rate.getCode());
                } else if (!rate.getSelected() && selectedCodes.contains(rate.getCode())) {
                    removed.add(rate.getCode());
                    merged.remove(rate.getCode());
                }
            }
        }
        added.addAll(merged);
        return new List[]{added, removed};
    }

    private void requestRates(List<String> codes) {
        // Null or empty input posts nothing.
        if (codes == null || codes.size() == 0){
            return;
        }
        HolderRegistry.getSharedHolder().post(new DisableCurrencyNotificationsRequest(codes));
    }

    @Override
    protected void setupContent() {
        showLoadingView(contentView);
        HolderRegistry.getSharedHolder().post(new GetCurrencyListRequest(sessionKey, true));
    }

    private void onRatesLoaded(ExchangeRateData data) {
        // The full row list is kept in items so filtering always starts from it, not from the
        // subset currently shown.
        items = toItems(data);
        updateAdapter(items);
        hideEmptyState(contentView);
        hideLoadingView(contentView);
    }

    private void showEmpty() {
        showErrorState(contentView, RestErrorType.EMPTY);
        hideLoadingView(contentView);
    }

    private void showState(RestErrorType state) {
        showErrorState(contentView, state);
        hideLoadingView(contentView);
    }

    private void handleResultWithState(ExchangeRateData data, RestErrorType state) {
        onRatesLoaded(data);
        showErrorMessage(state);
    }

    private List<ItemInfo> toItems(ExchangeRateData data) {
        List<ItemInfo> result = new ArrayList<>();
        for (ExchangeRate r : data.getExchangeRateList()) {
            // Rows are pre-checked when their code is in the starting selection, so an unchanged
            // row produces no diff.
            result.add(new CurrencyItem(r, selectedCodes.contains(r.getCurrencyCode())));
        }
        return result;
    }

    @Override
    protected void onFilterChanged(String text) {
        // Filters the full list each time; an empty result shows a no-results message and leaves
        // the adapter as it was.
        List<ItemInfo> filtered = filterItems(items, text);
        if (filtered.isEmpty()) {
            showNoResults(text);
        } else {
            updateAdapter(filtered);
            createLoadingDialog();
        }
    }
}
